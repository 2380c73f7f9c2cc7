/*
 * Stand-in for the keyboard app's key preview parameters: the popup's height and offset.
 */
package com.android.inputmethod.keyboard.internal;

public final class KeyPreviewDrawParams {
    public int mPreviewHeight;
    public int mPreviewOffset;
}
