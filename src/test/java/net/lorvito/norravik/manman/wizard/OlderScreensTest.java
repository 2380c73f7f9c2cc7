/*
 * Tests the wizard package's screens: EnableKeyboardWizard, AdjustKeyboardSizeActivity,
 * LicenseActivity, and the VibrationDialogPreference shown from Prefs. The wizard's visible step
 * follows the secure settings ENABLED_INPUT_METHODS and DEFAULT_INPUT_METHOD, written through the
 * activity's content resolver. The size screen and the vibration dialog are checked by what
 * KeyboardSettings and the shared preferences hold after a pause or a dialog button.
 */
package net.lorvito.norravik.manman.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.TextView;

import net.lorvito.norravik.manman.ImeHost;
import net.lorvito.norravik.manman.KeyboardLayout;
import net.lorvito.norravik.manman.KeyboardSettings;
import net.lorvito.norravik.manman.Prefs;
import net.lorvito.norravik.manman.PreviewThaiKeyboardView;
import net.lorvito.norravik.manman.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {
    /**
     * This is the component name as the input method settings hold it: the package, a slash, then
     * the class.
     */
    private static final String OURS = "net.lorvito.norravik.manman/.ManManKeyboard";

    /**
     * Returns 1, 2 or 3 for the first visible step layout, or 0 when none is visible.
     */
    private static int visibleStep(EnableKeyboardWizard wizard) {
        int[] steps = {R.id.layoutStepOne, R.id.layoutStepTwo, R.id.layoutStepThree};
        for (int i = 0; i < 3; i++) {
            if (wizard.findViewById(steps[i]).getVisibility() == View.VISIBLE) return i + 1;
        }
        return 0;
    }

    @Test
    public void wizardFollowsTheKeyboardsState() {
        ActivityController<EnableKeyboardWizard> controller =
                Robolectric.buildActivity(EnableKeyboardWizard.class).setup();
        EnableKeyboardWizard wizard = controller.get();
        ContentResolver resolver = wizard.getContentResolver();
        assertEquals(1, visibleStep(wizard));
        // Step one's button opens the system input method settings.
        wizard.findViewById(R.id.btnStepOne).performClick();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS,
                shadowOf(wizard).getNextStartedActivity().getAction());

        // The enabled list is colon-separated, with ours second; the wizard checks again on resume
        // and shows step two.
        Settings.Secure.putString(resolver, Settings.Secure.ENABLED_INPUT_METHODS, "a.b/.Other:" + OURS);
        controller.pause().resume();
        assertEquals(2, visibleStep(wizard));

        Settings.Secure.putString(resolver, Settings.Secure.DEFAULT_INPUT_METHOD, OURS);
        // Step three follows a change notification on the default input method, with no resume;
        // ImeHost.idle runs the looper so the observer sees it.
        resolver.notifyChange(Settings.Secure.getUriFor(Settings.Secure.DEFAULT_INPUT_METHOD), null);
        ImeHost.idle();
        assertEquals(3, visibleStep(wizard));
        wizard.findViewById(R.id.btnStepThree).performClick();
        assertTrue(wizard.isFinishing());
    }

    @Test
    public void keySizeScreenPreviewsKedmaneeAndSavesTheSliders() {
        ActivityController<AdjustKeyboardSizeActivity> controller =
                Robolectric.buildActivity(AdjustKeyboardSizeActivity.class).setup();
        AdjustKeyboardSizeActivity activity = controller.get();
        PreviewThaiKeyboardView preview = activity.findViewById(R.id.thaiKeyboardView);
        KeyboardLayout keyboard = (KeyboardLayout) preview.getKeyboard();
        // The preview keyboard has 53 keys, drawn at the stored key height.
        assertEquals(53, keyboard.getKeys().size());
        assertEquals(KeyboardSettings.getInstance(activity).keyHeight, keyboard.getKeys().get(0).height);

        SeekBar height = activity.findViewById(R.id.sbHeight);
        activity.onStartTrackingTouch(height);
        height.setProgress(40);
        activity.onStopTrackingTouch(height);
        // Height progress 40 gives keys 60 tall. Five rows are stacked without gaps, so the last
        // row starts at 60 * 4, and the keyboard and its container are both 60 * 5 tall.
        assertEquals(60 * 5, activity.findViewById(R.id.keyboardContainer).getLayoutParams().height);
        assertEquals(60, keyboard.getKeys().get(0).height);
        assertEquals(60 * 4, keyboard.getKeys().get(keyboard.getKeys().size() - 1).y);
        assertEquals(60 * 5, keyboard.getHeight());

        SeekBar font = activity.findViewById(R.id.sbFontSize);
        // Font progress 40 gives a letter ratio of (40 + 10) / 100 = 0.5, the inverse of the
        // formula noted on the reset check below.
        font.setProgress(40);
        controller.pause();
        // load() re-reads the stored values, so these checks see what the pause saved.
        KeyboardSettings.getInstance(activity).load();
        assertEquals(60, KeyboardSettings.getInstance(activity).keyHeight);
        assertEquals(0.5f, KeyboardSettings.getInstance(activity).keyLetterRatio, 0.001f);

        controller.resume();
        activity.findViewById(R.id.btnReset).performClick();
        // Reset puts the height slider back to 30; the reset ratio is checked after the next
        // pause.
        assertEquals(30, height.getProgress());
        assertEquals(38, font.getProgress()); // 0.48 * 100 - 10
        controller.pause();
        KeyboardSettings.getInstance(activity).load();
        assertEquals(0.48f, KeyboardSettings.getInstance(activity).keyLetterRatio, 0.001f);
    }

    @Test
    public void licenseScreenShowsTheLicenseAndCloses() {
        LicenseActivity activity = Robolectric.buildActivity(LicenseActivity.class).setup().get();
        assertEquals("file:///android_asset/license.html",
                shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
        activity.findViewById(R.id.btnClose).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void vibrationDialogStoresMinimumPlusProgressOrTheMinimum() throws Exception {
        Prefs prefs = Robolectric.buildActivity(Prefs.class).setup().get();
        VibrationDialogPreference pref = (VibrationDialogPreference) prefs.findPreference("vibration_duration");
        prefs.findPreference("haptic").performClick(prefs.getPreferenceScreen());
        pref.performClick(prefs.getPreferenceScreen());
        AlertDialog dialog = (AlertDialog) pref.getDialog();
        SeekBar seekBar = dialog.findViewById(R.id.seekbar);
        assertEquals(0, seekBar.getProgress());
        // Progress 31 is shown and stored as 30 ms, one below the progress.
        seekBar.setProgress(31);
        assertEquals("30 ms", ((TextView) dialog.findViewById(R.id.text_dialog_message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ImeHost.idle();
        assertEquals(30, ImeHost.prefs().getInt("vibration_duration", 0));
        assertEquals("30 ms", pref.getSummary());

        // The saved state is written to a parcel, which is rewound to position 0 to be read back
        // from the start. It is rebuilt through its public CREATOR field, found by reflection.
        Parcelable state = pref.onSaveInstanceState();
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Parcelable.Creator<?> creator = (Parcelable.Creator<?>) state.getClass().getField("CREATOR").get(null);
        Parcelable restored = (Parcelable) creator.createFromParcel(parcel);
        // Setting 70 before the restore shows that the restored 30 wins, and confirming the
        // reopened dialog stores 30 again.
        pref.setValue(70);
        pref.onRestoreInstanceState(restored);
        assertEquals(30, pref.getValue());
        pref.performClick(prefs.getPreferenceScreen());
        ((AlertDialog) pref.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ImeHost.idle();
        assertEquals(30, ImeHost.prefs().getInt("vibration_duration", 0));

        pref.performClick(prefs.getPreferenceScreen());
        ((AlertDialog) pref.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ImeHost.idle();
        // The negative button stores -1 in place of the previous 30.
        assertEquals(-1, ImeHost.prefs().getInt("vibration_duration", 0));
    }
}
