/*
 * Builds a Trie of lowercased words with counts, read from a text stream, and keeps a running
 * total of all counts added. load reads UTF-8 lines, splits each by the caller's regex and adds
 * only lines that split into exactly two parts, a word and a count. It returns null when reading
 * fails with an IOException.
 */
package norravik.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class WordFrequencyTrie extends Trie {
    /**
     * Summed in a long, so many clamped int counts can be added without overflow.
     */
    private long totalFrequency;
    private boolean loaded;

    public WordFrequencyTrie(CharMapper char_map) {
        super(char_map);
        this.totalFrequency = 0L;
        this.loaded = false;
    }

    /**
     * Only IOException is caught, so a count Long.parseLong cannot read throws
     * NumberFormatException out of this method.
     */
    public static WordFrequencyTrie load(InputStream stream, String regex, CharMapper char_map) {
        WordFrequencyTrie trie = new WordFrequencyTrie(char_map);
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8));
        try {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                String[] token = line.split(regex);
                if (token.length == 2) {
                    long full_freq = Long.parseLong(token[1]);

                    // Counts are clamped to Integer.MAX_VALUE so the int cast cannot wrap.
                    // Words are stored lowercased.
                    trie.addWord(token[0].toLowerCase(), (int)Math.min(full_freq, Integer.MAX_VALUE));
                }
            }
            return trie;
        } catch (IOException ex) {
            ex.printStackTrace();
            Log.d("ThaiDictionary", "Error IO Exception");
            return null;
        }
    }

    /**
     * Looks up a word through mapWord with the flag set and then traverse, both inherited from
     * Trie.
     */
    public int getWordNode(String word) {
        int[] mapped = mapWord(word, true);
        return traverse(mapped);
    }

    @Override
    public void addWord(String word, int frequency) {
        this.totalFrequency += frequency;
        super.addWord(word, frequency);
    }

    @Override
    protected boolean isDictionaryMode() {
        return true;
    }
}
