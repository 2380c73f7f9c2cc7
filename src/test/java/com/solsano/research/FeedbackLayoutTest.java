/*
 * Checks that FeedbackLayout, once given its activity, consumes the back key before the input
 * method sees it, calls onBackPressed only when the key is released, and does not consume other
 * keys.
 */
package com.solsano.research;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedbackLayoutTest {
    /**
     * Records the onBackPressed call instead of finishing, so the test can see whether the layout
     * made it.
     */
    public static class Host extends Activity {
        boolean backPressed;

        @Override
        public void onBackPressed() {
            backPressed = true;
        }
    }

    @Test
    public void releasedBackKeyReachesTheActivityAndOtherKeysPassOn() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        FeedbackLayout layout = new FeedbackLayout(host);
        host.setContentView(layout);
        layout.setActivity(host);

        // false means the layout does not consume the event, so it goes on to the input method.
        assertFalse(layout.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertTrue(layout.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // The key-down event is consumed but does not trigger back yet.
        assertFalse(host.backPressed);
        assertTrue(layout.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertTrue(host.backPressed);
    }
}
