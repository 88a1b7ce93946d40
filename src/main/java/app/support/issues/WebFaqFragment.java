/*
 * Shows an FAQ web page in a WebView: initViews finds the view and configures it, and onReady
 * loads the page. onReady uses the webView that initViews assigns, so initViews must run first.
 */
package app.support.issues;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.telsalin.sdk.R;

public class WebFaqFragment extends BaseFragment {

    public WebView webView;

    @Override
    public int getLayoutId() {
        return R.layout.web_view;
    }

    @Override
    public void initViews(View rootView) {
        webView = rootView.findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        //设置默认编码
        settings.setDefaultTextEncodingName("utf-8");
        //支持js
        settings.setJavaScriptEnabled(true);
        //设置自适应屏幕，两者合用
        //将图片调整到适合webview的大小
        settings.setUseWideViewPort(true);
        // 缩放至屏幕的大小
        settings.setLoadWithOverviewMode(true);
        // Page zoom is turned off entirely.
        settings.setSupportZoom(false);
        // 缩放操作
        settings.setBuiltInZoomControls(false);
        // All scrollbars are hidden, vertical and horizontal.
        webView.setVerticalScrollBarEnabled(false);
        webView.setVerticalScrollbarOverlay(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setHorizontalScrollbarOverlay(false);
        // 其他细节操作
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadsImagesAutomatically(true);
        settings.setBlockNetworkImage(false);
        // DOM storage and the database API are enabled, so page scripts that use web storage work.
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // Both overrides only call super, so progress and title are handled as a plain
        // WebChromeClient would handle them.
        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        };
        webView.setWebChromeClient(webChromeClient);
    }

    @Override public void onReady() {
        webView.loadUrl("https://cdn.example/faq/index.html");
    }
}
