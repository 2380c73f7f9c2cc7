/*
 * Stand-in for the keyboard app's key icon table, indexed by icon id.
 */
package com.android.inputmethod.keyboard.internal;

import android.graphics.drawable.Drawable;

public final class KeyboardIconsSet {
    private static final int NUM_ICONS = 24;
    private final Drawable[] mIcons = new Drawable[NUM_ICONS];

    public void overrideIcon(final int iconId, final Drawable icon) {
        mIcons[iconId] = icon;
    }

    public Drawable getIconDrawable(final int iconId) {
        return mIcons[iconId];
    }
}
