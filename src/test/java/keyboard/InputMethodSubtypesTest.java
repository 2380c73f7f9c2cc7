/*
 * Pins the subtype table and its two factory methods. The table is a single cached list of 82
 * subtypes, with English first and Thai second, and both factories put the chosen layout name into
 * the extra value string.
 */
package keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.view.inputmethod.InputMethodSubtype;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InputMethodSubtypesTest {
    @Test
    public void tableHoldsEightyTwoSubtypesEnglishThenThai() {
        List<InputMethodSubtype> subtypes = InputMethodSubtypes.getSubtypes();
        // The same list object is returned each time, so the table is built only once.
        assertSame(subtypes, InputMethodSubtypes.getSubtypes());
        assertEquals(82, subtypes.size());
        assertEquals("en_US", subtypes.get(0).getLocale());
        // The first entry has no KeyboardLayoutSet value, unlike subtypes built by
        // createEnglishSubtype.
        assertNull(subtypes.get(0).getExtraValueOf("KeyboardLayoutSet"));
        assertEquals("th", subtypes.get(1).getLocale());
        assertEquals("KeyboardLayoutSet=thai,EmojiCapable", subtypes.get(1).getExtraValue());
        // Every hi_ZZ entry in the table must use the qwerty layout.
        for (InputMethodSubtype subtype : subtypes) {
            if (subtype.getLocale().equals("hi_ZZ")) {
                assertEquals("qwerty", subtype.getExtraValueOf("KeyboardLayoutSet"));
            }
        }
        assertEquals("zz", subtypes.get(81).getLocale());
    }

    @Test
    public void englishAndThaiAreBuiltWithAChosenLayout() {
        assertEquals("KeyboardLayoutSet=qwerty,TrySuppressingImeSwitcher,AsciiCapable,"
                + "SupportTouchPositionCorrection,EmojiCapable",
                InputMethodSubtypes.createEnglishSubtype("qwerty").getExtraValue());
        // A null layout name and an empty one give the same extra value.
        assertEquals(InputMethodSubtypes.createEnglishSubtype(null).getExtraValue(),
                InputMethodSubtypes.createEnglishSubtype("").getExtraValue());
        // The Thai extra value holds only the layout and EmojiCapable, without the English flags.
        assertEquals("KeyboardLayoutSet=abc,EmojiCapable",
                InputMethodSubtypes.createThaiSubtype("abc").getExtraValue());
    }
}
