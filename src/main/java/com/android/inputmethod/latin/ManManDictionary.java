/*
 * Wraps a WordFrequencyTrie as a Dictionary, but the trie is read only by the initialization
 * check. getSuggestions returns null and isInDictionary and isUserSpecific return false. The
 * remaining overrides defer to the Dictionary base class.
 */
package com.android.inputmethod.latin;

import com.android.inputmethod.latin.SuggestedWords.SuggestedWordInfo;
import com.android.inputmethod.latin.common.ComposedData;
import com.android.inputmethod.latin.settings.SettingsValuesForSuggestion;

import java.util.ArrayList;
import java.util.Locale;

import norravik.util.WordFrequencyTrie;

public class ManManDictionary extends Dictionary {
    /**
     * Set once by the constructor and only tested for null.
     */
    private WordFrequencyTrie mDict;
    
    public ManManDictionary(String dictName, Locale locale, WordFrequencyTrie dict) {
        super(dictName, locale);
        mDict = dict;
    }

    @Override
    public ArrayList<SuggestedWordInfo> getSuggestions(ComposedData composedData,
            NgramContext ngramContext, long proximityInfo,
            SettingsValuesForSuggestion settingsValuesForSuggestion, int sessionId, float inputData,
            float[] languageModelParam) {
        // Returns null rather than an empty list, so callers must check for null before iterating.
        return null;
    }

    @Override
    public void close() {
        super.close();
    }

    @Override
    public boolean isInDictionary(String word) {
        // False for every word, whatever the trie contains.
        return false;
    }

    @Override
    public boolean shouldAutoCommit(SuggestedWordInfo candidate) {
        return super.shouldAutoCommit(candidate);
    }

    @Override
    public boolean isValidWord(String word) {
        return super.isValidWord(word);
    }

    @Override
    public int getFrequency(String word) {
        return super.getFrequency(word);
    }

    @Override
    public int getMaxFrequencyOfExactMatches(String word) {
        return super.getMaxFrequencyOfExactMatches(word);
    }

    @Override
    public boolean isInitialized() {
        // Initialized means only that a non-null trie was passed to the constructor.
        return mDict != null;
    }

    @Override
    protected boolean same(char[] word, int length, String previousWord) {
        return super.same(word, length, previousWord);
    }

    @Override
    public boolean isUserSpecific() {
        return false;
    }

    
}
