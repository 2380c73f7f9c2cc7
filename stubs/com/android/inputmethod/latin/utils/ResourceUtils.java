/*
 * Stand-in for the keyboard app's resource helper: the default keyboard size for the display.
 */
package com.android.inputmethod.latin.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Full display width; height 250dp, capped at 46% of display height.
 */
public final class ResourceUtils {
    private static final float DEFAULT_KEYBOARD_HEIGHT_DP = 250f;
    private static final float MAX_KEYBOARD_HEIGHT_FRACTION = 0.46f;

    public static int getDefaultKeyboardWidth(final Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDefaultKeyboardHeight(final Resources res) {
        final DisplayMetrics dm = res.getDisplayMetrics();
        return (int) Math.min(DEFAULT_KEYBOARD_HEIGHT_DP * dm.density,
                dm.heightPixels * MAX_KEYBOARD_HEIGHT_FRACTION);
    }
}
