/*
 * Shows the SDK's web login page in a WebView and carries a page login through to the game's login
 * listener. onCreate configures the WebView, registers a JavaScript bridge and loads a URL built
 * from app resources and the ANDROID_ID. When the page reports login, the bridge stores the result
 * in loginCallBack, copies part of it into UserInfoEntity and starts a config fetch with this
 * activity as callback. onXqbResponse then either prompts to install another app, re-checked in
 * onActivityResult after the installer returns, or notifies the listener and finishes.
 */
package com.telsalin.sdk.login.view;

import app.login.holder.WebCallbackHolder;
import app.login.web.OpenUrlClickListener;
import app.login.web.PurchaseActionCallback;
import app.login.web.ReloadRunnable;
import app.login.web.StringCallback;
import app.login.web.WebChromeHandler;
import app.login.web.WebPageClient;
import app.pay.billing.BillingManager;
import app.pay.billing.PayOrderSubmitter;
import app.pay.billing.SdkConfigLoader;
import app.pay.callback.QueryCallback;

import app.common.util.OrderCacheUtil;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.facebook.appevents.AppEventsConstants;
import com.google.gson.Gson;
import com.telsalin.sdk.R;
import com.telsalin.sdk.common.base.BaseActivity;
import com.telsalin.sdk.event.Event;
import com.telsalin.sdk.listener.ISDKLoginListener;
import com.telsalin.sdk.listener.ListenerManage;
import com.telsalin.sdk.model.LoginCallBackEntity;
import com.telsalin.sdk.model.QueryOrderEntity;
import com.telsalin.sdk.model.QueryProductIDEntity;
import com.telsalin.sdk.model.UserInfoEntity;
import com.telsalin.sdk.model.XQBResponseEntity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class LoginWebViewActivity extends BaseActivity implements StringCallback, QueryCallback {
    /**
     * The last response given to onXqbResponse; onActivityResult reads it, so onXqbResponse must
     * have run before an install attempt returns.
     */
    public XQBResponseEntity xqbResponse;
    public WebView webView;
    public WebCallbackHolder loginHelper;
    /**
     * Set by the bridge's loginCallback and read in onXqbResponse's success branch, so the page
     * must report login before that branch runs.
     */
    public LoginCallBackEntity loginCallBack;

    /**
     * Wraps url in a PurchaseActionCallback and requests the storage permissions with request code
     * 1; what happens after the request is left to that callback.
     */
    public static void requestDownload(LoginWebViewActivity activity, String url) {
        PurchaseActionCallback purchaseActionCallback = new PurchaseActionCallback(activity, url);
        activity.requestPermissions(purchaseActionCallback, 1, storagePermissions);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 115 is the request code onFileReady uses to launch the installer, so this branch runs
        // when the installer screen returns.
        if (requestCode == 115) {
            // Checks installation again rather than trusting resultCode: if the package is still
            // missing, the same dialog reappears. Otherwise the stored response is replayed
            // through onXqbResponse, which now takes its success path because the package is
            // installed.
            if (!(OrderCacheUtil.isAppInstalled(this, xqbResponse.getAmap().getPackageName()))) {
                XQBResponseEntity.AmapBean bean = xqbResponse.getAmap();
                new AlertDialog.Builder(this).setMessage(bean.getDialogContent()).setPositiveButton("confirm", new OpenUrlClickListener(this, bean)).show();
            } else {
                onXqbResponse(true, xqbResponse, "");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view);
        webView = findViewById(R.id.webview);
        WebSettings webSetting = webView.getSettings();
        // JavaScript has to stay enabled because the page calls back through the bridge registered
        // below.
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSetting.setSupportZoom(false);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setDatabaseEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setDefaultTextEncodingName("utf-8");
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setPluginState(WebSettings.PluginState.ON);
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.setInitialScale(100);
        webView.setFocusableInTouchMode(true);
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSetting.setLoadsImagesAutomatically(true);
        // The page reaches JavascriptBridge as the global object Callback; bridge methods run on a
        // WebView background thread, not the UI thread.
        webView.addJavascriptInterface(new JavascriptBridge(), "Callback");
        WebChromeHandler chromeHandler = new WebChromeHandler(this);
        webView.setWebChromeClient(chromeHandler);
        webView.setWebViewClient(new WebPageClient(this));
        loginHelper = new WebCallbackHolder(this);
        Context context = getApplicationContext();
        // There are seven distinct keys, so the size check below is always true here; the query
        // order follows HashMap iteration and is not fixed.
        Map<String, String> params = new HashMap<>();
        params.put("gameCode", context.getString(R.string.gameCode));
        params.put("siteCode", context.getString(R.string.siteCode));
        params.put("isIPGame", "y");
        params.put("packageName", context.getPackageName());
        params.put("language", context.getString(R.string.language));
        params.put("os", "android");
        String onid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        params.put("onid", onid);
        StringBuffer buffer = null;
        try {
            buffer = new StringBuffer("https://cdn.login-sdk.example/gc_file/webLogin/login/index.html");
            buffer.append("?");
            if (params.size() > 0) {
                // i marks the first pair so that '&' goes only between pairs: keys a and b with
                // values 1 and 2 give "?a=1&b=2".
                int i = 0;
                for (String key : params.keySet()) {
                    if (i != 0) {
                        buffer.append("&");
                    }
                    buffer.append(key).append("=").append(params.get(key));
                    i++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        loginHelper.callback.onResult(buffer.toString());
        // The dialog stays up until reload or one of the callbacks below dismisses it; the
        // ReloadRunnable is posted to run one second after onCreate.
        showProgressDialog();
        handler.postDelayed(new ReloadRunnable(this), 1000);
    }

    /**
     * Dismisses the progress dialog that onCreate shows, and loads the page again.
     */
    public void reload() {
        dismissProgressDialog();
        webView.reload();
    }

    @Override
    public void onXqbResponse(boolean success, XQBResponseEntity info, String error) {
        // Stored before any check, even when info is null, so a later onActivityResult sees
        // whatever arrived last.
        this.xqbResponse = info;
        dismissProgressDialog();
        // The install prompt appears only when the response exists, amap's code equals "1" and
        // amap's package is not installed; every other case, a null info included, takes the
        // success path.
        if (info != null && "1".equals(info.getAmap().getCode())
                && !(OrderCacheUtil.isAppInstalled(this, info.getAmap().getPackageName()))) {
            XQBResponseEntity.AmapBean bean = info.getAmap();
            new AlertDialog.Builder(this).setMessage(bean.getDialogContent()).setPositiveButton("confirm", new OpenUrlClickListener(this, bean)).show();
        } else {
            // Purchases are queried even without a listener, but without one the activity neither
            // reports login nor finishes.
            new BillingManager(this).queryPurchases();
            ISDKLoginListener listener = ListenerManage.getInstance().getILoginListener();
            if (listener != null) {
                new PayOrderSubmitter(null).retryMissOrders();
                // The values come from toGameInfo, while UserInfoEntity was filled from
                // toCacheInfo; both blocks come from the same page response.
                listener.onSuccess(loginCallBack.getToGameInfo().getPassport(), loginCallBack.getToGameInfo().getSitecode(), loginCallBack.getToGameInfo().getT(), loginCallBack.getToGameInfo().getCk());
                Bundle bundle = new Bundle();
                bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, UserInfoEntity.getUid());
                bundle.putString(AppEventsConstants.EVENT_PARAM_DESCRIPTION, this.getString(R.string.gameCode));
                Event.getInstance().facebookEvent(this, "loginSuccess", bundle);
                finish();
            }
        }
    }

    @Override
    public void onOrderQuery(boolean success, QueryOrderEntity info, String error) {
        dismissProgressDialog();
    }

    @Override
    public void onProductQuery(boolean success, QueryProductIDEntity info, String error) {
        dismissProgressDialog();
    }

    @Override
    public void onFileReady(boolean success, File file, String error) {
        dismissProgressDialog();
        if (success) {

            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = null;
            // 如果SDK版本不低于N,则为content方式
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From API 24 a file URI cannot be handed to another app, so a content URI from
                // the FileProvider with authority packageName + ".provider" is used, and the
                // installer is granted read access to it.
                uri = FileProvider.getUriForFile(this, this.getPackageName() + ".provider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(file);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            LoginWebViewActivity.this.startActivityForResult(intent, 115);
        }
    }


    @Override
    public void onResult(String value) {
        // Loads whatever URL it is given and logs it at error level.
        webView.loadUrl(value);
        Log.e("LoginWebViewActivity", "generateLoginUrl: " + value);
    }

    public class JavascriptBridge {
        @JavascriptInterface
        public void loginCallback(boolean success, String result) {
            // A failed login from the page is ignored: nothing is stored and the page stays open.
            if (!success) {
                return;
            }
            // The JSON must contain toCacheInfo, since its fields are read without a null check.
            // Its passport, sitecode, t and ck go into UserInfoEntity's uid, site code, t and c.
            loginCallBack = new Gson().fromJson(result, LoginCallBackEntity.class);
            UserInfoEntity.setUid(loginCallBack.getToCacheInfo().getPassport());
            UserInfoEntity.setSiteCode(loginCallBack.getToCacheInfo().getSitecode());
            UserInfoEntity.setT(loginCallBack.getToCacheInfo().getT());
            UserInfoEntity.setC(loginCallBack.getToCacheInfo().getCk());
            SdkConfigLoader loader = new SdkConfigLoader(LoginWebViewActivity.this);
            loader.fetchConfig(LoginWebViewActivity.this);
        }

        @JavascriptInterface
        public void addFbEvent() {
            Log.d("LoginWebViewActivity", "addFbEvent");
            Event.getInstance().addEvent(LoginWebViewActivity.this, "click_fb");
        }

        @JavascriptInterface
        public void addLoginEvent() {
            Log.d("LoginWebViewActivity", "addLoginEvent");
            Event.getInstance().addEvent(LoginWebViewActivity.this, "click_login");
        }

        @JavascriptInterface
        public void addregisterEvent() {
            Log.d("LoginWebViewActivity", "addregisterEvent");
            Event.getInstance().addEvent(LoginWebViewActivity.this, "click_register");
        }

        @JavascriptInterface
        public void addGuestEvent() {
            Log.d("LoginWebViewActivity", "addGuestEvent");
            Event.getInstance().addEvent(LoginWebViewActivity.this, "click_guest");
        }

        @JavascriptInterface
        public void addPlatformEvent() {
            Log.d("LoginWebViewActivity", "addPlatformEvent");
            Event.getInstance().addEvent(LoginWebViewActivity.this, "click_platform");
        }
    }
}
