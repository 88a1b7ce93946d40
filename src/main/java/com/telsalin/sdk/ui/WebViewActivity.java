/*
 * The layout's WebView loads the url extra once, in onCreate.
 */
package com.telsalin.sdk.ui;

import android.os.Bundle;
import android.webkit.WebView;

import com.telsalin.sdk.R;
import com.telsalin.sdk.common.base.BaseActivity;

/**
 * Shows the page of the "url" extra, as SPSDK.openPolicy opens it.
 */
public class WebViewActivity extends BaseActivity {
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view);
        webView = findViewById(R.id.webview);
        // Enabled before loadUrl, so scripts run on the first page too.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
