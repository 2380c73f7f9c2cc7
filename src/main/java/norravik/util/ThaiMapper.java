/*
 * Codes characters U+0E01 to U+0E4C as 1 to 76 by subtracting 0xE00 and every other character as
 * 77, the value getMaxCode returns, so a Trie's end-of-word code is 78; inverseKey adds 0xE00
 * back.
 */
package norravik.util;

import java.io.Serializable;

public class ThaiMapper implements CharMapper, Serializable {
	public static final char FIRST_CHAR = (char) 0xe01;
	public static final char LAST_CHAR = (char) 0xe4c;
	/**
	 * A Trie serializes its char_map, so a ThaiMapper inside a saved trie is checked against this
	 * id when read back.
	 */
	static final long serialVersionUID = 5253231652275387867L;

	public ThaiMapper() {
	}
	public static boolean hasChar(int key) {
		return _mapChar((char)key) != 77;
	}
	public final String inverseKeys(int[] keys) {
		StringBuilder sb = new StringBuilder(keys.length);
		for (int i = 0; i < keys.length; i++) {
			sb.append(inverseKey(keys[i]));
		}
		return sb.toString();
	}
	
	@Override
	public int mapChar(char ch) { 
		return _mapChar(ch); 
	} 
	
	@Override
	public final int[] mapString(String str) {
		int[] mapped = new int[str.length()];
		for (int i = 0; i < str.length(); i++) {
			mapped[i] = mapChar(str.charAt(i));
		}
		return mapped;
	}
	
	/**
	 * The cast keeps only the low 16 bits of ch.
	 */
	public int mapChar(int ch) { 
		return mapChar((char)ch); 
	} 
	
	public static int _mapChar(char ch) { 
		if (ch < FIRST_CHAR || ch > LAST_CHAR)  return 77; // out of range
		return ch - 0xe00; 
	} 
	
	public static boolean isVowelTone(char c) 
	{
		if (c == '\u0E31' || (c >= '\u0E34' && c <= '\u0E3A') || (c >= '\u0E47' && c <= '\u0E4E')) return true;
		return false;
	}
	
	public int getMaxCode() {
		return '\u0e4c'-'\u0e00' + 1;
	}
	
	@Override
	public char inverseKey(int key) {
		return (char)(key + 0xe00);
	}
}
