/*
 * Keeps a fixed-capacity stack of idle SearchPath objects: acquire pops the most recently released
 * one or returns null when none are left, and release pushes one back or returns false when the
 * stack is full. Nothing checks for duplicates, so each path should be released once per use.
 */
package norravik.util;

public class SearchNodePool {
    private final FuzzyWordSearcher.SearchPath[] items;

    private int size;
    public SearchNodePool(int maxSize) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException(
                    "The max pool size must be > 0");
        }
        items = new FuzzyWordSearcher.SearchPath[maxSize];
    }

    public FuzzyWordSearcher.SearchPath acquire() {
        FuzzyWordSearcher.SearchPath instance;
        if (size > 0) {
            final int pos = --size;
            instance = items[pos];

            // The vacated slot is cleared so the pool holds no reference to a path that is in use.
            items[pos] = null;
        } else {
            instance = null;
        }
        return instance;
    }
    public boolean release(FuzzyWordSearcher.SearchPath instance) {
        final boolean added;
        if (size < items.length) {
            items[size++] = instance;
            added = true;
        } else {
            added = false;
        }
        return added;
    }
}
