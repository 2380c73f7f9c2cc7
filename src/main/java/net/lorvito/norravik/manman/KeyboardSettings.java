/*
 * Holds the older keyboard's settings as public fields, which load fills from the default
 * SharedPreferences and save writes back. getInstance keeps one instance and rebuilds it when a
 * different application context is passed. Only key height and letter ratio are written back, and
 * nothing here reads the colour fields from preferences. resetToDefaults changes the in-memory
 * fields without storing them.
 */
package net.lorvito.norravik.manman;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;

/**
 * Settings of the older keyboard over the default SharedPreferences: key size, vibration, key
 * preview and colours.
 */
public class KeyboardSettings {
    private static final String KEY_HEIGHT = "keyboard_key_height";
    private static final String KEY_LETTER_RATIO = "keyboard_letter_ratio";
    private static final int DEFAULT_KEY_HEIGHT_DP = 50;
    private static final float DEFAULT_LETTER_RATIO = 0.48f;

    /**
     * Shared across callers; created and replaced only inside the synchronized getInstance.
     */
    private static KeyboardSettings instance;
    private final Context context;

    public int keyHeight;
    public float keyLetterRatio;
    /** -1 means the system default. */
    public int vibrationDuration;
    public int backgroundColor = Color.BLACK;
    public int keyColor = 0xFF404040;
    public int pressedKeyColor = 0xFFA0A0A0;
    public int modifierKeyColor = 0xFF282828;
    public int textColor = Color.WHITE;
    public boolean previewEnabled;
    public boolean voiceTypingSupported;

    private KeyboardSettings(Context context) {
        // The application context is stored so getInstance can compare it by identity and so the
        // instance does not hold the caller's own context.
        this.context = context.getApplicationContext();
        load();
    }

    public static synchronized KeyboardSettings getInstance(Context context) {
        // A different application context object causes a new instance, which rereads every
        // preference.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new KeyboardSettings(context);
        }
        return instance;
    }

    public static boolean defaultVoiceTyping() {
        return true;
    }

    public static boolean defaultPopupKeypress() {
        return true;
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private int defaultKeyHeight() {
        // Converts dp to pixels and truncates: at density 2.75 the result is 50 * 2.75 = 137.5,
        // stored as 137.
        return (int) (DEFAULT_KEY_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
    }

    public void load() {
        SharedPreferences prefs = prefs();
        // The default is computed on each load, so it follows the current display density whenever
        // no height is stored.
        keyHeight = prefs.getInt(KEY_HEIGHT, defaultKeyHeight());
        keyLetterRatio = prefs.getFloat(KEY_LETTER_RATIO, DEFAULT_LETTER_RATIO);
        vibrationDuration = prefs.getInt("vibration_duration", -1);
        previewEnabled = prefs.getBoolean("popup_keypress", defaultPopupKeypress());
        // True when at least one activity handles the speech-recognition intent; this is checked
        // again on every load.
        voiceTypingSupported = !context.getPackageManager().queryIntentActivities(
                new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0).isEmpty();
    }

    public void save(int keyHeight, float letterRatio) {
        this.keyHeight = keyHeight;
        this.keyLetterRatio = letterRatio;
        // commit writes to storage before it returns.
        prefs().edit().putInt(KEY_HEIGHT, keyHeight).putFloat(KEY_LETTER_RATIO, letterRatio).commit();
    }

    public void resetToDefaults() {
        // Nothing is written to preferences here; the values stay in memory until save stores
        // them.
        keyHeight = defaultKeyHeight();
        keyLetterRatio = DEFAULT_LETTER_RATIO;
    }
}
