/*
 * Stand-in for the keyboard app's input method manager wrapper: keeps the current subtype (the
 * first enabled one until another is chosen) and tells whether a voice input method is ready.
 */
package com.android.inputmethod.latin;

import android.content.Context;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;

import com.android.inputmethod.latin.settings.Settings;

import java.util.List;

public final class RichInputMethodManager {
    private static final RichInputMethodManager sInstance = new RichInputMethodManager();
    private InputMethodManager mImm;
    private RichInputMethodSubtype mCurrentSubtype;
    private boolean mShortcutImeReady;

    public static void init(final Context context) {
        sInstance.mImm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        AudioAndHapticFeedbackManager.init(context);
    }

    public static RichInputMethodManager getInstance() {
        return sInstance;
    }

    /**
     * Here any enabled subtype in voice mode counts; the keyboard app takes the shortcut method
     * from the manager's shortcut list.
     */
    public void refreshSubtypeCaches() {
        mShortcutImeReady = false;
        for (final InputMethodInfo info : mImm.getEnabledInputMethodList()) {
            for (final InputMethodSubtype subtype
                    : mImm.getEnabledInputMethodSubtypeList(info, true)) {
                if ("voice".equals(subtype.getMode())) mShortcutImeReady = true;
            }
        }
    }

    public boolean isShortcutImeReady() {
        return mShortcutImeReady;
    }

    public void setCurrentSubtype(final InputMethodSubtype subtype) {
        mCurrentSubtype = new RichInputMethodSubtype(subtype);
    }

    public RichInputMethodSubtype getCurrentSubtype() {
        if (mCurrentSubtype == null) {
            final List<InputMethodSubtype> enabled =
                    Settings.getInstance().getCurrent().getEnabledInputMethodSubtypeList();
            setCurrentSubtype(enabled.get(0));
        }
        return mCurrentSubtype;
    }
}
