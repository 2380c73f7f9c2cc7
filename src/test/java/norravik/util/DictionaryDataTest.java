/*
 * Checks how word lists and bigram lists are read. Malformed lines are dropped and words are
 * lowercased, and an oversized count is capped. A bigram that names an unknown word is skipped,
 * and the remaining counts are turned into scores.
 */
package norravik.util;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DictionaryDataTest {
    /**
     * Wraps a literal as UTF-8 bytes, which is the form that both loaders read.
     */
    private static ByteArrayInputStream text(String s) {
        return new ByteArrayInputStream(s.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void wordListSkipsBadLinesLowercasesAndClampsCounts() {
        // Each line is a word, the separator and a count. Neither 'bad line' (no separator) nor
        // 'a@b@c' (two separators) yields a word. A count too large for an int is held at
        // Integer.MAX_VALUE.
        WordFrequencyTrie trie = WordFrequencyTrie.load(
                text("Hello@5\nbad line\nworld@99999999999\na@b@c\n"), "@", new EnglishMapper());
        assertEquals(5, trie.getFreq(trie.getWordNode("hello")));
        assertEquals(Integer.MAX_VALUE, trie.getFreq(trie.getWordNode("world")));
        assertEquals(-1, trie.getWordNode("bad"));
        assertEquals(-1, trie.getWordNode("a"));
    }

    @Test
    public void bigramsDropUnknownWordsAndBadLinesAndScaleCounts() {
        WordFrequencyTrie words = FuzzyWordSearcherTest.dictionary("กิน@1\nข้าว@1\nไม่@1\nได้@1\n");
        // Only the first two lines count: ฮฮ is not in the dictionary and the last line has no
        // count.
        BigramTable table = BigramTable.load(
                text("กิน ข้าว 0\nไม่ ได้ 3\nฮฮ ได้ 5\nกิน ข้าว\n"), words);
        int kin = words.getWordNode("กิน");
        int khao = words.getWordNode("ข้าว");
        // counts 1 (from 0) and 3 of 4: 255 + log(c / 4) / log(1.15)
        assertEquals(245, table.getBigram(kin, khao));
        assertEquals(252, table.getBigram(words.getWordNode("ไม่"), words.getWordNode("ได้")));
        // Pairs are ordered, so the reverse of a stored pair gives -1.
        assertEquals(-1, table.getBigram(khao, kin));
        // minFreq and maxFreq are the lowest and highest stored scores.
        assertEquals(245, table.minFreq);
        assertEquals(252, table.maxFreq);
    }
}
