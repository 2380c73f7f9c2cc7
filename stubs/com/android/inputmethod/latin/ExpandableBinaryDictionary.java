/*
 * Stand-in for the keyboard app's updatable dictionary type; this keyboard has none.
 */
package com.android.inputmethod.latin;

import java.util.Locale;

public abstract class ExpandableBinaryDictionary extends Dictionary {
    public ExpandableBinaryDictionary(final String dictType, final Locale locale) {
        super(dictType, locale);
    }
}
