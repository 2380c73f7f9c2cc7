/*
 * Stand-in for Firebase Analytics, which no registry here serves: while collection is on, each
 * event is written to the log with its parameters, under the tag "FirebaseAnalytics".
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.TreeSet;

public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics sInstance;
    private boolean mCollectionEnabled = true;

    public static synchronized FirebaseAnalytics getInstance(final Context context) {
        if (sInstance == null) {
            sInstance = new FirebaseAnalytics();
        }
        return sInstance;
    }

    public void logEvent(final String name, final Bundle params) {
        if (!mCollectionEnabled) return;
        final StringBuilder line = new StringBuilder(name);
        if (params != null) {
            for (final String key : new TreeSet<>(params.keySet())) {
                line.append(' ').append(key).append('=').append(params.get(key));
            }
        }
        Log.i(TAG, line.toString());
    }

    public void setAnalyticsCollectionEnabled(final boolean enabled) {
        mCollectionEnabled = enabled;
    }
}
