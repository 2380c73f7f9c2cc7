/*
 * Stand-in for the keyboard app's accessibility helper, which is not available here: it only
 * keeps the accessibility manager of the context it is initialised with.
 */
package com.android.inputmethod.accessibility;

import android.content.Context;
import android.view.accessibility.AccessibilityManager;

public final class AccessibilityUtils {
    private static AccessibilityManager sAccessibilityManager;

    public static void init(final Context context) {
        sAccessibilityManager = (AccessibilityManager) context.getSystemService(
                Context.ACCESSIBILITY_SERVICE);
    }
}
