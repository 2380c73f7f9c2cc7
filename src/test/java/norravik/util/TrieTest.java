/*
 * Tests the character trie and the word-frequency trie with the Thai mapper. It covers
 * next-character counts after a context, with fallback to a shorter context, and checks that these
 * counts survive a save and load. It also checks that thousands of random words stay findable with
 * their summed counts.
 */
package norravik.util;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TrieTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final ThaiMapper mapper = new ThaiMapper();

    private Trie sample() throws Exception {
        // Tab-separated word and count lines: กขคง 5, ขคจ 3, กา 7.
        return Trie.loadTrieFromPlainText(new ByteArrayInputStream(
                "กขคง\t5\nขคจ\t3\nกา\t7\n".getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void charFrequenciesFallBackToAShorterContext() throws Exception {
        Trie trie = sample();
        assertEquals(5, trie.getCharFreq("กขค")[mapper.mapChar('ง')]);
        // ฮขค begins no word, so the lookup drops the ฮ and uses ขค as a word start, which only
        // ขคจ has. So จ gives 3, and ง, which follows ขค only inside กขคง, gives 0.
        int[] fallback = trie.getCharFreq("ฮขค");
        assertEquals(3, fallback[mapper.mapChar('จ')]);
        assertEquals(0, fallback[mapper.mapChar('ง')]);
        // An empty context counts first characters: ก begins กขคง (5) and กา (7), 12 in all.
        assertEquals(12, trie.getCharFreq("")[mapper.mapChar('ก')]);
    }

    @Test
    public void savedTrieLoadsWithTheSameFrequencies() throws Exception {
        File file = folder.newFile("trie.objgz");
        sample().saveTrie(file.getPath());
        Trie loaded = Trie.loadTrie(new FileInputStream(file));
        assertEquals(5, loaded.getCharFreq("กขค")[mapper.mapChar('ง')]);
        assertEquals(7, loaded.getCharFreq("ก")[mapper.mapChar('า')]);
    }

    @Test
    public void manyWordsStayFindable() {
        WordFrequencyTrie trie = new WordFrequencyTrie(mapper);
        java.util.Random random = new java.util.Random(3);
        java.util.Map<String, Integer> words = new java.util.HashMap<>();
        for (int i = 0; i < 2000; i++) {
            StringBuilder w = new StringBuilder();
            // With seed 3 the words are fixed. Each has 1 to 6 characters drawn from 76 code
            // points starting at U+0E01, so some words repeat.
            for (int j = random.nextInt(6); j >= 0; j--) w.append((char) (0xe01 + random.nextInt(76)));
            // A repeated word is added again, and its expected count is the sum of its counts.
            words.merge(w.toString(), i + 1, Integer::sum);
            trie.addWord(w.toString(), i + 1);
        }
        for (java.util.Map.Entry<String, Integer> e : words.entrySet()) {
            int node = trie.getWordNode(e.getKey());
            assertEquals(e.getKey(), trie.getWord(node));
            assertEquals((int) e.getValue(), trie.getFreq(node));
        }
    }
}
