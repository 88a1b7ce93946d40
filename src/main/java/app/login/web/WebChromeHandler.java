/*
 * Chrome client whose two overrides only defer to the WebChromeClient defaults; the activity
 * passed to the constructor is not stored.
 */
package app.login.web;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.telsalin.sdk.login.view.LoginWebViewActivity;

public class WebChromeHandler extends WebChromeClient {

    public WebChromeHandler(LoginWebViewActivity activity) {
    }

    @Override
    public void onCloseWindow(WebView window) {
        super.onCloseWindow(window);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }
}
