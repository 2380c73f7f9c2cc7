/*
 * Stand-in for the keyboard app's composed word: the typed word and its touch points.
 */
package com.android.inputmethod.latin.common;

public final class ComposedData {
    public final InputPointers mInputPointers;
    public final String mTypedWord;

    public ComposedData(final InputPointers inputPointers, final boolean isBatchMode,
            final String typedWord) {
        mInputPointers = inputPointers;
        mTypedWord = typedWord;
    }
}
