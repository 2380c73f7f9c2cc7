/*
 * Stand-in for the keyboard app's key icon table, indexed by icon id. The stand-in keyboard draws
 * key labels only, so it keeps no icons.
 */
package com.android.inputmethod.keyboard.internal;

import android.graphics.drawable.Drawable;

public final class KeyboardIconsSet {
    public void overrideIcon(final int iconId, final Drawable icon) {
    }
}
