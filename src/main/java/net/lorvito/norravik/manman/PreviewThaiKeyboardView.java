package net.lorvito.norravik.manman;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A keyboard view used only for previewing; it consumes all touch events.
 */
public class PreviewThaiKeyboardView extends ThaiKeyboardView {
    
    public PreviewThaiKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public PreviewThaiKeyboardView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returns true without calling super, so no key is pressed and nothing reaches the keyboard
     * listener.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return true;
    }
}
