/*
 * Tests the Thai word strip, which runs only while FeatureFlags.enabled is set; the flag is
 * static, so it is set before and cleared after every test. Thai is first in the enabled list and
 * English second. Each test waits until the controller's searcher has loaded before typing, then
 * reads the candidates through host.strip().
 */
package net.lorvito.norravik.manman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.android.inputmethod.event.Event;
import com.android.inputmethod.latin.settings.Settings;

import app.feature.FeatureFlags;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ThaiPredictionTest {
    @Before
    public void thaiWithPrediction() {
        FeatureFlags.enabled = true;
        Settings.writeEnabledSubtypeIndexes(ImeHost.prefs(), "1,0", "");
    }

    @After
    public void gateOff() {
        FeatureFlags.enabled = false;
    }

    private static ImeHost startWhenLoaded() {
        ImeHost host = new ImeHost().start();
        Object controller = ReflectionHelpers.getField(host.ime, "controller");
        ImeHost.await(() -> ReflectionHelpers.getField(controller, "searcher") != null);
        return host;
    }

    @Test
    public void typedThaiShowsWordsAndAPickedWordReplacesIt() {
        ImeHost host = startWhenLoaded();
        host.type("กิ");
        host.tap('ย'); // beside น
        List<String> words = host.strip();
        // กิน is still offered after ย was typed, so candidates allow for a neighbouring key.
        assertTrue(words.toString(), words.contains("กิน"));

        host.tap(-5);
        host.tap('น');
        ((ViewGroup) host.inputView.getChildAt(0)).getChildAt(host.strip().indexOf("กิน")).performClick();
        ImeHost.idle();
        assertEquals("กิน", host.text());
        // Picking the word replaces the typed letters and empties the strip.
        assertTrue(host.strip().isEmpty());
    }

    @Test
    public void deleteStepsBackAndCancelClearsTheStrip() {
        ImeHost host = startWhenLoaded();
        host.type("กา");
        List<String> afterTwo = host.strip();
        host.type("ร");
        assertTrue(host.strip().contains("การ"));
        host.tap(-5);
        // Deleting brings back exactly the list shown before the last letter.
        assertEquals(afterTwo, host.strip());

        host.type("ร");
        // Event code -3 clears the strip once the looper has run.
        host.ime.onEvent(Event.createEvent(-3, 0, 0));
        ImeHost.idle();
        assertTrue(host.strip().isEmpty());

        host.type("การ");
        // Switching to English only and restarting also empties the strip.
        Settings.writeEnabledSubtypeIndexes(ImeHost.prefs(), "0", "");
        host.start();
        assertTrue(host.strip().isEmpty());
    }
}
