/*
 * Drives the key settings screen. onCreate loads the preference XML and removes the vibration and
 * key-preview popup entries the device or build doesn't support. It then greys out the
 * sound-volume and vibration-duration entries whose parent switches are off. onResume sets up the
 * voice input key entry, and onSharedPreferenceChanged re-applies the enabled states whenever a
 * preference changes.
 */
package com.android.inputmethod.latin.settings;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.SwitchPreference;

import com.android.inputmethod.latin.AudioAndHapticFeedbackManager;
import com.android.inputmethod.latin.RichInputMethodManager;

import net.lorvito.norravik.manman.R;

public final class KeysSettingsFragment extends SubScreenFragment {
    /**
     * Chooses the enabled branch in onResume.
     */
    private static final boolean VOICE_IME_ENABLED = true;

    /**
     * Reads the saved values on each call, so the dependent entries follow their parent switches
     * both at creation and after every change.
     */
    private void refreshEnablingsOfKeypressSoundAndVibrationSettings() {
        final SharedPreferences prefs = getSharedPreferences();
        final Resources res = getResources();
        setPreferenceEnabled("pref_vibration_duration_settings",
                Settings.readVibrationEnabled(prefs, res));
        setPreferenceEnabled("pref_keypress_sound_volume",
                Settings.readKeypressSoundEnabled(prefs, res));
    }

    @Override
    public void onCreate(final Bundle icicle) {
        super.onCreate(icicle);
        addPreferencesFromResource(R.xml.prefs_screen_keys);

        final Resources res = getResources();

        // The manager is set up here because onResume calls getInstance, and onCreate always runs
        // before onResume.
        RichInputMethodManager.init(getActivity());

        final AudioAndHapticFeedbackManager feedbackManager = AudioAndHapticFeedbackManager.getInstance();
        // Removed entries stay gone for the life of this screen.
        if (!feedbackManager.hasVibrator()) {
            removePreference("vibrate_on");
        }
        if (!Settings.readFromBuildConfigIfToShowKeyPreviewPopupOption(res)) {
            removePreference("popup_on");
        }
        refreshEnablingsOfKeypressSoundAndVibrationSettings();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Null when the XML holds no such entry, in which case the whole block is skipped.
        final Preference voiceInputKeyPref = findPreference("pref_voice_input_key");
        if (voiceInputKeyPref != null) {
            final RichInputMethodManager imm = RichInputMethodManager.getInstance();
            // Refreshed on every resume, before isShortcutImeReady is read below.
            imm.refreshSubtypeCaches();
            if (VOICE_IME_ENABLED) {
                voiceInputKeyPref.setEnabled(true);
                voiceInputKeyPref.setSummary(null);
            } else {
                voiceInputKeyPref.setEnabled(false);
                voiceInputKeyPref.setSummary(getText(R.string.voice_input_disabled_summary));
            }

            final SharedPreferences prefs = getSharedPreferences();
            // Only set a default when the user has not chosen a value yet
            if (!prefs.contains("pref_voice_input_key")) {
                final boolean isEnabled = imm.isShortcutImeReady();

                // Only checkbox and switch entries get a default; any other preference type keeps
                // its state.
                if (voiceInputKeyPref instanceof CheckBoxPreference) {
                    ((CheckBoxPreference) voiceInputKeyPref).setChecked(isEnabled);
                } else if (voiceInputKeyPref instanceof SwitchPreference) {
                    ((SwitchPreference) voiceInputKeyPref).setChecked(isEnabled);
                }
            }
        }
    }

    @Override
    public void onSharedPreferenceChanged(final SharedPreferences prefs, final String key) {
        final Resources res = getResources();
        // The dismiss delay entry is toggled only when popup_on itself changes, while the sound
        // and vibration refresh below runs for every key.
        if (key.equals("popup_on")) {
            setPreferenceEnabled("pref_key_preview_popup_dismiss_delay",
                    Settings.readKeyPreviewPopupEnabled(prefs, res));
        }
        refreshEnablingsOfKeypressSoundAndVibrationSettings();
    }
}
