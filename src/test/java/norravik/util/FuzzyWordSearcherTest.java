/*
 * Runs FuzzyWordSearcher and HistoryTracker over a small Thai dictionary, typed on a keyboard
 * layout built through Robolectric. The tests check that substituted, missing, swapped and
 * run-together characters still reach the intended word, and that a bigram table raises scores.
 * They also check that a saved dictionary searches the same as a fresh one. Each search builds a
 * dictionary, sets the key-distance cost model, and then feeds the typed text one character at a
 * time with its key position before asking for suggestions. dictionary and words are shared with
 * the other tests in this package.
 */
package norravik.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;

import com.android.inputmethod.keyboard.Keyboard;
import com.android.inputmethod.keyboard.KeyboardLayoutSet;
import com.android.inputmethod.latin.RichInputMethodSubtype;

import app.keyboard.geometry.KeyDistanceCalculator;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import keyboard.InputMethodSubtypes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FuzzyWordSearcherTest {
    /**
     * Word@count lines in the form that WordFrequencyTrie.load reads with "@" as the separator.
     */
    private static final String WORDS = "กิน@200\nข้าว@180\nกา@60\nน้ำ@190\nดี@150\nมาก@160\nดู@100\n";

    static WordFrequencyTrie dictionary(String words) {
        WordFrequencyTrie trie = WordFrequencyTrie.load(
                new ByteArrayInputStream(words.getBytes(StandardCharsets.UTF_8)), "@", new ThaiMapper());
        // A lone space is added with count 1 on top of the loaded list, so every dictionary these
        // tests build holds it.
        trie.addWord(" ", 1);
        return trie;
    }

    static KeyDistanceCalculator thaiKeys() {
        // Builds a 1000 by 500 pixel layout set. Element 0 is the plain alphabet keyboard and
        // element 1 the shifted one, and both go to the distance calculator.
        KeyboardLayoutSet set = new KeyboardLayoutSet.Builder(RuntimeEnvironment.getApplication(), new EditorInfo())
                .setKeyboardGeometry(1000, 500)
                .setSubtype(new RichInputMethodSubtype(InputMethodSubtypes.createThaiSubtype(null)))
                .build();
        Keyboard normal = set.getKeyboard(0);
        return new KeyDistanceCalculator(normal, set.getKeyboard(1));
    }

    private final KeyDistanceCalculator keys = thaiKeys();

    /**
     * The cost model is set before any character is fed. Each character then comes with the
     * position of the key that types it, as given by the calculator. The same searcher is returned
     * so that a call can be chained onto it.
     */
    private FuzzyWordSearcher searcher(FuzzyWordSearcher s, String typed) {
        s.setCostModel(keys);
        for (char c : typed.toCharArray()) s.feedCharacter(c, true, keys.getKeyPosition(c));
        return s;
    }

    /**
     * The suggestions arrive as a raw ArrayList. Each element is cast to Suggestion and only its
     * word is kept, in the returned order.
     */
    static List<String> words(ArrayList suggestions) {
        List<String> words = new ArrayList<>();
        for (Object s : suggestions) words.add(((Suggestion) s).word);
        return words;
    }

    private List<String> search(String typed) {
        return words(searcher(new FuzzyWordSearcher(dictionary(WORDS)), typed).getSuggestions(10));
    }

    @Test
    public void savedAndLoadedDictionaryGivesTheSameSuggestions() throws Exception {
        // The trie is written to a temporary file and read back through Trie.loadTrie, which gives
        // a Trie that is cast to the word trie. The near miss กิย must then give the same list as
        // a fresh dictionary.
        File file = File.createTempFile("words", ".objgz");
        file.deleteOnExit();
        dictionary(WORDS).saveTrie(file.getPath());
        WordFrequencyTrie loaded = (WordFrequencyTrie) Trie.loadTrie(new FileInputStream(file));
        FuzzyWordSearcher s = searcher(new FuzzyWordSearcher(loaded), "กิย");
        assertEquals(search("กิย"), words(s.getSuggestions(10)));
    }

    @Test
    public void exactlyTypedWordIsPreferredOverAMoreFrequentNearMiss() {
        // กิย has count 1 against 250 for กิน, yet typing it exactly puts it first. The second
        // case shows that a word with count 0 is still suggested, after the exact match.
        String words = "กิน@250\nกิย@1\n";
        FuzzyWordSearcher typedNearMiss = searcher(new FuzzyWordSearcher(dictionary(words)), "กิย");
        assertEquals(List.of("กิย", "กิน"), words(typedNearMiss.getSuggestions(10)));
        FuzzyWordSearcher uncounted = searcher(new FuzzyWordSearcher(dictionary("กิน@250\nกิย@0\n")), "กิน");
        assertEquals(List.of("กิน", "กิย"), words(uncounted.getSuggestions(10)));
    }

    @Test
    public void farKeyIsSubstituted() {
        // ฝ and ก are different keys, so reaching กิน needs one character replaced.
        assertTrue(search("ฝิน").contains("กิน"));
    }

    @Test
    public void missingCharacterIsFilledIn() {
        // The vowel ิ is left out and has to be inserted.
        assertTrue(search("กน").contains("กิน"));
    }

    @Test
    public void swappedCharactersAreTransposed() {
        // ิ and น are typed in the reverse order.
        assertTrue(search("กนิ").contains("กิน"));
    }

    @Test
    public void twoWordsTypedWithoutASpaceAreFound() {
        // Both words are typed with no space between them, and the joined pair must come first.
        assertEquals("กินข้าว", search("กินข้าว").get(0));
    }

    @Test
    public void bigramRaisesTheSecondWordAfterTheFirst() {
        // Both searchers see equal dictionaries and the same typing; only the second has a bigram
        // table, where กิน followed by ข้าว has count 50. Its top score must be strictly higher.
        // The table is loaded against dict, the trie that searcher uses, because bigrams are
        // looked up by that trie's word nodes.
        FuzzyWordSearcher plain = searcher(new FuzzyWordSearcher(dictionary(WORDS)), "กินข้าว");
        WordFrequencyTrie dict = dictionary(WORDS);
        FuzzyWordSearcher withBigram = new FuzzyWordSearcher(dict);
        withBigram.setBigramModel(BigramTable.load(new ByteArrayInputStream(
                "กิน ข้าว 50\nดู ดี 1\n".getBytes(StandardCharsets.UTF_8)), dict));
        searcher(withBigram, "กินข้าว");
        int plainScore = ((Suggestion) plain.getSuggestions(10).get(0)).score;
        int blendedScore = ((Suggestion) withBigram.getSuggestions(10).get(0)).score;
        assertTrue(plainScore + " < " + blendedScore, blendedScore > plainScore);
    }

    @Test
    public void historyTrackerBacktracksToTheEarlierSuggestions() {
        // HistoryTracker is fed through the same helper as a plain searcher. Deleting a character
        // must bring back the suggestions seen before that character was typed.
        HistoryTracker tracker = new HistoryTracker(dictionary(WORDS));
        searcher(tracker, "กิน");
        List<String> before = words(tracker.getSuggestions(10));
        searcher(tracker, "ข");
        // Suggestions for กินข are computed before the deletion.
        tracker.getSuggestions(10);
        tracker.deleteLastChar();
        assertEquals("กิน", tracker.getInputText());
        assertEquals(before, words(tracker.getSuggestions(10)));
        // Typing continues from the restored กิน state, and the full กินข้าว must still come
        // first.
        searcher(tracker, "ข้าว");
        assertEquals("กินข้าว", words(tracker.getSuggestions(10)).get(0));
        searcher(tracker, "ก");
        tracker.deleteLastChar();
        // After a reset there is no input left, so the suggestion list is empty.
        tracker.reset();
        assertTrue(tracker.getSuggestions(10).isEmpty());
    }
}
