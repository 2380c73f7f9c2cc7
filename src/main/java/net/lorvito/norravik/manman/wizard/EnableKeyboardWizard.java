/*
 * Guides the user through enabling this input method in system settings, choosing it as the
 * current input method, and then finishing. updateStep picks the visible panel from
 * InputMethodChecker; it runs in onResume and whenever the watched default-input-method secure
 * setting changes. The observer is registered in onResume and unregistered in onPause, so it only
 * reacts while the activity is in the foreground.
 */
package net.lorvito.norravik.manman.wizard;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;

import net.lorvito.norravik.manman.R;

public class EnableKeyboardWizard extends Activity implements View.OnClickListener {

	private static final String TAG = EnableKeyboardWizard.class.getSimpleName();

	LinearLayout stepOneLayout;
	LinearLayout stepTwoLayout;
	LinearLayout stepThreeLayout;
	InputMethodManager inputMethodManager;
	ContentResolver contentResolver;
	SettingObserver observer;
	Handler handler;
	InputMethodChecker checker;

	/**
	 * All three panels are hidden first, so only the requested one ends up visible. Any number
	 * other than 1 to 3 leaves all of them hidden.
	 */
	private void showStep(int step) {
		stepOneLayout.setVisibility(View.GONE);
		stepTwoLayout.setVisibility(View.GONE);
		stepThreeLayout.setVisibility(View.GONE);
		if (step == 1) {
			stepOneLayout.setVisibility(View.VISIBLE);
		} else if (step == 2) {
			stepTwoLayout.setVisibility(View.VISIBLE);
		} else if (step == 3) {
			stepThreeLayout.setVisibility(View.VISIBLE);
		}
	}

	private void updateStep() {
		// Selection is only checked once the keyboard is enabled. Enabled but not selected shows
		// step 2, and both conditions show step 3.
		if (checker.isKeyboardEnabled()) {
			if (checker.isKeyboardSelected()) {
				showStep(3);
			} else {
				showStep(2);
			}
		} else {
			showStep(1);
		}
	}

	private void openInputMethodSettings() {
		Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnStepOne:
			Log.d(TAG, "enable input");
			openInputMethodSettings();
			Log.d(TAG, "enable input done");
			break;
		case R.id.btnStepTwo:
			Log.d(TAG, "select default input");
			// The picker opens over this activity, and a change of default is caught by the
			// content observer, which calls updateStep.
			inputMethodManager.showInputMethodPicker();
			Log.d(TAG, "select default input done");
			break;
		case R.id.btnStepThree:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enable_keyboard);
		Button btnStepOne = (Button) findViewById(R.id.btnStepOne);
		Button btnStepTwo = (Button) findViewById(R.id.btnStepTwo);
		Button btnStepThree = (Button) findViewById(R.id.btnStepThree);
		stepOneLayout = (LinearLayout) findViewById(R.id.layoutStepOne);
		stepTwoLayout = (LinearLayout) findViewById(R.id.layoutStepTwo);
		stepThreeLayout = (LinearLayout) findViewById(R.id.layoutStepThree);
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		btnStepOne.setOnClickListener(this);
		btnStepTwo.setOnClickListener(this);
		btnStepThree.setOnClickListener(this);
		// The handler is created in onCreate, and the observer's callbacks are delivered through
		// it.
		handler = new Handler();
		observer = new SettingObserver(handler);
		contentResolver = getContentResolver();
		checker = new InputMethodChecker(this);
	}

	@Override
	protected void onPause() {
		contentResolver.unregisterContentObserver(observer);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateStep();
		// Passing true also reports changes to URIs beneath this setting.
		contentResolver.registerContentObserver(Settings.Secure.getUriFor(
				Settings.Secure.DEFAULT_INPUT_METHOD), true, observer);
	}

	public class SettingObserver extends ContentObserver {

		public SettingObserver(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			// The one-argument callback forwards to the two-argument one, so both delivery paths
			// refresh the step.
			this.onChange(selfChange, null);
		}

		@Override
		public void onChange(boolean selfChange, Uri uri) {
			super.onChange(selfChange);
			Log.d(TAG, "CHANGE notification");
			updateStep();
		}

	}

}
