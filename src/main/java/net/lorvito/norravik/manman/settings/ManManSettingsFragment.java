/*
 * Defines a settings sub-screen that fills itself with preferences from a single XML resource when
 * it is created.
 */
package net.lorvito.norravik.manman.settings;

import android.os.Bundle;

import com.android.inputmethod.latin.settings.SubScreenFragment;

import net.lorvito.norravik.manman.R;

public final class ManManSettingsFragment extends SubScreenFragment {
    @Override
    public void onCreate(final Bundle icicle) {
        super.onCreate(icicle);
        // Loads the preferences from the XML resource into this screen after the base class is set
        // up.
        addPreferencesFromResource(R.xml.prefs_screen_manman);
    }
}
