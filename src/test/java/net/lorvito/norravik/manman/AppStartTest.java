/*
 * Smoke tests: the settings activity starts and shows its version summary, and starting the input
 * method in a text field leaves a keyboard in the switcher.
 */
package net.lorvito.norravik.manman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.android.inputmethod.keyboard.KeyboardSwitcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void launcherScreenShowsTheSettings() {
        Prefs prefs = Robolectric.buildActivity(Prefs.class).setup().get();
        assertEquals("1.7.7", prefs.findPreference("about_version").getSummary());
    }

    @Test
    public void inputMethodOpensItsKeyboardInATextField() {
        // start runs onStartInputView and then the main looper, after which the switcher must hold
        // a keyboard.
        new ImeHost().start();
        assertNotNull(KeyboardSwitcher.getInstance().getKeyboard());
    }
}
