/*
 * Stand-in for the keyboard app's subtype wrapper: the locale, the layout set name and the writing
 * direction of an InputMethodSubtype.
 */
package com.android.inputmethod.latin;

import android.view.inputmethod.InputMethodSubtype;

import java.util.Arrays;
import java.util.Locale;

public final class RichInputMethodSubtype {
    private static final String KEYBOARD_LAYOUT_SET = "KeyboardLayoutSet";
    private final InputMethodSubtype mSubtype;

    public RichInputMethodSubtype(final InputMethodSubtype subtype) {
        mSubtype = subtype;
    }

    public InputMethodSubtype getRawSubtype() {
        return mSubtype;
    }

    public Locale getLocale() {
        final String[] parts = mSubtype.getLocale().split("_");
        // A third part such as a variant is dropped here; the keyboard app keeps it in the locale.
        return parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
    }

    public String getKeyboardLayoutSetName() {
        final String name = mSubtype.getExtraValueOf(KEYBOARD_LAYOUT_SET);
        return name != null ? name : "qwerty";
    }

    public boolean isRtlSubtype() {
        return Arrays.asList("ar", "fa", "iw", "he", "ur").contains(getLocale().getLanguage());
    }
}
