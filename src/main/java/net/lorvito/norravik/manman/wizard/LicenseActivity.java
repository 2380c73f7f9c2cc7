/*
 * Displays a license page bundled in the app's assets inside a WebView, with a close button that
 * finishes the activity.
 */
package net.lorvito.norravik.manman.wizard;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import net.lorvito.norravik.manman.R;

public class LicenseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_license);
		WebView wv_license = (WebView) findViewById(R.id.webView);
		wv_license.loadUrl("file:///android_asset/license.html");
		Button btnClose = (Button) findViewById(R.id.btnClose);
		btnClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}
}
