/*
 * Reports a feature as enabled only when the caller's flag and the global feature switch are both
 * true.
 */
package app.feature;

import android.content.Context;

public class FeatureGate {
    private final Context context;

    public FeatureGate(Context context) {
        this.context = context;
    }

    public boolean isFeatureEnabled(boolean featureFlag) {
        if (featureFlag) {
            return FeatureFlags.enabled;
        }
        return false;
    }
}
