/*
 * Stand-in for the keyboard app's view of the text field's attributes.
 */
package com.android.inputmethod.latin;

import android.text.InputType;
import android.view.inputmethod.EditorInfo;

public final class InputAttributes {
    public final boolean mShouldShowSuggestions;
    public final boolean mIsPasswordField;
    public final boolean mApplicationSpecifiedCompletionOn;

    public InputAttributes(final EditorInfo editorInfo) {
        final int inputType = editorInfo == null ? InputType.TYPE_CLASS_TEXT : editorInfo.inputType;
        final int variation = inputType & InputType.TYPE_MASK_VARIATION;
        final boolean text = (inputType & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_TEXT;
        mIsPasswordField = text && (variation == InputType.TYPE_TEXT_VARIATION_PASSWORD
                || variation == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                || variation == InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD);
        // Only passwords and no-suggestions hide suggestions here; the keyboard app also hides
        // them for email, URI and auto-complete.
        mShouldShowSuggestions = text && !mIsPasswordField
                && (inputType & InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS) == 0;
        mApplicationSpecifiedCompletionOn = text
                && (inputType & InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE) != 0;
    }
}
