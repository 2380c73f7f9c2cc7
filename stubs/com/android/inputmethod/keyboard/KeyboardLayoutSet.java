/*
 * Stand-in for the keyboard app's layout set: the alphabet keyboard of a subtype and its shifted
 * form, read from the project's key layouts (res/xml) and scaled to the keyboard's geometry.
 * Thai subtypes use the Kedmanee layout, all others QWERTY.
 */
package com.android.inputmethod.keyboard;

import android.content.Context;
import android.view.inputmethod.EditorInfo;

import com.android.inputmethod.latin.RichInputMethodSubtype;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lorvito.norravik.manman.R;

public final class KeyboardLayoutSet {
    public static final int SCRIPT_LATIN = 11;
    public static final int SCRIPT_THAI = 17;
    private static final int CODE_SHORTCUT = -6;
    private static final int CODE_LANGUAGE_SWITCH = -101;
    private static final HashMap<String, Keyboard> sKeyboardCache = new HashMap<>();

    private final Params mParams;

    private static final class Params {
        Context mContext;
        int mWidth;
        int mHeight;
        RichInputMethodSubtype mSubtype;
        boolean mVoiceInputKeyEnabled;
        boolean mLanguageSwitchKeyEnabled;
        boolean mSplitLayoutEnabledByUser;
    }

    private KeyboardLayoutSet(final Params params) {
        mParams = params;
    }

    public static void onSystemLocaleChanged() {
        sKeyboardCache.clear();
    }

    /**
     * Only Thai and Latin are told apart, and every other language counts as Latin, whereas the
     * keyboard app maps each locale to its own script.
     */
    public int getScriptId() {
        return "th".equals(mParams.mSubtype.getLocale().getLanguage()) ? SCRIPT_THAI : SCRIPT_LATIN;
    }

    public Keyboard getKeyboard(final int elementId) {
        final String cacheKey = mParams.mSubtype.getKeyboardLayoutSetName() + "/" + elementId
                + "/" + mParams.mWidth + "x" + mParams.mHeight + "/" + mParams.mVoiceInputKeyEnabled
                + mParams.mLanguageSwitchKeyEnabled + mParams.mSplitLayoutEnabledByUser;
        Keyboard keyboard = sKeyboardCache.get(cacheKey);
        if (keyboard == null) {
            keyboard = buildKeyboard(elementId);
            sKeyboardCache.put(cacheKey, keyboard);
        }
        return keyboard;
    }

    private Keyboard buildKeyboard(final int elementId) {
        final boolean thai = getScriptId() == SCRIPT_THAI;
        final boolean shifted = elementId == KeyboardId.ELEMENT_ALPHABET_SHIFTED;
        // Any element other than the shifted alphabet gets the unshifted alphabet layout, while
        // the keyboard app loads a separate layout for each element, such as symbols.
        final int xml = thai ? (shifted ? R.xml.kedmanee_shift : R.xml.kedmanee) : R.xml.qwerty;
        final android.inputmethodservice.Keyboard source =
                new android.inputmethodservice.Keyboard(mParams.mContext, xml);
        final float sx = (float) mParams.mWidth / source.getMinWidth();
        final float sy = (float) mParams.mHeight / source.getHeight();
        final List<Key> keys = new ArrayList<>();
        for (final android.inputmethodservice.Keyboard.Key k : source.getKeys()) {
            int code = k.codes[0];
            if ((code == CODE_SHORTCUT && !mParams.mVoiceInputKeyEnabled)
                    || (code == CODE_LANGUAGE_SWITCH && !mParams.mLanguageSwitchKeyEnabled)) {
                continue;
            }
            String label = k.label == null ? null : k.label.toString();
            if (shifted && !thai && code > 0) {
                code = Character.toUpperCase(code);
                label = label.toUpperCase();
            }
            // Sizes are scaled on their own, so keys of one size in the layout stay of one size.
            keys.add(new Key(code, label, k.modifier, Math.round(k.x * sx), Math.round(k.y * sy),
                    Math.round(k.width * sx), Math.round(k.height * sy)));
        }
        return new Keyboard(new KeyboardId(elementId), keys, mParams.mWidth, mParams.mHeight);
    }

    public static final class Builder {
        private final Params mParams = new Params();

        /**
         * The EditorInfo is ignored here, unlike the keyboard app, whose builder sets the keyboard
         * mode (such as email, URL or phone) from its input type.
         */
        public Builder(final Context context, final EditorInfo editorInfo) {
            mParams.mContext = context;
        }

        public Builder setKeyboardGeometry(final int width, final int height) {
            mParams.mWidth = width;
            mParams.mHeight = height;
            return this;
        }

        public Builder setSubtype(final RichInputMethodSubtype subtype) {
            mParams.mSubtype = subtype;
            return this;
        }

        public Builder setVoiceInputKeyEnabled(final boolean enabled) {
            mParams.mVoiceInputKeyEnabled = enabled;
            return this;
        }

        public Builder setLanguageSwitchKeyEnabled(final boolean enabled) {
            mParams.mLanguageSwitchKeyEnabled = enabled;
            return this;
        }

        public Builder setSplitLayoutEnabledByUser(final boolean enabled) {
            mParams.mSplitLayoutEnabledByUser = enabled;
            return this;
        }

        public KeyboardLayoutSet build() {
            return new KeyboardLayoutSet(mParams);
        }
    }
}
