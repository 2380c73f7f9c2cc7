/*
 * Stand-in for the keyboard app's keyboard id: which element of a layout set a keyboard is.
 */
package com.android.inputmethod.keyboard;

public final class KeyboardId {
    public static final int ELEMENT_ALPHABET = 0;
    public static final int ELEMENT_ALPHABET_SHIFTED = 1;

    public final int mElementId;

    public KeyboardId(final int elementId) {
        mElementId = elementId;
    }

    public boolean isAlphabetKeyboard() {
        return mElementId == ELEMENT_ALPHABET || mElementId == ELEMENT_ALPHABET_SHIFTED;
    }
}
