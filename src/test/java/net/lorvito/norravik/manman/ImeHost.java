/*
 * A test helper that acts as the system around the input method service. The constructor clears
 * the cached subtype, creates the service and its input view, and binds the input connection of an
 * EditText in a new activity; start then begins input in that field. Typing goes through touch,
 * which sends a down and an up event at a key's centre to the main keyboard view and then runs the
 * main looper so that posted work completes. strip and text read back the suggestion words and the
 * field's contents, and await polls conditions that background loads set.
 */
package net.lorvito.norravik.manman;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.TextView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputBinding;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;

import com.android.inputmethod.keyboard.Key;
import com.android.inputmethod.keyboard.KeyboardSwitcher;
import com.android.inputmethod.keyboard.MainKeyboardView;
import com.android.inputmethod.latin.RichInputMethodManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Plays the system's part for the input method: creates the service and its input view, binds a
 * text field's connection and starts the input view in it, then touches keys.
 */
public class ImeHost {
    public final ManManKeyboard ime;
    public final ViewGroup inputView;
    public final EditText field;
    public final EditorInfo editorInfo = new EditorInfo();

    public ImeHost() {
        // A new process: no subtype is chosen yet.
        ReflectionHelpers.setField(RichInputMethodManager.getInstance(), "mCurrentSubtype", null);
        ime = Robolectric.setupService(ManManKeyboard.class);
        // strip later reads this view's first child as the suggestion strip.
        inputView = (ViewGroup) ime.onCreateInputView();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        field = new EditText(activity);
        activity.setContentView(field);
        InputMethod method = (InputMethod) ime.onCreateInputMethodInterface();
        // onCreateInputConnection fills the same editorInfo that start later passes to
        // onStartInputView, so the service sees the field's own attributes.
        method.bindInput(new InputBinding(field.onCreateInputConnection(editorInfo), null, 0, 0));
    }

    public ImeHost start() {
        // false marks a fresh start, not a restart.
        ime.onStartInputView(editorInfo, false);
        // Runs the tasks posted by starting input, so the keyboard is in place when start returns.
        idle();
        return this;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public KeyboardSwitcher switcher() {
        return KeyboardSwitcher.getInstance();
    }

    public Key key(int code) {
        // Searches only the keyboard the switcher shows now; a code with no key there fails with
        // an AssertionError.
        for (Key key : switcher().getKeyboard().getSortedKeys()) {
            if (key.getCode() == code) return key;
        }
        throw new AssertionError("no key " + code);
    }

    /** Touches the given point of the keyboard view. */
    public void touch(int x, int y) {
        MainKeyboardView view = switcher().getMainKeyboardView();
        long now = SystemClock.uptimeMillis();
        // Down and up share one time and one point, so the view sees a tap with no movement.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        // Key handling posts work to the main looper, and idling runs it before the next touch.
        idle();
    }

    /** Touches the centre of each key typing the given text, shifting where needed. */
    public void type(String text) {
        // Each char is used directly as the key code, so only characters that have a key with that
        // code can be typed.
        for (char c : text.toCharArray()) tap(c);
    }

    public void tap(int code) {
        Key key = key(code);
        // Integer division finds the centre: a key at x 40 with width 40 is touched at 60.
        touch(key.getX() + key.getWidth() / 2, key.getY() + key.getHeight() / 2);
    }

    public String text() {
        return field.getText().toString();
    }

    /** The words the suggestion strip shows. */
    public List<String> strip() {
        // Assumes the strip is the input view's first child and that each of its children is a
        // TextView.
        ViewGroup strip = (ViewGroup) inputView.getChildAt(0);
        List<String> words = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            words.add(((TextView) strip.getChildAt(i)).getText().toString());
        }
        return words;
    }

    /** Waits, running the main looper, until a background load makes the condition true. */
    public static void await(BooleanSupplier condition) {
        // Up to 500 rounds of a 10 ms sleep, about five seconds, with the main looper run after
        // each so that callbacks posted by a loader get delivered.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
        // The condition is checked once more after the loop, so a success in the last round still
        // passes.
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }

    public static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }
}
