/*
 * Web view client that keeps the default URL loading and makes the activity's web view visible
 * once a page other than about:blank finishes loading.
 */
package app.login.web;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telsalin.sdk.login.view.LoginWebViewActivity;

public class WebPageClient extends WebViewClient {

    public final LoginWebViewActivity activity;

    public WebPageClient(LoginWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Skipping about:blank keeps the view hidden for a blank page; a null url would throw
        // here.
        if (!url.equals("about:blank"))
            activity.webView.setVisibility(View.VISIBLE);
        super.onPageFinished(view, url);

    }

}
