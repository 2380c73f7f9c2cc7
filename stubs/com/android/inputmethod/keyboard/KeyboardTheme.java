/*
 * Stand-in for the keyboard app's theme descriptor; nothing here reads its id, name or style.
 */
package com.android.inputmethod.keyboard;

public final class KeyboardTheme {
    public KeyboardTheme(final int themeId, final String themeName, final int styleId) {
    }
}
