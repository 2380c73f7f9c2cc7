/*
 * Mutable holder for a point on a keyboard, tagged with an integer hash that the distance
 * calculator takes from the keyboard's hashCode.
 */
package app.keyboard.geometry;

public class KeyPosition {
    public int keyboardHash;
    public int x;
    public int y;

    public KeyPosition(int keyboardHash, int x, int y) {
        this.keyboardHash = keyboardHash;
        this.x = x;
        this.y = y;
    }

    @Override
    public String toString() {
        // Formats as "keyboardHash,x,y", for example "5,30,40".
        return String.format("%d,%d,%d", this.keyboardHash, this.x, this.y);
    }
}
