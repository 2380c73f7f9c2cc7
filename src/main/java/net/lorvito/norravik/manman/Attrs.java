package net.lorvito.norravik.manman;

/**
 * Attribute sets read with obtainStyledAttributes. The ids of each set are in ascending order.
 */
public final class Attrs {
    public static final class Styleable {
        /** Index 0 is android:max, index 1 android:min. */
        public static final int[] VibrationDialogPreference = {android.R.attr.max, android.R.attr.min};
    }
}
