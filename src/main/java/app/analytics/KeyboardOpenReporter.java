/*
 * Sends an analytics event when the keyboard opens, throttled to one event per hour across all
 * instances. Each report packs selected settings into a short letter code, attaches the stored
 * theme preference, and passes both to a Firebase-backed logger.
 */
package app.analytics;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;

import com.android.inputmethod.latin.settings.SettingsValues;

public class KeyboardOpenReporter {
    private AnalyticsLogger logger;

    public KeyboardOpenReporter(Context context) {
        logger = new FirebaseAnalyticsLogger(context);
    }

    public void setAnalyticsEnabled(boolean enabled) {
        logger.setCollectionEnabled(enabled);
    }
    
    /**
     * Returns null when the preference has never been stored, so the event's theme entry may be
     * null.
     */
    private static String readThemePreference(final Context context) {
       return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_keyboard_theme_20140509", null);
    }

    // the open event is reported at most once per hour
    private static long lastOpenTime = 0;

    public void reportKeyboardOpened(final SettingsValues settings, final Context context) {
        // lastOpenTime is static, so the one-hour window is shared by every reporter
        // instance. Its start value of 0 lets the first call through.
        if ((System.currentTimeMillis() - lastOpenTime) < DateUtils.HOUR_IN_MILLIS) {
            return;
        }
        Bundle bundle = new Bundle();

        // One letter per enabled setting, always in the order a, h, w, v, r: adaptive key size
        // plus voice input gives "av", and no enabled settings gives an empty string.
        StringBuilder builder = new StringBuilder();
        if (settings.mAdaptiveKeySize) {
            builder.append("a");
        }
        if (settings.mHighlightKey) {
            builder.append("h");
        }
        if (settings.isSuggestionsEnabledPerUserSettings()) {
            builder.append("w");
        }
        if (settings.mShowsVoiceInputKey) {
            builder.append("v");
        }
        if (settings.mHasKeyboardResize) {
            builder.append("r");
        }

        bundle.putString("features", builder.toString());
        bundle.putString("theme", readThemePreference(context));

        logger.logEvent("OPEN_KEYBOARD", bundle);

        // Set only after logEvent returns, so a call that throws leaves the window open for the
        // next report.
        lastOpenTime = System.currentTimeMillis();
    }
}
