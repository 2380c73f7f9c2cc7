/*
 * Stand-in for the keyboard app's theme descriptor: an id, a name and the style it applies.
 */
package com.android.inputmethod.keyboard;

public final class KeyboardTheme {
    public final int mThemeId;
    public final String mThemeName;
    public final int mStyleId;

    public KeyboardTheme(final int themeId, final String themeName, final int styleId) {
        mThemeId = themeId;
        mThemeName = themeName;
        mStyleId = styleId;
    }
}
