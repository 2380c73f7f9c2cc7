/*
 * Checks KeyDistanceCalculator against two small keyboards: a lower one with a, b and Shift, and
 * an upper one holding only A. The tests pin squared distances, the extra cost of a key on the
 * other keyboard, the far-away result for unknown codes and Shift, and the positions reported for
 * keys. They also check the codes EnglishMapper assigns.
 */
package app.keyboard.geometry;

import static org.junit.Assert.assertEquals;

import com.android.inputmethod.keyboard.Key;
import com.android.inputmethod.keyboard.Keyboard;
import com.android.inputmethod.keyboard.KeyboardId;

import java.util.Arrays;

import norravik.util.EnglishMapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyDistanceCalculatorTest {
    /**
     * a sits at x 0 and b at x 40, each 40 by 40, so their centres are (20,20) and (60,20).
     */
    private final Keyboard lower = new Keyboard(new KeyboardId(0), Arrays.asList(
            new Key('a', "a", false, 0, 0, 40, 40), new Key('b', "b", false, 40, 0, 40, 40),
            new Key(-1, "Shift", true, 80, 0, 40, 40)), 120, 40);
    private final Keyboard upper = new Keyboard(new KeyboardId(1), Arrays.asList(
            new Key('A', "A", false, 0, 0, 40, 40)), 120, 40);
    private final KeyDistanceCalculator calculator = new KeyDistanceCalculator(lower, upper);

    @Test
    public void distancesAreSquaredPixelsWithAPenaltyForTheOtherKeyboard() {
        // The touch is at b's centre on the lower keyboard, which the position identifies by its
        // hashCode.
        KeyPosition onB = new KeyPosition(lower.hashCode(), 60, 20);
        assertEquals(0, calculator.distanceFrom(onB, 'b'));
        // a's centre is 40 pixels to the left, so the squared distance is 40 * 40 = 1600.
        assertEquals(40 * 40, calculator.distanceFrom(onB, 'a'));
        // A has the same place as a but is on the other keyboard, which adds 20 to the 1600.
        assertEquals(20 + 40 * 40, calculator.distanceFrom(onB, 'A'));
    }

    @Test
    public void unknownCodesAndModifiersAreFarAway() {
        KeyPosition p = new KeyPosition(lower.hashCode(), 0, 0);
        // 'z' has no key and -1 is Shift's code; both get the same large distance.
        assertEquals(100000000, calculator.distanceFrom(p, 'z'));
        assertEquals(100000000, calculator.distanceFrom(p, -1));
        // An unknown key reports keyboard id -1 and a far-off point, while a known key reports its
        // keyboard's hashCode and its centre.
        assertEquals("-1,100000,100000", calculator.getKeyPosition('z').toString());
        assertEquals(upper.hashCode() + ",20,20", calculator.getKeyPosition('A').toString());
    }

    @Test
    public void englishMapperCodesLettersApostropheAndHyphen() {
        EnglishMapper mapper = new EnglishMapper();
        // Lower-case letters map from 1 and upper-case from 27; apostrophe and hyphen come next at
        // 53 and 54, and '!' gets 55.
        assertEquals(1, mapper.mapChar('a'));
        assertEquals(27, mapper.mapChar('A'));
        assertEquals(53, mapper.mapChar('\''));
        assertEquals(54, mapper.mapChar('-'));
        assertEquals(55, mapper.mapChar('!'));
        assertEquals('Z', mapper.inverseKey(mapper.mapChar('Z')));
        // mapString folds case, so "A" maps to 1, the same as 'a', while mapChar keeps 'A' at 27.
        assertEquals(1, mapper.mapString("A")[0]);
    }
}
