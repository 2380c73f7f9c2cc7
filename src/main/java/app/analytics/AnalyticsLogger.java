/*
 * Abstraction for sending named analytics events and switching analytics collection on or off.
 */
package app.analytics;

import android.os.Bundle;

interface AnalyticsLogger {
    void logEvent(String eventName, Bundle bundle);

    void setCollectionEnabled(boolean enabled);
}
