/*
 * Produces word suggestions from per-language tries that are loaded on background threads.
 * resetDictionaries records the locale and, for English only, either starts a DictLoader or makes
 * the already loaded predictor current. DictLoader calls back onDictionaryLoaded from its thread,
 * which wraps the trie in a FuzzyWordSearcher and makes it current. getSuggestionResults then
 * feeds typed characters with their touch coordinates into that searcher, scored by a distance
 * calculator cached per keyboard. Most other facilitator queries return false, null or nothing.
 */
package com.android.inputmethod.latin;

import android.content.Context;
import android.util.Log;
import android.util.LruCache;

import com.android.inputmethod.keyboard.Keyboard;
import com.android.inputmethod.latin.SuggestedWords.SuggestedWordInfo;
import com.android.inputmethod.latin.common.ComposedData;
import com.android.inputmethod.latin.settings.SettingsValuesForSuggestion;
import com.android.inputmethod.latin.utils.DictReceiver;
import com.android.inputmethod.latin.utils.SuggestionResults;

import app.keyboard.geometry.KeyDistanceCalculator;
import app.keyboard.geometry.KeyPosition;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import norravik.util.BigramTable;
import norravik.util.FuzzyWordSearcher;
import norravik.util.Suggestion;
import norravik.util.WordFrequencyTrie;

/**
 * Dictionary facilitator that loads a word list per language in the background and
 * produces suggestions from it, using key distances of the current keyboard.
 */
public class ManManDictionaryFacilitator implements DictionaryFacilitator, DictReceiver{
    private static final String TAG =ManManDictionaryFacilitator.class.getSimpleName();
    /**
     * Predictors keyed by language name; a key mapped to null means a load has been started but
     * has not finished.
     */
    private HashMap<String, FuzzyWordSearcher> mWordPredictors = new HashMap<>();
    /**
     * Nothing in this class removes entries, so each distinct keyboard keeps its calculator for
     * the life of the facilitator.
     */
    private HashMap<Keyboard, KeyDistanceCalculator> mDistanceCalculators = new HashMap<>();

    /**
     * Volatile because onDictionaryLoaded writes it on the loader thread while
     * getSuggestionResults reads it without locking.
     */
    private volatile FuzzyWordSearcher mCurrentWordPredictor;
    private Dictionary mCurrentDictionary;
    private Locale mLocale;
    
    /**
     * Creates the calculator on the first request for a keyboard and returns the cached one
     * afterwards, so the key geometry is computed once per keyboard.
     */
    private KeyDistanceCalculator getDistanceCalculator(Keyboard kb) {
        if (!mDistanceCalculators.containsKey(kb)) {
            Log.d(TAG, "created new distance calculator for "+kb);
            mDistanceCalculators.put(kb, new KeyDistanceCalculator(kb));
        }
        return mDistanceCalculators.get(kb);
    }
    
    @Override
    public void closeDictionaries() {
    }

    @Override
    public void dumpDictionaryForDebug(String dictName) {
    }

    @Override
    public ExpandableBinaryDictionary getSubDictForTesting(String dictName) {
        return null;
    }

    @Override
    public Locale getLocale() {
        // Returns null whatever mLocale holds; only isForLocale compares against the stored
        // locale.
        return null;
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public boolean isForLocale(Locale locale) {
        // Before the first resetDictionaries call mLocale is null, so every locale is reported as
        // not matching.
        if (locale != null && mLocale != null) {
            return locale.equals(this.mLocale);
        }
        return false;
    }

    @Override
    public boolean isForAccount(@Nullable String account) {
        // Accepts any account, including null.
        return true;
    }

    @Override
    public String getAccount() {
        return null;
    }

    @Override
    public boolean usesContacts() {
        return false;
    }

    @Override
    public void onFinishInput(Context context) {
        Log.d(TAG, "onFinishInput");
    }

    @Override
    public void waitForLoadingDictionariesForTesting(long timeout, TimeUnit unit) {
    }

    @Override
    public void waitForLoadingMainDictionaries(long timeout, TimeUnit unit) {
    }

    @Nonnull
    @Override
    public SuggestionResults getSuggestionResults(ComposedData composedData,
            NgramContext ngramContext, @Nonnull Keyboard keyboard,
            SettingsValuesForSuggestion settingsValuesForSuggestion, int sessionId,
            int inputStyle) {
        Log.d(TAG, "getSuggestionResults, keyboard is "+keyboard);
        // The result set is created even when no predictor is current, so callers get an empty
        // result while the dictionary is still loading.
        SuggestionResults sr = new SuggestionResults(18, ngramContext.isBeginningOfSentenceContext(), false);
        if (mCurrentWordPredictor != null) {
            // The cost model is set from the current keyboard on every call, so a layout switch
            // between keystrokes takes effect at once.
            mCurrentWordPredictor.setCostModel(getDistanceCalculator(keyboard));
            // continue from the previous input when exactly one character was appended
            int start = 0;
            // Example: the predictor holds hel (length 3) and the typed word is help (length 4)
            // and starts with hel, so start is 3 and only p is fed. Typing hex or deleting back to
            // he fails the check, so the predictor is reset and the whole word is fed again.
            if (mCurrentWordPredictor.getInputLength() == composedData.mTypedWord.length()-1 && composedData.mTypedWord.startsWith(mCurrentWordPredictor.getInputText())) {
                start = mCurrentWordPredictor.getInputLength(); 
            } else {
                Log.d("KBTRACE", "cleared previous input");
                mCurrentWordPredictor.reset();
            }
            for (int i=start; i<composedData.mTypedWord.length(); i++) {
                // Coordinates are read at index i, so the input pointer arrays must have at least
                // as many entries as the typed word; the keyboard's hashCode tags each position.
                KeyPosition position = new KeyPosition(keyboard.hashCode(), composedData.mInputPointers.getXCoordinates()[i], composedData.mInputPointers.getYCoordinates()[i]);
                mCurrentWordPredictor.feedCharacter(composedData.mTypedWord.charAt(i), true, position);
            }
            // Asks for at most 10 candidates, fewer than the capacity of 18 given to the result
            // set.
            ArrayList<Suggestion> suggestions = mCurrentWordPredictor.getSuggestions(10);
            for (Suggestion s : suggestions) {
                // mCurrentDictionary stays null until a later resetDictionaries call finds the
                // loaded predictor, so suggestions made right after a load carry a null source
                // dictionary.
                sr.add(new SuggestedWordInfo(s.word, "", s.score, SuggestedWordInfo.KIND_COMPLETION, mCurrentDictionary, -1, -1));
            }
        }
        return sr;
    }

    @Override
    public boolean isValidSuggestionWord(String word) {
        return false;
    }

    @Override
    public boolean isValidSpellingWord(String word) {
        return false;
    }

    @Override
    public boolean clearUserHistoryDictionary(Context context) {
        return false;
    }

    @Override
    public void setValidSpellingWordReadCache(LruCache<String, Boolean> cache) {
        
    }

    @Override
    public void setValidSpellingWordWriteCache(LruCache<String, Boolean> cache) {
        
    }

    @Override
    public String dump(Context context) {
        return null;
    }

    @Nonnull
    @Override
    public List<DictionaryStats> getDictionaryStats(Context context) {
        return new ArrayList<>();
    }

    @Override
    public synchronized void resetDictionaries(Context context, Locale newLocale, boolean useContactsDict,
            boolean usePersonalizedDicts, boolean forceReloadMainDictionary,
            @Nullable String account, String dictNamePrefix,
            @Nullable DictionaryInitializationListener listener) {
        // newLocale is dereferenced here and below, so it must not be null.
        Log.d("KBTRACE", "resetDictionaries  "+newLocale.getLanguage()+
                " useContact = "+useContactsDict + " usePersonalizedDict = "+usePersonalizedDicts + " forcereload = "+forceReloadMainDictionary+
                " dictNamePrefix"+dictNamePrefix);
        mLocale = newLocale;

        String dictName = mLocale.getLanguage();
        // Only English gets a predictor; for any other language the locale is updated but the
        // previous predictor stays current.
        if ("en".equals(dictName)) {
    	    if (!mWordPredictors.containsKey(dictName)) {
    	    	// placeholder entry marks the dictionary as loading
    	    	mWordPredictors.put(dictName, null);
    	    	Log.d(TAG, "loading dictionary"+dictName);
    	    	// Each first request starts its own thread, and the callback later arrives on that
    	    	// thread.
    	    	new Thread(new DictLoader(this, context, dictName)).start();
    		} else {
    			// If the loader is still running, this reads the null placeholder, so suggestions
    			// stop until onDictionaryLoaded sets the predictor.
    			mCurrentWordPredictor = mWordPredictors.get(dictName);
    			// A new label dictionary is made on each switch and is used only as the source of
    			// suggestions.
    			mCurrentDictionary = new SimpleDictionary("main", mLocale);
    		}
        }
        
    }

    @Override
    public void resetDictionariesForTesting(Context context, Locale locale,
            ArrayList<String> dictionaryTypes, HashMap<String, File> dictionaryFiles,
            Map<String, Map<String, String>> additionalDictAttributes, @Nullable String account) {
        
    }

    @Override
    public void onStartInput() {
        Log.d(TAG, "onStartInput");
    }

    @Override
    public void addToUserHistory(String suggestion, boolean wasAutoCapitalized,
            @Nonnull NgramContext ngramContext, long timeStampInSeconds,
            boolean blockPotentiallyOffensive) {
        
    }

    @Override
    public void unlearnFromUserHistory(String word, @Nonnull NgramContext ngramContext,
            long timeStampInSeconds, int eventType) {
        
    }

    @Override
    public boolean hasAtLeastOneInitializedMainDictionary() {
        return false;
    }

    @Override
    public boolean hasAtLeastOneUninitializedMainDictionary() {
        return false;
    }

    /**
     * Synchronized with resetDictionaries so that loader callbacks and locale changes do not
     * interleave their map writes. The loaded language becomes current even if the locale changed
     * while it was loading.
     */
    @Override
    public synchronized void onDictionaryLoaded(String dictName, WordFrequencyTrie trie) {
        Log.d(TAG, String.format("%s dictionary loaded", dictName));
        mWordPredictors.put(dictName, new FuzzyWordSearcher(trie));
        mCurrentWordPredictor = mWordPredictors.get(dictName);
    }

    @Override
    public void onBigramLoaded(BigramTable bigram) {
        
    }
    
    /**
     * Empty dictionary that only names the source of suggestions; it offers no suggestions and
     * contains no words.
     */
    private class SimpleDictionary extends Dictionary {

        public SimpleDictionary(String dictType, Locale locale) {
            super(dictType, locale);
        }

        @Override
        public ArrayList<SuggestedWordInfo> getSuggestions(ComposedData composedData,
                NgramContext ngramContext, long proximityInfo,
                SettingsValuesForSuggestion settingsValuesForSuggestion, int sessionId,
                float inputData, float[] languageModelParam) {
            return null;
        }

        @Override
        public boolean isInDictionary(String word) {
            return false;
        }
        
    }

}
