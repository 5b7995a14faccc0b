/*
 * Shows an about page by loading a remote page into the layout's WebView, with the top bar titled
 * through the base activity's setTitle helper.
 */
package com.telrerex.telrerex.activity.my;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.telrerex.telrerex.R;
import com.telrerex.telrerex.activity.BBaseActivity;

public class BAboutUsActivity extends BBaseActivity {

    private WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b_activity_about_us);
        initView();
    }


    private void initView() {
        TextView title = (TextView) findViewById(R.id.top_center);
        setTitle(title, "关于我们");

        webview = (WebView) findViewById(R.id.about_us);
        webview.loadUrl("http://www.jobapp.example/app.php/user/about_me");
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebChromeClient(new WebChromeClient());
        // Links tapped inside the page are loaded again into this same WebView, so navigation
        // stays inside this screen instead of passing to another app.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                webview.loadUrl(url);

                return super.shouldOverrideUrlLoading(view, url);
            }
                });
    }

}
