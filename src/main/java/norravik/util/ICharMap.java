/*
 * Declares a conversion from a string to an int code array, plus a maximum code.
 */
package norravik.util;

public interface ICharMap {

	int[] mapString(String text);
	int getMaxCode();
}
