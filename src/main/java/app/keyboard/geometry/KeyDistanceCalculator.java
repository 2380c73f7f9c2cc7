/*
 * Indexes the non-modifier keys of one or more keyboards by key code and measures how far a key
 * lies from a given position. The constructor fills both maps and the key size; getKeyPosition
 * turns a code into the key's centre, tagged with its keyboard's hash, and distanceFrom compares
 * such a position with a target code, adding a half-key penalty when the two belong to different
 * keyboards.
 */
package app.keyboard.geometry;

import android.util.Log;

import com.android.inputmethod.keyboard.Key;
import com.android.inputmethod.keyboard.Keyboard;

import java.util.HashMap;
import java.util.Map;

public class KeyDistanceCalculator {
    int mostCommonKeyWidth = 0;
    int mostCommonKeyHeight = 0;
    Map<Integer, Key> keysByCode = new HashMap<>();
    Map<Integer, Integer> keyboardHashByCode = new HashMap<>();

    /**
     * When a code appears on several keyboards the later keyboard's key wins, and the size fields
     * keep the last keyboard's values; with no keyboards they stay 0, so the cross-keyboard
     * penalty is 0.
     */
    public KeyDistanceCalculator(Keyboard... keyboards) {
        for (Keyboard keyboard : keyboards) {
            for (Key key : keyboard.getSortedKeys()) {
                if(!key.isModifier()) {
                    this.keysByCode.put(key.getCode(), key);
                    this.keyboardHashByCode.put(key.getCode(), keyboard.hashCode());
                    Log.d("KEYMAP", "keycode = " + key.getCode() + "x: " + key.getX() + " y: " + key.getY());
                }
            }

            this.mostCommonKeyWidth = keyboard.mMostCommonKeyWidth;
            this.mostCommonKeyHeight = keyboard.mMostCommonKeyHeight;

            Log.d("KEYSIZE", "keyWidth = " + this.mostCommonKeyWidth + " keyHeight = " + this.mostCommonKeyHeight);
        }

    }

    public int distanceFrom(KeyPosition from, int toCode) {
        if(this.keysByCode.containsKey(toCode)) {
            // keys on another keyboard get half a key width added
            int penalty = this.keyboardHashByCode.get(toCode) != from.keyboardHash?this.getKeyWidth() / 2:0;
            // With a common key width of 80, a target on another keyboard adds 40; the stored hash
            // is unboxed, so the comparison is by value.
            return penalty + Keyboard.distanceFor(this.keysByCode.get(toCode), from);
        } else {
            // Codes not indexed, modifier keys among them, get this large fixed distance.
            return 100000000;
        }
    }

    public KeyPosition getKeyPosition(int code) {
        Key key = this.keysByCode.get(code);
        if(key == null) {
            // An unknown code gives keyboard hash -1 and coordinates far outside the layout.
            return new KeyPosition(-1, 100000, 100000);
        } else {
            // Uses the key's centre: a key at x 100 with width 50 gives x 125.
            int x = key.getX() + key.getWidth() / 2;
            int y = key.getY() + key.getHeight() / 2;
            return new KeyPosition(this.keyboardHashByCode.get(code), x, y);
        }
    }

    public int getKeyWidth() {
        return this.mostCommonKeyWidth;
    }
}
