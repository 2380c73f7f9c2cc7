/*
 * Shows the bundled license page from app assets in a WebView, with a close button that finishes
 * the activity.
 */
package net.lorvito.norravik.manman.settings;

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
        
        WebView webView = (WebView) findViewById(R.id.webView);
        // Loads from the APK's assets folder, so no network access is involved.
        webView.loadUrl("file:///android_asset/license.html");
        
        Button btnClose = (Button) findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LicenseActivity.this.finish();
			}
		});
    }
}
