/*
 * Plain data holder with public, raw-typed fields for key coordinates, key lists, size, bounds,
 * edges and a row map; no behavior.
 */
package app.keyboard.geometry;

import java.util.List;
import java.util.Map;

public class KeyboardLayoutData {

    public int[] xCoordinates;
    public int[] yCoordinates;
    public List keyPairs;
    public List keys;
    public int width;
    public int height;
    public int leftBound;
    public int rightBound;

    public List leftEdges;
    public List rightEdges;
    public Map rowByKey;
}
