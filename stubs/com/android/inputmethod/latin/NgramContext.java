/*
 * Stand-in for the keyboard app's n-gram context: whether the word starts a sentence.
 */
package com.android.inputmethod.latin;

public final class NgramContext {
    private final boolean mBeginningOfSentence;

    public NgramContext(final boolean beginningOfSentence) {
        mBeginningOfSentence = beginningOfSentence;
    }

    /**
     * A word starts a sentence when nothing but spaces stands before it since the last '.', '!'
     * or '?', or since the start of the text.
     */
    public static NgramContext fromTextBefore(final CharSequence textBefore) {
        final String before = textBefore == null ? "" : textBefore.toString().trim();
        return new NgramContext(before.isEmpty() || ".!?".indexOf(before.charAt(before.length() - 1)) >= 0);
    }

    public boolean isBeginningOfSentenceContext() {
        return mBeginningOfSentence;
    }
}
