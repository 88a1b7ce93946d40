/*
 * WebChromeClient for the payment web view whose two overrides call straight through to the base
 * class, so it behaves like a plain WebChromeClient.
 */
package app.pay.callback;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.telsalin.sdk.pay.view.XQBControlActivity;

public class PayWebChromeClient extends WebChromeClient{

    public PayWebChromeClient(XQBControlActivity activity){
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onCloseWindow(WebView wv) {
        super.onCloseWindow(wv);
    }
}
