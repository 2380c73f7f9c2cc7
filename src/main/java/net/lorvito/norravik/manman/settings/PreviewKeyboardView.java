/*
 * Keyboard view for settings previews; when inflated from XML it takes its default style from the
 * mainKeyboardViewStyle attribute, and the three-argument form passes the given style straight to
 * KeyboardView.
 */
package net.lorvito.norravik.manman.settings;

import android.content.Context;
import android.util.AttributeSet;

import com.android.inputmethod.keyboard.KeyboardView;

import net.lorvito.norravik.manman.R;

/**
 * A special view for preview.
 */
public final class PreviewKeyboardView extends KeyboardView {
    public PreviewKeyboardView(final Context context, final AttributeSet attrs) {
        this(context, attrs, R.attr.mainKeyboardViewStyle);
    }

    public PreviewKeyboardView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }
}
