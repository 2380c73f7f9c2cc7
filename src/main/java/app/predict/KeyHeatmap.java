/*
 * Turns per-character frequencies into key background colours for a heatmap. updateFrequencies
 * must run first: it stores the frequency array and derives a lower and an upper threshold from
 * the Thai keys on the given keyboard. colorFor then reads that shared state and blends
 * highlightColor over backgroundColor more strongly the further a key's frequency lies above the
 * lower threshold.
 */
package app.predict;

import android.graphics.Color;

import com.android.inputmethod.keyboard.Key;
import com.android.inputmethod.keyboard.Keyboard;

import norravik.util.ThaiMapper;

public class KeyHeatmap {

    /**
     * Converts a Thai character code to its index in the frequency array.
     */
    private ThaiMapper mapper = new ThaiMapper();
    int minFrequency = 0;
    int maxFrequency = 0;
    public int backgroundColor = 0xff101010;
    public int highlightColor = 0xff808080;
    public int charFrequencies[]; //ThaiFrequencies

    /**
     * Color for non-Thai keys, and for all keys while no frequencies are set
     */
    public int defaultColor = 0xff404040;

    public boolean updateFrequencies(Keyboard kbd, int freqMap[]) {
        charFrequencies = freqMap;
        // A null array also clears charFrequencies, so colorFor falls back to defaultColor.
        if (freqMap == null) return false;
        minFrequency = 0;
        maxFrequency = 0;
        for (Key key : kbd.getSortedKeys()) {
            int c = key.getCode();
            if (ThaiMapper.hasChar(c)) {
                minFrequency += freqMap[mapper.mapChar(c)];
                int freq = freqMap[mapper.mapChar(c)];

                if (freq > maxFrequency) maxFrequency = freq;

            }
        }
        // The sum over the keyboard's Thai keys is divided by the array length, not by the key
        // count: keys summing 500 with 50 entries give 10.
        minFrequency = minFrequency / freqMap.length;

        if (maxFrequency == 0) {
            charFrequencies = freqMap;
            return false;
        }
        // thresholds: 80% of the mean and 70% of the peak frequency
        minFrequency *= 0.8;
        // Compound assignment truncates to int: a peak of 100 becomes 70, and the mean 10 becomes
        // 8.
        maxFrequency *= 0.7;
        return true;
    }

    public int colorFor(int c) {
        final int MAX_HEATMAP_COLOR = 158;
        if (ThaiMapper.hasChar(c) && charFrequencies != null) {
            int heatValue;
            int freq = charFrequencies[mapper.mapChar(c)];
            // With thresholds 8 and 70, a frequency of 39 gives (31 * 158 / 62) = 79, half of full
            // heat; results are capped at 158.
            if (freq > minFrequency)
                heatValue = Math.min(MAX_HEATMAP_COLOR, (int) ((freq - minFrequency) * (float) MAX_HEATMAP_COLOR / (maxFrequency - minFrequency)));
            else
                heatValue = 0;
            // Linear blend per channel: at heat 79 the red channel is 0x80 * 0.5 + 0x10 * 0.5 =
            // 72, always fully opaque.
            return Color.argb(255,
                    (int) (Color.red(highlightColor) * (1.0f * heatValue / MAX_HEATMAP_COLOR) + Color.red(backgroundColor) * (1 - (1.0f * heatValue / MAX_HEATMAP_COLOR))),
                    (int) (Color.green(highlightColor) * (1.0f * heatValue / MAX_HEATMAP_COLOR) + Color.green(backgroundColor) * (1 - (1.0f * heatValue / MAX_HEATMAP_COLOR))),
                    (int) (Color.blue(highlightColor) * (1.0f * heatValue / MAX_HEATMAP_COLOR) + Color.blue(backgroundColor) * (1 - (1.0f * heatValue / MAX_HEATMAP_COLOR)))
            );
        }
        return defaultColor;
    }

}
