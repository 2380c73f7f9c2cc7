/*
 * Robolectric tests that start the input method through ImeHost, type and tap key codes, finish
 * input, and check the active script, the composed text and the open reports. Enabled languages
 * are chosen by writing subtype indexes into the shared preferences, then calling start again so
 * the keyboard picks them up. Open reports are read back as log lines under the FirebaseAnalytics
 * tag.
 */
package net.lorvito.norravik.manman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.android.inputmethod.keyboard.KeyboardLayoutSet;
import com.android.inputmethod.latin.RichInputMethodManager;
import com.android.inputmethod.latin.settings.Settings;

import app.analytics.KeyboardOpenReporter;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ManManKeyboardTest {
    @Before
    public void newHour() {
        // The reporter's last-open time is static and outlives each test, so it is cleared to keep
        // an earlier test's open from affecting this test's count.
        ReflectionHelpers.setStaticField(KeyboardOpenReporter.class, "lastOpenTime", 0L);
    }

    /**
     * Each open report is one item in the Robolectric log shadow under this tag.
     */
    private static List<ShadowLog.LogItem> openEvents() {
        return ShadowLog.getLogsForTag("FirebaseAnalytics");
    }

    @Test
    public void openingLoadsTheFirstEnabledSubtypeAndReportsOnce() {
        // The theme is stored before the first start, which is why the report reads theme=5.
        ImeHost.prefs().edit().putString("pref_keyboard_theme_20140509", "5").commit();
        ImeHost host = new ImeHost().start();
        assertEquals(KeyboardLayoutSet.SCRIPT_LATIN, host.switcher().getCurrentKeyboardScriptId());
        assertFalse(host.ime.thaiActive);
        // Finishing and starting again is a second open, yet the count stays at one, so the repeat
        // is not reported.
        host.ime.onFinishInput();
        host.start();
        assertEquals(1, openEvents().size());
        assertEquals("OPEN_KEYBOARD features=aw theme=5", openEvents().get(0).msg);
    }

    @Test
    public void featuresFollowTheSettings() {
        ImeHost.prefs().edit().putBoolean("highlight", true).putBoolean("show_suggestions", false)
                .putBoolean("pref_voice_input_key", true).putBoolean("pref_resize_keyboard", true)
                .commit();
        // Settings.init re-reads the preferences written above, and the reporter is called
        // directly; with no theme stored, the theme part reads null.
        Settings.init(RuntimeEnvironment.getApplication());
        new KeyboardOpenReporter(RuntimeEnvironment.getApplication())
                .reportKeyboardOpened(Settings.getInstance().getCurrent(), RuntimeEnvironment.getApplication());
        assertEquals("OPEN_KEYBOARD features=ahvr theme=null", openEvents().get(0).msg);
    }

    @Test
    public void typingTouchesComposesLettersAndDeleteRemovesTheLast() {
        ImeHost host = new ImeHost().start();
        host.type("cat");
        // Code -5 deletes the last character, so "cat" becomes "ca".
        host.tap(-5);
        assertEquals("ca", host.text());

        // Only index 1 enabled plus a restart gives Thai, and the text typed earlier stays, so
        // Thai letters are appended to "ca".
        Settings.writeEnabledSubtypeIndexes(ImeHost.prefs(), "1", "");
        host.start();
        host.type("กิน");
        assertEquals("ca" + "กิน", host.text());
        host.tap(-1);
        host.type("ฮ");
        assertEquals("caกินฮ", host.text());
    }

    @Test
    public void emojiRequestShowsTheEmojiKeyboard() {
        ImeHost host = new ImeHost().start();
        assertTrue(host.ime.onCustomRequest(2));
        assertEquals(View.GONE, host.switcher().getMainKeyboardView().getVisibility());
    }

    @Test
    public void languageKeyGoesToTheNextEnabledLanguage() {
        ImeHost host = new ImeHost().start();
        // With the default two languages enabled, -101 moves from Latin to Thai, and a second tap
        // wraps back to Latin.
        host.tap(-101);
        assertTrue(host.ime.thaiActive);
        host.tap(-101);
        assertEquals(KeyboardLayoutSet.SCRIPT_LATIN, host.switcher().getCurrentKeyboardScriptId());
    }

    @Test
    public void languageChangeSelectsTheFirstEnabledSubtype() {
        ImeHost host = new ImeHost().start();
        Settings.writeEnabledSubtypeIndexes(ImeHost.prefs(), "1", "");
        host.start();
        assertEquals(KeyboardLayoutSet.SCRIPT_THAI, host.switcher().getCurrentKeyboardScriptId());
        assertTrue(host.ime.thaiActive);

        // The second argument is JSON mapping an enabled index to a layout set name; with "1,0",
        // Thai is first, so it is selected with thai_aosp.
        Settings.writeEnabledSubtypeIndexes(ImeHost.prefs(), "1,0", "{\"1\":\"thai_aosp\"}");
        host.start();
        assertEquals("thai_aosp",
                RichInputMethodManager.getInstance().getCurrentSubtype().getKeyboardLayoutSetName());
    }
}
