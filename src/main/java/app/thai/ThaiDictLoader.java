/*
 * Loads a word frequency trie and then a bigram table from app assets as a Runnable, handing each
 * result to the listener as soon as it is ready. The bigram table is built from the loaded trie,
 * so it is attempted only after the trie succeeds; a null trie logs a failure and stops. An
 * IOException from either asset ends the run after printing the stack trace. Listener callbacks
 * run on whichever thread calls run.
 */
package app.thai;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;

import norravik.util.BigramTable;
import norravik.util.ThaiMapper;
import norravik.util.WordFrequencyTrie;

public class ThaiDictLoader implements Runnable {
        Context context;
        DictionaryLoadListener listener;

    public ThaiDictLoader(DictionaryLoadListener listener, Context context) {
            this.listener = listener;
            this.context = context;
        }

        /**
         * A null table produces neither a callback nor the timing log.
         */
        private void loadBigrams(WordFrequencyTrie thdict) throws IOException {
            Log.d("ThaiDictLoader", "Loading bigram...");
            long start = System.currentTimeMillis();

            BigramTable table = BigramTable.load(context.getAssets().open("bigram_freq.txt"), thdict);
            if(table != null) {
                listener.onBigramLoaded(table);
                long t = System.currentTimeMillis();
                Log.d("ThaiDictLoader", String.format("finished loading bigram in %d ms", t - start));
            }

        }

        @Override
        public void run() {
            try {
                Log.d("ThaiDictLoader", "start loading Thai Dictionary");
                long start = System.currentTimeMillis();
                File cache = new File(context.getCacheDir(), "thaidict.objgz");
                // the cache file is checked but not used; the dictionary is always rebuilt
                cache.exists();
                Log.d("ThaiDictLoader", "rebuilding dictionary from file");
                ThaiMapper mapper = new ThaiMapper();
                WordFrequencyTrie thdict = WordFrequencyTrie.load(context.getAssets().open("th_freq.txt"), "@", mapper);
                if(thdict != null) {
                    // The single-space word goes in with frequency 1 before the listener ever sees
                    // the trie.
                    thdict.addWord(" ", 1);
                    listener.onWordDictionaryLoaded(thdict);
                    long t = System.currentTimeMillis();
                    Log.d("ThaiDictLoader", String.format("finished loading thdict in %d ms", t - start));
                    // The listener already holds the trie here, so a failing bigram load leaves
                    // the word dictionary in place.
                    loadBigrams(thdict);
                } else {
                    Log.d("ThaiDictLoader", "FAILED to load ThaiDictionary");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }
