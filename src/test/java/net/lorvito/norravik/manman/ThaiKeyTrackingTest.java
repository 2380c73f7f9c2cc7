/*
 * Tests of adaptive key sizing and key highlighting on the Thai keyboard, with Thai as the only
 * enabled language before each test. Both features need ime.trie, which loads after start, so each
 * test waits for it before typing. Key geometry is turned into strings so whole layouts can be
 * compared for equality.
 */
package net.lorvito.norravik.manman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.android.inputmethod.keyboard.Key;
import com.android.inputmethod.keyboard.MainKeyboardView;
import com.android.inputmethod.latin.settings.Settings;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Adaptive key sizes and key highlighting on the Thai keyboard, started as a user starts them. */
@RunWith(RobolectricTestRunner.class)
public class ThaiKeyTrackingTest {
    @Before
    public void thaiOnly() {
        Settings.writeEnabledSubtypeIndexes(ImeHost.prefs(), "1", "");
    }

    /**
     * One string per key holding its code, position and size, in sorted order, so two lists are
     * equal only when no key moved or resized.
     */
    private static List<String> layout(ImeHost host) {
        List<String> keys = new ArrayList<>();
        for (Key key : host.switcher().getKeyboard().getSortedKeys()) {
            keys.add(key.getCode() + ":" + key.getX() + "," + key.getY() + "," + key.getWidth()
                    + "x" + key.getHeight());
        }
        return keys;
    }

    @Test
    public void adaptiveSizeResizesKeysAndFinishingRestoresThem() {
        ImeHost host = new ImeHost().start();
        List<String> original = layout(host);
        // Typing waits until the trie has loaded.
        ImeHost.await(() -> host.ime.trie != null);
        host.type("ก");
        // Typing one letter changes the key geometry, and finishing input brings back the
        // original.
        assertNotEquals(original, layout(host));
        host.ime.onFinishInput();
        assertEquals(original, layout(host));

        host.start();
        host.type("ก");
        // The switch takes effect at the next start, which brings back the original layout and
        // leaves the trie null.
        ImeHost.prefs().edit().putBoolean("adaptive_size", false).commit();
        host.start();
        assertEquals(original, layout(host));
        assertNull(host.ime.trie);
    }

    @Test
    public void highlightColoursKeysByNextCharacterFrequency() {
        ImeHost.prefs().edit().putBoolean("highlight", true).commit();
        ImeHost host = new ImeHost().start();
        ImeHost.await(() -> host.ime.trie != null);
        host.type("กิ");
        MainKeyboardView view = host.switcher().getMainKeyboardView();
        // After the prefix, charFrequencies is filled, and a key with an unlikely next letter,
        // such as ฝ, keeps the background colour.
        assertNotNull(view.getHighlighter().charFrequencies);
        // after "กิ" the model expects น (กิน), not ฮ
        assertEquals(view.getHighlighter().highlightColor, view.getHighlighter().colorFor('น'));
        assertEquals(view.getHighlighter().backgroundColor, view.getHighlighter().colorFor('ฝ'));
    }
}
