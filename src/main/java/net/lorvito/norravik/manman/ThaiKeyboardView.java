/*
 * Draws the keys itself into an off-screen bitmap that onDraw copies to the screen.
 * invalidateAllKeys marks the whole view dirty, so the next onDraw repaints the buffer.
 * invalidateKey instead paints one key into the buffer at once and invalidates only that key's
 * rectangle. Text sizes are derived from the first key's height, colors come from setColorScheme
 * or an optional heatmap, and setKeyboard must run before metrics or drawing, because both read
 * the cached key array. Long presses on a few key codes are reported to the listener as other
 * codes.
 */
package net.lorvito.norravik.manman;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

import app.predict.KeyHeatmap;

/**
 * A keyboard View subclass that supports setting a color scheme and
 * handling long press correctly.
 */
public class ThaiKeyboardView extends KeyboardView implements View.OnClickListener {
    /**
     * When set with a non-null charFrequencies, this supplies the color of keys that are not
     * pressed, on, modifier or sticky.
     */
    public KeyHeatmap keyColors;

    /**
     * Copy of the keyboard's key list taken in setKeyboard; it is null until then, which
     * invalidateKey checks.
     */
    private Keyboard.Key[] keys;
    private KeyboardLayout keyboard;

    public ThaiKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The paint field's initializer has already run here, because field initializers execute
        // before the constructor body; with a zero keyPadding, the padding terms in drawKeys add
        // nothing.
        paint.setAntiAlias(true);
        paint.setTextSize(18);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAlpha(255);
        keyPadding = new Rect(0, 0, 0, 0);

        emojiIcon = getResources().getDrawable(R.drawable.ic_emoji_people_light);
    }

    public ThaiKeyboardView(Context context, AttributeSet attrs, 
            int defStyle) {
        super(context, attrs, defStyle);
        paint.setAntiAlias(true);
        paint.setTextSize(18);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAlpha(255);
        keyPadding = new Rect(0, 0, 0, 0);

        emojiIcon = getResources().getDrawable(R.drawable.ic_emoji_people_light);
    }

    /**
     * While shifted, uppercases short labels whose first character is lowercase: "a" becomes "A",
     * while "done" (four letters) and Thai letters, which have no case, stay as they are.
     */
    private CharSequence applyShiftCase(CharSequence label) {
        CharSequence result = label;

        if (keyboard.isShifted() && label != null && label.length() < 3
                && Character.isLowerCase(label.charAt(0))) {
            result = label.toString().toUpperCase();
        }

        return result;
    }

    private Rect clipBounds = new Rect(0, 0, 0, 0);
    private Rect dirtyRect = new Rect();
    private Rect keyPadding;
    private boolean invalidated;
    /**
     * Letter and symbol ratios are fractions of the key height; shiftRatio is a fraction of the
     * letter size and sets toneOffset; updateKeyMetrics turns all of them into pixels.
     */
    protected float keyLetterRatio = 0.48F;
    protected float shiftRatio = 0.31F;
    protected float symbolLetterRatio = 0.34F;
    private int toneOffset = 10;

    /**
     * Recreated only when it is missing or, with needsRebuild set, when its size differs from the
     * view's; reset drops it to force a new one.
     */
    private Bitmap buffer;
    private Canvas bufferCanvas;
    private boolean needsRebuild;

    /**
     * Whether the label is two characters ending in a Thai mark drawn below
     * the base (sara u, sara uu or phinthu).
     */
    private boolean hasCombiningMark(CharSequence label) {
        return label.length() == 2 && (label.charAt(1) == '\u0e38' || label.charAt(1) == '\u0e39' || label.charAt(1) == '\u0e3a');
    }

    /**
     * Updates the metrics used by this View; e.g. font metrics.
     */
    private void updateKeyMetrics() {
        // Example: keys 100 px high with the default ratios give letters of 48, labels of 34, tone
        // marks of 57 (48 × 1.2, truncated) and a tone offset of 14 (0.31 × 48); keys[0] must
        // exist.
        letterTextSize = (int) (keys[0].height * keyLetterRatio);
        labelTextSize = (int) (keys[0].height * symbolLetterRatio);
        toneTextSize = (int) (letterTextSize * 1.2f);
        toneOffset = (int) (shiftRatio * letterTextSize);
    }

    /**
     * Draws the keys inside the dirty region into the off-screen buffer.
     * If only the highlighted key is dirty, only that key is drawn.
     */
    private void drawKeys() {
        if (buffer == null || needsRebuild) {
            if (buffer == null
                    || needsRebuild
                    && (buffer.getWidth() != getWidth() || buffer.getHeight() != getHeight())) {
                // Math.max keeps the bitmap at least 1×1, because a view that is not yet laid out
                // reports a zero size, which Bitmap.createBitmap rejects.
                buffer = Bitmap.createBitmap(Math.max(1, getWidth()),
                        Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
                bufferCanvas = new Canvas(buffer);
            }
            // A new buffer holds nothing, so the whole view is marked dirty before painting.
            invalidateAllKeys();
            needsRebuild = false;
        }

        Canvas canvas = bufferCanvas;
        // The clip is saved and restored around the pass, so only the dirty area is painted.
        canvas.save();
        canvas.clipRect(dirtyRect);
        final Keyboard keyboard = this.keyboard;
        final Paint paint = this.paint;
        final Rect clipBounds = this.clipBounds;
        final Rect keyPadding = this.keyPadding;
        final int offsetX = this.offsetX;
        final int offsetY = this.offsetY;
        final Keyboard.Key[] keys = this.keys;
        final Keyboard.Key highlightedKey = this.highlightedKey;

        if (keyboard != null) {
            int toneHighlightOffset = 0;

            paint.setColor(textColor);

            boolean drawSingleKey = false;
            // Only the highlighted key is painted when its rectangle, with one pixel of slack,
            // covers the whole clip; if other areas were already dirty, the clip is larger and
            // every key in it is repainted.
            if (highlightedKey != null
                    && canvas.getClipBounds(clipBounds)
                    && highlightedKey.x + offsetX - 1 <= clipBounds.left
                    && highlightedKey.y + offsetY - 1 <= clipBounds.top
                    && highlightedKey.x + highlightedKey.width + offsetX + 1 >= clipBounds.right
                    && highlightedKey.y + highlightedKey.height + offsetY + 1 >= clipBounds.bottom) {
                drawSingleKey = true;
            }
            // Fills only the clipped dirty area, which erases the old key image there.
            canvas.drawColor(backgroundColor);
            for (final Keyboard.Key key : keys) {
                if (drawSingleKey && highlightedKey != key) {
                    continue;
                }

                // Colors are chosen in this order: pressed or on, then modifier or sticky, then
                // the heatmap color for the key's first code when a heatmap with frequencies is
                // set, and otherwise the plain key color.
                if (key.pressed || key.on) {
                    paint.setColor(pressedKeyColor);
                }
                else if (key.modifier || key.sticky) {
                    paint.setColor(modifierKeyColor);
                } else {
                    if (keyColors != null && keyColors.charFrequencies != null) {
                        paint.setColor(keyColors.colorFor(key.codes[0]));
                    } else {
                        paint.setColor(keyColor);
                    }
                }

                String label = null;
                if (key.label != null) {
                    label = applyShiftCase(key.label).toString();
                }

                canvas.translate(key.x + offsetX, key.y + offsetY);
                paint.setStyle(Paint.Style.FILL);
                // The key face is inset 2 px horizontally and 3 px vertically, which leaves gaps
                // between keys, and has 4 px corners.
                canvas.drawRoundRect(new RectF(2, 3, key.width - 2, key.height - 3), 4, 4,
                        paint);

                if (label != null) {
                    // For characters, use large font. For labels like "Done",
                    // use
                    // small font.
                    paint.setColor(textColor);
                    if (label.length() > 1 && key.codes.length < 2) {
                        if (label.charAt(0) == ' ') {
                            // A mark shown on its own is shifted up or down
                            paint.setTextSize(toneTextSize);
                            paint.setTypeface(Typeface.DEFAULT);

                            // Marks drawn below the base are raised by toneOffset; all other lone
                            // marks are lowered by it.
                            if (hasCombiningMark(label)) {
                                toneHighlightOffset = -toneOffset;
                            } else {
                                toneHighlightOffset = toneOffset;
                            }
                        } else {
                            // Multi-character label
                            paint.setTextSize(labelTextSize);
                            paint.setTypeface(Typeface.DEFAULT_BOLD);
                        }
                    } else {
                        // Single character label
                        paint.setTextSize(letterTextSize);
                        paint.setTypeface(Typeface.DEFAULT);
                    }

                    paint.setShadowLayer(shadowRadius, 0, 0, shadowColor);

                    // x is the center of the padded area. y is the vertical center plus half of
                    // the text size minus the descent: a 100 px key with 48 px text and a 10 px
                    // descent gets a baseline at 50 + 19 = 69.
                    canvas.drawText(label, (key.width - keyPadding.left - keyPadding.right)
                            / 2 + keyPadding.left,
                            toneHighlightOffset + ((key.height - keyPadding.top - keyPadding.bottom)
                            / 2 + (paint.getTextSize() - paint.descent()) / 2.0F + keyPadding.top),
                            paint);
                    // Reset after each label so the offset does not carry over to later keys in
                    // the same pass.
                    toneHighlightOffset = 0;

                    paint.setShadowLayer(0, 0, 0, 0);
                } else if (key.icon != null) {
                    // Icons are centered at their intrinsic size; the translation is undone
                    // afterwards so the key's own translation stays intact.
                    final int drawableX = (key.width - keyPadding.left - keyPadding.right
                            - key.icon.getIntrinsicWidth()) / 2
                            + keyPadding.left;
                    final int drawableY = (key.height - keyPadding.top - keyPadding.bottom
                            - key.icon.getIntrinsicHeight()) / 2
                            + keyPadding.top;
                    canvas.translate(drawableX, drawableY);
                    key.icon.setBounds(0, 0, key.icon.getIntrinsicWidth(),
                            key.icon.getIntrinsicHeight());
                    key.icon.draw(canvas);
                    canvas.translate(-drawableX, -drawableY);
                }

                // The enter key shows a small emoji hint in its corner
                if (key.codes[0] == 10) {
                    // The hint is drawn at half the icon's intrinsic size in the top-right corner:
                    // a 120 px key with a 48 px icon places it at x = 120 − 24 − 2 = 94, so it
                    // ends 2 px from the edge.
                    final int iconX = key.width - emojiIcon.getIntrinsicWidth() / 2 - 2;
                    canvas.translate(iconX, 2);
                    emojiIcon.setBounds(0, 0, emojiIcon.getIntrinsicWidth() / 2,
                            emojiIcon.getIntrinsicHeight() / 2);
                    emojiIcon.draw(canvas);
                    canvas.translate(-iconX, -2);
                }

                canvas.translate(-key.x - offsetX, -key.y - offsetY);
            }
            // These are cleared only when a keyboard is attached; otherwise the dirty area stays
            // pending for a later pass.
            this.highlightedKey = null;
            invalidated = false;
            dirtyRect.setEmpty();
        }
        canvas.restore();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Dropping the buffer makes drawKeys allocate one at the next size; updateKeyMetrics needs a
     * keyboard to be set first.
     */
    public void reset() {
        buffer = null;
        requestLayout();
        updateKeyMetrics();
        invalidateAllKeys();
    }

    private boolean voiceTypeEnabled = false;
    private int backgroundColor = Color.BLACK;
    private int keyColor = 0xFF404040;
    private int pressedKeyColor = 0xFFA0A0A0;
    private int modifierKeyColor = 0xFF282828;
    private int textColor = Color.WHITE;

    private int offsetX = 0;
    private int offsetY = 0;
    private KeyboardSettings colorScheme;

    /**
     * The ratio is applied only if it lies in (0, 1], and text sizes are not recomputed here;
     * refreshMetrics or setKeyboard must follow for the new ratio to take effect.
     */
    public void setColorScheme(KeyboardSettings colorScheme) {
        this.colorScheme = colorScheme;
        backgroundColor = colorScheme.backgroundColor;
        keyColor = colorScheme.keyColor;
        pressedKeyColor = colorScheme.pressedKeyColor;
        modifierKeyColor = colorScheme.modifierKeyColor;
        textColor = colorScheme.textColor;
        setKeyLetterRatio(this.colorScheme.keyLetterRatio);
        setPreviewEnabled(colorScheme.previewEnabled);
    }

    public void refreshMetrics() {
        updateKeyMetrics();
        invalidateAllKeys();
    }

    @Override
    public void invalidateAllKeys() {
        // Taking the union rather than replacing the rectangle keeps any key area that is already
        // waiting to be redrawn.
        dirtyRect.union(0, 0, getWidth(), getHeight());
        invalidated = true;
        invalidate();
    }

    private Keyboard.Key highlightedKey;

    @Override
    public void invalidateKey(int keyIndex) {
        // Calls made before setKeyboard, and indices out of range, are ignored.
        if (keys == null) {
            return;
        }
        if (keyIndex < 0 || keyIndex >= keys.length) {
            return;
        }

        final Keyboard.Key key = keys[keyIndex];
        this.highlightedKey = key;

        dirtyRect.union(key.x + offsetX, key.y + offsetY, key.x + key.width + offsetX, key.y
                + key.height + offsetY);
        // The buffer is updated immediately, so the following onDraw only copies the refreshed
        // bitmap.
        drawKeys();
        invalidate(key.x + offsetX, key.y + offsetY, key.x + key.width + offsetX, key.y
                + key.height + offsetY);
    }

    private Paint paint = new Paint();

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (invalidated || buffer == null || needsRebuild) {
            drawKeys();
        }
        canvas.drawBitmap(buffer, 0, 0, null);
    }

    private float letterTextSize = 32.0f;

    private float toneTextSize = 32.0f;
    private float labelTextSize = 24.0f;
    private int shadowColor = 0;
    private float shadowRadius = 0.0f;
    private Drawable emojiIcon;

    /**
     * Long press on some keys sends a special key code to the listener.
     */
    @Override
    protected boolean onLongPress(Keyboard.Key key) {
        boolean ret = true;
        // Code -3 or -101 reports -100, code 10 reports -102 and code -6 reports -103, each with
        // null key codes; these long presses count as handled, and other keys get the default
        // behaviour.
        if (key.codes[0] == -3 || key.codes[0] == -101) {
            getOnKeyboardActionListener().onKey(-100, null);

        } else if (key.codes[0] == 10) {
            getOnKeyboardActionListener().onKey(-102, null);
        } else if (key.codes[0] == -6) {
            getOnKeyboardActionListener().onKey(-103, null);
        } else {
            ret = super.onLongPress(key);
        }
        return ret;
    }

    public void setKeyboard(KeyboardLayout keyboard) {
        super.setKeyboard(keyboard);
        this.keyboard = keyboard;
        List<Keyboard.Key> keyList = this.keyboard.getKeys();
        keys = keyList.toArray(new Keyboard.Key[keyList.size()]);
        updateKeyMetrics();
    }

    /**
     * Sets the letter size as a fraction of the key height.
     * 
     * @param ratio
     *            must be in the range of (0-1]; other values are ignored
     */
    public void setKeyLetterRatio(float ratio) {
        if (ratio <= 0 || ratio > 1) {
            return;
        }
        keyLetterRatio = ratio;
        // Keeps symbols in a fixed proportion to letters: the default 0.48 gives about 0.34, which
        // matches the initial symbolLetterRatio.
        symbolLetterRatio = ratio / 1.4117647F;
    }

    /**
     * Marks the symbol key as on or off.
     */
    public void setSymbolState(boolean on) {
        // Only the flag changes; the key takes the pressed color at the next redraw of its area.
        KeyboardLayout kbd = (KeyboardLayout) getKeyboard();
        if (kbd.symbolKey != null) {
            kbd.symbolKey.on = on;
        }
    }

    public void setVoiceTypeEnabled(boolean status) {
        // Voice typing is enabled only when it is requested and the color scheme reports support,
        // so setColorScheme must have been called first.
        voiceTypeEnabled = status && this.colorScheme.voiceTypingSupported;
        final KeyboardLayout kbd = (KeyboardLayout) getKeyboard();
        if (kbd != null)
            kbd.setVoiceKeyEnabled(voiceTypeEnabled);
    }

}
