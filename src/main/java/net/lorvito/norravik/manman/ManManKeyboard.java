/*
 * Extends LatinIME with Thai-only behaviour. A prediction controller receives each typed character
 * together with its touch position. Optional frequency tracking loads an n-gram trie on a
 * background thread and uses next-character frequencies to resize keys, drive a key heatmap, or
 * both. Each time input starts, onStartInputView reads the settings, keeps or drops the
 * controller, resizers and trie to match them, then calls setupFrequencyTracking.
 * refreshKeyboardState sets thaiActive, and that flag routes events, suggestion picks, suggestion
 * display and transaction handling to the Thai paths instead of the parent's.
 */
package net.lorvito.norravik.manman;

import android.util.Log;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodSubtype;

import com.android.inputmethod.event.Event;
import com.android.inputmethod.event.InputTransaction;
import com.android.inputmethod.keyboard.Keyboard;
import com.android.inputmethod.keyboard.KeyboardLayoutSet;
import com.android.inputmethod.keyboard.KeyboardSwitcher;
import com.android.inputmethod.latin.LatinIME;
import com.android.inputmethod.latin.RichInputConnection;
import com.android.inputmethod.latin.SuggestedWords;
import com.android.inputmethod.latin.settings.SettingsValues;

import app.analytics.KeyboardOpenReporter;
import app.feature.FeatureGate;
import app.keyboard.geometry.KeyDistanceCalculator;
import app.keyboard.geometry.KeyPosition;
import app.predict.KeyHeatmap;
import app.predict.PredictionController;
import app.predict.ThaiKeyboardResizer;
import app.theme.FileThemeLoader;

import java.util.List;

import norravik.util.Trie;

public class ManManKeyboard extends LatinIME {
	private static final String TAG = "ManManKeyboard";

	/**
	 * Assigned in the constructor, so getActiveInstance returns the most recently constructed
	 * keyboard, or null before any exists.
	 */
	private static ManManKeyboard instance;
	/**
	 * Written by TrieLoader from its own thread and null until loading succeeds; onEvent skips all
	 * frequency work while it is null.
	 */
	protected Trie trie;
	private KeyDistanceCalculator distanceCalculator;
	private PredictionController controller;
	private KeyboardOpenReporter openReporter;
	private ThaiKeyboardResizer keyboardResizer;
	private ThaiKeyboardResizer altKeyboardResizer;
	private TrieLoader trieLoader;
	private FeatureGate featureGate;
	/**
	 * These three flags are copied from the current settings in each onStartInputView, after the
	 * parent has run.
	 */
	private boolean suggestionsEnabled = true;
    private boolean adaptiveKeySize = false;
	private boolean highlightKey = false;
	/**
	 * True means a trie load may still be started; it is cleared when a loader thread starts and
	 * set again only when both frequency features are turned off.
	 */
	private boolean triePending = true;
	//internal state to track language change
	private String enabledSubtypes = null;
	/**
	 * Both values stay null until the first onStartInputView records them, so the first start is
	 * never treated as a language change.
	 */
	private String extraLayout = null;
	/**
	 * Set by refreshKeyboardState from the current keyboard's script; it is false when no keyboard
	 * is loaded.
	 */
	boolean thaiActive = false;

	public static ManManKeyboard getActiveInstance() {
		return instance;
	}
	public ManManKeyboard() {
		super();
		instance = this;
		FileThemeLoader.getInstance(this);
	}

	private boolean needsFrequencyTracking() {
		// Both key resizing and key highlighting depend on the trie's character frequencies, so
		// either one being on requires the trie.
		return (this.adaptiveKeySize || this.highlightKey);
	}

	/**
	 * Runs only on the Thai layout. keyboard is the current keyboard and altKeyboard is keyboard 1
	 * of the same layout set. The controller is created once; later calls only hand it a new
	 * distance calculator.
	 */
	private void setupFrequencyTracking() {
		KeyboardSwitcher switcher = KeyboardSwitcher.getInstance();
		int scriptId = switcher.getCurrentKeyboardScriptId();

		// For any script other than Thai, this method changes nothing.
		if (scriptId == KeyboardLayoutSet.SCRIPT_THAI) {
			Keyboard keyboard = switcher.getKeyboard();
			Keyboard altKeyboard = switcher.getLayoutSet().getKeyboard(1);
			if (this.suggestionsEnabled) {
				if (this.distanceCalculator == null) {
					// The first setup creates the calculator and controller together and attaches
					// the controller to the suggestion strip and handler before any character
					// reaches it.
					this.distanceCalculator = new KeyDistanceCalculator(keyboard, altKeyboard);
					this.controller = new PredictionController(this, this.distanceCalculator);
					this.controller.setEnabled(true);
					this.controller.cancelPrediction();
					this.controller.setViews(this.mInputLogic.getSuggestionStripViewAccessor(), this.mHandler);
				} else if (this.controller != null) {
					// The calculator is built from the current keyboard pair, so later calls
					// rebuild it and pass it to the existing controller, which keeps its other
					// state.
					this.distanceCalculator = new KeyDistanceCalculator(keyboard, altKeyboard);
					this.controller.setDistanceCalculator(this.distanceCalculator);
				}
			}
			if (this.needsFrequencyTracking()) {
				if (this.trie == null && this.trieLoader == null && this.triePending) {
					// Clearing the flag before starting the thread means repeated setups start one
					// loader until the flag is reset in onStartInputView.
					this.triePending = false;
					Thread loader = new Thread(new TrieLoader(this, getAssets()));
					loader.start();
				}
				// altKeyboardResizer is always created and dropped together with keyboardResizer, so
				// one null check covers both.
				if (this.keyboardResizer == null) {
					this.keyboardResizer = new ThaiKeyboardResizer();
					this.altKeyboardResizer = new ThaiKeyboardResizer();
					this.keyboardResizer.setKeyboard(keyboard);
					this.altKeyboardResizer.setKeyboard(altKeyboard);
				} else {
					this.keyboardResizer.setKeyboard(keyboard);
					this.altKeyboardResizer.setKeyboard(altKeyboard);
				}
			}
		}
	}

	/**
	 * Leaving Thai only cancels the pending prediction; the controller is kept so that returning
	 * to Thai can reuse it.
	 */
	public void refreshKeyboardState() {
		Log.d(TAG, "onLoadKeyboard");
		KeyboardSwitcher switcher = KeyboardSwitcher.getInstance();
		Keyboard keyboard = switcher.getKeyboard();
		if (keyboard == null) {
			Log.d(TAG, "keyboard is null");
			this.thaiActive = false;
			return;
		}
		this.thaiActive = switcher.getCurrentKeyboardScriptId() == KeyboardLayoutSet.SCRIPT_THAI;
		if (this.thaiActive) {
			this.setupFrequencyTracking();
		} else if (this.controller != null) {
			this.controller.cancelPrediction();
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		this.openReporter = new KeyboardOpenReporter(this);
		this.featureGate = new FeatureGate(this);
	}

	@Override
	public boolean onCustomRequest(int requestCode) {
		// Request code 2 switches to the emoji keyboard and reports the request as handled; any
		// other code is passed to the parent.
		final int REQUEST_TOGGLE_EMOJI = 2;
		switch(requestCode) {
			case REQUEST_TOGGLE_EMOJI:
				mKeyboardSwitcher.setEmojiKeyboardFromIME();
				return true;
		}
		return super.onCustomRequest(requestCode);
	}

	@Override
	public void onEvent(Event e) {
		// The parent handles the event first, so the Thai steps below and the context read further
		// down happen after its handling.
		super.onEvent(e);
		if (e.isFunctionalKeyEvent()) {
			int key = e.mKeyCode;
			// -5 is the delete key
			if (key == -5) {
				if (this.controller != null) {
					if (this.thaiActive) this.controller.backspace();
				}
			} else if (key == -3) {
				if (this.controller != null) {
					this.controller.cancelPrediction();
				}
			}
		} else {
			if (e.isConsumed()) {
				Log.d(TAG, "got consumed event");
			} else if (this.thaiActive && this.controller != null) {
				Keyboard keyboard = mKeyboardSwitcher.getKeyboard();
				// Only touches on an alphabet keyboard are sent; the position pairs the touch
				// coordinates with the keyboard's hash code.
				KeyPosition position = new KeyPosition(keyboard.hashCode(), e.mX, e.mY);
				if (keyboard.mId.isAlphabetKeyboard()) {
					this.controller.typeCharacter((char) e.mCodePoint, position);
				}
			}
		}
		if (this.thaiActive && this.trie != null) {
			if (this.needsFrequencyTracking()){
				Keyboard keyboard = mKeyboardSwitcher.getKeyboard();
				RichInputConnection conn = this.mInputLogic.mConnection;
				String textBefore = "";
				if (conn != null) {
					// Context is at most three characters before the cursor; with no connection or
					// no text, the frequency lookup gets an empty string.
					CharSequence context = conn.getTextBeforeCursor(3, 0);
					if (context != null) {
						textBefore = context.toString();
					}
				}
				int[] freqs = this.trie.getCharFreq(textBefore);
				if (this.adaptiveKeySize) {
					int elementId = keyboard.mId.mElementId;
					// The low bit of the element id picks the resizer: element id 1 gives 1 & 1 =
					// 1 and uses altKeyboardResizer, while element id 0 gives 0 and uses
					// keyboardResizer.
					if ((elementId & 1) > 0){
						this.altKeyboardResizer.resize(freqs);
					} else {
						this.keyboardResizer.resize(freqs);
					}
				}
				if (this.highlightKey) {
					mKeyboardSwitcher.getMainKeyboardView().updateHighlighterFrequency(keyboard, freqs);
				}
				// All keys are redrawn once after the resize and highlight updates, so both
				// changes show up in the same redraw.
				mKeyboardSwitcher.getMainKeyboardView().invalidateAllKeys();
			}
		}
	}

	@Override
	public void onFinishInput() {
		super.onFinishInput();
		// Resized keys are put back to their original layout when input ends; one null check is
		// enough because the two resizers are created and dropped together.
		if (this.keyboardResizer != null) {
			this.keyboardResizer.restoreLayout();
			this.altKeyboardResizer.restoreLayout();
		}
	}

	@Override
	public void onStartInputView(final EditorInfo editorInfo, final boolean restarting) {
		final SettingsValues settingsValues = mSettings.getCurrent();

		// A change is detected only after values have been recorded, and only when either the
		// enabled subtype indexes or the extra layout option differs from them.
		boolean languageChanged = false;
		if (this.enabledSubtypes != null && this.extraLayout != null) {
			if (!this.enabledSubtypes.equals(settingsValues.mEnabledSubtypeIndexes) || !this.extraLayout.equals(settingsValues.mExtraLayoutOption)) {
				languageChanged = true;
			}
		}
		if (languageChanged) {
			Log.d(TAG, "language changed");
			KeyboardLayoutSet.onSystemLocaleChanged();
			final List<InputMethodSubtype> subtypes = settingsValues.getEnabledInputMethodSubtypeList();
			// After a language change the first enabled subtype is selected; an empty list leaves
			// the current subtype as it is.
			if (subtypes.size() > 0) {
				onCurrentInputMethodSubtypeChanged(subtypes.get(0));
			}
		}
		if (this.mKeyboardSwitcher.getMainKeyboardView() != null) {
			this.mKeyboardSwitcher.getMainKeyboardView().setUserLetterRatio(settingsValues.mKeyLetterRatio);
			// The new letter ratio is always applied, but keys are redrawn only when the ratio is
			// positive.
			if (settingsValues.mKeyLetterRatio > 0)
				this.mKeyboardSwitcher.getMainKeyboardView().invalidateAllKeys();
		}
		super.onStartInputView(editorInfo, restarting);
		this.suggestionsEnabled = this.featureGate.isFeatureEnabled(settingsValues.isSuggestionsEnabledPerUserSettings());
		this.adaptiveKeySize = settingsValues.mAdaptiveKeySize;
		this.highlightKey  = settingsValues.mHighlightKey;

		// Dropping both fields makes the next setup build a fresh calculator and controller when
		// suggestions are turned back on.
		if (!this.suggestionsEnabled) {
			this.controller = null;
			this.distanceCalculator = null;
		}

		if (!this.adaptiveKeySize) {
			// Layouts are restored before the resizers are dropped; otherwise keys would keep
			// their last adaptive sizes with no resizer left to undo them.
			if (this.keyboardResizer != null) {
				this.keyboardResizer.restoreLayout();
				this.altKeyboardResizer.restoreLayout();
			}
			this.altKeyboardResizer = null;
			this.keyboardResizer = null;
		}
		if (this.controller != null) {
			this.controller.cancelPrediction();
			this.controller.setViews(this.mInputLogic.getSuggestionStripViewAccessor(), this.mHandler);
		}
		if (mKeyboardSwitcher.getMainKeyboardView() != null) {
			if (this.highlightKey) {
				mKeyboardSwitcher.getMainKeyboardView().setHighlighter(new KeyHeatmap());
			} else {
				mKeyboardSwitcher.getMainKeyboardView().setHighlighter(null);
			}
		}
		// With both features off, the trie is discarded and triePending is set again, so enabling
		// either feature later starts a new load.
		if (!this.needsFrequencyTracking()) {
			this.trie = null;
			this.triePending = true;
			this.trieLoader = null;
		}
		// Setup runs on every start, after the fields above are settled, and the subtype values
		// are then saved for the next change check.
		this.setupFrequencyTracking();
		this.enabledSubtypes = settingsValues.mEnabledSubtypeIndexes;
		this.extraLayout = settingsValues.mExtraLayoutOption;
		this.openReporter.reportKeyboardOpened(settingsValues, this);
	}
	@Override
	public void pickSuggestionManually(final SuggestedWords.SuggestedWordInfo wordInfo) {
 		// On Thai, a pick goes through the input logic's Thai path with the current shift mode and
 		// script, and any pending prediction is cancelled instead of calling the parent.
 		if (this.thaiActive) {
			this.mInputLogic.onPickThaiSuggestionManually(
					this.mSettings.getCurrent(),
					wordInfo,
					this.mKeyboardSwitcher.getKeyboardShiftMode(),
					this.mKeyboardSwitcher.getCurrentKeyboardScriptId(),
					this.mHandler);
			if (this.controller != null) this.controller.cancelPrediction();
			return;
		} else {
			super.pickSuggestionManually(wordInfo);
		}
	}

	@Override
	protected void setSuggestedWords(final SuggestedWords suggestedWords) {
		if (this.thaiActive) {
			final SettingsValues currentSettingsValues = mSettings.getCurrent();
			this.mInputLogic.setSuggestedWords(suggestedWords);
			// On Thai, the strip's visibility is recomputed only when the strip exists and the
			// input view is shown: it appears when suggestions or app completions are on and the
			// field is not a password field.
			if (hasSuggestionStripView() && onEvaluateInputViewShown()) {
				final boolean shouldShowSuggestionsUpdated = (currentSettingsValues.mInputAttributes.mShouldShowSuggestions
						&& currentSettingsValues.isSuggestionsEnabledPerUserSettings()) ||
						currentSettingsValues.isApplicationSpecifiedCompletionsOn();
				final boolean shouldShowSuggestionStripView = shouldShowSuggestionsUpdated
						&& !currentSettingsValues.mInputAttributes.mIsPasswordField;
				mSuggestionStripView.updateVisibility(shouldShowSuggestionStripView, isFullscreenMode());
				if (!shouldShowSuggestionStripView) {
					return;
				}
				final boolean noSuggestionsFromDictionaries =
						currentSettingsValues.isApplicationSpecifiedCompletionsOn() && suggestedWords.isEmpty();
				final boolean noSuggestionsToBeShown = suggestedWords.isEmpty()
						|| suggestedWords.isPunctuationSuggestions()
						|| noSuggestionsFromDictionaries;
				// The strip is filled when suggestions or app completions are enabled, and also
				// when there is nothing to show, so an empty or punctuation-only list still
				// replaces the strip's contents.
				if (currentSettingsValues.isSuggestionsEnabledPerUserSettings() ||
						currentSettingsValues.isApplicationSpecifiedCompletionsOn() ||
						noSuggestionsToBeShown
					) {
					mSuggestionStripView.setSuggestions(suggestedWords, mRichImm.getCurrentSubtype().isRtlSubtype());
				}
			}
		} else {
			super.setSuggestedWords(suggestedWords);
		}
	}

	@Override
	protected void updateStateAfterInputTransaction(final InputTransaction inputTransaction) {
		if (this.thaiActive) {
			// On Thai, the transaction is marked so that the parent skips its own suggestion
			// update.
			inputTransaction.setDontUpdateSuggestions();
		}
		super.updateStateAfterInputTransaction(inputTransaction);
	}
}
