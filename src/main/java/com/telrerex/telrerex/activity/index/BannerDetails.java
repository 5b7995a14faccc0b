/*
 * Opens the link passed in the starting intent inside a WebView with JavaScript and pinch zoom
 * enabled. onCreate configures the WebView and reads the link, then initView loads it or shows an
 * error toast when none was found.
 */
package com.telrerex.telrerex.activity.index;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.telrerex.telrerex.R;
import com.telrerex.telrerex.activity.BBaseActivity;

public class BannerDetails extends BBaseActivity{
	WebView webView;
	String mUrl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_activity_newsdetails);
		TextView title = (TextView) findViewById(R.id.top_center);
		setTitle(title, "详情");
		webView = (WebView) findViewById(R.id.a_news_webview);
		/** 得到设置属性 */
		WebSettings webSettings = webView.getSettings();
		/** 设置js可以直行 （很危险） */
		webSettings.setJavaScriptEnabled(true);
		webView.setWebChromeClient(new WebChromeClient());
		/** 加上这个后然webview自己处理，不会再调系统的方法了 */
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links tapped inside the page load into this same WebView.
				webView.loadUrl(url);/** 跳转页面时候 触摸页面不至于再调用系统处理 */
				return super.shouldOverrideUrlLoading(view, url);
			}

		});
		try {
			
			// With no extras the call throws and is caught, and with no link key getString gives
			// null; either way mUrl stays null and initView shows the toast.
			mUrl = getIntent().getExtras().getString("link");
		} catch (Exception e) {
		}
		initView();
	}
	public void  initView() {
		if(mUrl != null) {
			
			WebSettings webSettings = webView.getSettings();  
			
			webSettings.setSupportZoom(true); // 支持缩放 
		
			webSettings.setBuiltInZoomControls(true); // 设置显示缩放按钮 
			// The value is a percentage, so pages start at 90 percent.
			webView.setInitialScale(90);  // 初始缩放比例
		
			webSettings.setDisplayZoomControls(false); // 隐藏缩放按钮 	
		        
			webView.loadUrl(mUrl);
		}else {
			Toast.makeText(this, "发生未知错误", Toast.LENGTH_SHORT).show();
		}
	}
}
