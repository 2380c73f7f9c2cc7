/*
 * Receives the loaded word frequency trie and the bigram table, one callback for each.
 */
package app.thai;

import norravik.util.BigramTable;
import norravik.util.WordFrequencyTrie;

public interface DictionaryLoadListener {
        void onWordDictionaryLoaded(WordFrequencyTrie dictionary);

        void onBigramLoaded(BigramTable table);
    }
