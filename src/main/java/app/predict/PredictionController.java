/*
 * Connects Thai typing to a HistoryTracker search and sends the results to the suggestion strip.
 * The constructor starts a ThaiDictLoader thread, which calls back onWordDictionaryLoaded; that
 * method builds the tracker and publishes it through the volatile searcher field, and until then
 * typeCharacter and backspace return at once. Each Thai character or backspace updates the
 * tracker's input and reruns showSuggestions, which turns up to MAX_SUGGESTIONS results into strip
 * entries and posts them to the UI handler. Nothing reaches the strip until setViews has supplied
 * both the accessor and the handler, and nothing is fed until setEnabled(true).
 */
package app.predict;

import com.android.inputmethod.latin.LatinIME;
import com.android.inputmethod.latin.SuggestedWords;
import com.android.inputmethod.latin.SuggestedWords.SuggestedWordInfo;
import com.android.inputmethod.latin.suggestions.SuggestionStripViewAccessor;

import app.keyboard.geometry.KeyDistanceCalculator;
import app.keyboard.geometry.KeyPosition;
import app.thai.DictionaryLoadListener;
import app.thai.ThaiDictLoader;

import java.util.ArrayList;

import net.lorvito.norravik.manman.ManManKeyboard;

import norravik.util.BigramTable;
import norravik.util.HistoryTracker;
import norravik.util.Suggestion;
import norravik.util.ThaiMapper;
import norravik.util.WordFrequencyTrie;

/**
 * Thai word prediction: searches the Thai dictionary with the characters typed so far and their
 * touch positions, and shows the best words in the suggestion strip. The dictionary loads on its
 * own thread; typing before it is ready shows nothing.
 */
public class PredictionController implements DictionaryLoadListener {
    /**
     * Caps both the count requested from the tracker and the count shown, since the loop in
     * showSuggestions also stops here.
     */
    private static final int MAX_SUGGESTIONS = 10;

    /**
     * Volatile because the loader thread assigns it while the input thread reads it; null until
     * the word dictionary has loaded.
     */
    private volatile HistoryTracker searcher;
    /**
     * Kept so a tracker built after a later setDistanceCalculator call still gets the current cost
     * model.
     */
    private KeyDistanceCalculator calculator;
    private SuggestionStripViewAccessor accessor;
    private LatinIME.UIHandler handler;
    /**
     * Starts false, so input is ignored until setEnabled(true) is called.
     */
    private boolean enabled;

    public PredictionController(ManManKeyboard keyboard, KeyDistanceCalculator calculator) {
        this.calculator = calculator;
        // Loading runs off the calling thread and reports back through this object's
        // DictionaryLoadListener methods.
        new Thread(new ThaiDictLoader(this, keyboard)).start();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Sets the key distances of the current keyboard pair. */
    public synchronized void setDistanceCalculator(KeyDistanceCalculator calculator) {
        // Synchronized with onWordDictionaryLoaded, so a change cannot fall between that method
        // reading calculator and publishing the tracker: either the tracker is built with the new
        // value or it already exists and is updated below.
        this.calculator = calculator;
        if (searcher != null) searcher.setCostModel(calculator);
    }

    public void setViews(SuggestionStripViewAccessor accessor, LatinIME.UIHandler handler) {
        this.accessor = accessor;
        this.handler = handler;
    }

    @Override
    public synchronized void onWordDictionaryLoaded(WordFrequencyTrie dictionary) {
        // The tracker gets its cost model before the volatile assignment, so no reader sees it
        // without one.
        HistoryTracker tracker = new HistoryTracker(dictionary);
        tracker.setCostModel(calculator);
        searcher = tracker;
    }

    @Override
    public void onBigramLoaded(BigramTable table) {
        searcher.setBigramModel(table);
    }

    /** Feeds a Thai character; any other character ends the prediction. */
    public void typeCharacter(char c, KeyPosition position) {
        // Input that arrives while disabled or before loading is dropped, not queued.
        if (!enabled || searcher == null) return;
        // A non-Thai character resets the search and clears the strip, so the next Thai character
        // starts a new word.
        if (!ThaiMapper.hasChar(c)) {
            cancelPrediction();
            return;
        }
        searcher.feedCharacter(c, true, position);
        showSuggestions();
    }

    public void backspace() {
        if (!enabled || searcher == null) return;
        searcher.deleteLastChar();
        // Deleting the last character ends the prediction instead of searching with empty input.
        if (searcher.getInputLength() == 0) {
            cancelPrediction();
        } else {
            showSuggestions();
        }
    }

    public void cancelPrediction() {
        // Before loading there is no tracker to reset, and only the strip is cleared.
        if (searcher != null) searcher.reset();
        show(SuggestedWords.EMPTY);
    }

    private void showSuggestions() {
        ArrayList<SuggestedWordInfo> words = new ArrayList<>();
        // Each untyped element is cast to Suggestion; its score becomes the entry's score, and
        // every entry is marked KIND_COMPLETION.
        for (Object o : searcher.getSuggestions(MAX_SUGGESTIONS)) {
            Suggestion s = (Suggestion) o;
            words.add(new SuggestedWordInfo(s.word, "", s.score, SuggestedWordInfo.KIND_COMPLETION,
                    null, -1, -1));
            // Keeps the strip at MAX_SUGGESTIONS even if the tracker returns more than requested.
            if (words.size() == MAX_SUGGESTIONS) break;
        }
        show(new SuggestedWords(words));
    }

    private void show(final SuggestedWords words) {
        // Results that arrive before setViews are dropped; nothing is stored for later.
        if (accessor == null || handler == null) return;
        // The posted task uses the accessor current at posting time, even if setViews replaces it
        // before the task runs.
        final SuggestionStripViewAccessor target = accessor;
        // The strip update runs later on the handler's thread, not on the calling one.
        handler.post(() -> target.setSuggestedWords(words));
    }
}
