/*
 * Maps a key-distance cost to a bounded weight, either capped at 1.2 or through a piecewise-linear
 * curve.
 */
package norravik.util;

abstract public class WeightCurve
{
    /**
     * The curve runs from 0 at x = 0 up to 0.24 at x = 0.25, then to 1.2 as x reaches 1, and stays
     * at 1.2 after that; x = 0.5 gives (0.12 + 0.3) / 0.75 = 0.56.
     */
    public static float evaluate(boolean curve, float x) {
        if (!curve) return Math.min(1.2f, x);

        float min_value = 0.0f;
        float first_drop = 0.24f;
        float similar_value = 1.2f;
        float last_drop = 1.2f;

        float result;
        if (x < 0) {
            result = 0;
        } else if (x < 0.25f) {
            result = (min_value * (0.25f - x) + first_drop * (x - 0.0f)) / 0.25f;
        } else if (x < 1f) {
            result = (first_drop * (1.0f - x) + similar_value * (x - 0.25f)) / 0.75f;
        } else {
            result = last_drop;
        }
        return result;
    }
}
