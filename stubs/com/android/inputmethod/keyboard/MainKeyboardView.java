/*
 * Stand-in for the keyboard app's main keyboard view: a keyboard view whose touches become input
 * events of the input method, and whose keys take the highlighter's colours when one is set.
 */
package com.android.inputmethod.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.android.inputmethod.event.Event;
import com.android.inputmethod.latin.LatinIME;

import app.predict.KeyHeatmap;

import net.lorvito.norravik.manman.R;

public final class MainKeyboardView extends KeyboardView {
    private LatinIME mLatinIME;
    private KeyHeatmap mHighlighter;

    public MainKeyboardView(final Context context, final AttributeSet attrs) {
        super(context, attrs, R.attr.mainKeyboardViewStyle);
    }

    public void setLatinIME(final LatinIME latinIME) {
        mLatinIME = latinIME;
    }

    public void setHighlighter(final KeyHeatmap highlighter) {
        mHighlighter = highlighter;
    }

    public KeyHeatmap getHighlighter() {
        return mHighlighter;
    }

    public void updateHighlighterFrequency(final Keyboard keyboard, final int[] frequencies) {
        if (mHighlighter != null) {
            mHighlighter.updateFrequencies(keyboard, frequencies);
        }
    }

    public void setUserLetterRatio(final float ratio) {
        updateKeyRatio(ratio);
    }

    public void invalidateAllKeys() {
        invalidate();
    }

    @Override
    protected int getKeyColor(final Key key) {
        return mHighlighter != null && !key.isModifier() ? mHighlighter.colorFor(key.getCode())
                : super.getKeyColor(key);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Only a finger lifting over a key sends an event. Presses, moves, long presses and key
        // repeat are consumed and ignored here, unlike the keyboard app's view, which acts on
        // them.
        if (event.getActionMasked() != MotionEvent.ACTION_UP || getKeyboard() == null) {
            return true;
        }
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final Key key = getKeyboard().getKeyAt(x, y);
        if (key != null && mLatinIME != null) {
            mLatinIME.onEvent(Event.createEvent(key.getCode(), x, y));
        }
        return true;
    }
}
