/*
 * Singleton wrapper around a BillingClient that connects on demand, launches purchases, consumes
 * bought items and reports errors. Each step that needs a live connection is wrapped in a
 * runnable: if the client is ready it runs at once, otherwise connect builds a new client and runs
 * it only after setup returns OK. Purchase results arrive in purchasesListener, which consumes
 * them and hands their data to the host activity, while queryPurchases sends already-owned
 * purchases to verifyPurchases, which posts each receipt to the backend. Errors reach the user
 * through showError, which needs a host of type XQBControlActivity.BillingHost.
 */
package app.pay.billing;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.telsalin.sdk.R;
import com.telsalin.sdk.app.SPApp;
import com.telsalin.sdk.model.UserInfoEntity;
import com.telsalin.sdk.pay.view.XQBControlActivity;

import app.pay.api.PaymentApi;
import app.pay.callback.CloseActivityListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class BillingManager {
    /**
     * Volatile so that the double-checked creation in getInstance hands a fully built manager to
     * other threads.
     */
    public static volatile BillingManager instance;
    /**
     * The Activity given to the first getInstance call; activities passed in later calls are
     * ignored.
     */
    public Context context;
    /**
     * Replaced on every connect call, so runnables read this field when they run instead of
     * holding an older client.
     */
    public BillingClient billingClient;
    /**
     * Optional; when null, showError and the server hand-off in purchasesListener do nothing. A
     * non-null value is cast to XQBControlActivity.BillingHost, so any other implementation fails
     * with ClassCastException.
     */
    public PurchaseHost host;

    /**
     * Receives launchBillingFlow results. On OK, each purchase's signature and JSON go to the host
     * activity's order submitter for server verification. Any other code becomes a dialog message.
     */
    public PurchasesUpdatedListener purchasesListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchaseList) {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                // Consumption is requested before the loop, so each PURCHASED item is consumed
                // whatever the server later says about it.
                consumePurchases(purchaseList);
                for (Purchase purchase : purchaseList) {
                    final String signature = purchase.getSignature();
                    final String data = purchase.getOriginalJson();
                    //3:交给服务器去验证
                    if (host != null) {
                        XQBControlActivity.BillingHost billingHost = (XQBControlActivity.BillingHost) host;
                        billingHost.activity.showProgressDialog();
                        XQBControlActivity activity = billingHost.activity;
                        // itemCode and param are read from the activity, so every purchase in the
                        // list is submitted with the same item code and param.
                        activity.orderSubmitter.submitPurchase(activity, activity.itemCode, activity.param, signature, data);
                    }
                }
            } else {
                // Starts as the library's debug message: the ERROR case keeps it, the named codes
                // replace it with a short English text, and any unlisted code, such as
                // SERVICE_TIMEOUT, gets "responseCode : " plus its int value, three spaces and the
                // debug message.
                String tip = billingResult.getDebugMessage();
                switch (billingResult.getResponseCode()) {
                    case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                        tip = "feature not supported";
                        break;
                    case BillingClient.BillingResponseCode.USER_CANCELED:
                        tip = "user canceled";
                        break;
                    case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                        tip = "service unavailable";
                        break;
                    case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                        tip = "billing unavailable";
                        break;
                    case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                        tip = "item unavailable";
                        break;
                    case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                        tip = "developer unavailable";
                        break;
                    case BillingClient.BillingResponseCode.ERROR:
                        break;
                    case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                        tip = "item already owned";
                        break;
                    case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                        tip = "item not owned";
                        break;
                    default:
                        tip = "responseCode : " + billingResult.getResponseCode() + "   " + billingResult.getDebugMessage();
                }

                // User cancellation is also routed here, so closing the purchase sheet shows the
                // error dialog.
                showError(BillingManager.this, tip);
                Log.e("a", billingResult.getResponseCode() + "'");

            }
        }
    };

    /**
     * Hides the host's progress dialog and shows a non-cancelable dialog whose confirm button runs
     * CloseActivityListener with the host; with no host set the message is dropped.
     */
    public static void showError(BillingManager manager,String message) {
        if (manager.host != null) {
            XQBControlActivity.BillingHost billingHost = (XQBControlActivity.BillingHost) manager.host;
            billingHost.activity.dismissProgressDialog();
            AlertDialog.Builder builder = new AlertDialog.Builder(billingHost.activity);
            builder.setCancelable(false);
            builder.setPositiveButton("confirm", new CloseActivityListener(billingHost)).setMessage(message).show();
        }
    }

    /**
     * Starts connecting at once with no follow-up action, so a later call may already find the
     * client ready.
     */
    public BillingManager(Activity context) {
        this.context = context;
        connect(null);
    }

    /**
     * The unsynchronized read avoids locking once the manager exists, and the second check inside
     * the lock stops two threads that both saw null from building two managers.
     */
    public static BillingManager getInstance(Activity context) {
        if (instance == null) {
            synchronized (BillingManager.class) {
                if (instance == null) {
                    instance = new BillingManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Consumes each PURCHASED item asynchronously, each in its own runnable so that a disconnected
     * client reconnects first; PENDING and other states are left alone, and the consume result is
     * ignored.
     */
    public void consumePurchases(List<Purchase> purchaseList) {


        for (final Purchase purchase : purchaseList) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        ConsumeParams consumeParams =
                                ConsumeParams.newBuilder()
                                        .setPurchaseToken(purchase.getPurchaseToken())
                                        .build();
                        billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                            @Override
                            public void onConsumeResponse(BillingResult billingResult, String outToken) {
                            }
                        });
                    }
                };
                // When the client is not ready, each purchased item calls connect separately, and
                // each call replaces billingClient.
                if (billingClient.isReady()) {
                    runnable.run();
                } else {
                    connect(runnable);
                }
            } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {

            }
        }
    }


    /**
     * Builds a new client wired to purchasesListener with pending purchases enabled, then starts
     * its connection; the runnable runs only when setup returns OK. Any other setup code shows the
     * debug message through showError, and the runnable never runs.
     */
    public final void connect(final Runnable runnable) {
        billingClient = BillingClient.newBuilder(context).setListener(purchasesListener).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {

                int responseCode = billingResult.getResponseCode();
                String debugMessage = billingResult.getDebugMessage();
                Log.e("a", ":onBillingSetupFinished " + responseCode + " " + debugMessage);
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    Log.e("a", ":onBillingSetupFinished OK " + responseCode + " " + debugMessage);
                    if (runnable != null) {
                        runnable.run();
                    }
                } else {
                    showError(BillingManager.this, billingResult.getDebugMessage());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.e("a", "BillingClient: onBillingServiceDisconnected...");
            }
        });
    }

    /**
     * Gets owned in-app purchases and passes them to verifyPurchases, connecting first when
     * needed; a null result or a null list becomes a null list, which verifyPurchases ignores.
     */
    public void queryPurchases() {
        // This check only logs; the isReady branch below decides whether to reconnect.
        if (!billingClient.isReady()) {
            Log.e("a", "queryPurchases: BillingClient is not ready");
        }
        Log.e("a", ":queryPurchases");
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Synchronous call limited to in-app items, so subscriptions are not included.
                Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
                if (purchasesResult == null || purchasesResult.getPurchasesList() == null) {
                    verifyPurchases(BillingManager.this,null);
                } else {
                    verifyPurchases(BillingManager.this, purchasesResult.getPurchasesList());
                }
            }
        };
        if(billingClient.isReady()){
            runnable.run();
        } else{
            connect(runnable);
        }
    }

    /**
     * Runs BillingFlowRunnable at once when the client is ready, or after a new connection sets up
     * OK.
     */
    public static void launchPurchase(BillingManager manager, SkuDetails skuDetails, String accountId) {
        Runnable runnable = new BillingFlowRunnable(manager, accountId, skuDetails);
        if (manager.billingClient.isReady()) {
            runnable.run();
        } else {
            manager.connect(runnable);
        }
    }

    /**
     * For each PURCHASED entry, posts the purchase JSON and signature with site, user, game,
     * server, role, package, OS and language fields to setReceipt, then asks for consumption. A
     * null or empty list, or entries in other states, send nothing.
     */
    public static void verifyPurchases(BillingManager manager, List<Purchase> purchaseList) {

        if (purchaseList != null && purchaseList.size() > 0) {
            for (Purchase purchase : purchaseList) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    final String jsonPurchaseData = purchase.getOriginalJson();
                    final String signature = purchase.getSignature();
                    Map<String, String> params = new HashMap<>();
                    params.put("purchaseData", jsonPurchaseData);
                    params.put("dataSignature", signature);

                    // siteCode, gameCode and language come from the application's string
                    // resources; passport, serverCode and roleid come from UserInfoEntity's static
                    // getters, read again for each purchase.
                    params.put("siteCode", SPApp.getApplicationInstance().getApplicationContext().getString(R.string.siteCode));
                    params.put("passport", UserInfoEntity.getUid());
                    params.put("gameCode", SPApp.getApplicationInstance().getApplicationContext().getString(R.string.gameCode));
                    params.put("serverCode", UserInfoEntity.getServerCode());
                    params.put("roleid", UserInfoEntity.getRoleId());
                    params.put("packageName", SPApp.getApplicationInstance().getApplicationContext().getPackageName());
                    params.put("os", "android");
                    params.put("language", SPApp.getApplicationInstance().getApplicationContext().getString(R.string.language));

                    // A new OkHttp client and Retrofit instance are built for each purchase, with
                    // a 15 s connect timeout, 20 s read and write timeouts, and no automatic
                    // retry, so a failed connection ends the call instead of resending the
                    // receipt.
                    OkHttpClient.Builder httpBuild = new OkHttpClient.Builder();
                    httpBuild.connectTimeout(15, TimeUnit.SECONDS);
                    httpBuild.readTimeout(20, TimeUnit.SECONDS);
                    httpBuild.writeTimeout(20, TimeUnit.SECONDS);
                    httpBuild.retryOnConnectionFailure(false);
                    HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
                    // Only request and response lines; the bodies carry purchase tokens and signatures
                    logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
                    httpBuild.addInterceptor(logging);
                    // PaymentApi's relative paths resolve against this base URL, and Retrofit
                    // accepts a base URL only if it ends with a slash.
                    Retrofit retrofit = new Retrofit.Builder()
                            .baseUrl("https://rtfkdjxengj.dzvjo.com/poymad/")
                            .client(httpBuild.build())
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();
                    PaymentApi api = retrofit.create(PaymentApi.class);
                    Call<ResponseBody> call = api.setReceipt(params);
                    // enqueue returns at once; PurchaseVerifyCallback handles the server reply
                    // later with this manager.
                    call.enqueue(new PurchaseVerifyCallback(manager));
                    //4:如果需要客户端确认商品则执行该方法：
                    manager.consumePurchases(purchaseList);
                }
            }
        }
    }

    /**
     * Marker interface with no methods; the code casts it to XQBControlActivity.BillingHost to
     * reach its activity.
     */
    public interface PurchaseHost {
    }
}
