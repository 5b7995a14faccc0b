/*
 * Inflates the map layout, titles it through BBaseActivity.setTitle and loads MAP_URL once in
 * onCreate; nothing is passed to the page, so the user enters the place in it.
 */
package com.telrerex.telrerex;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.telrerex.telrerex.activity.BBaseActivity;

/**
 * 到这去：百度地图手机网页。职位详情先把工作地址复制到剪贴板，用户在网页里粘贴查询路线。
 */
public class BMapWebViewActivity extends BBaseActivity {

	private static final String MAP_URL = "https://map.baidu.com/mobile/";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b_activity_map_web_view);
		TextView title = (TextView) findViewById(R.id.top_center);
		setTitle(title, "到这去");
		WebView webView = (WebView) findViewById(R.id.b_map_webview);
		// A WebView runs no JavaScript by default, so the page is loaded with it switched on.
		webView.getSettings().setJavaScriptEnabled(true);
		// Links open inside this WebView, not in the browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(MAP_URL);
	}
}
