/*
 * Tests how ThaiKeyboardView draws labels and handles long presses, using a
 * PreviewThaiKeyboardView on a plain activity. draw() gives the view the layout's minimum width
 * and height and renders it once into a bitmap. labelHeights() then reads the text calls recorded
 * on the view's private bufferCanvas through ShadowCanvas. The tests compare label baselines,
 * check which labels a shifted keyboard draws, and collect the codes a long press sends.
 */
package net.lorvito.norravik.manman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ThaiKeyboardViewTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private ThaiKeyboardView draw(KeyboardLayout layout) {
        // As on a device, where the canvas follows the app's target SDK.
        ReflectionHelpers.callStaticMethod(Canvas.class, "setCompatibilityVersion", ReflectionHelpers
                .ClassParameter.from(int.class, activity.getApplicationInfo().targetSdkVersion));
        // The colour scheme is set before the keyboard is attached.
        ThaiKeyboardView view = new PreviewThaiKeyboardView(activity, null);
        view.setColorScheme(KeyboardSettings.getInstance(activity));
        view.setKeyboard(layout);
        // layout() gives the view a size before draw(), since an unlaid-out view is zero by zero.
        view.layout(0, 0, layout.getMinWidth(), layout.getHeight());
        view.draw(new Canvas(Bitmap.createBitmap(layout.getMinWidth(), layout.getHeight(),
                Bitmap.Config.ARGB_8888)));
        return view;
    }

    private static Map<String, Float> labelHeights(ThaiKeyboardView view) {
        // Labels are read from the view's own bufferCanvas, not from the bitmap canvas passed to
        // draw().
        ShadowCanvas canvas = shadowOf((Canvas) ReflectionHelpers.getField(view, "bufferCanvas"));
        Map<String, Float> drawn = new HashMap<>();
        for (int i = 0; i < canvas.getTextHistoryCount(); i++) {
            // The map is keyed by text, so if a label is drawn twice, only its last y is kept.
            drawn.put(canvas.getDrawnTextEvent(i).text, canvas.getDrawnTextEvent(i).y);
        }
        return drawn;
    }

    @Test
    public void drawsLabelsWithMarksRaisedOrLoweredAndTheEmojiHint() {
        ThaiKeyboardView view = draw(new KeyboardLayout(activity, R.xml.kedmanee));
        Map<String, Float> drawn = labelHeights(view);
        float letter = drawn.get("ภ");
        // Canvas y grows downward: the first mark's baseline sits above the letter's, and the
        // second's below it.
        assertTrue(drawn.get(" ุ") < letter);
        assertTrue(drawn.get(" ึ") > letter);
        Drawable emoji = ReflectionHelpers.getField(view, "emojiIcon");
        // The emoji hint icon is drawn at half its intrinsic width.
        assertEquals(emoji.getIntrinsicWidth() / 2, emoji.getBounds().width());
    }

    @Test
    public void shiftedKeyboardDrawsCapitals() {
        KeyboardLayout qwerty = new KeyboardLayout(activity, R.xml.qwerty);
        qwerty.setShifted(true);
        Map<String, Float> drawn = labelHeights(draw(qwerty));
        assertTrue(drawn.containsKey("Q"));
        assertTrue(!drawn.containsKey("q"));
    }

    @Test
    public void longPressSendsTheSpecialCodes() {
        KeyboardLayout layout = new KeyboardLayout(activity, R.xml.kedmanee);
        ThaiKeyboardView view = draw(layout);
        List<Integer> sent = new ArrayList<>();
        view.setOnKeyboardActionListener(new KeyboardView.OnKeyboardActionListener() {
            public void onKey(int code, int[] codes) { sent.add(code); }
            public void onPress(int code) { }
            public void onRelease(int code) { }
            public void onText(CharSequence text) { }
            public void swipeLeft() { }
            public void swipeRight() { }
            public void swipeDown() { }
            public void swipeUp() { }
        });
        for (Keyboard.Key key : layout.getKeys()) {
            // Only keys with these three codes are long-pressed; the expected list holds one sent
            // code per key, in the order getKeys() returns them.
            if (key.codes[0] == -101 || key.codes[0] == 10 || key.codes[0] == -6) view.onLongPress(key);
        }
        assertEquals(List.of(-100, -103, -102), sent);
    }
}
