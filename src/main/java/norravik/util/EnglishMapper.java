/*
 * Codes a–z as 1–26, A–Z as 27–52, apostrophe as 53, hyphen as 54 and anything else as 55, the
 * value getMaxCode returns; inverseKey turns 1–54 back into those characters.
 */
package norravik.util;

import java.io.Serializable;

public class EnglishMapper implements CharMapper, Serializable {
	private final int alphabetSize;

	public EnglishMapper() {
		alphabetSize = 55;
	}	
	
	@Override
	public int[] mapString(String str) {
		// Lowercasing first means mapString never yields 27–52; only direct mapChar calls do.
		str = str.toLowerCase();
		int []out = new int[str.length()];
		for (int i = 0; i < str.length(); i++) {
			out[i] = mapChar(str.charAt(i));
		}
		return out;
	}

	@Override
	public int getMaxCode() {
		return alphabetSize;
	}

	@Override
	public char inverseKey(int key) {
		int c = 0;
		if (key <= 26) c = 96 + key;
		else if (key >= 27 && key <= 52) c = key + 38;
		else if (key == 53) return 0x27;
		else if (key == 54) return 0x2D;
		else c = 96 + key;
		return (char)c;
	}

	@Override
	public int mapChar(char ch) {
		if (ch >= 'a' && ch <= 'z') {
			return ch - 96;
		} else if (ch >= 'A' && ch <= 'Z') {
			return ch - 38;
		} else if (ch == '\'') {
			return 53;
		} else if (ch == '-') {
			return 54;
		}
		return alphabetSize;			
	}
	
}
