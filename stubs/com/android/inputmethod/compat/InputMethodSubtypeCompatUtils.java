/*
 * Stand-in for the keyboard app's subtype helper: builds a real InputMethodSubtype.
 */
package com.android.inputmethod.compat;

import android.view.inputmethod.InputMethodSubtype;

public final class InputMethodSubtypeCompatUtils {
    public static InputMethodSubtype newInputMethodSubtype(final int nameId, final int iconId,
            final String locale, final String mode, final String extraValue,
            final boolean isAuxiliary, final boolean overridesImplicitlyEnabledSubtype,
            final int id) {
        return new InputMethodSubtype.InputMethodSubtypeBuilder()
                .setSubtypeNameResId(nameId)
                .setSubtypeIconResId(iconId)
                .setSubtypeLocale(locale)
                .setSubtypeMode(mode)
                .setSubtypeExtraValue(extraValue)
                .setIsAuxiliary(isAuxiliary)
                .setOverridesImplicitlyEnabledSubtype(overridesImplicitlyEnabledSubtype)
                .setSubtypeId(id)
                .build();
    }
}
