package app.keyboard.geometry;

public class KeyPosition {
    public int code;
    public int x;
    public int y;

    public KeyPosition(int code, int x, int y) {
        this.code = code;
        this.x = x;
        this.y = y;
    }

    @Override
    public String toString() {
        // Formats as "code,x,y", for example "5,30,40". In KeyDistanceCalculator, code holds a
        // keyboard hash.
        return String.format("%d,%d,%d", this.code, this.x, this.y);
    }
}
