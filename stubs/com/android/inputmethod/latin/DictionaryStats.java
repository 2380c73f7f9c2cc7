/*
 * Stand-in for the keyboard app's dictionary statistics record.
 */
package com.android.inputmethod.latin;

import java.util.Locale;

public final class DictionaryStats {
    public final Locale mLocale;
    public final String mDictType;

    public DictionaryStats(final Locale locale, final String dictType) {
        mLocale = locale;
        mDictType = dictType;
    }
}
