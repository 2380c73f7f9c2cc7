/*
 * Stand-in for the keyboard app that ManManKeyboard extends. It is not the keyboard app itself:
 * only what the project's code calls, doing that work plainly. It shows a suggestion strip above
 * the keyboard of the current subtype, turns touches into events that compose text in the field,
 * and asks the dictionary facilitator for suggestions while a word is typed.
 */
package com.android.inputmethod.latin;

import android.inputmethodservice.InputMethodService;
import android.os.Handler;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodSubtype;
import android.widget.LinearLayout;

import com.android.inputmethod.event.Event;
import com.android.inputmethod.event.InputTransaction;
import com.android.inputmethod.keyboard.KeyboardSwitcher;
import com.android.inputmethod.keyboard.MainKeyboardView;
import com.android.inputmethod.latin.inputlogic.InputLogic;
import com.android.inputmethod.latin.settings.Settings;
import com.android.inputmethod.latin.settings.SettingsValues;
import com.android.inputmethod.latin.settings.SettingsValuesForSuggestion;
import com.android.inputmethod.latin.suggestions.SuggestionStripView;

import java.util.ArrayList;
import java.util.List;

import net.lorvito.norravik.manman.R;

public class LatinIME extends InputMethodService {
    /**
     * Takes no messages here; the keyboard app's UI handler runs delayed work such as suggestion
     * strip updates.
     */
    public static final class UIHandler extends Handler {
        public UIHandler() {
            super(Looper.getMainLooper());
        }
    }

    protected final KeyboardSwitcher mKeyboardSwitcher = KeyboardSwitcher.getInstance();
    protected final InputLogic mInputLogic = new InputLogic(this, this::setSuggestedWords);
    protected final UIHandler mHandler = new UIHandler();
    protected final DictionaryFacilitator mDictionaryFacilitator =
            DictionaryFacilitatorProvider.getDictionaryFacilitator(false);
    protected Settings mSettings;
    protected RichInputMethodManager mRichImm;
    protected SuggestionStripView mSuggestionStripView;

    @Override
    public void onCreate() {
        super.onCreate();
        Settings.init(this);
        mSettings = Settings.getInstance();
        RichInputMethodManager.init(this);
        mRichImm = RichInputMethodManager.getInstance();
        KeyboardSwitcher.init(this);
    }

    @Override
    public View onCreateInputView() {
        // The view is built in code here; the keyboard app inflates it from a layout.
        final ContextThemeWrapper context = new ContextThemeWrapper(this, R.style.KeyboardTheme_ManMan);
        final LinearLayout inputView = new LinearLayout(context);
        inputView.setOrientation(LinearLayout.VERTICAL);
        mSuggestionStripView = new SuggestionStripView(context, null);
        mSuggestionStripView.setListener(this);
        inputView.addView(mSuggestionStripView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.config_suggestions_strip_height)));
        final MainKeyboardView keyboardView = new MainKeyboardView(context, null);
        keyboardView.setLatinIME(this);
        mKeyboardSwitcher.setMainKeyboardView(keyboardView);
        inputView.addView(keyboardView);
        return inputView;
    }

    @Override
    public void onStartInputView(final EditorInfo editorInfo, final boolean restarting) {
        super.onStartInputView(editorInfo, restarting);
        mSettings.loadSettingsFrom(this, editorInfo);
        mInputLogic.finishInput();
        mDictionaryFacilitator.onStartInput();
        loadKeyboard(editorInfo);
        setSuggestedWords(SuggestedWords.EMPTY);
    }

    private void loadKeyboard(final EditorInfo editorInfo) {
        final RichInputMethodSubtype subtype = mRichImm.getCurrentSubtype();
        if (!mDictionaryFacilitator.isForLocale(subtype.getLocale())) {
            mDictionaryFacilitator.resetDictionaries(this, subtype.getLocale(), false, false, false,
                    null, "", null);
        }
        mKeyboardSwitcher.loadKeyboard(editorInfo, mSettings.getCurrent(), subtype);
    }

    @Override
    public void onCurrentInputMethodSubtypeChanged(final InputMethodSubtype subtype) {
        mRichImm.setCurrentSubtype(subtype);
        if (mKeyboardSwitcher.getMainKeyboardView() != null) {
            loadKeyboard(getCurrentInputEditorInfo());
        }
    }

    // Plays the system's subtype switcher: the enabled subtype after the current one, in turn.
    public void switchToNextSubtype() {
        final List<InputMethodSubtype> enabled =
                mSettings.getCurrent().getEnabledInputMethodSubtypeList();
        final int current = enabled.indexOf(mRichImm.getCurrentSubtype().getRawSubtype());
        onCurrentInputMethodSubtypeChanged(enabled.get((current + 1) % enabled.size()));
    }

    @Override
    public void onFinishInput() {
        super.onFinishInput();
        mInputLogic.finishInput();
        mDictionaryFacilitator.onFinishInput(this);
    }

    /**
     * Always false here; the keyboard app opens the input method picker for its picker request
     * when several methods or subtypes are enabled, then returns true.
     */
    public boolean onCustomRequest(final int requestCode) {
        return false;
    }

    public void onEvent(final Event event) {
        final InputTransaction transaction =
                mInputLogic.onCodeInput(mSettings.getCurrent(), event, mKeyboardSwitcher);
        updateStateAfterInputTransaction(transaction);
    }

    /**
     * Runs the suggestion update at once on this thread; the keyboard app posts it through its UI
     * handler with a delay.
     */
    protected void updateStateAfterInputTransaction(final InputTransaction inputTransaction) {
        if (inputTransaction.shouldUpdateSuggestions()) {
            performUpdateSuggestions();
        }
    }

    private void performUpdateSuggestions() {
        if (!mInputLogic.isComposingWord() || mKeyboardSwitcher.getKeyboard() == null) {
            setSuggestedWords(SuggestedWords.EMPTY);
            return;
        }
        setSuggestedWords(new SuggestedWords(new ArrayList<>(
                mDictionaryFacilitator.getSuggestionResults(mInputLogic.getComposedData(),
                        mInputLogic.getNgramContext(), mKeyboardSwitcher.getKeyboard(),
                        new SettingsValuesForSuggestion(false), 0, 0))));
    }

    public void pickSuggestionManually(final SuggestedWords.SuggestedWordInfo wordInfo) {
        mInputLogic.onPickSuggestionManually(mSettings.getCurrent(), wordInfo);
        setSuggestedWords(SuggestedWords.EMPTY);
    }

    protected void setSuggestedWords(final SuggestedWords suggestedWords) {
        final SettingsValues settingsValues = mSettings.getCurrent();
        mInputLogic.setSuggestedWords(suggestedWords);
        if (!hasSuggestionStripView()) return;
        final boolean show = settingsValues.isSuggestionsEnabledPerUserSettings()
                && settingsValues.mInputAttributes.mShouldShowSuggestions;
        mSuggestionStripView.updateVisibility(show, isFullscreenMode());
        if (show) {
            mSuggestionStripView.setSuggestions(suggestedWords,
                    mRichImm.getCurrentSubtype().isRtlSubtype());
        }
    }

    public boolean hasSuggestionStripView() {
        return mSuggestionStripView != null;
    }
}
