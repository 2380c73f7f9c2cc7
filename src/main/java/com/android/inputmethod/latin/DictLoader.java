/*
 * Builds a word-frequency trie for one language from a bundled text asset and hands it to a
 * DictReceiver. The run method picks a character mapper from the dictionary name and opens the
 * asset derived from that name. It then loads the trie, adds a single-space word and passes the
 * trie to the receiver's onDictionaryLoaded. An IOException or a null trie ends the run without
 * any callback.
 */
package com.android.inputmethod.latin;

import android.content.Context;
import android.util.Log;

import com.android.inputmethod.latin.utils.DictReceiver;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import norravik.util.CharMapper;
import norravik.util.EnglishMapper;
import norravik.util.ThaiMapper;
import norravik.util.WordFrequencyTrie;

public class DictLoader implements Runnable {
    private static final String TAG = DictLoader.class.getSimpleName();

    private DictReceiver mReceiver;
    private Context mContext;
    private String mDictName;
    private static final boolean USE_CACHE = false;

    public DictLoader(DictReceiver receiver, Context context, String dictName) {
        mReceiver = receiver;
        mContext = context;
        mDictName = dictName;
    }

    private String getCachedFileName() {
        return mDictName + ".objgz";
    }

    /**
     * For the name en this yields en_freq.txt, which run opens from the app assets.
     */
    private String getDictFileName() {
        return mDictName + "_freq.txt";
    }

    /**
     * Only the exact names th and en get a mapper; any other name logs a warning and yields null,
     * which run still passes to the trie loader.
     */
    private CharMapper getCharMapper() {
        CharMapper cm = null;
        if (mDictName.equals("th")) {
            cm = new ThaiMapper();
        } else if (mDictName.equals("en")) {
            cm = new EnglishMapper();
        } else {
            Log.w(TAG, "unknown dictName provided");
        }
        return cm;
    }

    @Override
    public void run() {
        try {
            long startTime = System.currentTimeMillis();
            File cache = new File(mContext.getCacheDir(), getCachedFileName());
            // the cache file is only probed; the dictionary is always rebuilt from the assets
            cache.exists();

            Log.d(TAG, "rebuilding dictionary from file");
            CharMapper cm = getCharMapper();
            InputStream dictFile = mContext.getAssets().open(getDictFileName());
            WordFrequencyTrie dict = WordFrequencyTrie.load(dictFile, "@", cm);
            if (dict != null) {
                // The single space is added with frequency 1 before the hand-off, so the receiver
                // always gets a trie that contains it.
                dict.addWord(" ", 1);
                // The callback runs on whatever thread executes run; ManManDictionaryFacilitator
                // starts a new Thread for it, so the receiver gets the trie off the caller's
                // thread.
                mReceiver.onDictionaryLoaded(mDictName, dict);
                long endTime = System.currentTimeMillis();
                Log.d(TAG, String.format("finished loading thdict in %d ms", (endTime - startTime)));
            } else {
                Log.w(TAG, "Failed to load dictionary");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
