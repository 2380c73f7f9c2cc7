/*
 * Stand-in for the keyboard app's suggestion results: the best words first, at most a given
 * number of them.
 */
package com.android.inputmethod.latin.utils;

import com.android.inputmethod.latin.SuggestedWords.SuggestedWordInfo;

import java.util.TreeSet;

public final class SuggestionResults extends TreeSet<SuggestedWordInfo> {
    private final int mCapacity;

    public SuggestionResults(final int capacity, final boolean isBeginningOfSentence,
            final boolean firstSuggestionExceedsConfidenceThreshold) {
        super((a, b) -> a.mScore != b.mScore ? Integer.compare(b.mScore, a.mScore)
                : a.mWord.compareTo(b.mWord));
        mCapacity = capacity;
    }

    @Override
    public boolean add(final SuggestedWordInfo info) {
        if (size() < mCapacity) return super.add(info);
        if (comparator().compare(info, last()) >= 0) return false;
        super.add(info);
        pollLast();
        return true;
    }
}
