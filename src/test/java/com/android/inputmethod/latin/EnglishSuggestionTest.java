/*
 * Tests the English suggestion path through the real input method and dictionary classes. The
 * first test drives the whole service with ImeHost: it waits for the background dictionary load,
 * types a misspelling by touching keys, clicks the wanted word in the strip and checks the
 * committed text. The other tests check ManManDictionaryFacilitator's locale switch during a load,
 * DictLoader with an unknown dictionary name, and the no-op facilitator's empty results.
 */
package com.android.inputmethod.latin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.android.inputmethod.latin.common.ComposedData;
import com.android.inputmethod.latin.common.InputPointers;
import com.android.inputmethod.latin.settings.SettingsValuesForSuggestion;
import com.android.inputmethod.latin.utils.DictReceiver;

import java.util.Locale;

import net.lorvito.norravik.manman.ImeHost;

import norravik.util.BigramTable;
import norravik.util.WordFrequencyTrie;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class EnglishSuggestionTest {
    @Test
    public void misspeltWordTypedByTouchesBringsUpTheWordAndAPickCommitsIt() {
        ImeHost host = new ImeHost().start();
        // The facilitator's fields are private, so reflection reads the word predictor to tell
        // when loading has finished.
        Object facilitator = ReflectionHelpers.getField(host.ime, "mDictionaryFacilitator");
        // A background load sets the predictor field; await polls it while running the main
        // looper.
        ImeHost.await(() -> ReflectionHelpers.getField(facilitator, "mCurrentWordPredictor") != null);
        host.type("helo");
        // The whole strip is used as the failure message, so a miss shows what was offered.
        assertTrue(host.strip().toString(), host.strip().contains("hello"));
        ((ViewGroup) host.inputView.getChildAt(0)).getChildAt(host.strip().indexOf("hello")).performClick();
        // Runs the work posted by the click before the field is read.
        ImeHost.idle();
        assertEquals("hello", host.text());
    }

    @Test
    public void aSecondResetWhileLoadingStartsNoSecondLoader() {
        ManManDictionaryFacilitator facilitator = new ManManDictionaryFacilitator();
        // The second call comes while the first load is still running: only one loading log line
        // may appear, yet the facilitator must now report UK and not US.
        facilitator.resetDictionaries(RuntimeEnvironment.getApplication(), Locale.US, false, false,
                false, null, "", null);
        facilitator.resetDictionaries(RuntimeEnvironment.getApplication(), Locale.UK, false, false,
                false, null, "", null);
        // Counts the log lines under the facilitator's tag that begin with "loading dictionary".
        assertEquals(1, ShadowLog.getLogsForTag("ManManDictionaryFacilitator").stream()
                .filter(l -> l.msg.startsWith("loading dictionary")).count());
        assertTrue(facilitator.isForLocale(Locale.UK));
        assertFalse(facilitator.isForLocale(Locale.US));
    }

    @Test
    public void unknownDictionaryNameLoadsNothing() {
        boolean[] called = {false};
        // The loader runs on the test thread, so once run returns, the flag shows whether either
        // callback fired for the name xx.
        new DictLoader(new DictReceiver() {
            @Override
            public void onDictionaryLoaded(String name, WordFrequencyTrie trie) {
                called[0] = true;
            }

            @Override
            public void onBigramLoaded(BigramTable table) {
                called[0] = true;
            }
        }, RuntimeEnvironment.getApplication(), "xx").run();
        assertFalse(called[0]);
    }

    @Test
    public void noopFacilitatorGivesEmptyResults() {
        DictionaryFacilitator noop = new DictionaryFacilitatorProvider.NoopDictionaryFacilitatorImpl();
        InputPointers pointers = new InputPointers();
        pointers.addPointer(1, 1);
        // Even with a real pointer and a typed word, the no-op facilitator returns an empty
        // result.
        assertTrue(noop.getSuggestionResults(new ComposedData(pointers, false, "a"),
                new NgramContext(true), null, new SettingsValuesForSuggestion(false), 0, 0).isEmpty());
    }
}
