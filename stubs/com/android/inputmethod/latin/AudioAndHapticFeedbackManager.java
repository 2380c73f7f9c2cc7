/*
 * Stand-in for the keyboard app's feedback manager: knows whether the device has a vibrator.
 */
package com.android.inputmethod.latin;

import android.content.Context;
import android.os.Vibrator;

public final class AudioAndHapticFeedbackManager {
    private static final AudioAndHapticFeedbackManager sInstance =
            new AudioAndHapticFeedbackManager();
    private Vibrator mVibrator;

    public static void init(final Context context) {
        sInstance.mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public static AudioAndHapticFeedbackManager getInstance() {
        return sInstance;
    }

    public boolean hasVibrator() {
        return mVibrator != null && mVibrator.hasVibrator();
    }
}
