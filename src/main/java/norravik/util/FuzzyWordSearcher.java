/*
 * Turns a stream of key touches into ranked dictionary suggestions by running an approximate,
 * edit-distance style walk over a WordFrequencyTrie. Each feedCharacter call advances every
 * SearchPath in frontier by one typed character: it matches, substitutes, omits, inserts or
 * transposes letters, and it may start a following word. Paths that can still continue go into
 * nextFrontier, and paths that can end a word go into results, before the two frontier queues swap
 * roles. Costs come from key distances in charCosts and fixed per-operation weights, plus word and
 * bigram frequency at word ends. getSuggestions must be read before the next feedCharacter, which
 * clears results, and reset starts a new input from a single root path.
 */
package norravik.util;

import android.util.Log;

import app.keyboard.geometry.KeyDistanceCalculator;
import app.keyboard.geometry.KeyPosition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.PriorityQueue;

public class FuzzyWordSearcher
{
    /**
     * Key-cost cutoff shared by the match-or-substitute choice, omission edges, isSimilarKey and
     * hasSimilarNeighbor; with key width 10, a raw distance of 250 gives cost 2.5, which counts as
     * close.
     */
    private final float threshold;
    /**
     * Holds idle SearchPath objects; obtainNode draws from it and SearchPath.reset returns paths
     * to it.
     */
    private final SearchNodePool nodePool;
    Comparator candidateComparator;
    Comparator resultComparator;
    WordFrequencyTrie dictionary;
    /**
     * Indexed by trie character code and refilled by computeCharCosts for each positioned touch;
     * it holds the distance cost of the latest touch to each key.
     */
    float[] charCosts;
    KeyDistanceCalculator costModel;
    StringBuilder input;
    LinkedList<KeyPosition> inputChars;
    /**
     * frontier holds paths waiting for the next character, and nextFrontier collects their
     * successors; feedCharacter swaps the two after each character.
     */
    NodeQueue frontier;
    NodeQueue nextFrontier;
    NodeQueue results;
    BigramTable bigramModel;
    private boolean poolReady;
    Comparator candidateOrder;
    public FuzzyWordSearcher(WordFrequencyTrie dictionary) {
        this.threshold = 4.0f;
        this.poolReady = false;
        this.nodePool = new SearchNodePool(3500);
        candidateComparator = new Comparator() {
            // Ranks error-free paths first, then lower cost per step, then fewer edits.
            public int compareCandidates(SearchPath candidate1, SearchPath candidate2) {
                boolean no_errors1 = candidate1.hasNoErrors();
                if (no_errors1 != candidate2.hasNoErrors()) {
                    return no_errors1 ? -1 : 1;
                }

                float avg_cost1 = candidate1.getAverageCost();
                float avg_cost2 = candidate2.getAverageCost();
                // Average costs that differ by no more than the 1e-6 tolerance count as equal, so
                // float noise falls through to the edit-count tie-break.
                float cost_diff = avg_cost2 - avg_cost1;
                float tolerance = 1.0E-6f;

                if (cost_diff > tolerance) {
                    return -1;
                }
                if (cost_diff < -tolerance) {
                    return 1;
                }

                int edits1 = candidate1.getEditCount();
                int edits2 = candidate2.getEditCount();
                int edit_diff = edits2 - edits1;

                if (edit_diff != 0) {
                    return (edit_diff > 0) ? -1 : 1;
                }
                return 0;
            }

            @Override
            public int compare(Object c1, Object c2) {
                return this.compareCandidates((SearchPath)c1, (SearchPath)c2);
            }
        };
        // The reversed comparator is the one passed to each NodeQueue, so under that ordering the
        // worst candidate sorts first.
        candidateOrder =
                Collections.reverseOrder(candidateComparator);
        resultComparator = new Comparator() {
            // Higher score sorts first; on equal scores the higher secondaryScore wins.
            public int compareSuggestions(Suggestion suggestion1, Suggestion suggestion2) {
                int diff1 = suggestion1.score;
                int diff2 = suggestion2.score;

                if (diff1 != diff2)
                    return Integer.compare(diff2, diff1);

                return suggestion2.secondaryScore - suggestion1.secondaryScore;
            }

            @Override
            public int compare(Object o1, Object o2) {
                return compareSuggestions((Suggestion) o1, (Suggestion) o2);
            }
        };
        this.dictionary = dictionary;
        // Sized to hold every code from 0 up to end_of_word inclusive, since charCosts is indexed
        // directly by trie edge codes.
        this.charCosts = new float[this.dictionary.end_of_word + 1];
        // allocatePool must run after nodePool exists, because each pre-made path releases itself
        // into it.
        allocatePool();
        // reset creates the queues and the root path, so the searcher is ready for feedCharacter
        // once construction returns.
        reset();
    }

    // Pre-fills the node pool so searching does not allocate.
    private void allocatePool() {
        if (this.poolReady)
            return;
        Log.d("MANMAN", "allocating pool 3500");
        // Each new path goes straight into nodePool through its own reset call; the loop keeps no
        // references itself.
        for (int i = 0; i < 3500; i++) {
            SearchPath path = new SearchPath();
            path.reset();
        }
        Log.d("MANMAN", "done");
        this.poolReady = true;
    }

    /**
     * Falls back to a fresh allocation when the pool is empty, so callers always receive a path.
     */
    public SearchPath obtainNode() {
        SearchPath path = this.nodePool.acquire();
        if (path != null) {
            return path;
        }
        return new SearchPath();
    }

    /**
     * Removes the last character and its key position together, keeping input and inputChars the
     * same length; returns false when there is nothing to delete.
     */
    public boolean deleteLastChar() {
        if (this.input.length() > 0) {
            int last = this.input.length() - 1;
            this.input.deleteCharAt(last);
            this.inputChars.remove(last);
            return true;
        }
        return false;
    }

    /**
     * Polls before resetting, so no path is released to the pool while it is still in a queue.
     */
    protected void recycleQueue(NodeQueue q) {
        while (!q.isEmpty()) {
            ((SearchPath) q.poll()).reset();
        }
    }

    public void setBigramModel(BigramTable model) {
        this.bigramModel = model;
    }

    public void setCostModel(KeyDistanceCalculator calculator) {
        this.costModel = calculator;
    }

    // Advances every path of the frontier by one typed character.
    public void feedCharacter(char character, boolean firstChar, KeyPosition pos) {
        // Results from the previous character are released here, so suggestions must be read
        // before the next feed.
        recycleQueue(this.results);
        this.input.append(character);
        this.inputChars.add(pos);

        // A null position leaves charCosts as computed for the previous touch.
        if (pos != null) {
            computeCharCosts(pos);
        }

        NodeQueue workingFrontier = this.frontier;
        for (SearchPath state : (Iterable<SearchPath>) workingFrontier) {
            int inputLength = getInputLength();
            // A path is lagging when it has consumed fewer than all input characters, for example
            // inputIndex 1 with length 3.
            boolean lagging = state.inputIndex < inputLength - 1;
            int end = inputLength - 2;
            // A path exactly two characters behind (inputIndex == length - 3, e.g. 0 of 3) is only
            // tried as a transposition or an insertion of the two pending characters.
            if (lagging && state.inputIndex == end - 1) {
                expandTranspositions(state);
                expandInsertions(state);
                continue;
            }

            boolean isLowCost = state.isLowCost();
            Trie.TransitionIterator transitions = this.dictionary.getAllTransitionsIter(state.trieNode);

            while (transitions.hasNext()) {
                Integer code = transitions.next();
                int nextNode = this.dictionary.getNextNodeIndex(state.trieNode, code);
                if (nextNode != this.dictionary.NOT_FOUND) {
                    // next is a scratch copy: every expansion clones it again before queuing, and
                    // it is released at the end of each edge.
                    SearchPath next = state.cloneToNode(nextNode);

                    // Omissions are only tried for low-cost paths whose new letter differs from
                    // the typed character.
                    if (next.startsDifferently(character, isLowCost)) {
                        expandOmissions(next);
                    }

                    // Keys closer than threshold count as a match, which also covers near misses;
                    // a farther key is accepted only as a paid substitution, and only on low-cost
                    // paths.
                    if (this.charCosts[code] < this.threshold) {
                        expandMatch(next, code);
                    } else if (isLowCost) {
                        expandSubstitution(next, code);
                    }
                    next.reset();
                }
            }

            // Low-cost lagging paths are carried forward unchanged so a later character can still
            // resolve them as a transposition or insertion.
            if (isLowCost && lagging) {
                this.nextFrontier.add(state.cloneHere());
            }
        }

        NodeQueue oldFrontier = this.frontier;
        // The swap reuses both queues: the old frontier is emptied into the pool and becomes the
        // next nextFrontier.
        this.frontier = this.nextFrontier;
        recycleFrontier(oldFrontier);
    }

    // One candidate: trie position, consumed input, earlier words and accumulated costs.
    protected class SearchPath
    {
        /**
         * -1 means no input consumed yet; otherwise it is the index in input of the last consumed
         * character.
         */
        private int inputIndex = -1;
        private int trieNode = 0;
        private int editCount = 0;
        /**
         * Terminal nodes of earlier words in this path, newest at index 0, or null while the path
         * is in its first word.
         */
        private int[] history = null;
        /**
         * Edit count at the moment the latest word started; previousRecentEdits holds the same
         * value from the word boundary before it.
         */
        private int recentEdits = 0;
        private int previousRecentEdits = 0;
        private float costSum = 0.0f;
        private float frequencyCostSum = 0.0f;

        private float extraCost = 0.0f;
        /**
         * Bits OR'd from getErrorFlags values (1, 2, 4).
         */
        private int errorFlags = 0;

        /**
         * At a fresh word's root, the node of the word just finished stands in for the current
         * one, so frequency lookups still see a real word.
         */
        private int resolveNode() {
            if ((this.trieNode != dictionary.root_node) || (this.history == null)) {
                return this.trieNode;
            }
            return this.history[0];
        }

        /**
         * Node of the word before the one resolveNode names, or root_node when there is none.
         */
        private int getPreviousNode() {
            if (this.history != null) {
                if (this.trieNode != dictionary.root_node) {
                    return this.history[0];
                }
                if (this.history.length < 2) {
                    return dictionary.root_node;
                }
                return this.history[1];
            }

            return dictionary.root_node;
        }

        private boolean hasHistory() {
            return (this.history != null);
        }

        /**
         * True only when the last two word boundaries were each reached with exactly one edit so
         * far.
         */
        private boolean hasSingleRecentEdit() {
            return (this.recentEdits == 1) && (this.previousRecentEdits == 1);
        }

        private boolean hasNoErrors() {
            return (this.errorFlags == 0);
        }

        /**
         * Builds a new array, one longer, with this word's terminal node in front, rather than
         * writing into the shared array, so clones that share the old history are not changed.
         */
        public void copyHistoryFrom(SearchPath other) {
            if (other.history != null) {
                this.history = new int[other.history.length + 1];
                for (int i = 0; i < other.history.length; i++) {
                    this.history[i + 1] = other.history[i];
                }
                // previousRecentEdits keeps its cloned value when there was no earlier history,
                // which stays 0 after reset.
                this.previousRecentEdits = other.recentEdits;
            } else {
                this.history = new int[1];
            }
            this.recentEdits = other.getEditCount();
            // Records the end-of-word node reached from the other path's trie node, which names
            // the finished word.
            this.history[0] = dictionary.getNextNodeIndex(other.trieNode, dictionary.end_of_word);
        }

        public void addCosts(float cost, float freqCost, int errorFlag) {
            this.costSum += cost;
            this.frequencyCostSum += freqCost;
            this.errorFlags |= errorFlag;
        }

        /**
         * Low cost means costSum per consumed position below 0.095: costSum 0.2 at inputIndex 1
         * gives 0.2 / 3 = 0.067, which qualifies.
         */
        public boolean isLowCost() {
            float normalized = getNormalizedCost();
            return normalized < 0.095f;
        }

        public SearchPath cloneHere() {
            return cloneToNode(this.trieNode);
        }

        /**
         * The input index moves by the shift passed in; editCount rises by 2 for a transposition,
         * by 0 for a space omission and by 1 for everything else, matches and terminals included.
         */
        public void recordEdit(int indexDelta, EditOpType type) {
            this.inputIndex += indexDelta;
            if (type == EditOpType.CT_TRANSPOSITION) {
                this.editCount += 2;
            } else if (type == EditOpType.CT_NEW_WORD_SPACE_OMISSION) {

            } else {
                this.editCount++;
            }
        }

        // Word frequency, blended with the bigram score when there is a previous word.
        public float getFrequencyScore() {
            // A path that reached two word boundaries each after one edit gets the 1e7 sentinel,
            // which makes addWordSpaceOmission drop it.
            if (hasHistory() && hasSingleRecentEdit()) {
                return 1.0E7f;
            }

            int freq = -1;
            if ((bigramModel == null) || (!hasHistory())) {
                freq = FuzzyWordSearcher.this.dictionary.getFreq(resolveNode());
                // Frequencies of 0 or Integer.MIN_VALUE are read as no frequency.
                freq = ((freq == 0) || (freq == Integer.MIN_VALUE)) ? -1 : freq;

            }
            else {
                int nodeFreq;
                int bigramFreq = FuzzyWordSearcher.this.bigramModel.getBigram(getPreviousNode(), resolveNode());
                nodeFreq = FuzzyWordSearcher.this.dictionary.getFreq(resolveNode());
                nodeFreq = ((nodeFreq == 0) || (nodeFreq == Integer.MIN_VALUE)) ? -1 : nodeFreq;
                // mergeFrequency keeps no frequency as -1, ignores a missing bigram, and otherwise
                // blends the two.
                freq = mergeFrequency(nodeFreq, bigramFreq);
            }

            if (freq == -1) {
                return 1.0E7f;
            }
            // Maps frequency 255 to 0 and lower frequencies towards 1: frequency 204 gives 51 /
            // 255 = 0.2.
            return (255F - freq) / 255F;
        }

        public float getTotalCost() {
            return this.costSum + this.frequencyCostSum;
        }

        /**
         * Copies every accumulated field but takes the new trie node; the history array is shared,
         * not copied.
         */
        public SearchPath cloneToNode(int nodeIdx) {
            SearchPath clone = obtainNode();

            clone.inputIndex = this.inputIndex;
            clone.trieNode = nodeIdx;
            clone.editCount = this.editCount;
            clone.costSum = this.costSum;
            clone.frequencyCostSum = this.frequencyCostSum;
            clone.history = this.history;
            clone.recentEdits = this.recentEdits;
            clone.previousRecentEdits = this.previousRecentEdits;
            clone.extraCost = this.extraCost;
            clone.errorFlags = this.errorFlags;

            return clone;
        }

        public float getAverageCost() {
            float totalCost = this.costSum + this.frequencyCostSum;
            // editCount is floored at 1 so a fresh path does not divide by zero; the result is
            // cost per step, since matches are counted too.
            return totalCost / Math.max(1, this.editCount);
        }

        public float getNormalizedCost() {
            // Adds 2 to inputIndex so the root, at -1, divides by 1 instead of 0.
            int effectiveLength = this.inputIndex + 2;
            return this.costSum / effectiveLength;
        }

        public String getSuffix(int charCount) {
            return FuzzyWordSearcher.this.dictionary.getSuffixOfWord(this.trieNode, charCount);
        }

        public int getTerminalFrequency() {
            int termNode = FuzzyWordSearcher.this.dictionary.getNextNodeIndex(this.trieNode, FuzzyWordSearcher.this.dictionary.end_of_word);
            return FuzzyWordSearcher.this.dictionary.getFreq(termNode);
        }

        public int getEditCount() {
            return this.editCount;
        }

        public boolean hasTransitions() {
            return FuzzyWordSearcher.this.dictionary.hasTransitionsIgnoringEndOfWord(this.trieNode);
        }

        @Override
        public String toString() {
            if (this.history != null) {
                StringBuilder composed = new StringBuilder();
                // Concatenates from the oldest word to the newest, then the current node's word,
                // with no separator added here.
                for (int i = this.history.length - 1; i >= 0; i--) {
                    composed.append(FuzzyWordSearcher.this.dictionary.getWord(this.history[i]));
                }
                composed.append(FuzzyWordSearcher.this.dictionary.getWord(this.trieNode));
                return composed.toString();
            }
            return FuzzyWordSearcher.this.dictionary.getWord(this.trieNode);
        }

        /**
         * Compares the first character of getSuffix(1) at this node with the typed character;
         * high-cost paths and empty suffixes always answer false.
         */
        public boolean startsDifferently(char inputChar, boolean isLowCost) {
            if (!isLowCost) {
                return false;
            }

            String prefix = getSuffix(1);
            if (prefix.length() == 0) {
                return false;
            }

            char expected = prefix.charAt(0);
            return expected != inputChar;
        }

        /**
         * True when the trie has an end-of-word edge from this node.
         */
        public boolean canEndWord() {
            int nodeIndex = FuzzyWordSearcher.this.dictionary.getNextNodeIndex(this.trieNode, FuzzyWordSearcher.this.dictionary.end_of_word);
            return nodeIndex != FuzzyWordSearcher.this.dictionary.NOT_FOUND;
        }

        // Clears the path and hands it back to the pool.
        public void reset() {
            this.inputIndex = -1;
            this.trieNode = 0;
            this.editCount = 0;
            this.history = null;
            this.recentEdits = 0;
            this.previousRecentEdits = 0;
            this.costSum = 0.0f;
            this.frequencyCostSum = 0.0f;
            this.extraCost = 0.0f;
            this.errorFlags = 0;

            // The pool ignores the path when it is full, and the object is then left to the
            // garbage collector; a path still held in a queue must not be reset.
            FuzzyWordSearcher.this.nodePool.release(this);
        }
    }

    protected NodeQueue createFrontier() {
        return createQueue(500);
    }

    /**
     * Turns a result's cost into an integer rank where higher is better.
     */
    private int computeSortKey(SearchPath path) {
        float effectiveScore;
        int inputLen = getInputLength();
        float totalCost = path.getTotalCost();
        float maxCost = 1.1214f;
        // Cost is scaled against 0.1 per input character plus 1.1214: with 5 characters and cost
        // 0.5, score = 1 - 0.5 / 1.6214 = 0.6916, giving key 691,630.
        float score = 1.0f - totalCost / (0.1F * inputLen + maxCost);

        // Paths ErrorFlags.isPreferred accepts get 1.1 added, lifting them above others whose base
        // scores are within 1.1 of theirs.
        if (!ErrorFlags.isPreferred(path.errorFlags)) {
            effectiveScore = score;
        } else {
            effectiveScore = score + 1.1f;
        }
        return (int) (effectiveScore * 1000000.0f);
    }

    /**
     * A word needs a terminal frequency of at least 40 before another word may follow it without a
     * typed space.
     */
    private boolean isFrequent(SearchPath path) {
        if (path.getTerminalFrequency() < 40) {
            return false;
        }
        return true;
    }

    /**
     * Equal codes match outright; otherwise the key for keyCode is located and the cost from that
     * position to obtainedValue's key is tested against threshold.
     */
    private boolean isSimilarKey(int keyCode, int obtainedValue) {
        if (keyCode == obtainedValue) {
            return true;
        }
        char existingKey = this.dictionary.char_map.inverseKey(keyCode);
        KeyPosition pos = this.costModel.getKeyPosition(existingKey);
        float cost = getCharCost(pos, obtainedValue);
        return cost < this.threshold;
    }

    private SearchPath createRootNode() {
        SearchPath root = obtainNode();
        root.trieNode = this.dictionary.root_node;
        return root;
    }

    /**
     * The clone keeps its costs and input index but restarts at the trie root, with the finished
     * word pushed onto its history.
     */
    private SearchPath startNewWord(SearchPath currentPath) {
        SearchPath newWord = currentPath.cloneHere();
        newWord.trieNode = this.dictionary.root_node;
        newWord.copyHistoryFrom(currentPath);
        return newWord;
    }

    private void addTerminal(SearchPath currentPath) {
        int nextNode = this.dictionary.getNextNodeIndex(currentPath.trieNode, this.dictionary.end_of_word);
        if (nextNode != this.dictionary.NOT_FOUND) {
            SearchPath terminalNode = currentPath.cloneToNode(nextNode);
            // The terminal step adds the word's frequency cost and no edit cost.
            applyEdit(terminalNode, 0, EditOpType.CT_TERMINAL);
            this.results.add(terminalNode);
        }
    }

    /**
     * Every expanded path first offers a terminal result, then, unless it carries the 1e7 cost,
     * may start a following word and stays in nextFrontier if letters can still follow.
     */
    private void expandNode(SearchPath currentPath) {
        addTerminal(currentPath);
        if (currentPath.getTotalCost() >= 1.0E7f) {
            return;
        }

        if (currentPath.canEndWord()) {
            addWordSpaceOmission(currentPath);
        }

        if (currentPath.hasTransitions()) {
            this.nextFrontier.add(currentPath.cloneHere());
        }
    }

    private void expandInsertions(SearchPath currentPath) {
        int position = currentPath.inputIndex;
        // The character two places past the path's position is the one the trie must take, so the
        // typed character in between is treated as extra.
        Integer nextCode = this.dictionary.char_map.mapChar(this.input.charAt(position + 2));
        Trie.TransitionIterator iter = this.dictionary.getAllTransitionsIter(currentPath.trieNode);

        while (iter.hasNext()) {
            Integer edge = iter.next();
            if (edge != nextCode) {
                continue;
            }

            int nextNode = this.dictionary.getNextNodeIndex(currentPath.trieNode, edge);
            if (nextNode == this.dictionary.NOT_FOUND) {
                continue;
            }
            // The clone is expanded and then released; expandNode has already queued its own
            // copies.
            SearchPath nextPath = currentPath.cloneToNode(nextNode);
            applyEdit(nextPath, edge, EditOpType.CT_INSERTION);
            expandNode(nextPath);
            nextPath.reset();
        }
    }

    private void expandMatch(SearchPath currentPath, Integer character) {
        applyMatch(currentPath, character);
        expandNode(currentPath);
    }

    /**
     * Skips one trie letter: for each edge whose key is closer than threshold to the current
     * touch, the path takes the edge as an omission followed by a match.
     */
    private void expandOmissions(SearchPath currentPath) {
        Trie.TransitionIterator iter = this.dictionary.getAllTransitionsIter(currentPath.trieNode);
        while (iter.hasNext()) {
            Integer edge = iter.next();
            if (this.charCosts[edge] >= this.threshold) {
                continue;
            }

            int nextNode = this.dictionary.getNextNodeIndex(currentPath.trieNode, edge);
            if (nextNode == this.dictionary.NOT_FOUND) {
                continue;
            }
            // Omission is applied before the match so both costs are added to the same clone in
            // that order.
            SearchPath nextPath = currentPath.cloneToNode(nextNode);
            applyEdit(nextPath, edge, EditOpType.CT_OMISSION);
            applyMatch(nextPath, edge);
            expandNode(nextPath);
            nextPath.reset();
        }
    }

    /**
     * Reuses the scratch path from feedCharacter, adding the match cost of the far key plus
     * 0.3806.
     */
    private void expandSubstitution(SearchPath currentPath, Integer character) {
        applyEdit(currentPath, character, EditOpType.CT_SUBSTITUTION);
        expandNode(currentPath);
    }

    private void expandTranspositions(SearchPath currentPath) {
        int index = currentPath.inputIndex;
        // The trie must take the later typed character first and the earlier one second, each only
        // needing to be a near key.
        char firstInput = this.input.charAt(index + 2);
        char secondInput = this.input.charAt(index + 1);
        int firstCode = this.dictionary.char_map.mapChar(firstInput);
        int secondCode = this.dictionary.char_map.mapChar(secondInput);
        Trie.TransitionIterator iter = this.dictionary.getAllTransitionsIter(currentPath.trieNode);

        while (iter.hasNext()) {
            Integer first = iter.next();
            if (!isSimilarKey(firstCode, first)) {
                continue;
            }

            int nextNode = this.dictionary.getNextNodeIndex(currentPath.trieNode, first);
            if (nextNode == this.dictionary.NOT_FOUND) {
                continue;
            }
            Trie.TransitionIterator iter2 = this.dictionary.getAllTransitionsIter(nextNode);

            while (iter2.hasNext()) {
                Integer second = iter2.next();
                if (!isSimilarKey(secondCode, second)) {
                    continue;
                }

                int nextNode2 = this.dictionary.getNextNodeIndex(nextNode, second);
                if (nextNode2 == this.dictionary.NOT_FOUND) {
                    continue;
                }
                SearchPath nextPath = currentPath.cloneToNode(nextNode2);
                // Counted as two edits by recordEdit.
                applyEdit(nextPath, second, EditOpType.CT_TRANSPOSITION);
                expandNode(nextPath);
                nextPath.reset();
            }
        }
    }

    // Distance of the touch point to every key, in squared key widths.
    private void computeCharCosts(KeyPosition currentPosition) {
        // Divides by the key width squared, so the costs are in those units: a distance of 50 with
        // width 10 gives 0.5.
        float widthSquared = this.costModel.getKeyWidth() * this.costModel.getKeyWidth();

        // Code 0 is never written here and end_of_word is set separately below.
        for (int key = 1; key < this.dictionary.end_of_word; key++) {
            char existingKey = this.dictionary.char_map.inverseKey(key);
            float distance = this.costModel.distanceFrom(currentPosition, existingKey);
            this.charCosts[key] = distance / widthSquared;
        }

        // The end-of-word code costs nothing, so it always passes the threshold test.
        this.charCosts[this.dictionary.end_of_word] = 0.0f;
    }

    private void applyMatch(SearchPath state, Integer character) {
        applyEdit(state, character, EditOpType.CT_MATCH);
    }

    /**
     * The order matters: recordEdit moves inputIndex first, and the cost and flag functions below
     * read input at the new index.
     */
    private void applyEdit(SearchPath state, Integer character, EditOpType op) {
        int inputShift = EditCosts.costOf(op);
        state.recordEdit(inputShift, op);
        float editCost = getEditCost(state, character, op);
        float freqCost = getFrequencyCost(state, character, op);
        int errors = getErrorFlags(state, character, op);
        state.addCosts(editCost, freqCost, errors);
    }

    /**
     * Raises the word frequency by the bigram count scaled by the headroom below 255: word 100 and
     * bigram 9 give 100 + (int)(10 × 155 / 226.5) = 106.
     */
    private static int blendFrequency(int wordFreq, int bigramFreq) {
        return wordFreq + (int) ((bigramFreq + 1) * ((255.0F - wordFreq) / 226.5F));
    }

    /**
     * Lets a second word begin without a typed space, but only after frequent words; a new path
     * with the 1e7 frequency cost is released instead of queued.
     */
    private void addWordSpaceOmission(SearchPath currentPath) {
        if (!isFrequent(currentPath)) {
            return;
        }

        SearchPath next = startNewWord(currentPath);
        applyEdit(next, 0, EditOpType.CT_NEW_WORD_SPACE_OMISSION);

        if (next.getTotalCost() < 1.0E7f) {
            this.nextFrontier.add(next);
        } else {
            next.reset();
        }
    }

    /**
     * After this call nextFrontier is the emptied old queue, ready to collect successors for the
     * next character.
     */
    protected void recycleFrontier(NodeQueue victim) {
        recycleQueue(victim);
        this.nextFrontier = victim;
    }

    /**
     * Checks whether the touch at index lies within threshold of the key typed just before or just
     * after it.
     */
    private boolean hasSimilarNeighbor(int index) {
        KeyPosition position = this.inputChars.get(index);

        int left = index - 1;
        if (left >= 0) {
            char leftChar = this.input.charAt(left);
            int expected = this.dictionary.char_map.mapChar(leftChar);
            float cost = getCharCost(position, expected);
            if (cost < this.threshold) {
                return true;
            }
        }

        int right = index + 1;
        if (right < getInputLength()) {
            char rightChar = this.input.charAt(right);
            int expected = this.dictionary.char_map.mapChar(rightChar);
            float cost = getCharCost(position, expected);
            if (cost < this.threshold) {
                return true;
            }
        }

        return false;
    }

    /**
     * Flag bits: 0 for an exact match, 2 for a match on a near key, 1 for any paid edit, 4 for a
     * space omission, 0 for a terminal.
     */
    private int getErrorFlags(SearchPath state, Integer character, EditOpType op) {
        switch (op) {
            case CT_MATCH:
                if (dictionary.char_map.inverseKey(character) == input.charAt(state.inputIndex)) {
                    return 0;
                } else {
                    return 2;
                }
            case CT_INSERTION:
                return 1;
            case CT_OMISSION:
                return 1;
            case CT_TRANSPOSITION:
                return 1;
            case CT_SUBSTITUTION:
                return 1;
            case CT_NEW_WORD_SPACE_OMISSION:
                return 4;
            default:
                return 0;
        }
    }

    /**
     * Base cost depends on the character at inputIndex: 0.5508 when it repeats the one before it,
     * 0.674 when the touch before lies near a neighbouring key, 0.7248 otherwise.
     */
    private float getInsertionCost(SearchPath context, Integer value) {
        float similarCost = 0.7248f;
        float duplicateCost = 0.5508f;
        float insertion = 0.674f;
        float penalty = 0.1524f;

        char insertedChar = this.input.charAt(context.inputIndex);
        boolean isDuplicate = this.input.charAt(context.inputIndex - 1) == insertedChar;
        boolean hasNeighbor = hasSimilarNeighbor(context.inputIndex - 1);

        float baseCost;
        if (isDuplicate) {
            baseCost = duplicateCost;
        } else if (hasNeighbor) {
            baseCost = insertion;
        } else {
            baseCost = similarCost;
        }

        // Adds the key cost weighted by 0.1524: a duplicate with key cost 0.5 totals 0.5508 +
        // 0.0762 = 0.627.
        float weightedPenalty = this.charCosts[value] * penalty;
        return baseCost + weightedPenalty;
    }

    /**
     * Only terminal and space-omission steps carry frequency cost, the frequency score times
     * 1.1214; all other steps add 0.
     */
    private float getFrequencyCost(SearchPath context, Integer value, EditOpType op) {
        float multiplier = 1.1214f;
        float score = 0;
        switch (op) {
            case CT_NEW_WORD_SPACE_OMISSION:
                score = context.getFrequencyScore();
                break;
            case CT_TERMINAL:
                score = context.getFrequencyScore();
                break;
            default:
                return 0;
        }
        return score * multiplier;
    }

    private float getMatchCost(SearchPath context, Integer value) {
        float rawCost = charCosts[value];
        // The curve flattens large distances: key cost 0.5 becomes 0.56, then 0.56 × 0.1524 =
        // 0.085.
        rawCost = WeightCurve.evaluate(true, rawCost);
        float locationCost = 0;
        char inputChar = input.charAt(context.inputIndex);
        char mapped = dictionary.char_map.inverseKey(value);
        // A near-key match pays a small extra amount, 0.072 at the first character and 0.0694
        // later, on top of the distance cost.
        if (mapped != inputChar) {
            locationCost = context.inputIndex == 0 ? 0.072f : 0.0694f;
        }
        return locationCost + rawCost * 0.1524f;
    }

    private NodeQueue createQueue(int capacity) {
        return new NodeQueue(capacity, this.candidateOrder);
    }

    /**
     * Same squared-key-width unit as computeCharCosts, but for an arbitrary stored position rather
     * than the latest touch.
     */
    private float getCharCost(KeyPosition position, Integer value) {
        float width = this.costModel.getKeyWidth();
        width *= width;

        char mappedChar = this.dictionary.char_map.inverseKey(value);
        float distance = this.costModel.distanceFrom(position, mappedChar);
        return distance / width;
    }

    /**
     * The edge code is compared with the typed character at inputIndex + 1: equal codes cost
     * 0.345, any other 0.467.
     */
    private float getOmissionCost(SearchPath state, Integer value) {
        float similarCost = 0.467f;
        float duplicateCost = 0.345f;
        char previous = this.input.charAt(state.inputIndex + 1);
        int expectedCode = this.dictionary.char_map.mapChar(previous);
        boolean isDuplicate = (expectedCode == value);
        float baseCost;
        if (isDuplicate) {
            baseCost = duplicateCost;
        } else {
            baseCost = similarCost;
        }
        return baseCost;
    }

    /**
     * -1 for the word means no frequency at all, whatever the bigram says.
     */
    private static int mergeFrequency(int wordFreq, int bigramFreq) {
        if (wordFreq == -1) {
            return -1;
        }
        if (bigramFreq == -1) {
            return wordFreq;
        }
        return blendFrequency(wordFreq, bigramFreq);
    }

    private float getSpaceOmissionCost(SearchPath context, Integer value) {
        return 0.1f;
    }

    /**
     * Operations without a case, such as CT_TERMINAL, cost nothing here.
     */
    private float getEditCost(SearchPath context, Integer value, EditOpType op) {
        switch (op) {
            case CT_MATCH:
                return getMatchCost(context, value);
            case CT_INSERTION:
                return getInsertionCost(context, value);
            case CT_OMISSION:
                return getOmissionCost(context, value);
            case CT_SUBSTITUTION:
                return getMatchCost(context, value) + 0.3806f;
            case CT_TRANSPOSITION:
                return getTranspositionCost(context, value);
            case CT_NEW_WORD_SPACE_OMISSION:
                return getSpaceOmissionCost(context, value);
            default:
                return 0;
        }
    }

    /**
     * Compares the last two trie letters crosswise with the two touches: key costs of 0.5 each
     * give 1.0 × 0.1524 + 0.5608 = 0.7132.
     */
    private float getTranspositionCost(SearchPath context, Integer value) {
        float transposition = 0.5608f;
        float typing = 0.1524f;
        String suffix = context.getSuffix(2);
        int first = this.dictionary.char_map.mapChar(suffix.charAt(0));
        int second = this.dictionary.char_map.mapChar(suffix.charAt(1));

        // Positions are read at the index recordEdit has already moved to, so the pair is the two
        // touches just consumed.
        KeyPosition pos1 = this.inputChars.get(context.inputIndex - 1);
        KeyPosition pos2 = this.inputChars.get(context.inputIndex);
        float cost = getCharCost(pos1, second) + getCharCost(pos2, first);
        return cost * typing + transposition;
    }

    /**
     * Queues are created on first use and emptied into the pool on later calls; the frontier then
     * restarts from one root path.
     */
    public void reset() {
        if (this.frontier == null) {
            this.frontier = createFrontier();
        } else {
            recycleQueue(this.frontier);
        }

        if (this.results == null) {
            this.results = createQueue(18);
        } else {
            recycleQueue(this.results);
        }

        if (this.nextFrontier == null) {
            this.nextFrontier = createFrontier();
        } else {
            recycleQueue(this.nextFrontier);
        }

        this.frontier.add(createRootNode());
        // New input buffers are created rather than cleared.
        this.input = new StringBuilder();
        this.inputChars = new LinkedList();
    }

    public String getInputText() {
        return this.input.toString();
    }

    public int getInputLength() {
        return this.input.length();
    }

    /**
     * capacity is only the PriorityQueue's initial size, so every result is returned, and a value
     * below 1 makes the PriorityQueue constructor throw.
     */
    public ArrayList getSuggestions(int capacity) {
        PriorityQueue suggestions = new PriorityQueue(capacity, this.resultComparator);

        NodeQueue workingResults = this.results;
        // results is only read here, not drained, and the list can be rebuilt until the next
        // feedCharacter.
        for (SearchPath path : (Iterable<SearchPath>) workingResults) {
            String word = path.toString();
            int sortKey = computeSortKey(path);
            suggestions.add(new Suggestion(word, sortKey, 0, 0, path.getEditCount()));
        }

        ArrayList result = new ArrayList();
        // Polling empties the queue in comparator order, so the list comes out best first.
        while (!suggestions.isEmpty()) {
            result.add(suggestions.poll());
        }

        return result;
    }
}
