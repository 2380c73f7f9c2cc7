/*
 * Stand-in for the keyboard app's dictionary facilitator interface: what the input method asks of
 * the dictionaries of the current language.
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

public interface DictionaryFacilitator {
    interface DictionaryInitializationListener {
        void onUpdateMainDictionaryAvailability(boolean isMainDictionaryAvailable);
    }

    boolean isForLocale(Locale locale);
    boolean isForAccount(@Nullable String account);
    boolean isActive();
    boolean usesContacts();
    String getAccount();
    Locale getLocale();
    void onFinishInput(Context context);
    void dumpDictionaryForDebug(String dictName);
    ExpandableBinaryDictionary getSubDictForTesting(String dictName);
    void waitForLoadingDictionariesForTesting(long timeout, TimeUnit unit);
    void waitForLoadingMainDictionaries(long timeout, TimeUnit unit);
    void closeDictionaries();
    @Nonnull
    SuggestionResults getSuggestionResults(ComposedData composedData, NgramContext ngramContext,
            @Nonnull Keyboard keyboard, SettingsValuesForSuggestion settingsValuesForSuggestion,
            int sessionId, int inputStyle);
    boolean isValidSuggestionWord(String word);
    boolean isValidSpellingWord(String word);
    boolean clearUserHistoryDictionary(Context context);
    void setValidSpellingWordReadCache(LruCache<String, Boolean> cache);
    void setValidSpellingWordWriteCache(LruCache<String, Boolean> cache);
    String dump(Context context);
    @Nonnull
    List<DictionaryStats> getDictionaryStats(Context context);
    void resetDictionaries(Context context, Locale newLocale, boolean useContactsDict,
            boolean usePersonalizedDicts, boolean forceReloadMainDictionary,
            @Nullable String account, String dictNamePrefix,
            @Nullable DictionaryInitializationListener listener);
    void resetDictionariesForTesting(Context context, Locale locale,
            ArrayList<String> dictionaryTypes, HashMap<String, File> dictionaryFiles,
            Map<String, Map<String, String>> additionalDictAttributes, @Nullable String account);
    void onStartInput();
    void addToUserHistory(String suggestion, boolean wasAutoCapitalized,
            @Nonnull NgramContext ngramContext, long timeStampInSeconds,
            boolean blockPotentiallyOffensive);
    void unlearnFromUserHistory(String word, @Nonnull NgramContext ngramContext,
            long timeStampInSeconds, int eventType);
    boolean hasAtLeastOneInitializedMainDictionary();
    boolean hasAtLeastOneUninitializedMainDictionary();
}
