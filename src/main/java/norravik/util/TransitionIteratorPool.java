/*
 * Keeps a fixed-capacity stack of idle Trie.TransitionIterator objects for reuse. acquire pops the
 * most recently released iterator or returns null when the stack is empty, and release pushes one
 * back or returns false when it is full.
 */
package norravik.util;

public class TransitionIteratorPool
{
    private final Trie.TransitionIterator[] items;

    private int size;
    public TransitionIteratorPool(int maxSize) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException(
                    "The max pool size must be > 0");
        }
        items = new Trie.TransitionIterator[maxSize];
    }

    public Trie.TransitionIterator acquire() {
        Trie.TransitionIterator instance;
        if (size > 0) {
            final int pos = --size;
            instance = items[pos];

            items[pos] = null;
        } else {
            instance = null;
        }
        return instance;
    }
    public boolean release(Trie.TransitionIterator instance) {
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
