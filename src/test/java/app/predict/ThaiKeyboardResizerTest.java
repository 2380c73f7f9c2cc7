/*
 * Checks how ThaiKeyboardResizer reshapes neighbouring keys from Thai character frequencies and
 * that restoreLayout undoes the change. Each test lays out 96-pixel keys on a 300 by 200 keyboard
 * and passes arrays built by freqs.
 */
package app.predict;

import static org.junit.Assert.assertEquals;

import com.android.inputmethod.keyboard.Key;
import com.android.inputmethod.keyboard.Keyboard;
import com.android.inputmethod.keyboard.KeyboardId;

import java.util.Arrays;

import norravik.util.ThaiMapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThaiKeyboardResizerTest {
    private final ThaiMapper mapper = new ThaiMapper();

    /**
     * Builds a 78-entry array indexed by ThaiMapper code in which only the two given characters
     * have counts.
     */
    private int[] freqs(char a, int fa, char b, int fb) {
        int[] f = new int[78];
        f[mapper.mapChar(a)] = fa;
        f[mapper.mapChar(b)] = fb;
        return f;
    }

    private static Keyboard keyboard(Key... keys) {
        return new Keyboard(new KeyboardId(0), Arrays.asList(keys), 300, 200);
    }

    @Test
    public void pairStretchesOnlyPastThreeTimesTheOthersFrequency() {
        Key ko = new Key('ก', "ก", false, 0, 0, 96, 96);
        Key kho = new Key('ข', "ข", false, 96, 0, 96, 96);
        ThaiKeyboardResizer resizer = new ThaiKeyboardResizer();
        resizer.setKeyboard(keyboard(ko, kho));

        // 30 to 10 is exactly three times, which is not enough, so the width stays 96.
        resizer.resize(freqs('ก', 30, 'ข', 10));
        assertEquals(96, ko.getWidth());

        // At 31 to 10 the frequent key widens by 12 and its neighbour loses the same 12, so the
        // neighbour's x and hit-box left edge move from 96 to 108.
        resizer.resize(freqs('ก', 31, 'ข', 10));
        assertEquals(96 + 12, ko.getWidth());
        assertEquals(96 - 12, kho.getWidth());
        assertEquals(96 + 12, kho.getX());
        assertEquals(96 + 12, kho.getHitBox().left);

        // Width, position and hit box all return to their original values.
        resizer.restoreLayout();
        assertEquals(96, ko.getWidth());
        assertEquals(96, kho.getX());
        assertEquals(96, ko.getHitBox().right);
    }

    @Test
    public void keyGrowsIntoRarerNeighboursAboveAndBelow() {
        Key ko = new Key('ก', "ก", false, 0, 0, 96, 96);
        Key kho = new Key('ข', "ข", false, 0, 96, 96, 96);
        ThaiKeyboardResizer resizer = new ThaiKeyboardResizer();
        resizer.setKeyboard(keyboard(ko, kho));

        // At four times the frequency the lower key grows upward by 16: its y goes from 96 to 80
        // and its height to 112, while the upper key shrinks to 80.
        resizer.resize(freqs('ก', 10, 'ข', 40));
        assertEquals(96 - 16, kho.getY());
        assertEquals(96 + 16, kho.getHeight());
        assertEquals(96 - 16, ko.getHeight());

        // If this resize worked on the previous result, ก would end at 96; getting 112 shows each
        // resize starts from the original geometry.
        resizer.resize(freqs('ก', 40, 'ข', 10));
        assertEquals(96 + 16, ko.getHeight());
        assertEquals(96 + 16, kho.getY());
        assertEquals(96 - 16, kho.getHeight());
    }
}
