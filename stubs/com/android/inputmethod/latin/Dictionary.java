/*
 * Stand-in for the keyboard app's dictionary base class: a typed, localised word source.
 */
package com.android.inputmethod.latin;

import com.android.inputmethod.latin.SuggestedWords.SuggestedWordInfo;
import com.android.inputmethod.latin.common.ComposedData;
import com.android.inputmethod.latin.settings.SettingsValuesForSuggestion;

import java.util.ArrayList;
import java.util.Locale;

public abstract class Dictionary {
    public static final int NOT_A_PROBABILITY = -1;
    /**
     * Both arguments are dropped here, though the keyboard app keeps them as type and locale.
     */
    public Dictionary(final String dictType, final Locale locale) {
    }

    public abstract ArrayList<SuggestedWordInfo> getSuggestions(ComposedData composedData,
            NgramContext ngramContext, long proximityInfoHandle,
            SettingsValuesForSuggestion settingsValuesForSuggestion, int sessionId,
            float weightForLocale, float[] inOutWeightOfLangModelVsSpatialModel);

    public abstract boolean isInDictionary(String word);

    public void close() {
    }

    public boolean shouldAutoCommit(final SuggestedWordInfo candidate) {
        return false;
    }

    public boolean isValidWord(final String word) {
        return isInDictionary(word);
    }

    public int getFrequency(final String word) {
        return NOT_A_PROBABILITY;
    }

    public int getMaxFrequencyOfExactMatches(final String word) {
        return NOT_A_PROBABILITY;
    }

    public boolean isInitialized() {
        return true;
    }

    protected boolean same(final char[] word, final int length, final String typedWord) {
        return typedWord.length() == length && typedWord.equals(new String(word, 0, length));
    }

    /**
     * Always false here; the keyboard app answers by dictionary type.
     */
    public boolean isUserSpecific() {
        return false;
    }
}
