package app.keyboard.geometry;

public class KeyPosition {
    public int code;
    public int x;
    public int y;

    public KeyPosition(int c, int xx, int yy) {
        this.code = c;
        this.x = xx;
        this.y = yy;
    }

    @Override
    public String toString() {
        // Formats as "code,x,y", for example "5,30,40". In KeyDistanceCalculator, code holds a
        // keyboard hash.
        return String.format("%d,%d,%d", new Object[]{Integer.valueOf(this.code), Integer.valueOf(this.x), Integer.valueOf(this.y)});
    }
}
