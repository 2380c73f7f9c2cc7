package norravik.util;

public interface CharMapper {
	/**
	 * Returns the largest code produced by mapChar, which is also the code for characters outside the alphabet
	 */
	public int getMaxCode();
	public char inverseKey(int key);
	/**
	 * Maps one character to its code; a character outside the alphabet gets getMaxCode().
	 */
	public int mapChar(char ch);
	public int[] mapString(String str); 
}
