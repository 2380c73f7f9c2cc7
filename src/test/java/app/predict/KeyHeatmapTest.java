/*
 * Checks KeyHeatmap colours on a four-key keyboard, using a 78-entry frequency array indexed by
 * ThaiMapper codes. The frequent key gets the highlight colour, a rare one the background colour,
 * one in between a blended colour, and the Latin key the default colour. The second test covers
 * all-zero and null arrays.
 */
package app.predict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.inputmethod.keyboard.Key;
import com.android.inputmethod.keyboard.Keyboard;
import com.android.inputmethod.keyboard.KeyboardId;

import java.util.Arrays;

import norravik.util.ThaiMapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyHeatmapTest {
    private final Keyboard keyboard = new Keyboard(new KeyboardId(0), Arrays.asList(
            new Key('ก', "ก", false, 0, 0, 10, 10), new Key('ข', "ข", false, 10, 0, 10, 10),
            new Key('ค', "ค", false, 20, 0, 10, 10), new Key('a', "a", false, 30, 0, 10, 10)),
            40, 10);

    @Test
    public void coloursBlendFromBackgroundToHighlightBetweenTheThresholds() {
        ThaiMapper mapper = new ThaiMapper();
        // Only ก, ข and ค get counts; the other 75 entries stay zero but still count toward the
        // average in the comment below.
        int[] f = new int[78];
        f[mapper.mapChar('ก')] = 780;
        f[mapper.mapChar('ข')] = 390;
        f[mapper.mapChar('ค')] = 10;
        KeyHeatmap heatmap = new KeyHeatmap();
        assertTrue(heatmap.updateFrequencies(keyboard, f));
        // min = 0.8 * (1180 / 78) = 12, max = 0.7 * 780 = 546; ข gets heat 111 of 158
        assertEquals(heatmap.highlightColor, heatmap.colorFor('ก'));
        assertEquals(heatmap.backgroundColor, heatmap.colorFor('ค'));
        // The blend for ข is pinned to one exact colour, so any change in the interpolation fails
        // here.
        assertEquals(0xff5e5e5e, heatmap.colorFor('ข'));
        assertEquals(heatmap.defaultColor, heatmap.colorFor('a'));
    }

    @Test
    public void noFrequenciesGiveNoHighlight() {
        KeyHeatmap heatmap = new KeyHeatmap();
        // All-zero counts return false and leave Thai keys at the background colour; null also
        // returns false but puts them at the default colour.
        assertFalse(heatmap.updateFrequencies(keyboard, new int[78]));
        assertEquals(heatmap.backgroundColor, heatmap.colorFor('ก'));
        assertFalse(heatmap.updateFrequencies(keyboard, null));
        assertEquals(heatmap.defaultColor, heatmap.colorFor('ก'));
    }
}
