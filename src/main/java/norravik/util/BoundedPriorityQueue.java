/*
 * Holds at most capacity items and keeps the highest-ranked under the comparator: the head is the
 * lowest kept item, and anything pushed out or turned away goes to discard.
 */
package norravik.util;

import java.util.Comparator;
import java.util.PriorityQueue;

public abstract class BoundedPriorityQueue extends PriorityQueue {
  public BoundedPriorityQueue(int capacity, Comparator comparator) {
    super(capacity, comparator);
    this.capacity = capacity;
  }

	private boolean admits(Object item) {
    Object thisMax = peek();
		if (thisMax == null) {
			return true;
		} else {
			// An item that ties the head is turned away.
			return comparator().compare(thisMax, item) < 0;
		}
	}
	
	public boolean add(Object item) {
		if (size() < capacity) {
      return super.add(item);
    } else {
      if (admits(item)) {
        discard(poll());
        super.add(item);
      } else {
				discard(item);
      }
			return true;
    }
	}

  protected abstract void discard(Object item);

  private int capacity;
}
