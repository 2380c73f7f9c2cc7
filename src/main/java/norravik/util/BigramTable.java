/*
 * Reads word-pair counts from space-separated text, turns both words into indices through the
 * WordFrequencyTrie, and keeps the counts in nested maps keyed first by the first word and then by
 * the second. Once the stream ends, load calls normalize, which replaces each count with a
 * log-scaled score against the summed counts and records the lowest and highest scores. getBigram
 * then answers lookups from those scores.
 */
package norravik.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

public class BigramTable  {
	private WordFrequencyTrie mapper; // mapper from strings to word indices
	private static final String LOG_TAG = "BigramTable";
	private HashMap<Integer, HashMap<Integer, Integer>> bigrams;
	private int totalCount = 0;
	public int maxFreq = Integer.MIN_VALUE;
	public int minFreq = Integer.MAX_VALUE;
	
	private BigramTable(WordFrequencyTrie mapper) {
		this.mapper = mapper;
		this.bigrams = new HashMap<>();
	}
	
	// logarithmic scale with base 1.15, shifted by 255
	private int scaleFreq(int freq, long division_factor) {
		// Each count is at most the total, so the ratio is at most 1 and the score at most 255;
		// for example 100 out of 10000 gives 255 − 32.95, truncated to 222.
		return (int)(255D + Math.log(((double)freq)/division_factor)/Math.log(1.15));
	}
	
	public static BigramTable load(InputStream stream, WordFrequencyTrie mapper) {
		BigramTable table = new BigramTable(mapper);
		BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8));
		try {
			String line = reader.readLine();
			while (line != null) {
				// Only lines of exactly three fields count; a non-numeric count throws
				// NumberFormatException out of load, since only IOException is caught.
				String fields[] = line.split(" ");
				if (fields.length == 3) {
					int freq = Integer.parseInt(fields[2]);
					// Non-positive counts become 1 so the log in scaleFreq stays defined.
					if (freq <= 0) freq = 1;
					int word1 = mapper.getWordNode(fields[0]);
					int word2 = mapper.getWordNode(fields[1]);
					if (word1 != -1 && word2 != -1) {
						table.addBigram(word1, word2, freq);
					}
				}
				line = reader.readLine();
			}
			table.normalize();
		} catch (IOException e) {
			e.printStackTrace();
			Log.d(LOG_TAG, "Error IO Exception");
			return null;
		}
		return table;
	}

	private void addBigram(int w1, int w2, int freq) {
		if (!bigrams.containsKey(w1)) {
			bigrams.put(w1, new HashMap<>());
		}
		bigrams.get(w1).put(w2, freq);
		totalCount += freq;
	}

	public int getBigram(int w1, int w2) {
		HashMap<Integer, Integer> list = bigrams.get(w1);
		if (list != null && list.containsKey(w2)) {
			return list.get(w2);
		}
		// -1 means the pair is absent.
		return -1;
	}
	
	public void normalize() {
		int minF = Integer.MAX_VALUE;
		int maxF = Integer.MIN_VALUE;
		for (Integer w1 : bigrams.keySet()) {
			HashMap<Integer, Integer> list = bigrams.get(w1);
			for (Integer w2 : list.keySet()) {
				int scaledFreq = scaleFreq(list.get(w2), totalCount); 
				list.put(w2, scaledFreq);
				minF = Math.min(minF, scaledFreq);
				maxF = Math.max(maxF, scaledFreq);
			}
		}
		maxFreq = maxF;
		minFreq = minF;
		System.out.println("bigram freq min = " + minF + " max = " + maxF);
	}
}
