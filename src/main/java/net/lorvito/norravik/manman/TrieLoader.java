/*
 * Runnable that loads a prebuilt trie from a bundled asset on whatever thread runs it, attaches a
 * ThaiMapper as the trie's character map, and stores the result in the keyboard's trie field. If
 * the asset holds class data that does not match, the trie is left unset and a message is logged;
 * other I/O errors are printed and also leave the trie unset.
 */
package net.lorvito.norravik.manman;

import android.content.res.AssetManager;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;

import norravik.util.ThaiMapper;
import norravik.util.Trie;

public class TrieLoader implements Runnable {
	ManManKeyboard keyboard;
	AssetManager assets;

	TrieLoader (ManManKeyboard keyboard, AssetManager assets) {
		this.keyboard = keyboard;
		this.assets = assets;
	}
	/**
	 * Returns null when the stream holds class data that does not match; any other IOException
	 * goes up to run.
	 */
	private Trie loadPrebuiltTrie() throws IOException {
		Trie trie = null;
		Log.d("MANMAN", "use pre-build ngram_4pruned.objgz in assets");
		InputStream inputStream = assets.open("ngram_4pruned.objgz");
		try {
			trie = Trie.loadTrie(inputStream);
		} catch (InvalidClassException ie) {
			Log.d("MANMAN", "Failed to load pre-build trie.objgz");
			trie = null;
		}
		inputStream.close();
		return trie;
	}
	@Override
	public void run() {
		try {
			Log.d("MANMAN", "start loading trie");
			long startTime = System.currentTimeMillis();
			Trie trie = this.loadPrebuiltTrie();
			if (trie != null) {
				// The mapper is set before the trie is handed to the keyboard, because onEvent
				// starts using the trie as soon as the field is non-null.
				trie.char_map = new ThaiMapper();
				this.keyboard.trie = trie;
				Log.d("MANMAN", String.format("finished loading trie in %d ms", (System.currentTimeMillis() - startTime)));
			} else
				 Log.d("MANMAN", "FAILED to load trie");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
