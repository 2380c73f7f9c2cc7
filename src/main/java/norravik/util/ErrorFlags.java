package norravik.util;

/**
 * The error bits a search path collects (see FuzzyWordSearcher.getErrorFlags).
 */
public abstract class ErrorFlags {
    public static final int EDIT = 1;
    public static final int PROXIMITY = 2;

    /**
     * A path is preferred when every character was typed as it is in the word. A split word (4)
     * is allowed, because Thai is written without spaces between words.
     */
    public static boolean isPreferred(int flags) {
        return (flags & (EDIT | PROXIMITY)) == 0;
    }
}
