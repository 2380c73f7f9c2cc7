/*
 * Implements the analytics logger by handing each event, with its bundle, and each collection
 * on/off switch straight to the Firebase Analytics instance obtained once for the given context.
 */
package app.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseAnalyticsLogger implements AnalyticsLogger {
    private FirebaseAnalytics firebaseAnalytics;

    public FirebaseAnalyticsLogger(Context context) {
        this.firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    @Override
    public void logEvent(String eventName, Bundle bundle) {
        firebaseAnalytics.logEvent(eventName, bundle);
    }

    @Override
    public void setCollectionEnabled(boolean enabled) {
        firebaseAnalytics.setAnalyticsCollectionEnabled(enabled);
    }
}
