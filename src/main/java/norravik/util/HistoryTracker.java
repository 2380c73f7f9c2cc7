/*
 * Adds undo to FuzzyWordSearcher: before each character is fed, the current frontier is pushed
 * onto pending, which keeps the four newest, and each computed suggestion list is logged in recent
 * with the input length it was made for, keeping the five newest. Deleting a character restores
 * the last pushed frontier, and the next getSuggestions call then hands out the list logged for
 * the new length instead of searching.
 */
package norravik.util;

import app.keyboard.geometry.KeyPosition;

import java.util.ArrayList;
import java.util.LinkedList;

public class HistoryTracker extends FuzzyWordSearcher {
	public HistoryTracker(WordFrequencyTrie trie)	{
		super(trie);		
	}
	class HistoryEntry {
		public int position;
		public ArrayList candidates;
		
		public HistoryEntry(int position, ArrayList candidates) {
			this.position = position;
			this.candidates = candidates;
		}
	}
	LinkedList pending;
	LinkedList recent;

	ArrayList cachedList;
	final ArrayList emptyList = new ArrayList();
	
	private boolean backtrack() {
		boolean deletedSomething = false;
		if (pending.size() > 0) {
			if (pending.size() > 0) {
				recycleQueue(frontier);
				frontier = (NodeQueue)pending.removeLast();
				// Without a matching entry an empty list is served; entries from the newest down
				// to the match are removed from recent.
				cachedList = emptyList;
				while (recent.size() > 0) {
					HistoryEntry e = (HistoryEntry)recent.removeLast();					
					if (e.position == getInputLength()) {
						cachedList = e.candidates;
						break;
					}
				}						
				deletedSomething = true;
			} else {
				recent.clear();
			}
		}
		return deletedSomething;
	}
	private void pushState(NodeQueue frontier) {
		if (pending.size() > 3) recycleQueue((NodeQueue)pending.removeFirst());
		pending.add(frontier);
	}
	public boolean deleteLastChar() {
		boolean recycled = super.deleteLastChar();
		boolean backed = backtrack();
		return recycled && backed;
	}
	
	public void feedCharacter(char character, boolean firstChar, KeyPosition pos)	{
		pushState(frontier);		
		cachedList = null;
		super.feedCharacter(character, firstChar, pos);
	}
	

	/**
	 * pending and recent stay null until reset runs.
	 */
	public void reset() {
		if (pending == null) {
			pending = new LinkedList();
		} else {
			while (!pending.isEmpty()) {
				recycleQueue((NodeQueue)pending.removeLast());
			}
		}
		super.reset();
		recent = new LinkedList();
		cachedList = null;
	}
	
	/**
	 * Ignores q and gives nextFrontier a new queue from createFrontier.
	 */
	protected void recycleFrontier(NodeQueue q) {
		nextFrontier = createFrontier();
	}	

	public ArrayList getSuggestions(int count)	{
		if (cachedList != null) {
			ArrayList newList = cachedList;
			cachedList = null;
			return newList;
		}
		ArrayList list = super.getSuggestions(count);
		if (recent.size() > 4) recent.removeFirst();
		recent.add(new HistoryEntry(getInputLength(), list));
		return list;
	}
}
