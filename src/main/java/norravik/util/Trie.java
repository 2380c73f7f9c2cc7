/*
 * Stores words as a double-array trie: the child of cell n for code c sits at base[n] + c and
 * exists only while that cell's check equals n, and freq holds counts. Free cells form an
 * index-ordered circular list through negated base and check values, headed by cell 0, with the
 * root at cell 1. insert creates missing cells, moving whichever colliding parent has fewer
 * children and doubling the arrays when space runs out, and the object is saved as gzip-compressed
 * Java serialization.
 */
package norravik.util;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class Trie implements Serializable {
	private static final boolean DEBUG = false;
	static final long serialVersionUID = -6765018244825121107L;
	
	
	/**
	 * Yields each child code of node in ascending order; once findNext runs out it hands this
	 * iterator back to sIterPool, so one dropped before exhaustion is not returned.
	 */
	public class TransitionIterator implements Iterator {
		private int offset = 0;
		private int node;
		private boolean hasMore;
		public TransitionIterator(int node) {
			this.node = node;
			hasMore = findNext();
		}
		
		private boolean findNext() {
			while (offset < end_of_word) {
				++offset;
				if (getCheck(base[node]+offset) == node) {
					return true;
				}
			}
			release();
			return false;
		}
		private void release() {
			sIterPool.release(this);
		}
		private void reset(int node) {
			offset = 0;
			this.node = node;
			hasMore = findNext();
		}
		public boolean hasNext() {
			return hasMore;
		}
		public void remove() {
			throw new UnsupportedOperationException("Remove was not supported");
		}
		public Integer next() {
			// Saved first, since advancing past the last child already releases this iterator.
			int ret_val = offset;
			hasMore = findNext();
			return ret_val;
		}
		
	}

	public CharMapper char_map;
	/**
	 * The end-of-word code, one above the mapper's largest: 56 for EnglishMapper, 78 for
	 * ThaiMapper.
	 */
	protected int end_of_word;
	protected final int NOT_FOUND = -1;
	private int[] base;
	/**
	 * Occupied cells hold their parent's index here (the root its own) and free cells the negated
	 * next free index, 0 ending the list; base of a free cell holds the negated previous one, and
	 * cell 0 holds the negated first and last.
	 */
	private int[] check;
	protected int pool_size = 0;
	protected int root_node;
	protected int [] freq;

	private final int ITER_POOL_SIZE = 3;
	/**
	 * Transient, so a deserialized trie gets its pool from loadTrie.
	 */
	private transient TransitionIteratorPool sIterPool = new TransitionIteratorPool(ITER_POOL_SIZE);
	
	private boolean poolInitialized = false;

// speed optimization: preallocate transition iterators so we can avoid GC
	private void initPool() {
		if (poolInitialized) return;
		for (int i = 0; i < ITER_POOL_SIZE; i++) {
		 (new TransitionIterator(0)).release();
		}
		poolInitialized = true;		
	}

	/**
	 * Occupied cells keep their indexes; the zero-padded upper half is appended to the free list,
	 * e.g. cells 4 to 7 when 4 grows to 8.
	 */
	private void doublePoolSize() {
		pool_size *= 2;
		base = my_copyOf(base, pool_size);
		check = my_copyOf(check, pool_size);
		freq = my_copyOf(freq, pool_size);
		initializeFreeList(pool_size/2);
	}
	
	/**
	 * Inserts n before the first free cell with a higher index, or last when there is none, so the
	 * free list stays in ascending order.
	 */
	private void freeNode(int n) {
		int prev, next = -check[0];
		while (next != 0 && next < n) {
			next = -check[next];
		}
		// With no higher free cell, next is 0 and base[0] yields the last free cell as prev, so n
		// is appended.
		prev = -base[next];
		check[n] = check[prev];
		base[n] = base[next];
		check[prev] = base [next] = -n; 
		freq[n] = 0;
	}

	/**
	 * Outside the pool this reads 0, which no node's index equals, so probes past the end find no
	 * child.
	 */
	private int getCheck(int i) {
		if (i < 0 || i >= pool_size) return 0;
		return check[i];
	}
	private int getFreeNodeIndex() {
		int index = -check[0];
		if (index == 0) {
			doublePoolSize();
			index = -check[0];
		}
		return index;
	}
	
	/**
	 * Chains startPos to pool_size - 1 in order and splices them after the last free cell; in the
	 * constructor this gives head, 1, 2, 3, end.
	 */
	private void initializeFreeList(int startPos) {
		int i;
		for (i = startPos; i < pool_size; i++) {
			check[i] = -(i + 1);
			base[i] = -(i - 1);
		}
		base[startPos] = base[0]; check[-base[0]] = -startPos;
		check[pool_size - 1] = 0; base[0] = -(pool_size - 1);
	}
	/**
	 * If insertNewNode reports that node itself was moved, i becomes -1 so the walk restarts at
	 * the root and follows the relocated path.
	 */
	private void insert(String word){
		int [] nodes = mapWord(word);
		int node = root_node;
		for (int i = 0; i < nodes.length; i++) {
			int next_node = getNextNodeIndex(node, nodes[i]);
			if (next_node == NOT_FOUND || next_node == node) {
				next_node = insertNewNode(node, nodes[i]);
			}
			if(next_node == NOT_FOUND){
				i = -1;
				node = root_node;
			}
			else node = next_node;				
		}
	}

	/**
	 * When base[node] + letter is taken, the child counts of node (plus one for the new code) and
	 * of that cell's owner are compared and the smaller moves, the owner on a tie; node always
	 * moves when the owner is cell 1. Example: 2 + 1 against 5 moves node.
	 */
	private int insertNewNode(int node, int letter) {
		int new_index = base[node] + letter;
		if (!isFree(new_index)) {
// try to relocate a child node
			int my_children = getAllTransitions(node).size() + 1;
			int occupier_children = getAllTransitions(getCheck(base[node]+letter)).size();
			if (getCheck(base[node]+letter) == 1) {
				my_children = -1; // the occupier is node 1: move this node instead
			}
			if (my_children < occupier_children) {
				relocate(node, letter);
			} else {
				int occupying_node = getCheck(base[node]+letter);
				relocate(occupying_node, NOT_FOUND);
			}
			// Moving the owner moves its children, possibly node; its old cell is then free and
			// insert must restart.
			if (isFree(node) ) {
				return NOT_FOUND; // deleted node
			}
		}
		new_index = base[node]+letter;
		occupyNode(new_index);
		check[new_index] = node; // Child to parent
		base[new_index] = new_index; // Child to its own base
		return new_index;
	}

	private boolean isFree(int i) {
		return getCheck(i) < 0;
	}
	
	public static Trie loadTrie(String filename) {
		try {
			InputStream stream = new FileInputStream(filename);
			Trie trie = loadTrie(stream);
			stream.close();
			return trie;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Lines must read word, tab, integer; a missing field or bad number throws unchecked
	 * exceptions that pass through, while IO errors print and yield null.
	 */
	public static Trie loadTrieFromPlainText(InputStream stream) {
		try {
			InputStreamReader isr = new InputStreamReader(stream, StandardCharsets.UTF_8);
			BufferedReader reader = new BufferedReader(isr);
			
			Trie trie = new Trie(new ThaiMapper());
			String line = reader.readLine();
			while (line != null) {
				String fields[] = line.split("\t"); // 0 - word, 1 - freq
				trie.addWord(fields[0], Integer.parseInt(fields[1]));
				line = reader.readLine();
			}
			reader.close();
			isr.close();
			stream.close();
			return trie;		
		} catch (IOException e) {
			System.out.println("IO error while reading Trie");
		}
		return null;
	}



	private int [] my_copyOf(int original[], int newLength) {
		return Arrays.copyOf(original, newLength);
	}
	private TransitionIterator obtainIter(int node) {
		TransitionIterator t_iter = sIterPool.acquire();
		if (t_iter != null) {
			t_iter.reset(node);
			return t_iter;
		}
		System.out.println("WARNING: memory leak form Transition Iterator");
		return new TransitionIterator(node);
	}

	private void occupyNode(int n) {
		if (!isFree(n)) System.out.println("Trying to occupy node that is not free");
		check[-base[n]] = check[n];
		base[-check[n]] = base[n];
	}

	/**
	 * Scans the free list for a base where every child code, plus new_letter unless NOT_FOUND,
	 * lands on a free cell; each free cell f proposes f minus the smallest code, and reaching the
	 * end doubles the pool and rescans. Example: codes 2 and 5 at free cell 10 try base 8, needing
	 * 10 and 13 free.
	 */
	private void relocate(int node, int new_letter) {
		List<Integer> all_transitions  = getAllTransitions(node);
		if (new_letter != NOT_FOUND) {
			all_transitions.add(new_letter);
			Collections.sort(all_transitions);
		}
		int current_free_section = 0;
		int count_confirmed = 0;

		int base_offset = 0; // offset from the lowest place
		while (count_confirmed != all_transitions.size()) {
			current_free_section = -check[current_free_section];
			if (current_free_section==0) {
				doublePoolSize();
				current_free_section = -check[0];
			}
			base_offset = current_free_section - all_transitions.get(0);
			// Staying on the same base cannot clear the collision, and a base below 1 could land
			// a child on the list head or the root.
			if (base_offset < 1 || base_offset == base[node]) continue;
			count_confirmed = 0;
			for (Integer l : all_transitions) {
				if (isFree(l + base_offset)) count_confirmed++;
			}
		}

		if (base_offset == base[node]) System.out.println("RELOCATED TO SAME BASE");
		// base[node] keeps its old value until the end so each old cell base[node] + l stays
		// reachable; the new_letter cell is left free for insertNewNode.
		for (Integer l : all_transitions) {
			if (l==new_letter) continue;
			occupyNode(l + base_offset);
			check[l + base_offset] = node;
			// Grandchildren stay put under the copied base; only their check is repointed to the
			// new index.
			base[l + base_offset] = base[base[node] + l];
			freq[l+base_offset] = freq[base[node] + l];
			for (Integer ll : getAllTransitions(base[node] + l)) {
				check[base[base[node] + l] + ll] = l + base_offset;
			}
			freeNode(base[node] + l);
		}

		base[node] = base_offset;
	}
	
	/**
	 * Cell 0 becomes the free-list head and cells 1 to 3 free; the root takes cell 1, with base 1
	 * placing code c at 1 + c.
	 */
	public Trie(CharMapper charMap) {
		char_map = charMap;
		end_of_word = char_map.getMaxCode() + 1;
		pool_size = 4; // some non-0 size
		base = new int[pool_size];
		check = new int[pool_size];
		freq = new int[pool_size];
		base[0] = 0; check[0] = 0;
		initializeFreeList(1);
		root_node = getFreeNodeIndex();
		occupyNode(root_node);
		base[root_node] = 1;
		check[root_node] = 1;
		initPool();
	}
	
	/**
	 * Inserts, then re-walks to add the count: outside dictionary mode every node on the path
	 * gains it, so "ab" with 5 and "ac" with 3 leave 8 on "a"; in dictionary mode only the final,
	 * end-of-word cell does.
	 */
	public void addWord(String word, int frequency) {
		insert(word);
		int[] word_nodes = mapWord(word);
		int current_node = root_node;
		for (int i = 0; i < word_nodes.length; i++) {
			current_node = getNextNodeIndex(current_node, word_nodes[i]);
			if (!isDictionaryMode()) this.freq[current_node] += frequency;
		}
		if (isDictionaryMode()) this.freq[current_node] += frequency;
	}
	
	protected List<Integer> getAllTransitions(int n) {
		List<Integer> transition_list = new LinkedList<Integer>();
		for (int ci = 1; ci <= end_of_word; ci++) {
			if (getCheck(base[n]+ci)==n) transition_list.add(ci);
		}
		return transition_list;
	}

	/**
	 * The returned TransitionIterator goes back to the iterator pool once it is exhausted
	 */
	protected TransitionIterator getAllTransitionsIter(int n) {
		return obtainIter(n);// this is pool of transit. iterators
	}
	
	/**
	 * A broken path or a childless node retries with the first character dropped, so "xab" becomes
	 * "ab" when x has no edge from the root. The array gives each child's count by code; index 0
	 * and the end-of-word child are left out.
	 */
	public int[] getCharFreq(String s_word) {
		int transitions[] = mapWord(s_word);
		int node = root_node;
		for (int i = 0; i < transitions.length; i++) {
			node = getNextNodeIndex(node, transitions[i]);
			if (node == NOT_FOUND || getAllTransitions(node).size() == 0) {
				if (s_word.length() > 0) 
					return getCharFreq(s_word.substring(1));
				return null;
			}
		}
		int freqs[] = new int[char_map.getMaxCode()+1];
		for (int i = 1; i < end_of_word; i++) {
			if (getCheck(base[node]+i)==node) {
				freqs[i] = freq[base[node]+i];
			} else freqs[i] = 0;
		}
		return freqs;
	}
	public int getFreq(int node) {
		if (node < 0 || node >= pool_size) return 0;
		return freq[node];
	}
	protected int getNextNodeIndex(int node, int ch) {
		if (node < 0 || node >= pool_size) return NOT_FOUND;
		return (getCheck(base[node]+ch)==node ? base[node]+ch : NOT_FOUND);
	}
	/**
	 * Each code is node minus its parent's base; non-root cells all lie above index 1, so node >
	 * root_node stops at the root. Unlike getWord, end-of-word is not skipped.
	 */
	public String getSuffixOfWord(int node, int depth) {
		StringBuilder buf = new StringBuilder();
		while (node > root_node  && depth > 0) {
			int parent = getCheck(node);
			int ch = node - base[parent];
			buf.append(char_map.inverseKey(ch));
			node = parent;
			depth--;
		}
		return buf.reverse().toString();
	}
	
	public String getWord(int node) {
		StringBuilder buf = new StringBuilder();
		while (node > root_node) {
			int parent = getCheck(node);
			int ch = node - base[parent];
			if (ch != end_of_word) buf.append(char_map.inverseKey(ch));
			node = parent; 
		}
		return buf.reverse().toString();
	}
	/**
	 * Outside dictionary mode prefixes count: after adding "ab", hasKey("a") is true, and
	 * hasKey("") always is.
	 */
	public boolean hasKey(String word){
		int[] nodes = mapWord(word);

		int node = root_node;
		for (int i = 0; i < nodes.length; i++) {
			int next_node = getNextNodeIndex(node, nodes[i]);
			if (next_node == NOT_FOUND) return false;			
			else node = next_node;				
		}

		return true;
	}
	protected boolean hasTransitionsIgnoringEndOfWord(int index) {
		for (int ci = 1; ci < end_of_word; ci++) { // ignore end_of_word marker
			if (getCheck(base[index]+ci)==index) return true;
		}
		return false;
	}

	protected int [] mapWord(String word) {
		return mapWord(word, isDictionaryMode());
	}
	public void printPool() {
		System.out.println("INDEX\tBASE\tCHECK\tFREQ");
		for (int i = 0; i < pool_size; ++i) {
			System.out.println(i + "\t" + base[i] + "\t" + check[i] + "\t" + freq[i] + (check[i] < 0 ? "\tFREE" : "") );
		}
		System.out.println("------------------------------");
	}

	public void saveTrie(String filename) {
		try (FileOutputStream stream = new FileOutputStream(filename)) {

			GZIPOutputStream gzStream = new GZIPOutputStream(stream);
			ObjectOutputStream oos = new ObjectOutputStream(gzStream);
			oos.writeObject(this);
			oos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public int traverse(int[] word) {
		int node = root_node;
		for (int i = 0; i < word.length; i++) {
			int next_node = getNextNodeIndex(node, word[i]);
			if (next_node != NOT_FOUND){
				node = next_node;		
			}
			else {
				return NOT_FOUND;
			}
		}
		return node;
	}
	public void trieStat() {
		// how big was the trie, how much slag is there etc.
		int free_blocks = 0;
		final int not_free_marker = 0;
		
		int current_free_section = -check[not_free_marker];
		int current_run = 0;
		int max_run = 0;
		
		while (current_free_section!=not_free_marker) {
			if (base[current_free_section] == -(current_free_section-1)) {
				current_run++;				
			} else {
				System.out.println("Found new large at " + current_free_section);
				max_run = Math.max(current_run,max_run);
				current_run = 0;
			}
			
			free_blocks++;
			current_free_section = -check[current_free_section];
		}
		max_run = Math.max(current_run,max_run);
		System.out.println("Free blocks: " + free_blocks + " out of " + pool_size 
				+ " (" + ((double)free_blocks * 100/(double)pool_size) + "% free)");  
		
		System.out.println("Largest consecutive space = " + max_run + "blocks");		
	}
	protected int [] mapWord(String word, boolean putEOW) {
		int [] mapped = char_map.mapString(word);
		if (putEOW) {
			mapped = Arrays.copyOf(mapped, mapped.length+1);
			mapped[mapped.length-1] = end_of_word;
		}					
		return mapped;
	}
	
	/**
	 * Deserialization skips field initializers, so the transient pool is rebuilt here, and the
	 * saved poolInitialized flag is cleared so initPool refills it; failures print and yield null.
	 */
	public static Trie loadTrie(InputStream stream) throws InvalidClassException {
		try {
			GZIPInputStream gzStream = new GZIPInputStream(stream);
			ObjectInputStream ois = new ObjectInputStream(gzStream);
			Trie trie = (Trie)(ois.readObject());
			trie.sIterPool = new TransitionIteratorPool(trie.ITER_POOL_SIZE);
			trie.poolInitialized = false;
			trie.initPool();
			ois.close();
			gzStream.close();
			return trie;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}	
	
	protected boolean isDictionaryMode() {
		return false;
	}
}
