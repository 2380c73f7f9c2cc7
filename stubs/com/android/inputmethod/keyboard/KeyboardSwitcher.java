/*
 * Stand-in for the keyboard app's keyboard switcher: loads the layout set of the current subtype,
 * shows its alphabet keyboard (shifted or not) or the emoji keyboard, and tells the input method
 * after each keyboard load.
 */
package com.android.inputmethod.keyboard;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.android.inputmethod.latin.RichInputMethodSubtype;
import com.android.inputmethod.latin.settings.SettingsValues;
import com.android.inputmethod.latin.utils.ResourceUtils;

import net.lorvito.norravik.manman.ManManKeyboard;

public final class KeyboardSwitcher {
    private static final KeyboardSwitcher sInstance = new KeyboardSwitcher();

    private Context mContext;
    private MainKeyboardView mMainKeyboardView;
    private KeyboardLayoutSet mLayoutSet;
    private Keyboard mKeyboard;

    public static KeyboardSwitcher getInstance() {
        return sInstance;
    }

    public static void init(final Context context) {
        sInstance.mContext = context;
        sInstance.mMainKeyboardView = null;
        sInstance.mLayoutSet = null;
        sInstance.mKeyboard = null;
        KeyboardLayoutSet.onSystemLocaleChanged();
    }

    public void setMainKeyboardView(final MainKeyboardView view) {
        mMainKeyboardView = view;
    }

    public MainKeyboardView getMainKeyboardView() {
        return mMainKeyboardView;
    }

    public void loadKeyboard(final EditorInfo editorInfo, final SettingsValues settingsValues,
            final RichInputMethodSubtype subtype) {
        int height = ResourceUtils.getDefaultKeyboardHeight(mContext.getResources());
        if (settingsValues.mHasKeyboardResize) {
            height = (int) (height * settingsValues.mKeyboardHeightScale);
        }
        // The language switch key is always enabled here, while the keyboard app asks whether the
        // key should be shown.
        mLayoutSet = new KeyboardLayoutSet.Builder(mContext, editorInfo)
                .setKeyboardGeometry(ResourceUtils.getDefaultKeyboardWidth(mContext), height)
                .setSubtype(subtype)
                .setVoiceInputKeyEnabled(settingsValues.mShowsVoiceInputKey)
                .setLanguageSwitchKeyEnabled(true)
                .build();
        setKeyboard(KeyboardId.ELEMENT_ALPHABET);
    }

    private void setKeyboard(final int elementId) {
        mKeyboard = mLayoutSet.getKeyboard(elementId);
        if (mMainKeyboardView != null) {
            mMainKeyboardView.setKeyboard(mKeyboard);
            mMainKeyboardView.setVisibility(View.VISIBLE);
        }
        final ManManKeyboard ime = ManManKeyboard.getActiveInstance();
        if (ime != null) {
            ime.refreshKeyboardState();
        }
    }

    public void toggleShift() {
        setKeyboard(getKeyboardShiftMode() == 0 ? KeyboardId.ELEMENT_ALPHABET_SHIFTED
                : KeyboardId.ELEMENT_ALPHABET);
    }

    public void setEmojiKeyboardFromIME() {
        if (mMainKeyboardView != null) {
            mMainKeyboardView.setVisibility(View.GONE);
        }
    }

    public Keyboard getKeyboard() {
        return mKeyboard;
    }

    public KeyboardLayoutSet getLayoutSet() {
        return mLayoutSet;
    }

    public int getKeyboardShiftMode() {
        // Only two shift states exist: 1 while the shifted alphabet is shown, otherwise 0. The
        // keyboard app also tells manual, automatic and locked shift apart.
        return mKeyboard != null && mKeyboard.mId.mElementId == KeyboardId.ELEMENT_ALPHABET_SHIFTED
                ? 1 : 0;
    }

    public int getCurrentKeyboardScriptId() {
        return mLayoutSet == null ? -1 : mLayoutSet.getScriptId();
    }
}
