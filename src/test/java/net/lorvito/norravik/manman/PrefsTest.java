/*
 * Robolectric tests of the Prefs activity: the defaults it stores on creation, the rule that
 * predict_key and adaptive_size are never both on, the rows it drops without a vibrator, and when
 * it launches the enable-keyboard wizard. Each test builds a fresh activity and reads results from
 * ImeHost.prefs(), the checkbox widgets, toasts or started intents.
 */
package net.lorvito.norravik.manman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;
import android.preference.CheckBoxPreference;

import net.lorvito.norravik.manman.wizard.EnableKeyboardWizard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PrefsTest {
    /**
     * Clicks a row as the preference screen does, so its change listeners run as they would for a
     * user's tap.
     */
    private static void click(Prefs prefs, String key) {
        prefs.findPreference(key).performClick(prefs.getPreferenceScreen());
    }

    @Test
    public void storesDefaultsAndKeepsPredictKeyAndAdaptiveSizeApart() {
        Prefs prefs = Robolectric.buildActivity(Prefs.class).setup().get();
        assertTrue(ImeHost.prefs().getBoolean("voice_typing", false));
        assertTrue(ImeHost.prefs().getBoolean("popup_keypress", false));
        CheckBoxPreference predict = (CheckBoxPreference) prefs.findPreference("predict_key");
        CheckBoxPreference adaptive = (CheckBoxPreference) prefs.findPreference("adaptive_size");
        assertTrue(adaptive.isChecked());

        // Turning predict_key on turns adaptive_size off and shows a toast naming the conflict;
        // the click on adaptive_size below does the same in reverse.
        click(prefs, "predict_key");
        assertTrue(predict.isChecked());
        assertFalse(adaptive.isChecked());
        assertEquals(prefs.getString(R.string.conflict_predict_key_adaptive_size),
                ShadowToast.getTextOfLatestToast());

        click(prefs, "adaptive_size");
        assertTrue(adaptive.isChecked());
        // The fallback here is true, so reading false proves a value was stored.
        assertFalse(ImeHost.prefs().getBoolean("predict_key", true));
        assertEquals(prefs.getString(R.string.conflict_adaptive_size_predict_key),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void highlightSwitchReachesTheKeyboard() {
        click(Robolectric.buildActivity(Prefs.class).setup().get(), "highlight");
        // A keyboard started after the click has a highlighter.
        assertNotNull(new ImeHost().start().switcher().getMainKeyboardView().getHighlighter());
    }

    @Test
    public void vibrationSummaryShowsTheSystemDefaultAtFirst() {
        Prefs prefs = Robolectric.buildActivity(Prefs.class).setup().get();
        assertEquals("System default", prefs.findPreference("vibration_duration").getSummary());
    }

    @Test
    public void withoutAVibratorTheVibrationRowsAreGone() {
        // The vibrator is removed before the activity is built, so that its setup sees none.
        shadowOf((Vibrator) RuntimeEnvironment.getApplication()
                .getSystemService(Context.VIBRATOR_SERVICE)).setHasVibrator(false);
        Prefs prefs = Robolectric.buildActivity(Prefs.class).setup().get();
        assertNull(prefs.findPreference("haptic"));
        assertNull(prefs.findPreference("vibration_duration"));
    }

    @Test
    public void opensTheWizardOncePerLaunchWhileTheKeyboardIsNotEnabled() {
        ActivityController<Prefs> controller = Robolectric.buildActivity(Prefs.class).setup();
        assertEquals(EnableKeyboardWizard.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        // getNextStartedActivity consumes the intent it returns, so null after pause and resume
        // means no second wizard was started.
        controller.pause().resume();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
