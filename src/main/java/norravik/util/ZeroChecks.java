package norravik.util;

/**
 * Checks for zero.
 *
 */
public abstract class ZeroChecks {
  
  /**
   * True only for exactly 0; negative scores count as non-zero.
   */
  public static boolean isZero(int score) {
    return score == 0;
  }
}
