/*
 * Lets the user tune key height and letter size with two seek bars while a preview keyboard shows
 * the result. Stored values are loaded in onCreate and again in onResume, pushed into the bars by
 * applyValues, and written back from the bars in onPause. Moving the height bar resizes the
 * container at once, but the preview is hidden during the drag and only rebuilt when the touch
 * ends. Font changes refresh the preview immediately.
 */
package net.lorvito.norravik.manman.wizard;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import net.lorvito.norravik.manman.KeyboardSettings;
import net.lorvito.norravik.manman.PreviewThaiKeyboardView;
import net.lorvito.norravik.manman.R;
import net.lorvito.norravik.manman.KeyboardLayout;

public class AdjustKeyboardSizeActivity extends Activity implements
		View.OnClickListener, SeekBar.OnSeekBarChangeListener {
	private static final String TAG = AdjustKeyboardSizeActivity.class
			.getSimpleName();

	private Button resetButton;
	private SeekBar heightSeekBar;
	private SeekBar fontSizeSeekBar;
	private LinearLayout keyboardContainer;
	private PreviewThaiKeyboardView previewView;
	private KeyboardLayout keyboard;
	private KeyboardSettings settings;

	/**
	 * The height bar is capped at a seventh of the screen height in pixels, so 1920 gives 274.
	 * When metrics are missing or report zero, the cap falls back to 200.
	 */
	private int getMaxHeight() {
		int screenHeight = 0;
		DisplayMetrics dm = getResources().getDisplayMetrics();
		if (dm != null) {
			screenHeight = dm.heightPixels;
		}
		if (screenHeight > 0) {
			return screenHeight / 7;
		} else {
			return 200;
		}
	}

	private void applyValues(int height, float fontRatio) {
		// The maximum is set before the progress so that the new progress is clamped against the
		// current screen cap. The bar holds height minus 20, so the tallest height is the cap plus
		// 20.
		heightSeekBar.setMax(getMaxHeight());
		heightSeekBar.setProgress(height - 20); // 20 is minimum height
		// The ratio is stored as a fraction. For example, 0.45 becomes progress 35, and
		// getFontRatio maps that back to (10 + 35) / 100 = 0.45.
		fontSizeSeekBar.setProgress((int) Math.round(fontRatio * 100.0 - 10.0)); // 10 is minimum size
	}

	private void loadSettings() {
		applyValues(settings.keyHeight, settings.keyLetterRatio);

	}

	private int getHeightValue() {

		// This reverses the offset used in applyValues, so progress 0 means a height of 20.
		return 20 + heightSeekBar.getProgress();
	}

	private float getFontRatio() {

		return (float) ((10.0f + fontSizeSeekBar.getProgress()) / 100.0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnReset:
			// After the defaults are restored, the layout and preview are updated directly.
			// loadSettings only moves the bars, and onStopTrackingTouch is not triggered by
			// setting progress from code.
			settings.resetToDefaults();
			keyboard.setKeyHeight(settings.keyHeight);
			previewView.setKeyLetterRatio(settings.keyLetterRatio);
			previewView.reset();
			loadSettings();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adjust_keyboard_size);
		settings = KeyboardSettings.getInstance(this);
		settings.load(); // Load from preferences
		resetButton = (Button) findViewById(R.id.btnReset);
		heightSeekBar = (SeekBar) findViewById(R.id.sbHeight);
		fontSizeSeekBar = (SeekBar) findViewById(R.id.sbFontSize);
		keyboardContainer = (LinearLayout) findViewById(R.id.keyboardContainer);
		heightSeekBar.setOnSeekBarChangeListener(this);
		fontSizeSeekBar.setOnSeekBarChangeListener(this);
		resetButton.setOnClickListener(this);
		previewView = (PreviewThaiKeyboardView) findViewById(R.id.thaiKeyboardView);

		KeyboardLayout.setDefaultKeyHeight(settings.keyHeight);
		keyboard = new KeyboardLayout(this, R.xml.kedmanee);
		previewView.setColorScheme(settings);
		previewView.setKeyboard(keyboard);
	}

	@Override
	protected void onPause() {
		// The bars' current values are saved whenever the screen is left, so edits are committed
		// without any confirm step.
		settings.save(getHeightValue(), getFontRatio());
		super.onPause();
	}

	@Override
	public void onProgressChanged(SeekBar sb, int progress, boolean fromUser) {
		switch (sb.getId()) {
		case R.id.sbFontSize:
			previewView.setKeyLetterRatio(getFontRatio());
			previewView.refreshMetrics();
			break;
		case R.id.sbHeight:
			ViewGroup.LayoutParams params = keyboardContainer.getLayoutParams();
			if (params != null) {
				// The container is made five key heights tall, so a height of 60 gives 300.
				params.height = getHeightValue() * 5;
				keyboardContainer.setLayoutParams(params);
			}
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Preferences are reread on every return so the bars match the stored values.
		settings.load();
		loadSettings();
	}

	@Override
	public void onStartTrackingTouch(SeekBar sb) {
		switch (sb.getId()) {
		case R.id.sbHeight:
			// The preview is hidden while the height bar is dragged and shown again when the touch
			// ends.
			previewView.setVisibility(View.INVISIBLE);
			break;
		}

	}

	@Override
	public void onStopTrackingTouch(SeekBar sb) {
		switch (sb.getId()) {
		case R.id.sbHeight:
			previewView.setVisibility(View.VISIBLE);
			// Only at release does the layout get the new key height and the preview redraw.
			keyboard.setKeyHeight(getHeightValue());
			previewView.reset();
			break;
		}
	}

}
