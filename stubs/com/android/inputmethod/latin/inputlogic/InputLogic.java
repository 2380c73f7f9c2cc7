/*
 * Stand-in for the keyboard app's input logic: letters are composed into the text field with their
 * touch points, delete removes the last one, the language key switches to the next enabled
 * language, other characters commit the word and themselves, and a picked suggestion is committed
 * in place of the word typed so far.
 */
package com.android.inputmethod.latin.inputlogic;

import com.android.inputmethod.event.Event;
import com.android.inputmethod.event.InputTransaction;
import com.android.inputmethod.keyboard.KeyboardSwitcher;
import com.android.inputmethod.latin.LatinIME;
import com.android.inputmethod.latin.NgramContext;
import com.android.inputmethod.latin.RichInputConnection;
import com.android.inputmethod.latin.SuggestedWords;
import com.android.inputmethod.latin.SuggestedWords.SuggestedWordInfo;
import com.android.inputmethod.latin.common.ComposedData;
import com.android.inputmethod.latin.common.InputPointers;
import com.android.inputmethod.latin.settings.SettingsValues;
import com.android.inputmethod.latin.suggestions.SuggestionStripViewAccessor;

public final class InputLogic {
    private static final int CODE_SHIFT = -1;
    private static final int CODE_DELETE = -5;
    private static final int CODE_LANGUAGE_SWITCH = -101;

    private final LatinIME mLatinIME;
    public final RichInputConnection mConnection;
    private final SuggestionStripViewAccessor mSuggestionStripViewAccessor;
    private StringBuilder mTypedWord = new StringBuilder();
    private InputPointers mInputPointers = new InputPointers();

    public InputLogic(final LatinIME latinIME,
            final SuggestionStripViewAccessor suggestionStripViewAccessor) {
        mLatinIME = latinIME;
        mConnection = new RichInputConnection(latinIME);
        mSuggestionStripViewAccessor = suggestionStripViewAccessor;
    }

    public SuggestionStripViewAccessor getSuggestionStripViewAccessor() {
        return mSuggestionStripViewAccessor;
    }

    public void finishInput() {
        mConnection.finishComposingText();
        resetComposingState();
    }

    private void resetComposingState() {
        mTypedWord = new StringBuilder();
        mInputPointers = new InputPointers();
    }

    private static boolean isWordCodePoint(final int codePoint) {
        return Character.isLetter(codePoint)
                || Character.getType(codePoint) == Character.NON_SPACING_MARK
                || Character.getType(codePoint) == Character.COMBINING_SPACING_MARK;
    }

    public InputTransaction onCodeInput(final SettingsValues settingsValues, final Event event,
            final KeyboardSwitcher keyboardSwitcher) {
        final InputTransaction transaction = new InputTransaction(event);
        if (event.isFunctionalKeyEvent()) {
            if (event.mKeyCode == CODE_DELETE) {
                if (mTypedWord.length() > 0) {
                    mTypedWord.deleteCharAt(mTypedWord.length() - 1);
                    mInputPointers.removeLastPointer();
                    mConnection.setComposingText(mTypedWord);
                } else {
                    mConnection.deleteTextBeforeCursor(1);
                }
            } else if (event.mKeyCode == CODE_SHIFT) {
                keyboardSwitcher.toggleShift();
            } else if (event.mKeyCode == CODE_LANGUAGE_SWITCH) {
                mLatinIME.switchToNextSubtype();
            }
        } else if (isWordCodePoint(event.mCodePoint)) {
            mTypedWord.appendCodePoint(event.mCodePoint);
            mInputPointers.addPointer(event.mX, event.mY);
            mConnection.setComposingText(mTypedWord);
        } else {
            // Commits the typed word as it stands plus this character; the keyboard app may first
            // replace the word with an auto-correction.
            commitTyped(new String(Character.toChars(event.mCodePoint)));
        }
        return transaction;
    }

    private void commitTyped(final String separator) {
        mConnection.commitText(mTypedWord + separator);
        resetComposingState();
    }

    public boolean isComposingWord() {
        return mTypedWord.length() > 0;
    }

    public ComposedData getComposedData() {
        return new ComposedData(mInputPointers, false, mTypedWord.toString());
    }

    public NgramContext getNgramContext() {
        final CharSequence before = mConnection.getTextBeforeCursor(mTypedWord.length() + 40, 0);
        return NgramContext.fromTextBefore(before == null ? null
                : before.subSequence(0, Math.max(0, before.length() - mTypedWord.length())));
    }

    /**
     * Ignores the list here; the keyboard app keeps it as the current suggestions.
     */
    public void setSuggestedWords(final SuggestedWords suggestedWords) {
    }

    public void onPickSuggestionManually(final SettingsValues settingsValues,
            final SuggestedWordInfo suggestionInfo) {
        mTypedWord = new StringBuilder(suggestionInfo.mWord);
        // No separator follows the picked word here; the keyboard app puts a space in before the
        // next typed word.
        commitTyped("");
    }

    public void onPickThaiSuggestionManually(final SettingsValues settingsValues,
            final SuggestedWordInfo suggestionInfo, final int keyboardShiftMode,
            final int currentKeyboardScriptId, final LatinIME.UIHandler handler) {
        onPickSuggestionManually(settingsValues, suggestionInfo);
    }
}
