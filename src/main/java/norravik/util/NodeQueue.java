/*
 * Bounds a queue of FuzzyWordSearcher.SearchPath entries, resetting each entry that is evicted or
 * turned away instead of simply dropping it.
 */
package norravik.util;

import java.util.Comparator;

public class NodeQueue extends BoundedPriorityQueue {

  public NodeQueue(int capacity, Comparator comparator) {
    super(capacity, comparator);
  }

  protected void discard(Object item) {
    releaseNode((FuzzyWordSearcher.SearchPath)item);
  }
  protected void releaseNode(FuzzyWordSearcher.SearchPath item) {
    item.reset();
  }

}
