/*
 * Stand-in for the keyboard app's settings sub-screen: a preference fragment that hears changes of
 * its shared preferences and can enable or remove its rows.
 */
package com.android.inputmethod.latin.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;

public abstract class SubScreenFragment extends PreferenceFragment
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    public void onCreate(final Bundle icicle) {
        super.onCreate(icicle);
        getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onDestroy() {
        getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    public SharedPreferences getSharedPreferences() {
        return getPreferenceManager().getSharedPreferences();
    }

    public void setPreferenceEnabled(final String key, final boolean enabled) {
        final Preference preference = findPreference(key);
        if (preference != null) preference.setEnabled(enabled);
    }

    public void removePreference(final String key) {
        final Preference preference = findPreference(key);
        if (preference == null) return;
        final PreferenceGroup parent = preference.getParent();
        (parent != null ? parent : getPreferenceScreen()).removePreference(preference);
    }

    @Override
    public void onSharedPreferenceChanged(final SharedPreferences prefs, final String key) {
        // Sub-screens that follow their preferences override this.
    }
}
