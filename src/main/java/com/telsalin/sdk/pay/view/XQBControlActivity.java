/*
 * Runs one in-app purchase from launch to close. onCreate reads the pay info from the intent and
 * asks the server for a product id with getProductId; on success onProductQuery requests an order
 * with initPayment, and onOrderQuery loads a web page that carries the order details. The page
 * answers through JsBridge. It either loads or opens a payment URL, or it asks configLoader for
 * config, and onXqbResponse then picks between an installed wallet app (which replies to
 * payReceiver) and the BillingManager purchase path. Handlers that end the flow set
 * SPSDK.ORDER_STATUS to ORDER_END and finish, and onDestroy sets it again.
 */
package com.telsalin.sdk.pay.view;

import app.pay.billing.BillingManager;
import app.pay.billing.PayOrderSubmitter;
import app.pay.billing.QueryOrderCallback;
import app.pay.billing.QueryProductCallback;
import app.pay.billing.SdkConfigLoader;
import app.pay.callback.ExitOrderListener;
import app.pay.callback.OpenUrlListener;
import app.pay.callback.PayResultListener;
import app.pay.callback.PayWebChromeClient;
import app.pay.callback.PayWebViewClient;
import app.pay.callback.QueryCallback;
import app.pay.callback.StringResultCallback;
import app.pay.api.PaymentApi;
import app.pay.billing.SkuQueryRunnable;
import app.common.util.OrderCacheUtil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.telsalin.sdk.R;
import com.telsalin.sdk.api.LPGamePayInfo;
import com.telsalin.sdk.api.SPSDK;
import com.telsalin.sdk.common.base.BaseActivity;
import com.telsalin.sdk.listener.IPayListener;
import com.telsalin.sdk.listener.ListenerManage;
import com.telsalin.sdk.model.PayInfoEntity;
import com.telsalin.sdk.model.QueryOrderEntity;
import com.telsalin.sdk.model.QueryProductIDEntity;
import com.telsalin.sdk.model.UserInfoEntity;
import com.telsalin.sdk.model.WebPayCallbackBean;
import com.telsalin.sdk.model.XQBResponseEntity;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class XQBControlActivity extends BaseActivity implements QueryCallback, StringResultCallback {
    /**
     * Wraps this activity so BillingManager has a host to report to; onXqbResponse assigns it to
     * the manager before the SKU query starts.
     */
    public BillingManager.PurchaseHost purchaseHost = new BillingHost(this);
    /**
     * Token parameter taken from the pay info; it is sent as tokenParams with the order request
     * and passed to submitPurchase.
     */
    public String param;
    /**
     * Holds the PaymentApi instance, which onCreate and onProductQuery each replace; it is also
     * handed to the query callbacks and asked for config by JsBridge.
     */
    public SdkConfigLoader configLoader;
    public PayOrderSubmitter orderSubmitter;
    public WebView webView;

    public LPGamePayInfo payInfo;
    /**
     * Starts as the pay info's item code and is overwritten with the server's code in
     * onProductQuery, so the wallet intent and the purchase submission use the server value.
     */
    public String itemCode;
    /**
     * Receives the wallet app's reply; it is registered only in the wallet branch of
     * onXqbResponse, for the action built from this package name plus ".android".
     */
    public BroadcastReceiver payReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A failure flag ends the order and closes the activity without checking the action.
            if (intent.getBooleanExtra("isFailure", false)) {
                SPSDK.ORDER_STATUS = SPSDK.ORDER_END;
                finish();
                return;
            }

            String action = intent.getAction();
            // Only the action built from this app's own package name is handled; any other action
            // is ignored and the activity stays open.
            if ((getPackageName() + ".android").equals(action)) {
                String signature = null, purchaseData = null;
                try {
                    purchaseData = intent.getStringExtra("purchaseData");
                    signature = intent.getStringExtra("dataSignature");

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Submission needs both values; if either is null or empty, the order ends. For
                // example, purchaseData present but dataSignature missing leads to ORDER_END and
                // finish.
                if (!TextUtils.isEmpty(purchaseData) && !TextUtils.isEmpty(signature)) {
                    try {
                        showProgressDialog();
                        orderSubmitter.submitPurchase(XQBControlActivity.this, itemCode, param, signature, purchaseData);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    SPSDK.ORDER_STATUS = SPSDK.ORDER_END;
                    finish();
                }
            }
        }
    };

    /**
     * Requests the permissions needed before the download action runs.
     */
    public static void requestDownload(XQBControlActivity activity, String url) {
        // Request code 1 marks this storage-permission request; PayResultListener gets the
        // activity and url so it can act on the outcome.
        activity.requestPermissions(new PayResultListener(activity, url), 1, BaseActivity.storagePermissions);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launching intent must carry an LPGamePayInfo parcelable under this key; the item
        // code and token param are copied from it.
        payInfo = getIntent().getExtras().getParcelable("LPGamePayInfo");
        itemCode = payInfo.getItemCode();
        param = payInfo.getParam();
        configLoader = new SdkConfigLoader(this);

        orderSubmitter = new PayOrderSubmitter(this);
        //检查queryProductID
        showProgressDialog();
        // 15 s connect and 20 s read/write timeouts, no automatic retry, and full request and
        // response bodies logged.
        OkHttpClient.Builder builder = new OkHttpClient.Builder().connectTimeout(15L, TimeUnit.SECONDS)
                .readTimeout(20L, TimeUnit.SECONDS).writeTimeout(20L, TimeUnit.SECONDS).retryOnConnectionFailure(false);
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        builder.addInterceptor(interceptor);
        configLoader.api = new Retrofit.Builder().baseUrl("https://api.payment.example/poymad/").client(builder.build())
                .addConverterFactory(GsonConverterFactory.create()).build().create(PaymentApi.class);
        // The product-id query sends the item code, game code, package, os and language; the
        // answer goes to a QueryProductCallback built on configLoader.
        HashMap<String, String> map = new HashMap<>();
        map.put("itemCode", itemCode);
        map.put("gameCode", getString(R.string.gameCode));
        map.put("packageName", getPackageName());
        map.put("os", "android");
        map.put("language", getString(R.string.language));
        configLoader.api.getProductId(map).enqueue(new QueryProductCallback(configLoader));


    }

    /**
     * 判断钱包是否存在
     */
    @Override
    public void onXqbResponse(boolean ok, XQBResponseEntity xqbResponse, String error) {
        dismissProgressDialog();
        // A bmap code of "1" selects the wallet route. Any other code, or a null response, falls
        // through to the BillingManager path.
        if (xqbResponse != null && "1".equals(xqbResponse.getBmap().getCode())) {
            Log.e("XP","isQBOpen: checkPackage");
            if (OrderCacheUtil.isAppInstalled(this, xqbResponse.getBmap().getPackageName())) {
                // The receiver is registered before the wallet starts, so its reply can be
                // received. The wallet is started with the action "<its package>.action" and given
                // this package, the item code and the order id.
                IntentFilter filter = new IntentFilter();
                filter.addAction(getPackageName() + ".android");
                registerReceiver(payReceiver, filter);

                Intent it = new Intent(xqbResponse.getBmap().getPackageName() + ".action");
                it.putExtra("packageName", getPackageName());
                it.putExtra("itemCode", itemCode);
                it.putExtra("orderid", PayInfoEntity.getOrderId());
                startActivity(it);
            } else {
                // If the wallet is not installed, a dialog shows bmap's text; cancel goes to
                // ExitOrderListener and confirm goes to OpenUrlListener with bmap.
                final XQBResponseEntity.BmapBean bmap = xqbResponse.getBmap();
                new AlertDialog.Builder(this)
                        .setMessage(bmap.getDialogContent())
                        .setNegativeButton("cancel", new ExitOrderListener(this))
                        .setPositiveButton("confirm", new OpenUrlListener(this, bmap))
                        .show();
            }
        } else {
            String orderId = PayInfoEntity.getOrderId();
            Log.e("XP","isQBOpen: startBilling");
            BillingManager billingManager = BillingManager.getInstance(this);
            // The host must be set before the SKU query runs so that purchase results reach this
            // activity's BillingHost.
            billingManager.host = purchaseHost;
            SkuQueryRunnable skuQuery = new SkuQueryRunnable(billingManager, itemCode, orderId);
            // Run at once when the billing client is connected, otherwise after connecting
            if (billingManager.billingClient.isReady()) {
                skuQuery.run();
            } else {
                billingManager.connect(skuQuery);
            }
        }
    }


    @Override
    public void onOrderQuery(final boolean ok, QueryOrderEntity orderEntity, String result) {
        dismissProgressDialog();
        if (ok) {
            // Stores the server's order id, which later reaches the wallet intent and the SKU
            // query through PayInfoEntity.getOrderId.
            PayInfoEntity.setOrderId(orderEntity.getLunplayOrderId());
            setContentView(R.layout.pay_web_view);

            webView = findViewById(R.id.webview);
            WebSettings webSetting = webView.getSettings();
            // JavaScript is on because the page reports back through the "Callback" interface,
            // which maps to JsBridge.payCallback.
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
            webView.addJavascriptInterface(new JsBridge(), "Callback");

            PayWebChromeClient webChromeClient = new PayWebChromeClient(this);

            webView.setWebChromeClient(webChromeClient);
            webView.setWebViewClient(new PayWebViewClient(this));

            webView = findViewById(R.id.webview);
            WebSettings web = webView.getSettings();
            web.setJavaScriptEnabled(true);
            web.setJavaScriptCanOpenWindowsAutomatically(true);
            web.setAllowFileAccess(true);
            web.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            web.setSupportZoom(false);
            web.setUseWideViewPort(true);
            web.setLoadWithOverviewMode(true);
            web.setDatabaseEnabled(true);
            web.setDomStorageEnabled(true);
            web.setGeolocationEnabled(true);
            web.setDefaultTextEncodingName("utf-8");
            web.setAppCacheMaxSize(Long.MAX_VALUE);
            web.setPluginState(WebSettings.PluginState.ON);
            web.setRenderPriority(WebSettings.RenderPriority.HIGH);
            webView.setInitialScale(100);
            webView.setFocusableInTouchMode(true);
            web.setCacheMode(WebSettings.LOAD_DEFAULT);
            web.setLoadsImagesAutomatically(true);
            webView.addJavascriptInterface(new JsBridge(), "Callback");
            // Page parameters: passport, server and role identify the player; itemCode is the
            // in-app id that onProductQuery set; DeviceID is the device's ANDROID_ID.
            HashMap<String, String> params = new HashMap<>();
            params.put("passport", UserInfoEntity.getUid());
            params.put("itemCode", PayInfoEntity.getInAppID());
            params.put("siteCode", getString(R.string.siteCode));
            params.put("gameCode", getString(R.string.gameCode));
            params.put("desc", payInfo.getDes() + "");
            params.put("packageName", getPackageName());
            params.put("language", getString(R.string.language));
            params.put("serverCode", UserInfoEntity.getServerCode());
            params.put("roleid", payInfo.getRoleId() + "");
            params.put("tokenParams", payInfo.getParam() + "");
            params.put("DeviceID", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
            params.put("os", "android");

            // i counts appended pairs so that "&" goes before every pair except the first, and
            // each value is URL-encoded as UTF-8. Example: os=android and language=en give
            // "?os=android&language=en". HashMap sets no key order, so the pairs can appear in any
            // order.
            int i=0;
            StringBuffer sb = null;
            try {
                sb = new StringBuffer("https://cdn.payment.example/gc_file/payforandroid/redicter.html");
                sb.append("?");
                if (params.size() > 0) {
                    for (String key : params.keySet()) {
                        if (i != 0) {
                            sb.append("&");
                        }
                        sb.append(key).append("=").append(URLEncoder.encode(String.valueOf(params.get(key)), "UTF-8"));
                        i++;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            webView.loadUrl(sb.toString());
            Log.e("XP","loadWebView");
        } else {
            // If the order request fails, the server message is shown, the order ends and the
            // activity closes.
            showToast(this, result);
            SPSDK.ORDER_STATUS = SPSDK.ORDER_END;
            finish();
        }
    }

    @Override
    public void onProductQuery(boolean ok, QueryProductIDEntity entity, String msg) {
        if (ok) {
            // The server's item code replaces both PayInfoEntity's in-app id and the itemCode
            // field, so the page and the later purchase steps see the same code.
            PayInfoEntity.setInAppID(entity.getItemCode());
            itemCode=entity.getItemCode();
            OkHttpClient.Builder builder = new OkHttpClient.Builder().connectTimeout(15L, TimeUnit.SECONDS)
                    .readTimeout(20L, TimeUnit.SECONDS).writeTimeout(20L, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(false);
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(interceptor);
            // A new client with the same timeouts and logging replaces the one built in onCreate.
            configLoader.api = new Retrofit.Builder().baseUrl("https://api.payment.example/poymad/").client(builder.build())
                    .addConverterFactory(GsonConverterFactory.create()).build().create(PaymentApi.class);
            // Order request: money and currency come from the product response, payGameLpoint is
            // fixed at "0", and roleid is read from UserInfoEntity, while the web page takes it
            // from payInfo.
            HashMap map = new HashMap<>();
            map.put("payTag", "payGpointAndLpoint");
            map.put("passport", UserInfoEntity.getUid());
            map.put("itemCode", entity.getItemCode());
            map.put("money", entity.getAmount());
            map.put("currency", entity.getCurrency());
            map.put("roleid", UserInfoEntity.getRoleId());
            map.put("payGameLpoint", "0");
            map.put("serverCode", UserInfoEntity.getServerCode());
            map.put("siteCode", getString(R.string.siteCode));
            map.put("gameCode", getString(R.string.gameCode));
            map.put("packageName", getPackageName());
            map.put("packageNameA", getPackageName());
            map.put("os", "android");
            map.put("language", getString(R.string.language));
            // The string concatenation turns a null param into the text "null" instead of leaving
            // the value null.
            map.put("tokenParams", "" + param);
            map.put("DeviceID", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
            // The order response is handled by a QueryOrderCallback built on configLoader.
            configLoader.api.initPayment(map).enqueue(new QueryOrderCallback(configLoader));
        } else {
            showToast(this, msg);
            SPSDK.ORDER_STATUS = SPSDK.ORDER_END;
            finish();
        }
    }
    @Override
    public void onFileReady(boolean ok, File apkFile, String error) {
        dismissProgressDialog();
        if (ok) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri data;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                data = FileProvider.getUriForFile(this, getPackageName() + ".provider", apkFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                data = Uri.fromFile(apkFile);
            }
            intent.setDataAndType(data, "application/vnd.android.package-archive");
            startActivity(intent);
        } else {
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        }
        // The order ends and the activity closes whether or not the file was ready.
        SPSDK.ORDER_STATUS = SPSDK.ORDER_END;
        finish();
    }

    @Override
    public void onResult(boolean ok, String orderId, String msg) {
        dismissProgressDialog();
        // On success the registered IPayListener is told, if there is one; on failure only the
        // message is shown. Both cases end the order and close.
        if (ok) {
            final IPayListener payListener = ListenerManage.getInstance().getIPayListener();
            if (payListener != null) {
                payListener.onSuccess();
            }

            showToast(this, "Purchase complete");


        } else {
            showToast(this, msg);

        }
        SPSDK.ORDER_STATUS = SPSDK.ORDER_END;
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Marks the order ended in both SPSDK and PayInfoEntity, however the activity was closed.
        SPSDK.ORDER_STATUS = SPSDK.ORDER_END;
        PayInfoEntity.setOrderEnd(true);
        // The receiver is registered only on the wallet path, so unregistering on other paths
        // throws IllegalArgumentException, which is caught here.
        try {
            unregisterReceiver(payReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * The PurchaseHost that BillingManager reports to: it holds this activity.
     */
    public static class BillingHost implements BillingManager.PurchaseHost {
        /**
         * Back-reference to the activity, set once by the constructor.
         */
        public final XQBControlActivity activity;

        public BillingHost(XQBControlActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * Exposed to the page's JavaScript as "Callback"; the page calls payCallback with a JSON
     * string.
     */
    public class JsBridge {
        @JavascriptInterface
        public void payCallback(final String json) {
            // JavaScript interface methods run on a WebView background thread, so the work is
            // posted to handler, and the view changes and navigation run on the handler's thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Log.d("XQBControlActivity", "run: " + json);
                    WebPayCallbackBean webPayCallbackBean = new Gson().fromJson(json, WebPayCallbackBean.class);
                    // If the page flags the isIsGooglePay payment, the page is hidden and
                    // configLoader is asked for config, with this activity passed as the receiver.
                    if (webPayCallbackBean.isIsGooglePay()) {
                        webView.setVisibility(View.GONE);
                        configLoader.fetchConfig(XQBControlActivity.this);
                    } else {
                        webView.setVisibility(View.VISIBLE);
                        // An empty dsfzf URL returns early and leaves the page visible for another
                        // choice.
                        if (TextUtils.isEmpty(webPayCallbackBean.getDsfzfInfo().getUrl())) {
                            return;
                        }
                        // isIsBrowser opens the URL in a Custom Tab and closes this activity;
                        // otherwise the URL loads in the same WebView, and the JsBridge stays
                        // attached to it.
                        if (webPayCallbackBean.getDsfzfInfo().isIsBrowser()) {
                            new CustomTabsIntent.Builder().build().launchUrl(XQBControlActivity.this,
                                    Uri.parse(webPayCallbackBean.getDsfzfInfo().getUrl()));
                            XQBControlActivity.this.finish();
                        } else {
                            webView.loadUrl(webPayCallbackBean.getDsfzfInfo().getUrl());
                        }
                    }
                }
            });
        }
    }
}
