/*
 * Stand-in for the keyboard app's keyboard view: draws each key where its Key object says, with
 * its label sized from the key height.
 */
package com.android.inputmethod.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class KeyboardView extends View {
    private static final float DEFAULT_LETTER_RATIO = 0.5f;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Keyboard mKeyboard;
    private float mKeyLetterRatio;

    public KeyboardView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyboardView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setKeyboard(final Keyboard keyboard) {
        mKeyboard = keyboard;
        requestLayout();
        invalidate();
    }

    public Keyboard getKeyboard() {
        return mKeyboard;
    }

    /**
     * Letter size as a fraction of the key height; 0 or less keeps the default.
     */
    public void updateKeyRatio(final float ratio) {
        mKeyLetterRatio = ratio;
        invalidate();
    }

    public float getLetterTextSize(final Key key) {
        return key.getHeight() * (mKeyLetterRatio > 0 ? mKeyLetterRatio : DEFAULT_LETTER_RATIO);
    }

    public void setHardwareAcceleratedDrawingEnabled(final boolean enabled) {
        setLayerType(enabled ? LAYER_TYPE_HARDWARE : LAYER_TYPE_SOFTWARE, null);
    }

    protected int getKeyColor(final Key key) {
        return key.isModifier() ? 0xFF282828 : 0xFF404040;
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        if (mKeyboard == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        setMeasuredDimension(mKeyboard.mOccupiedWidth, mKeyboard.mOccupiedHeight);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        if (mKeyboard == null) return;
        // Each key is drawn as a flat rounded rectangle in one of two fixed greys with a white
        // label, instead of the theme drawables and text parameters the keyboard app uses.
        canvas.drawColor(Color.BLACK);
        for (final Key key : mKeyboard.getSortedKeys()) {
            mPaint.setColor(getKeyColor(key));
            canvas.drawRoundRect(new RectF(key.getX() + 2, key.getY() + 3,
                    key.getX() + key.getWidth() - 2, key.getY() + key.getHeight() - 3), 4, 4, mPaint);
            if (key.getLabel() != null) {
                mPaint.setColor(Color.WHITE);
                mPaint.setTextSize(getLetterTextSize(key));
                canvas.drawText(key.getLabel(), key.getX() + key.getWidth() / 2f,
                        key.getY() + (key.getHeight() + mPaint.getTextSize()) / 2f, mPaint);
            }
        }
    }
}
