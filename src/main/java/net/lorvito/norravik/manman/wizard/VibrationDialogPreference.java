package net.lorvito.norravik.manman.wizard;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.Vibrator;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import net.lorvito.norravik.manman.Attrs;
import net.lorvito.norravik.manman.Prefs;
import net.lorvito.norravik.manman.R;

/**
 * Dialog with a slider for vibration length. The slider runs from 0 to maximum - minimum, and the
 * stored value is minimum + progress.
 */
public class VibrationDialogPreference extends DialogPreference implements
		SeekBar.OnSeekBarChangeListener {

	/** The minimum progress position for this preference. */
	private int minimum;

	/** The maximum progress position for this preference. */
	private int maximum;

	/** The number stored in the shared preferences. */
	private int value;

	/** A message describing the current progress position. */
	private TextView messageView;

	private SeekBar seekBar;

	private Vibrator vibrator;

	private static class VibrationSavedState extends Preference.BaseSavedState {
		int minimum;
		int maximum;
		int value;

		public VibrationSavedState(Parcel source) {
			super(source);
			// These reads must stay in the same order as the writes in writeToParcel.
			minimum = source.readInt();
			maximum = source.readInt();
			value = source.readInt();
		}

		public VibrationSavedState(Parcelable superState) {
			super(superState);
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeInt(minimum);
			dest.writeInt(maximum);
			dest.writeInt(value);
		}

		/**
		 * Looked up by reflection when the state is unparcelled, so it has no direct callers.
		 */
		@SuppressWarnings("unused")
		public static final Parcelable.Creator<VibrationSavedState> CREATOR = new Parcelable.Creator<VibrationSavedState>() {
			public VibrationSavedState createFromParcel(Parcel in) {
				return new VibrationSavedState(in);
			}

			public VibrationSavedState[] newArray(int size) {
				return new VibrationSavedState[size];
			}
		};
	}

	public VibrationDialogPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray arr = context.getTheme().obtainStyledAttributes(attrs,
				Attrs.Styleable.VibrationDialogPreference, 0, 0);
		try {
			// Index 1 is the minimum (default 0) and index 0 is the maximum (default 100). The
			// minimum is set first, so the value is clamped against it before the maximum is
			// known.
			setMinimum(arr.getInteger(1, 0));
			setMaximum(arr.getInteger(0, 100));
		} finally {
			arr.recycle();
		}
		setDialogLayoutResource(R.layout.preference_vibration_dialog);
		setPositiveButtonText(R.string.ok);
		setNegativeButtonText(R.string.btn_default);
		setDialogIcon(null);
	}

	@Override
	public void onProgressChanged(SeekBar seek, int value, boolean fromTouch) {
		messageView.setText(Prefs.formatVibrationDuration(getContext(),
				this.minimum + value));
	}

	/**
	 * Called when the user starts a touch gesture.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seek) {
	}

	/**
	 * Called when the user finishes a touch gesture. Tests the vibration.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seek) {
		// E.g. with minimum 10, progress 15 tests 25.
		testVibration(seek.getProgress() + this.minimum);
	}

	/**
	 * Vibrates the phone for the given duration. If the given duration is
	 * negative, gives haptic feedback instead.
	 * 
	 * @param duration
	 *            The duration, or negative for haptic feedback
	 */
	private void testVibration(int duration) {
		if (vibrator == null) {
			vibrator = (Vibrator) getContext().getSystemService(
					Context.VIBRATOR_SERVICE);
		}
		// A negative duration, possible only when minimum is negative, gives a key-tap haptic
		// instead of a vibration.
		if (duration < 0) {
			if (seekBar != null) {
				seekBar.performHapticFeedback(
						HapticFeedbackConstants.KEYBOARD_TAP,
						HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
			}
		} else {
			vibrator.vibrate(duration);
		}
	}

	/**
	 * Returns the minimum progress value of this preference.
	 * 
	 * @return The minimum value, inclusive
	 * @see #setMinimum(int)
	 */
	public int getMinimum() {
		return this.minimum;
	}

	/**
	 * Sets the minimum value of this preference.
	 * 
	 * @param min
	 *            The inclusive minimum progress value
	 * @see #getMinimum()
	 */
	public void setMinimum(int min) {
		this.minimum = min;
		setValue(Math.max(this.value, this.minimum));
	}

	/**
	 * Returns the maximum progress value of this preference.
	 * 
	 * @return The maximum value, inclusive
	 * @see #setMaximum(int)
	 */
	public int getMaximum() {
		return this.maximum;
	}

	/**
	 * Sets the maximum progress value of this preference.
	 * 
	 * @param max
	 *            The inclusive maximum progress value
	 * @see #getMaximum()
	 */
	public void setMaximum(int max) {
		this.maximum = max;
		setValue(Math.min(this.value, this.maximum));
	}

	/**
	 * Returns the progress value selected in this preference.
	 * 
	 * @return The progress value
	 * @see #setValue(int)
	 */
	public int getValue() {
		return this.value;
	}

	/**
	 * Sets the progress value of this preference.
	 * <p>
	 * The value is clamped to fall in the range defined by
	 * <code>{@link #getMinimum()}</code> and
	 * <code>{@link #getMaximum()}</code>. The clamped value is the one which is
	 * returned by subsequent calls to <code>{@link #getValue()}</code>.
	 * 
	 * @param value
	 *            The progress value
	 * @see #getValue()
	 * @see #setMinimum(int)
	 * @see #setMaximum(int)
	 * @see #getMinimum()
	 * @see #getMaximum()
	 */
	public void setValue(int value) {
		// Clamped into minimum..maximum. It is stored and listeners are notified only when the
		// value actually changes.
		int actualValue = Math.max(Math.min(value, this.maximum), this.minimum);
		if (actualValue != this.value) {
			this.value = actualValue;
			persistInt(this.value);
			notifyChanged();
		}
	}

	@Override
	public CharSequence getDialogMessage() {
		return Prefs.formatVibrationDuration(getContext(), getValue());
	}

	@Override
	protected void onBindDialogView(View v) {
		super.onBindDialogView(v);
		messageView = (TextView) v.findViewById(R.id.text_dialog_message);
		messageView.setText(getDialogMessage());
		seekBar = (SeekBar) v.findViewById(R.id.seekbar);
		seekBar.setMax(this.maximum - this.minimum);
		seekBar.setProgress(this.value - this.minimum);
		seekBar.setOnSeekBarChangeListener(this);
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
		if (positiveResult) {
			// Listeners may veto the new value through callChangeListener.
			int newValue = this.minimum + seekBar.getProgress();
			if (callChangeListener(newValue)) {
				setValue(newValue);
			}
		} else {
			// The negative button resets to the minimum rather than just dismissing.
			if (callChangeListener(this.minimum)) {
				setValue(this.minimum);
			}
		}
	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		// 25 is used when the XML default is absent. It matches the fallback in onSetInitialValue.
		return a.getInt(index, 25);
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// An exact class match is required, so any other state type goes straight to the
		// superclass.
		if (state != null && state.getClass().equals(VibrationSavedState.class)) {
			VibrationSavedState myState = (VibrationSavedState) state;
			// Minimum, then maximum, then value, so the value is clamped within the restored
			// range.
			setMinimum(myState.minimum);
			setMaximum(myState.maximum);
			setValue(myState.value);
			super.onRestoreInstanceState(myState.getSuperState());
		} else {
			super.onRestoreInstanceState(state);
		}
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		final Parcelable superState = super.onSaveInstanceState();
		final VibrationSavedState myState = new VibrationSavedState(superState);
		myState.minimum = getMinimum();
		myState.maximum = getMaximum();
		myState.value = getValue();
		return myState;
	}

	@Override
	protected void onSetInitialValue(boolean restorePersistedValue,
			Object defaultValue) {
		setValue(restorePersistedValue ? getPersistedInt(25)
				: (Integer) defaultValue);
	}

}
