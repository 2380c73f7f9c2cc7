/*
 * Intercepts the back key before any input method can consume it, so a layout that holds a text
 * field can close its activity with a single press. The press is tracked on key down through the
 * view's dispatcher state. The matching uncanceled release calls the activity passed to
 * setActivity. Other keys, repeats and untracked releases fall through to normal dispatch.
 */
package com.solsano.research;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.LinearLayout;

/**
 * Layout that forwards a completed KEYCODE_BACK press to its activity.
 */
public class FeedbackLayout extends LinearLayout {
    /**
     * Set through setActivity; it must be set before a tracked back release arrives, because that
     * release calls into it.
     */
    private Activity activity;
    
	public FeedbackLayout(Context context) {
		super(context);
	}

	public FeedbackLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FeedbackLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
    /**
     * Tracks the back key before the IME sees it and calls the activity's
     * onBackPressed() when it is released.
     */
    @Override public boolean dispatchKeyEventPreIme(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            KeyEvent.DispatcherState state = getKeyDispatcherState();
            if (state != null) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                    state.startTracking(event, this);
                    return true;
                } 
                else if (event.getAction() == KeyEvent.ACTION_UP 
                        && !event.isCanceled() && state.isTracking(event)) {
                    activity.onBackPressed();
                    return true;
                }
            }
        }
        return super.dispatchKeyEventPreIme(event);
    }

    public void setActivity(Activity activity) {
    	this.activity = activity;
    }

}
