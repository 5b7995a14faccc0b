/*
 * Shows one notice as a web page in a WebView, whose address is a fixed prefix followed by the
 * "id" extra. JavaScript and DOM storage are enabled, and the WebViewClient keeps followed links
 * loading inside this same view.
 */
package com.telrerex.telrerex.activity.my;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.telrerex.telrerex.R;
import com.telrerex.telrerex.activity.BBaseActivity;

public class BNotifyDetailActivity extends BBaseActivity {
	private WebView webview;
	private String url = "http://www.jobboard.example/app.php/user/show_notice?id=";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b_activity_notify_detail);
		initView();
	}

	private void initView() {
		TextView title = (TextView)findViewById(R.id.top_center);
		this.setTitle(title,"通知详情");
		// If the extra is missing, Java string concatenation appends the text "null" to the
		// address.
		String id = getIntent().getStringExtra("id");
		webview = (WebView)findViewById(R.id.notify_webview);
		webview.loadUrl(url+id);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebChromeClient(new WebChromeClient());
		webview.getSettings().setDomStorageEnabled(true);
		webview.setWebViewClient(new WebViewClient()
		{
			// Links the page follows are loaded again in this WebView rather than handed to
			// another app.
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				webview.loadUrl(url);
				return super.shouldOverrideUrlLoading(view, url);
			}
		});
	}
}
