/*
 * WebViewClient for the payment web view whose overrides only defer to the base class, leaving URL
 * loading and page-finish handling at the WebView defaults.
 */
package app.pay.callback;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telsalin.sdk.pay.view.XQBControlActivity;

public class PayWebViewClient extends WebViewClient{

    public PayWebViewClient(XQBControlActivity activity){

    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Passing the base result on leaves loading of every URL to the WebView itself.
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }
}
