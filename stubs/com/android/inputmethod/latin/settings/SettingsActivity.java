/*
 * Stand-in for the keyboard app's settings screen: a root list whose Languages, Keyboard size and
 * License rows start their activities, and whose ManMan and Keys rows show those sub-screens in
 * this activity.
 */
package com.android.inputmethod.latin.settings;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import net.lorvito.norravik.manman.R;
import net.lorvito.norravik.manman.settings.ManManSettingsFragment;

public final class SettingsActivity extends PreferenceActivity {
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!getIntent().hasExtra(EXTRA_SHOW_FRAGMENT)) {
            addPreferencesFromResource(R.xml.prefs_screen_settings);
        }
    }

    @Override
    public boolean onPreferenceTreeClick(final PreferenceScreen screen,
            final Preference preference) {
        if (preference.getFragment() == null) return false;
        startWithFragment(preference.getFragment(), null, null, 0, preference.getTitleRes(), 0);
        return true;
    }

    @Override
    protected boolean isValidFragment(final String fragmentName) {
        return ManManSettingsFragment.class.getName().equals(fragmentName)
                || KeysSettingsFragment.class.getName().equals(fragmentName);
    }
}
