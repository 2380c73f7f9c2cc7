/*
 * Stand-in for the keyboard app's suggestion settings.
 */
package com.android.inputmethod.latin.settings;

public final class SettingsValuesForSuggestion {
    public SettingsValuesForSuggestion(final boolean blockPotentiallyOffensive) {
    }
}
