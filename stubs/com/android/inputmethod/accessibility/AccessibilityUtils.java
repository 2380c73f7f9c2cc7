/*
 * Stand-in for the keyboard app's accessibility helper, which is not available here: nothing
 * here reads accessibility state, so initialising it does nothing.
 */
package com.android.inputmethod.accessibility;

import android.content.Context;

public final class AccessibilityUtils {
    public static void init(final Context context) {
    }
}
