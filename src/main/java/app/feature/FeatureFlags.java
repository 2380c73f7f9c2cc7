/*
 * Holds one global, mutable feature switch that starts off.
 */
package app.feature;

public abstract class FeatureFlags {
    public static boolean enabled = false;
}
