package app.predict;

import android.util.Pair;

import app.keyboard.geometry.KeyboardLayoutData;

import com.android.inputmethod.keyboard.Key;
import com.android.inputmethod.keyboard.Keyboard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import norravik.util.ThaiMapper;

/**
 * Resizes Thai keys by letter frequency: frequent keys grow into rarer neighbours, and every
 * resize starts from the layout saved by setKeyboard.
 */
public class ThaiKeyboardResizer {

    /**
     * The range U+0E01..U+0E4C decides which keys count as Thai throughout this class.
     */
    private final char firstThaiChar = 'ก';
    private final char lastThaiChar = '\u0e4c';
    //Maps Thai characters to indices of the frequency array
    private ThaiMapper mapper = new ThaiMapper();

    //Keyboard layout info

    List keys = new ArrayList();  //all keys
    private List keyPairs = new ArrayList(); //pairs in same row next to each other
    private Map keyIndexMap = new HashMap();
    private Keyboard keyboard;

    private int keyWidth = 0;
    private int keyHeight = 0;

    //pointers to keys along the left and right of the keyboard, so their
    //edges don't move horizontally
    List leftKeys = new ArrayList();
    List rightKeys = new ArrayList();

    //controls smallest stretch distance to allow. Done differently horizontally/vertically.
    private int horizontalMinGap = 20;
    private int verticalMinGap = 20;

    private int[] xPositions; //normal x-coords of all thai keys
    private int[] yPositions; //normal y-coords

    //new bounds set for keys on left and right
    public int leftBound;
    public int rightBound;

    /**
     * Determine which Thai keys are adjacent to which
     */
    private LinkedList findAdjacentPairs(Keyboard kbd, KeyboardLayoutData info) {

        LinkedList result = new LinkedList();

        Key key1;
        Key key2;
        Pair pair;
        int maxDist = (int) (info.width * 1.5);
        for (Iterator iter1 = info.keys.iterator(); iter1.hasNext(); ) {
            key1 = (Key) iter1.next();
            List nearKeys = kbd.getNearestKeys(key1.getX() + key1.getWidth() / 2, key1.getY() + key1.getHeight() / 2);
            for (int i = 0; i < nearKeys.size(); i++) {
                key2 = (Key) nearKeys.get(i);
                if (key2.equals(key1)) continue;
                // Casting to char turns small negative codes into values above lastThaiChar (-1
                // becomes 0xFFFF), so they are skipped too.
                if (((char) key2.getCode()) < firstThaiChar || ((char) key2.getCode()) > lastThaiChar)
                    continue;  //isn't a Thai character
                // Same row means identical Y. maxDist is 1.5 key widths, e.g. 120 px for 80-px
                // keys.
                if (key2.getY() == key1.getY() && Math.abs(key2.getX() - key1.getX()) <= maxDist) { //same row and close enough
                    pair = new Pair(key1, key2);
                    // Lower code goes first, so the same two keys found from either side compare
                    // equal and are added once.
                    if (key1.getCode() >= key2.getCode()) {
                        pair = new Pair(key2, key1);
                    }
                    if (!result.contains(pair)) result.add(pair);
                }
            }
        }

        return result;
    }

    /**
     * Stretch two horizontally adjacent keys: key1 shrinks and key2 grows towards it.
     * @param freq1 frequency of key1
     * @param freq2 frequency of key2
     */
    private void stretchPair(Key key1, Key key2, int freq1, int freq2) {
        int gap = horizontalMinGap;
        // freq2/(freq1+freq2) never exceeds 1, so dist always equals gap; e.g. gap 10 with freqs 1
        // and 9 gives max(10, 9) = 10.
        int dist = Math.max(gap, (gap * freq2) / (freq1 + freq2));
        // The shared edge moves towards key1 by dist while the pair's outer edges stay put.
        if (key1.getX() < key2.getX()) {
            key1.addWidth(-dist);
            key2.addWidth(dist);
            key2.addX(-dist);
        } else {
            key1.addWidth(-dist);
            key1.addX(dist);
            key2.addWidth(dist);
        }
    }

    /**
     * Sets the hitboxes of the leftmost and rightmost keys to the bounds specified by leftBound
     * and rightBound.
     */
    private void applyHitBoxBounds() {
        for (Iterator iter = leftKeys.iterator(); iter.hasNext(); ) {
            ((Key) iter.next()).getHitBox().left = leftBound;
        }
        for (Iterator iter = rightKeys.iterator(); iter.hasNext(); ) {
            ((Key) iter.next()).getHitBox().right = rightBound;
        }
    }

    /**
     * Stretches a key vertically into its neighbours above or below, shrinking them.
     *
     * @param neighbours    keys above or below the key
     * @param key           key to grow
     * @param neighbourFreq summed frequency of the neighbours
     * @param keyFreq       frequency of the key
     * @param doAbove       grow upwards if true, downwards otherwise
     */
    private void stretchVertically(List neighbours, Key key, int neighbourFreq, int keyFreq, boolean doAbove) {
        int gap = verticalMinGap;
        // As in stretchPair, dist always comes out as gap. keyFreq is non-zero because resize
        // skips zero-frequency keys.
        int dist = Math.max(gap, (gap * keyFreq) / (neighbourFreq + keyFreq));
        if (doAbove) {
            key.addHeight(dist);
            key.addY(-dist);
            for (Iterator iter = neighbours.iterator(); iter.hasNext(); ) {
                Key key2 = (Key) iter.next();
                // Only neighbours whose bottom now reaches past the key's raised top give up
                // height; their top edge stays fixed.
                if (key2.getY() + key2.getHeight() > key.getY()) key2.addHeight(-dist);
            }
        } else {
            key.addHeight(dist);
            for (Iterator iter = neighbours.iterator(); iter.hasNext(); ) {
                Key key2 = (Key) iter.next();
                // Neighbours overlapping the key's lowered bottom lose height and shift down,
                // keeping their bottom edge fixed.
                if (key2.getY() < key.getHeight() + key.getY()) {
                    key2.addHeight(-dist);
                    key2.addY(dist);
                }
            }
        }
    }

    /**
     * public method that resizes the keyboard based on the given ThaiFrequency array.
     *
     * @param freqMap ThaiFrequency array, must have frequencies stored using the same mapping as
     *                ThaiMapper. frequencies[index of char in allThaiChars] = frequency of char.
     */
    public void resize(int[] freqMap) {
        // Resets to the saved layout first so repeated calls don't stack stretches; hitboxes wait
        // until the end.
        applyLayout(false);

        //try to deal with key pairs first:
        for (Iterator iter = keyPairs.iterator(); iter.hasNext(); ) {
            Pair pair = (Pair) (iter.next());
            int freq1 = freqMap[mapper.mapChar((char) ((Key) pair.first).getCode())];
            int freq2 = freqMap[mapper.mapChar((char) ((Key) pair.second).getCode())];
            if (freq1 > 0 || freq2 > 0) { //at least one key has a non-zero frequency
                // Stretches only when one frequency exceeds three times the other (31 vs 10 does,
                // 30 vs 10 doesn't). The busier key is passed second, so it grows.
                if (freq1 > (freq2 * 3)) stretchPair((Key) pair.second, (Key) pair.first, freq2, freq1);
                else if (freq2 > (freq1 * 3)) stretchPair((Key) pair.first, (Key) pair.second, freq1, freq2);
            }
        }
        //now stretch keys vertically in relation to their neighbours
        //for each key, compare its freq to the sum of frequencies of its neighbours above and below.
        Pair neighbours;
        int freq;
        int neighbourFreq;
        for (Iterator iter = keys.iterator(); iter.hasNext(); ) {
            Key key = (Key) iter.next();
            freq = freqMap[mapper.mapChar((char) key.getCode())];
            // Zero-frequency keys never grow, but they can still shrink as another key's
            // neighbour.
            if (freq == 0) {
                continue; //ignore
            }
            neighbours = findNeighbours(key);
            if (((List) neighbours.first).size() > 0) {  //above neighbours
                neighbourFreq = 0;
                for (Iterator iter2 = ((List) neighbours.first).iterator(); iter2.hasNext(); ) {
                    Key key2 = (Key) iter2.next();
                    neighbourFreq += freqMap[mapper.mapChar((char) key2.getCode())];
                }
                // Neighbours with a total frequency of 0 let any non-zero key grow into them.
                if (freq > neighbourFreq * 3) {
                    stretchVertically((List) neighbours.first, key, neighbourFreq, freq, true);
                }
            }
            if (((List) neighbours.second).size() > 0) {  //below neighbours
                neighbourFreq = 0;
                for (Iterator iter2 = ((List) neighbours.second).iterator(); iter2.hasNext(); ) {
                    Key key2 = (Key) iter2.next();
                    neighbourFreq += freqMap[mapper.mapChar((char) key2.getCode())];
                }
                if (freq > neighbourFreq * 3) {
                    stretchVertically((List) neighbours.second, key, neighbourFreq, freq, false);
                }
            }
        }
        //recalculate all hitboxes and we're finished!
        Key key;
        for (Iterator iter = keys.iterator(); iter.hasNext(); ) {
            key = (Key) iter.next();
            key.recalculateHitBox();
        }
        //now apply the new bounds to left and right keys
        applyHitBoxBounds();
    }

    /**
     * Restores saved sizes and positions with fresh hitboxes, then reapplies the edge bounds.
     */
    public void restoreLayout() {
        applyLayout(true);
        applyHitBoxBounds();
    }

    /**
     * Applies key widths/heights and x/y positions for Thai keys.
     *
     * @param recalculateHitBox recalculate hitboxes after applying new positions or not. Only want
     *                          to set true if restoring the initial layout.
     */
    public void applyLayout(boolean recalculateHitBox) {
        Key key;
        //APPLY WIDTH
        int i = 0;
        // Every Thai key gets the same width and height, taken from the keyboard's first sorted
        // key.
        for (Iterator iter = keys.iterator(); iter.hasNext(); ) {
            key = (Key) iter.next();
            key.setWidth(keyWidth);
        }
        //APPLY HEIGHT
        for (Iterator iter = keys.iterator(); iter.hasNext(); ) {
            key = (Key) iter.next();
            key.setHeight(keyHeight);
        }
        //APPLY X
        i = 0;
        // xPositions and yPositions are indexed in the order of keys, since setKeyboard filled
        // both from that list.
        for (Iterator iter = keys.iterator(); iter.hasNext(); ) {
            key = (Key) iter.next();
            key.setX(xPositions[i]);
            i++;
        }
        //APPLY Y
        i = 0;
        for (Iterator iter = keys.iterator(); iter.hasNext(); ) {
            key = (Key) iter.next();
            key.setY(yPositions[i]);
            if (recalculateHitBox) {
                key.recalculateHitBox();
            }
            i++;
        }
    }

    /**
     * Returns a pair, with first = list of keys stacked above given key,
     * and second = list of keys below this keys.
     *
     * @param key key whose neighbours are searched
     * @return pair of the lists of keys above and below
     */
    public Pair findNeighbours(Key key) {
        List aboveKeys = new LinkedList();
        List belowKeys = new LinkedList();
        Key key2;
        List nearby = keyboard.getNearestKeys(key.getX() + key.getWidth() / 2, key.getY() + key.getHeight() / 2);
        for (Iterator iter = nearby.iterator(); iter.hasNext(); ) {
            key2 = (Key) iter.next();
            if (((char) key2.getCode()) < firstThaiChar || ((char) key2.getCode()) > lastThaiChar)
                continue;  //isn't a Thai character
            if (key2.equals(key)) continue;
            //check x intervals of keys intersect and the keys lie in different rows
            if (key.getX() <= (key2.getX() + key2.getWidth()) &&
                    key2.getX() <= (key.getX() + key.getWidth()) &&
                    !((Integer) keyIndexMap.get(key)).equals(keyIndexMap.get(key2)))
                if (key2.getY() < key.getY()) aboveKeys.add(key2); //key2 is above key
                else belowKeys.add(key2); //key2 is below key
        }

        return new Pair(aboveKeys, belowKeys);
    }

    /**
     * Compute and save dimensions for use in resizing. The computed info is stored in the
     * Keyboard and reused on later calls.
     *
     * @param keyboard keyboard to resize
     */
    public void setKeyboard(Keyboard keyboard) {
        // Layout data is built once per Keyboard and cached on it; later calls only reload the
        // fields.
        if (keyboard.getResizeInfo() == null) { //create new
            KeyboardLayoutData data = new KeyboardLayoutData();
            data.height = keyboard.getSortedKeys().get(0).getHeight();
            data.width = keyboard.getSortedKeys().get(0).getWidth();
            data.rowByKey =  new HashMap();
            int row;
            List rowList = new LinkedList();
            List leftEdgesList = new LinkedList();
            List rightEdgesList = new LinkedList();
            data.keys = new LinkedList();
            for (Iterator iter = keyboard.getSortedKeys().iterator(); iter.hasNext(); ) {
                Key k = (Key) iter.next();
                // Rows are keyed by exact Y and numbered by first appearance; a row's first key
                // seeds both edge entries.
                if (!rowList.contains(k.getY())) { //new row
                    rowList.add(k.getY());
                    leftEdgesList.add(k);
                    rightEdgesList.add(k);
                }
                row = rowList.indexOf(k.getY());
                //Add key if it's Thai
                if (k.getCode() >= firstThaiChar && k.getCode() <= lastThaiChar) {
                    data.keys.add(k);
                    data.rowByKey.put( k, row); //save key and row number
                }
                //check if it's a left/rightmost key
                if (k.getX() < ((Key) leftEdgesList.get(row)).getX()) {
                    leftEdgesList.set(row, k);
                    data.leftBound = k.getHitBox().left;
                }
                if (k.getX() > ((Key) rightEdgesList.get(row)).getX()) {
                    rightEdgesList.set(row, k);
                    data.rightBound = k.getHitBox().right;
                }
            }
            //saves key xcoords and ycoords for resetting keyboard to original state
            data.xCoordinates = new int[data.keys.size()];
            data.yCoordinates = new int[data.keys.size()];
            int index = 0;
            for (Iterator iter4 = data.keys.iterator(); iter4.hasNext(); ) {
                Key k = (Key) iter4.next();
                data.xCoordinates[index] = k.getX();
                data.yCoordinates[index] = k.getY();
                index++;
            }
            data.leftEdges = leftEdgesList;
            data.rightEdges = rightEdgesList;
            //adjacent Thai key pairs
            data.keyPairs = findAdjacentPairs(keyboard, data);
            keyboard.setResizeInfo(data);
        }
        this.keyboard = keyboard;
        KeyboardLayoutData data = keyboard.getResizeInfo();

        //Update resizer fields with new info
        this.keyPairs = data.keyPairs;
        this.keyIndexMap = data.rowByKey;
        this.keyWidth = data.width;
        this.keyHeight = data.height;
        this.xPositions = data.xCoordinates;
        this.yPositions = data.yCoordinates;
        this.keys = data.keys;
        this.leftKeys = data.leftEdges;
        this.rightKeys = data.rightEdges;
        this.leftBound = data.leftBound;
        this.rightBound = data.rightBound;
        //min gap defaults
        this.horizontalMinGap = keyWidth / 8;
        this.verticalMinGap = keyHeight / 6;
    }

}
