/*
 * Stand-in for the keyboard app's settings snapshot: the stored preferences this keyboard reads,
 * with the attributes of the text field being edited.
 */
package com.android.inputmethod.latin.settings;

import android.content.SharedPreferences;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodSubtype;

import com.android.inputmethod.latin.InputAttributes;

import java.util.ArrayList;
import java.util.List;

import keyboard.InputMethodSubtypes;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads preferences into final fields, with defaults when unset. The subtype list splits the
 * comma-separated indexes (default "0,1"): 0 and 1 build English and Thai subtypes with the layout
 * that the JSON option keys by index, malformed JSON meaning none; other indexes come from the
 * list, out-of-range ones skipped.
 */
public final class SettingsValues {
    public final boolean mAdaptiveKeySize;
    public final boolean mHighlightKey;
    public final boolean mShowsVoiceInputKey;
    public final boolean mHasKeyboardResize;
    public final float mKeyboardHeightScale;
    public final float mKeyLetterRatio;
    public final String mEnabledSubtypeIndexes;
    public final String mExtraLayoutOption;
    public final InputAttributes mInputAttributes;
    private final boolean mShowSuggestions;

    public SettingsValues(final SharedPreferences prefs, final EditorInfo editorInfo) {
        mAdaptiveKeySize = prefs.getBoolean(Settings.PREF_ADAPTIVE_KEY_SIZE, true);
        mHighlightKey = prefs.getBoolean(Settings.PREF_HIGHLIGHT_KEY, false);
        mShowsVoiceInputKey = prefs.getBoolean(Settings.PREF_VOICE_INPUT_KEY, false);
        mHasKeyboardResize = prefs.getBoolean(Settings.PREF_RESIZE_KEYBOARD, false);
        mKeyboardHeightScale = prefs.getFloat(Settings.PREF_KEYBOARD_HEIGHT_SCALE, 1.0f);
        mKeyLetterRatio = prefs.getFloat(Settings.PREF_KEY_LETTER_RATIO, 0.0f);
        mEnabledSubtypeIndexes = prefs.getString(Settings.PREF_ENABLED_SUBTYPE_INDEXES, "0,1");
        mExtraLayoutOption = prefs.getString(Settings.PREF_EXTRA_LAYOUT_OPTION, "");
        mShowSuggestions = prefs.getBoolean(Settings.PREF_SHOW_SUGGESTIONS, true);
        mInputAttributes = new InputAttributes(editorInfo);
    }

    public boolean isSuggestionsEnabledPerUserSettings() {
        return mShowSuggestions;
    }

    public boolean isApplicationSpecifiedCompletionsOn() {
        return mInputAttributes.mApplicationSpecifiedCompletionOn;
    }

    /**
     * The subtypes at the enabled indexes, in their order. English (0) and Thai (1) are built with
     * the layout their option names, if any.
     */
    public List<InputMethodSubtype> getEnabledInputMethodSubtypeList() {
        JSONObject options;
        try {
            options = new JSONObject(mExtraLayoutOption);
        } catch (JSONException e) {
            options = new JSONObject();
        }
        final List<InputMethodSubtype> all = InputMethodSubtypes.getSubtypes();
        final List<InputMethodSubtype> enabled = new ArrayList<>();
        for (final String index : mEnabledSubtypeIndexes.split(",")) {
            final int i = Integer.parseInt(index.trim());
            final String layout = options.optString(index.trim(), "");
            if (i == 0) {
                enabled.add(InputMethodSubtypes.createEnglishSubtype(layout));
            } else if (i == 1) {
                enabled.add(InputMethodSubtypes.createThaiSubtype(layout));
            } else if (i < all.size()) {
                enabled.add(all.get(i));
            }
        }
        return enabled;
    }
}
