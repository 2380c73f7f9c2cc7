package com.android.inputmethod.latin.utils;

import norravik.util.BigramTable;
import norravik.util.WordFrequencyTrie;

/**
 * Callbacks for dictionary construction; word lists and the bigram table arrive through separate
 * methods.
 */
public interface DictReceiver {
    /**
     * Called when a new dictionary is constructed.
     * @param   dictName        Dictionary name
     * @param   frequencyTrie   Dictionary wordlist
     */
    void onDictionaryLoaded(String dictName, WordFrequencyTrie frequencyTrie);

    /**
     * Called when a bigram dictionary is constructed.
     * @param   bigramTable     Bigram dictionary
     */
    void onBigramLoaded(BigramTable bigramTable);
}
