/*
 * Supplies the DictionaryFacilitator that the input method uses. getDictionaryFacilitator returns
 * a new ManManDictionaryFacilitator on every call, whatever flag it gets.
 * NoopDictionaryFacilitatorImpl is an inert alternative: its queries return false, null or empty
 * results, and its lifecycle, loading and learning calls do nothing.
 */
package com.android.inputmethod.latin;

import android.content.Context;
import android.util.LruCache;

import com.android.inputmethod.keyboard.Keyboard;
import com.android.inputmethod.latin.common.ComposedData;
import com.android.inputmethod.latin.settings.SettingsValuesForSuggestion;
import com.android.inputmethod.latin.utils.SuggestionResults;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Provides a {@link DictionaryFacilitator} to an input method implementation. Each input method
 * implementation should have their own instance of a {@link DictionaryFacilitator}.
 */
public class DictionaryFacilitatorProvider {
    /**
     * Returns a dictionary facilitator.
     *
     * @param isNeededForSpellChecking whether the dictionary facilitator might be used for spell
     * checking or not.
     * @return the dictionary facilitator instance.
     */
    public static DictionaryFacilitator getDictionaryFacilitator(
            final boolean isNeededForSpellChecking) {
        // The spell-checking flag does not affect the result, and each call creates a separate
        // instance with its own loaded dictionaries, so a caller must keep the returned object
        // rather than call again.
        return new ManManDictionaryFacilitator();
    }

    /**
     * Facilitator that never loads anything, so every lookup reports that no dictionary is present
     * or active.
     */
    public static class NoopDictionaryFacilitatorImpl implements DictionaryFacilitator {
		
        @Override
		public boolean isForLocale(Locale locale) {
			// False for every locale, including null, so a caller that checks isForLocale before
			// reusing the facilitator will always see a mismatch.
			return false;
		}

		@Override
		public boolean isForAccount(@Nullable String account) {
			return false;
		}

		@Override
		public boolean isActive() {
			return false;
		}

		@Override
		public boolean usesContacts() {
			return false;
		}

		@Override
		public String getAccount() {
			// Returns null, so callers must handle a facilitator with no account.
			return null;
		}

		@Override
		public Locale getLocale() {
			// Returns null, so callers must handle a facilitator with no locale.
			return null;
		}

		@Override
		public void onFinishInput(Context context) {
		}

		@Override
		public void dumpDictionaryForDebug(String dictName) {
		}

		@Override
		public ExpandableBinaryDictionary getSubDictForTesting(String dictName) {
			return null;
		}

		@Override
		public void waitForLoadingDictionariesForTesting(long timeout, TimeUnit unit) {
		}

		@Override
		public void waitForLoadingMainDictionaries(long timeout, TimeUnit unit) {
		}

		@Override
		public void closeDictionaries() {
		}

		@Override
		@Nonnull
		public SuggestionResults getSuggestionResults(ComposedData composedData, NgramContext prevWordsContext, @Nonnull Keyboard keyboard, SettingsValuesForSuggestion settingsValuesForSuggestion, int sessionId, int inputStyle) {
            // Builds an empty result set with the same capacity of 18 that
            // ManManDictionaryFacilitator uses. prevWordsContext is dereferenced, so it must not
            // be null even though nothing is suggested.
            return new SuggestionResults(18, prevWordsContext.isBeginningOfSentenceContext(), false);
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
			// Returns null instead of a text dump, so callers must check for null before printing.
			return null;
		}

		@Override
		@Nonnull
		public List<DictionaryStats> getDictionaryStats(Context context) {
			// Returns a new empty list on each call, so callers may modify it.
			return new ArrayList<>();
		}

		/**
		 * Does nothing, so a passed listener is never notified and no dictionary is ever loaded.
		 */
		@Override
		public void resetDictionaries(Context context, Locale newLocale, boolean useContactsDictionary, boolean usePersonalizedDicts, boolean forceReloadMainDictionary, @Nullable String account, String dictNamePrefix, @Nullable DictionaryInitializationListener listener) {
		}

		@Override
		public void resetDictionariesForTesting(Context context, Locale locale, ArrayList<String> dictionaryTypes, HashMap<String, File> dictionaryFiles, Map<String, Map<String, String>> additionalDictAttributes, @Nullable String account) {
		}

		@Override
		public void onStartInput() {
		}

		@Override
		public void addToUserHistory(String suggestion, boolean wasAutoCapitalized, @Nonnull NgramContext ngramContext, long timeStampInSeconds, boolean blockPotentiallyOffensive) {
		}

		@Override
		public void unlearnFromUserHistory(String word, @Nonnull NgramContext ngramContext, long timeStampInSeconds, int eventType) {
		}

		@Override
		public boolean hasAtLeastOneInitializedMainDictionary() {
			// Both this and the uninitialized check below return false, so callers see neither a
			// ready nor a pending main dictionary.
			return false;
		}

		@Override
		public boolean hasAtLeastOneUninitializedMainDictionary() {
			return false;
		}
	}
}
