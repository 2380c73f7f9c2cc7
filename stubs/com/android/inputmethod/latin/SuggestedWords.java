/*
 * Stand-in for the keyboard app's suggestion list, shown in the suggestion strip.
 */
package com.android.inputmethod.latin;

import java.util.ArrayList;
import java.util.List;

public class SuggestedWords {
    public static final SuggestedWords EMPTY = new SuggestedWords(new ArrayList<SuggestedWordInfo>());
    private final List<SuggestedWordInfo> mWords;

    public SuggestedWords(final List<SuggestedWordInfo> words) {
        mWords = words;
    }

    public boolean isEmpty() {
        return mWords.isEmpty();
    }

    public boolean isPunctuationSuggestions() {
        return false;
    }

    public int size() {
        return mWords.size();
    }

    public SuggestedWordInfo getInfo(final int index) {
        return mWords.get(index);
    }

    public static final class SuggestedWordInfo {
        public static final int KIND_COMPLETION = 1;
        public final String mWord;
        public final int mScore;

        /**
         * Only the word and score are kept here; the keyboard app also keeps the kind, source
         * dictionary and other arguments.
         */
        public SuggestedWordInfo(final String word, final String prevWordsContext,
                final int score, final int kindAndFlags, final Dictionary sourceDict,
                final int indexOfTouchPointOfSecondWord, final int autoCommitFirstWordConfidence) {
            mWord = word;
            mScore = score;
        }
    }
}
