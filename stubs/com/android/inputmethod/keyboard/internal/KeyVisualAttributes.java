/*
 * Stand-in for the keyboard app's key colours.
 */
package com.android.inputmethod.keyboard.internal;

/**
 * Writable zero-start fields here; the keyboard app's are final, read from styles.
 */
public final class KeyVisualAttributes {
    public int mTextColor;
    public int mTextInactivatedColor;
    public int mFunctionalTextColor;
    public int mHintLetterColor;
    public int mHintLabelColor;
    public int mShiftedLetterHintInactivatedColor;
    public int mShiftedLetterHintActivatedColor;
    public int mPreviewTextColor;
}
