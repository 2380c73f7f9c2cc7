/*
 * Stand-in for the keyboard app's settings holder: loads a SettingsValues snapshot from the
 * default shared preferences, and again whenever one of them changes.
 */
package com.android.inputmethod.latin.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.view.inputmethod.EditorInfo;

import net.lorvito.norravik.manman.R;

public final class Settings implements SharedPreferences.OnSharedPreferenceChangeListener {
    public static final String PREF_ADAPTIVE_KEY_SIZE = "adaptive_size";
    public static final String PREF_HIGHLIGHT_KEY = "highlight";
    public static final String PREF_VOICE_INPUT_KEY = "pref_voice_input_key";
    public static final String PREF_RESIZE_KEYBOARD = "pref_resize_keyboard";
    public static final String PREF_KEYBOARD_HEIGHT_SCALE = "pref_keyboard_height_scale";
    public static final String PREF_KEY_LETTER_RATIO = "key_letter_ratio";
    public static final String PREF_ENABLED_SUBTYPE_INDEXES = "pref_enabled_subtype_indexes";
    public static final String PREF_EXTRA_LAYOUT_OPTION = "pref_extra_layout_option";
    public static final String PREF_SHOW_SUGGESTIONS = "show_suggestions";

    private static final Settings sInstance = new Settings();
    private SharedPreferences mPrefs;
    private EditorInfo mEditorInfo;
    private SettingsValues mSettingsValues;

    public static void init(final Context context) {
        sInstance.loadSettingsFrom(context);
    }

    public static Settings getInstance() {
        return sInstance;
    }

    public void loadSettingsFrom(final Context context) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (prefs != mPrefs) {
            if (mPrefs != null) mPrefs.unregisterOnSharedPreferenceChangeListener(this);
            mPrefs = prefs;
            mPrefs.registerOnSharedPreferenceChangeListener(this);
        }
        mSettingsValues = new SettingsValues(mPrefs, mEditorInfo);
    }

    public void loadSettingsFrom(final Context context, final EditorInfo editorInfo) {
        mEditorInfo = editorInfo;
        loadSettingsFrom(context);
    }

    @Override
    public void onSharedPreferenceChanged(final SharedPreferences prefs, final String key) {
        mSettingsValues = new SettingsValues(prefs, mEditorInfo);
    }

    public SettingsValues getCurrent() {
        return mSettingsValues;
    }

    /**
     * Resources and vibrator are ignored here; the keyboard app answers false without a vibrator
     * and reads the default from resources.
     */
    public static boolean readVibrationEnabled(final SharedPreferences prefs, final Resources res) {
        return prefs.getBoolean("vibrate_on", true);
    }

    /**
     * The default is fixed at false here; the keyboard app reads it from resources.
     */
    public static boolean readKeypressSoundEnabled(final SharedPreferences prefs,
            final Resources res) {
        return prefs.getBoolean("sound_on", false);
    }

    public static boolean readFromBuildConfigIfToShowKeyPreviewPopupOption(final Resources res) {
        return res.getBoolean(R.bool.config_enable_show_key_preview_popup_option);
    }

    /**
     * The build-config option is not checked here; the keyboard app returns the resource default
     * when that option is off.
     */
    public static boolean readKeyPreviewPopupEnabled(final SharedPreferences prefs,
            final Resources res) {
        return prefs.getBoolean("popup_on", true);
    }

    public static void writeEnabledSubtypeIndexes(final SharedPreferences prefs,
            final String enabledSubtypeIndexes, final String extraLayoutOption) {
        prefs.edit()
                .putString(PREF_ENABLED_SUBTYPE_INDEXES, enabledSubtypeIndexes)
                .putString(PREF_EXTRA_LAYOUT_OPTION, extraLayoutOption)
                .apply();
    }
}
