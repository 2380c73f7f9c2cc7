/*
 * Shows the keyboard's settings screen and reads and writes boolean flags in the default shared
 * preferences, which other code can query through the static helpers without opening the screen.
 * onCreate fills in missing defaults, loads the preference XML, drops the vibration entries on
 * devices without a vibrator and registers this activity as a change listener. onPreferenceChange
 * then keeps the adaptive size and predict key switches from both being on, and keeps the
 * vibration summary current. onResume starts the enable-keyboard wizard when the keyboard is not
 * enabled, at most once per activity instance.
 */
package net.lorvito.norravik.manman;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.widget.Toast;

import net.lorvito.norravik.manman.wizard.EnableKeyboardWizard;
import net.lorvito.norravik.manman.wizard.InputMethodChecker;

public class Prefs extends PreferenceActivity
implements Preference.OnPreferenceChangeListener {
    private static final String TAG = Prefs.class.getSimpleName();

    /**
     * Whether we've shown the enable & switch IME screen during 
     * the current launch.
     */
    private boolean wizardShown = false;

    /**
     * A value of -1 gives the localized system-default string; any other value is printed in
     * milliseconds, so 40 becomes "40 ms".
     */
    public static String formatVibrationDuration(final Context context,
            int duration) {
        String value;
        if (duration == -1)
            value = context.getString(R.string.settings_system_default);
        else
            value = String.format("%d ms", duration);
        return value;
    }

    /**
     * commit writes synchronously before returning; isHapticEnabled reads the same key and falls
     * back to false when it is unset.
     */
    public static void setHapticEnabled(Context context, boolean enabled) {
        final SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor prefsEdit = prefs.edit();
        prefsEdit.putBoolean("haptic", enabled);
        prefsEdit.commit();
    }

    /**
     * Calls load on the shared KeyboardSettings before reading vibrationDuration, so the summary
     * is built from freshly loaded settings.
     */
    private void updateVibrationSummary(Preference pref) {
        final KeyboardSettings settings = KeyboardSettings.getInstance(this);
        settings.load();

        pref.setSummary(formatVibrationDuration(this, settings.vibrationDuration));
    }

    /**
     * Before API level 11 the platform cannot be asked, so a vibrator is assumed to exist; a
     * missing vibrator service counts as none.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private boolean hasVibrator() {
        boolean hasVibrator = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Vibrator.hasVibrator() requires API level 11.
            Vibrator vibrator = (Vibrator)
                getSystemService(Context.VIBRATOR_SERVICE);
            hasVibrator = vibrator != null ? vibrator.hasVibrator() : false;
        }
        return hasVibrator;
    }

    public static boolean isHapticEnabled(Context context) {
        final SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(context);

        return prefs.getBoolean("haptic", false);
    }

    public static void setPredictKeyEnabled(Context context, boolean enabled) {
        final SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor prefsEdit = prefs.edit();
        prefsEdit.putBoolean("predict_key", enabled);
        prefsEdit.commit();
    }

    /**
     * Defaults to false when unset; together with adaptive_size it is one of the two switches that
     * onPreferenceChange keeps from both being on.
     */
    public static boolean isPredictKeyEnabled(Context context) {
        final SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(context);

        return prefs.getBoolean("predict_key", false);
    }

    public static void setAdaptiveSizeEnabled(Context context,
            boolean enabled) {
        final SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor prefsEdit = prefs.edit();
        prefsEdit.putBoolean("adaptive_size", enabled);
        prefsEdit.commit();
    }

    /**
     * Unlike the other flags here, adaptive_size defaults to true when it has never been stored.
     */
    public static boolean isAdaptiveSizeEnabled(Context context) {
        final SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(context);

        return prefs.getBoolean("adaptive_size", true);
    }

    public static void setHighlightEnabled(Context context, boolean enabled) {
        final SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor prefsEdit = prefs.edit();
        prefsEdit.putBoolean("highlight", enabled);
        prefsEdit.commit();
    }

    public static boolean isHighlightEnabled(Context context) {
        final SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(context);

        return prefs.getBoolean("highlight", false);
    }

    @Override protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // Store defaults for settings that have not been set yet.
        final SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(this);
        // Only absent keys get a default, so a choice already made is never overwritten; apply is
        // enough because it updates the in-memory preferences at once.
        if (!prefs.contains("voice_typing")) {
            final SharedPreferences.Editor prefsEdit = prefs.edit();
            prefsEdit.putBoolean("voice_typing",
                    KeyboardSettings.defaultVoiceTyping());
            prefsEdit.apply();
        }
        if (!prefs.contains("popup_keypress")) {
            final SharedPreferences.Editor prefsEdit = prefs.edit();
            prefsEdit.putBoolean("popup_keypress",
                    KeyboardSettings.defaultPopupKeypress());
            prefsEdit.apply();
        }

        // Load the settings preferences
        addPreferencesFromResource(R.xml.settings);

        // Both vibration entries are removed from the general category, so the later lookup of
        // vibration_duration returns null, which is guarded below.
        if (!hasVibrator()) {
            PreferenceGroup prefCategoryGeneral =
                (PreferenceGroup) findPreference("category_general");
            prefCategoryGeneral.removePreference(
                    findPreference("haptic"));
            prefCategoryGeneral.removePreference(
                    findPreference("vibration_duration"));
        }

        // Listen for changes to the two mutually exclusive switches.
        Preference predict_key = findPreference("predict_key");
        // Only these two switches and vibration_duration reach onPreferenceChange; other settings
        // are saved without this activity seeing them.
        predict_key.setOnPreferenceChangeListener(this);

        Preference adaptive_size = findPreference("adaptive_size");
        adaptive_size.setOnPreferenceChangeListener(this);

        Preference aboutVersion = findPreference("about_version");
        aboutVersion.setSummary("1.7.7");

        Preference vibrationDuration =
            findPreference("vibration_duration");
        if (vibrationDuration != null) {
            vibrationDuration.setOnPreferenceChangeListener(this);
            updateVibrationSummary(vibrationDuration);
        }
    }

    /**
     * Every branch returns true, so the preference always stores newVal; the handler only adds
     * side effects. Turning adaptive_size on while predict_key is checked unchecks predict_key and
     * shows a conflict toast, and the reverse holds for predict_key; turning either switch off
     * changes nothing else. For vibration_duration, newVal must be an Integer, and the summary is
     * built from it directly because the listener runs before the new value is stored.
     */
    @Override public boolean onPreferenceChange(Preference pref,
            Object newVal) {
        if (pref.getKey().equals("adaptive_size")) {
            if ((Boolean) newVal) {
                // adaptive size is on now, turn off predict key
                PreferenceScreen ps = getPreferenceScreen();
                CheckBoxPreference predictKeySwitch =
                    (CheckBoxPreference) ps.findPreference("predict_key");
                if (predictKeySwitch.isChecked()) {
                    Toast.makeText(ps.getContext(),
                            getString(R.string.conflict_adaptive_size_predict_key),
                            Toast.LENGTH_SHORT).show();
                    // setChecked stores the unchecked state of the other switch; the toast tells
                    // the user why it changed.
                    predictKeySwitch.setChecked(false);
                }
            }
        } else if (pref.getKey().equals("predict_key")) {
            if ((Boolean) newVal) {
                // predictkey is on now, turn off adaptive size
                PreferenceScreen ps = getPreferenceScreen();
                CheckBoxPreference adaptiveSizeSwitch =
                    (CheckBoxPreference) ps.findPreference("adaptive_size");
                if (adaptiveSizeSwitch.isChecked()) {
                    Toast.makeText(ps.getContext(),
                            getString(R.string.conflict_predict_key_adaptive_size),
                            Toast.LENGTH_SHORT).show();
                    adaptiveSizeSwitch.setChecked(false);
                }
            }
        } else if (pref.getKey().equals("vibration_duration")) {
            Preference vibrationDuration = findPreference("vibration_duration");
            vibrationDuration.setSummary(formatVibrationDuration(this,
                        (Integer) newVal));
        }

        return true;
    }

    @Override protected void onResume() {
        super.onResume();

        // Prompt the user to enable & select keyboard if we haven't
        // done so yet.
        InputMethodChecker checker = new InputMethodChecker(this);

        // The wizardShown flag lives in this instance, so an activity that is recreated can show
        // the wizard again.
        if (wizardShown || checker.isKeyboardEnabled()) return;

        // Set before starting the wizard, so returning from it, which resumes this activity, does
        // not launch it a second time.
        wizardShown = true; // Don't show the wizard more than once per launch

        // launch our wizard
        Intent intent = new Intent(this, EnableKeyboardWizard.class);
        startActivity(intent);
    }
}
