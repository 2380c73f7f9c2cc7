/*
 * Robolectric tests of the settings activities: the language list, the keyboard size sliders, the
 * license page, and the rows and sub-screens of SettingsActivity. Results are checked by reading
 * the stored values through stored(), which calls Settings.init before every read. Sub-screens are
 * opened by clicking a row, starting SettingsActivity with the intent that row produced, and
 * taking its first fragment. Some tests then start the keyboard through ImeHost to check that a
 * change made on a screen reaches it.
 */
package net.lorvito.norravik.manman.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.preference.PreferenceFragment;
import android.preference.TwoStatePreference;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;

import com.android.inputmethod.keyboard.KeyboardLayoutSet;
import com.android.inputmethod.latin.settings.Settings;
import com.android.inputmethod.latin.settings.SettingsActivity;
import com.android.inputmethod.latin.settings.SettingsValues;
import com.android.inputmethod.latin.utils.ResourceUtils;

import net.lorvito.norravik.manman.ImeHost;
import net.lorvito.norravik.manman.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    /**
     * Calls init before each read, so each call reflects the preferences as written by the clicks
     * before it.
     */
    private static SettingsValues stored() {
        Settings.init(RuntimeEnvironment.getApplication());
        return Settings.getInstance().getCurrent();
    }

    /**
     * Builds the row's view straight from the adapter, with no view to reuse, so the row needn't
     * be on screen.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void languageScreenSavesCheckedLanguagesAndLayouts() {
        LanguageSettingActivity activity = Robolectric.buildActivity(LanguageSettingActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listLanguages);
        // The list has 82 rows. Row 0, English (US), is checked by default, row 1 is Thai, and row
        // 2 hides its layout button.
        assertEquals(82, list.getAdapter().getCount());
        CheckBox english = row(list, 0).findViewById(R.id.checkLanguage);
        assertEquals("English (US)", english.getText().toString());
        assertTrue(english.isChecked());
        assertEquals("Thai", ((CheckBox) row(list, 1).findViewById(R.id.checkLanguage)).getText().toString());
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.btnLayout).getVisibility());

        CheckBox german = row(list, 14).findViewById(R.id.checkLanguage);
        german.performClick();
        // Checking row 14 adds its index to the defaults 0 and 1, stored as "0,1,14".
        assertEquals("0,1,14", stored().mEnabledSubtypeIndexes);

        // Thai's layout button opens a list of layouts. Choosing item 1 stores thai_aosp as the
        // KeyboardLayoutSet extra value of the second enabled subtype.
        row(list, 1).findViewById(R.id.btnLayout).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("AOSP layout", shadowOf(dialog).getItems()[1].toString());
        shadowOf(dialog).clickOnItem(1);
        assertEquals("thai_aosp", stored().getEnabledInputMethodSubtypeList().get(1)
                .getExtraValueOf("KeyboardLayoutSet"));

        // Unchecking German, then Thai, leaves only English enabled. The click on English is then
        // refused with a toast, and "0" stays stored.
        german.performClick();
        ((CheckBox) row(list, 1).findViewById(R.id.checkLanguage)).performClick();
        english.performClick();
        assertEquals("At least one language must be enabled", ShadowToast.getTextOfLatestToast());
        assertEquals("0", stored().mEnabledSubtypeIndexes);
    }

    @Test
    public void keyboardSizeScreenPreviewsAndSavesTheSliders() {
        ActivityController<AdjustKeyboardSizeActivity> controller =
                Robolectric.buildActivity(AdjustKeyboardSizeActivity.class).setup();
        AdjustKeyboardSizeActivity activity = controller.get();
        PreviewKeyboardView preview = activity.findViewById(R.id.keyboard_view);
        assertNotNull(preview.getKeyboard());
        assertNotNull(activity.findViewById(R.id.suggestion_strip_view));
        SeekBar height = activity.findViewById(R.id.sbHeight);
        SeekBar font = activity.findViewById(R.id.sbFontSize);
        // The height slider starts at 50; the 55 set below is stored as a height scale of 1.05.
        assertEquals(50, height.getProgress());

        // The listener calls are made by hand in drag order: start, a change marked as from the
        // user, then stop.
        activity.onStartTrackingTouch(height);
        height.setProgress(55);
        activity.onProgressChanged(height, 55, true);
        activity.onStopTrackingTouch(height);
        int keyboardHeight = ResourceUtils.getDefaultKeyboardHeight(activity.getResources());
        int stripHeight = (int) activity.getResources().getDimension(R.dimen.config_suggestions_strip_height);
        // The container height is the scaled keyboard height plus the suggestion strip, truncated
        // after the addition. The keyboard's occupied height is the scaled height alone.
        assertEquals((int) (keyboardHeight * 1.05f + stripHeight),
                activity.findViewById(R.id.keyboardContainer).getLayoutParams().height);
        assertEquals((int) (keyboardHeight * 1.05f),
                ((PreviewKeyboardView) activity.findViewById(R.id.keyboard_view)).getKeyboard().mOccupiedHeight);

        font.setProgress(53);
        activity.onProgressChanged(font, 53, true);
        // The view is looked up again after the font change. Its letter size is 0.53 times the
        // height of the first sorted key, within 0.01.
        PreviewKeyboardView rebuilt = activity.findViewById(R.id.keyboard_view);
        assertEquals(0.53f * rebuilt.getKeyboard().getSortedKeys().get(0).getHeight(),
                rebuilt.getLetterTextSize(rebuilt.getKeyboard().getSortedKeys().get(0)), 0.01f);

        controller.pause();
        // Opened again and left untouched, the screen keeps what is stored.
        Robolectric.buildActivity(AdjustKeyboardSizeActivity.class).setup().pause();
        // After both screens have paused, the values from the first screen are still stored:
        // resize on, a 1.05 height scale and a 0.53 letter ratio.
        SettingsValues values = stored();
        assertTrue(values.mHasKeyboardResize);
        assertEquals(1.05f, values.mKeyboardHeightScale, 0.001f);
        assertEquals(0.53f, values.mKeyLetterRatio, 0.001f);

        // Reset moves both sliders back to their starting positions, 50 and 0, and stores resize
        // as off.
        activity.findViewById(R.id.btnReset).performClick();
        assertEquals(50, height.getProgress());
        assertEquals(0, font.getProgress());
        assertFalse(stored().mHasKeyboardResize);
    }

    @Test
    public void licenseScreenShowsTheLicenseAndCloses() {
        LicenseActivity activity = Robolectric.buildActivity(LicenseActivity.class).setup().get();
        // The page is loaded from the app's assets, and the close button finishes the activity.
        assertEquals("file:///android_asset/license.html",
                shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
        ((Button) activity.findViewById(R.id.btnClose)).performClick();
        assertTrue(activity.isFinishing());
    }

    /** Clicks a row of the keyboard's settings screen and returns the intent that it starts. */
    private static Intent click(SettingsActivity settings, String row) {
        settings.findPreference(row).performClick(settings.getPreferenceScreen());
        return shadowOf(settings).getNextStartedActivity();
    }

    private static SettingsActivity settings() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    /** Opens a sub-screen from the keyboard's settings screen. */
    private static PreferenceFragment open(String row) {
        // Starts a second SettingsActivity with the intent the row produced, and returns the first
        // fragment it shows.
        Activity screen = Robolectric.buildActivity(SettingsActivity.class, click(settings(), row))
                .setup().get();
        return (PreferenceFragment) screen.getFragmentManager().getFragments().get(0);
    }

    @Test
    public void settingsRowsStartTheirScreens() {
        SettingsActivity settings = settings();
        // Each row's click starts its own activity, and the three checks take the started intents
        // in order.
        assertEquals(LanguageSettingActivity.class.getName(),
                click(settings, "screen_languages").getComponent().getClassName());
        assertEquals(AdjustKeyboardSizeActivity.class.getName(),
                click(settings, "screen_keyboard_size").getComponent().getClassName());
        assertEquals(LicenseActivity.class.getName(),
                click(settings, "screen_license").getComponent().getClassName());
    }

    @Test
    public void manManScreenSwitchesWhatTheKeyboardReads() {
        PreferenceFragment fragment = open("screen_manman");
        // adaptive_size is on by default. setChecked on highlight stores the change, and a
        // keyboard started afterwards has a highlighter.
        assertTrue(((TwoStatePreference) fragment.findPreference("adaptive_size")).isChecked());
        ((TwoStatePreference) fragment.findPreference("highlight")).setChecked(true);
        assertNotNull(new ImeHost().start().switcher().getMainKeyboardView().getHighlighter());
    }

    @Test
    public void openingTheKeysScreenLeavesAThaiKeyboardThai() {
        ImeHost host = new ImeHost().start();
        // -101 switches from English to Thai before the keys screen opens; restarting after it
        // still gives Thai.
        host.tap(-101);
        open("screen_keys");
        host.start();
        assertEquals(KeyboardLayoutSet.SCRIPT_THAI, host.switcher().getCurrentKeyboardScriptId());
    }

    @Test
    public void keysScreenEnablesRowsWithTheirToggles() {
        PreferenceFragment fragment = open("screen_keys");
        // By default the voice key is off, vibration duration is enabled and sound volume is
        // disabled. Each dependent row follows its toggle when the next three calls flip them.
        assertFalse(((TwoStatePreference) fragment.findPreference("pref_voice_input_key")).isChecked());
        assertTrue(fragment.findPreference("pref_vibration_duration_settings").isEnabled());
        assertFalse(fragment.findPreference("pref_keypress_sound_volume").isEnabled());
        ((TwoStatePreference) fragment.findPreference("vibrate_on")).setChecked(false);
        ((TwoStatePreference) fragment.findPreference("sound_on")).setChecked(true);
        ((TwoStatePreference) fragment.findPreference("popup_on")).setChecked(false);
        assertFalse(fragment.findPreference("pref_vibration_duration_settings").isEnabled());
        assertTrue(fragment.findPreference("pref_keypress_sound_volume").isEnabled());
        assertFalse(fragment.findPreference("pref_key_preview_popup_dismiss_delay").isEnabled());

        // With no vibrator, a newly opened keys screen has no vibrate_on row.
        shadowOf((Vibrator) RuntimeEnvironment.getApplication()
                .getSystemService(Context.VIBRATOR_SERVICE)).setHasVibrator(false);
        assertNull(open("screen_keys").findPreference("vibrate_on"));
    }
}
