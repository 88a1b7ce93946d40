/*
 * Sends a store purchase receipt to the payment server and keeps a local JSON copy of each request
 * so that it can be sent again later. submitPurchase builds a string map from its arguments, app
 * resources and the static UserInfoEntity and PayInfoEntity state. It writes that map under
 * files/gameCode/packageName/missOrder, named by the current order id, and then posts it. A reply
 * code of "1" fires the purchase event, deletes the cached copy and reports success through the
 * StringResultCallback. retryMissOrders walks that directory, loads each saved map through
 * loadSavedOrder, which counts attempts and drops a file once the limit is passed, and resends it,
 * deleting the file when the reply code is "1".
 */
package app.pay.billing;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.telsalin.sdk.R;
import com.telsalin.sdk.app.SPApp;
import com.telsalin.sdk.event.Event;
import com.telsalin.sdk.model.PayInfoEntity;
import com.telsalin.sdk.model.UserInfoEntity;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import app.common.util.OrderCacheUtil;
import app.pay.api.PaymentApi;
import app.pay.callback.StringResultCallback;

 public class PayOrderSubmitter {

    /**
     * Receives every outcome of submitPurchase as (success, null, message); retryMissOrders never
     * calls it and only writes to the log.
     */
    public StringResultCallback callback;

    public PayOrderSubmitter(StringResultCallback callback) {
        this.callback = callback;
    }

    /**
     * Replaced by a newly built PaymentApi on every submit and on every retried file, so it holds
     * only the client from the latest send.
     */
    public PaymentApi api;

    /**
     * The order id that is sent, and that names the cache file, comes from PayInfoEntity and not
     * from a parameter, so it must be set before this call.
     */
    public void submitPurchase(final Activity activity, String inAppID,
                               final String tokenParams, final String signature, final String purchaseData
                               ) {
        PayInfoEntity.setInAppID(inAppID);
        // The same keys are rebuilt from the cache in retryMissOrders; a key added here must also
        // be added there, or resends will lack it.
        HashMap<String, String> header = new HashMap<>();
        header.put("purchaseData",purchaseData);
        header.put("dataSignature",signature);
        header.put("gameCode",activity.getString(R.string.gameCode));
        header.put("tokenParams",tokenParams);
        header.put("packageName",activity.getPackageName());
        header.put("os","android");
        header.put("language",activity.getString(R.string.language));
        header.put("serverCode", UserInfoEntity.getServerCode());
        header.put("roleid",UserInfoEntity.getRoleId());
        header.put("orderID", PayInfoEntity.getOrderId());
        header.put("siteCode",activity.getString(R.string.siteCode));
        header.put("passport",UserInfoEntity.getUid());
        // This JSON is the exact request map, which loadSavedOrder later parses back and extends
        // with a count entry.
        String json=new Gson().toJson(header);
        try {
            // With no order id there is no file name, so nothing is cached and a failed send of
            // this purchase cannot be retried.
            if(!TextUtils.isEmpty(PayInfoEntity.getOrderId())){
                OrderCacheUtil.writeFile(SPApp.getApplicationInstance().getApplicationContext().getFilesDir().getAbsolutePath()+ File.separator+ SPApp.getApplicationInstance().getApplicationContext().getString(R.string.gameCode)+File.separator+SPApp.getApplicationInstance().getApplicationContext().getPackageName()+File.separator+"missOrder", PayInfoEntity.getOrderId(),json);
                Log.e("f","保存token");
            }

        }catch (IOException e){
            // A failed cache write is only printed; the request below is still sent.
            e.printStackTrace();
        }
        // Connection failures are not retried automatically; resending is left to retryMissOrders,
        // which reads the cache.
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false);
        // No level is set, so HttpLoggingInterceptor stays at its default of NONE and logs
        // nothing.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        httpClient.addInterceptor(logging);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.sdk-host.example/poymad/")
                .client(httpClient.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        api=retrofit.create(PaymentApi.class);
        // Retrofit on Android delivers enqueue callbacks on the main thread.
        api.sendFeedback(header).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        // string() reads the whole body once and closes it, which is why each
                        // later lookup reuses str.
                        String str = response.body().string();

                        // Success here is the string "1", while the query endpoints use 1000. Any
                        // other code, including a missing one, reports the server's msg and keeps
                        // the cached file for a retry.
                        if ("1".equals(OrderCacheUtil.getJsonValue(str, "code"))) {
                            String lpoint=OrderCacheUtil.getJsonValue(str, "lpoint");
                            Event.getInstance().purchaseEvent(activity,lpoint);
                            // deleteToken removes the file for whichever order id PayInfoEntity
                            // holds when this reply arrives.
                            deleteToken(PayOrderSubmitter.this);
                            callback.onResult(true, null, null);
                        }else {
                            callback.onResult(false, null, OrderCacheUtil.getJsonValue(str, "msg"));
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        callback.onResult(false, null, e.getMessage());
                    }
                }else {
                    // On an HTTP error status the reason phrase is passed on and the cached file
                    // stays.
                    callback.onResult(false, null, response.message());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a network failure the throwable's message is reported and the cache is kept.
                callback.onResult(false, null, t.getMessage());
            }
        });
    }

    /**
     * Throws NullPointerException for a null submitter but otherwise ignores it; the directory
     * path is built the same way as in submitPurchase.
     */
    public static void deleteToken(PayOrderSubmitter submitter){
        Objects.requireNonNull(submitter);
        Log.e("f","删除token");
        OrderCacheUtil.deleteFile(SPApp.getApplicationInstance().getApplicationContext().getFilesDir().getAbsolutePath()+ File.separator+ SPApp.getApplicationInstance().getApplicationContext().getString(R.string.gameCode)+File.separator+SPApp.getApplicationInstance().getApplicationContext().getPackageName()+File.separator+"missOrder", PayInfoEntity.getOrderId());
    }

    /**
     * 取出保存的支付凭证并累加重发次数，超过次数则删除
     */

    public final Map loadSavedOrder(String orderId) {

        // Returns null when the file is missing or empty, or when the attempt limit is passed. On
        // an IOException it returns whatever map was parsed, which is null if the read itself
        // failed.
        String orderJson = null;
        Map<String, String> map = null;
        try {
            orderJson = OrderCacheUtil.readFile(SPApp.getApplicationInstance().getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + SPApp.getApplicationInstance().getApplicationContext().getString(R.string.gameCode) + File.separator + SPApp.getApplicationInstance().getPackageName() + File.separator + "missOrder", orderId);
            if (TextUtils.isEmpty(orderJson)) {
                return null;
            }
            // The values come back as Strings because the file was written from a String map and
            // count is stored through String.valueOf, so parseInt and the lookups in
            // retryMissOrders get Strings.
            map = new Gson().fromJson(orderJson, Map.class);
            int count=0;
            if (map.containsKey("count")){
                 count = Integer.parseInt(map.get("count"));
            }


            map.put("count",String.valueOf(count+1));
            // Worked trace: a fresh file has no count, so the first load sees 0 and stores 1.
            // Loads two to four see 1, 2 and 3 and store up to 4. The fifth load sees 4, deletes
            // the file and returns null, so a file is resent at most four times.
            if (count > 3) {
                OrderCacheUtil.deleteFile(SPApp.getApplicationInstance().getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + SPApp.getApplicationInstance().getApplicationContext().getString(R.string.gameCode) + File.separator + SPApp.getApplicationInstance().getPackageName() + File.separator + "missOrder", orderId);
                return null;
            } else {
                OrderCacheUtil.writeFile(SPApp.getApplicationInstance().getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + SPApp.getApplicationInstance().getApplicationContext().getString(R.string.gameCode) + File.separator + SPApp.getApplicationInstance().getPackageName() + File.separator + "missOrder", orderId, new Gson().toJson(map));
            }
        }catch (IOException e){
            e.printStackTrace();
        }
        return map;
    }


    /**
     * 重发保存的支付凭证
     */
    public void retryMissOrders( ){
        try {

            // This is the directory submitPurchase writes to, and each file name in it is an order
            // id.
            String path = SPApp.getApplicationInstance().getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + SPApp.getApplicationInstance().getApplicationContext().getString(R.string.gameCode) + File.separator + SPApp.getApplicationInstance().getApplicationContext().getPackageName() + File.separator + "missOrder";
            File file = new File(path);
            // A missing path also returns here, because isDirectory is false for it.
            if (!file.isDirectory() || file.listFiles().length <= 0) {
                Log.e("f","reCallbackPay no file");
                return;
            }
            File[] files = file.listFiles();
            for (File fItem : files) {
                final String orderId = fItem.getName();
                // loadSavedOrder raises the count before the request goes out, so an attempt is
                // counted even if the reply never arrives.
                Map<String, String> itemMap = loadSavedOrder(orderId);
                // A null map ends the whole pass rather than moving to the next file, so files
                // listed after it wait for a later call.
                if (itemMap == null) {
                    return;
                }
                OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                        .connectTimeout(15, TimeUnit.SECONDS)
                        .readTimeout(20, TimeUnit.SECONDS)
                        .writeTimeout(20, TimeUnit.SECONDS)
                        .retryOnConnectionFailure(false);
                HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
                httpClient.addInterceptor(logging);
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl("https://api.sdk-host.example/poymad/")
                        .client(httpClient.build())
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();

                api=retrofit.create(PaymentApi.class);
                // Rebuilt key by key from the cached map, so the stored count entry is not sent.
                HashMap<String,String> header = new HashMap<>();
                header.put("passport",itemMap.get("passport"));
                header.put("siteCode",itemMap.get("siteCode"));
                header.put("gameCode",itemMap.get("gameCode"));
                header.put("serverCode", itemMap.get("serverCode"));
                header.put("packageName",itemMap.get("packageName"));
                header.put("os",itemMap.get("os"));
                header.put("roleid",itemMap.get("roleid"));
                header.put("language",itemMap.get("language"));
                header.put("purchaseData",itemMap.get("purchaseData"));
                header.put("dataSignature",itemMap.get("dataSignature"));
                header.put("tokenParams",itemMap.get("tokenParams"));
                header.put("orderID",itemMap.get("orderID"));
                // Requests for all files are enqueued without waiting on one another, so their
                // replies can arrive in any order.
                api.sendFeedback(header).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            try {
                                String str = response.body().string();

                                if ("1".equals(OrderCacheUtil.getJsonValue(str, "code"))) {
                                    String lpoint=OrderCacheUtil.getJsonValue(str, "lpoint");
                                    // The application context is used because no Activity is
                                    // available in this path.
                                    Event.getInstance().purchaseEvent(SPApp.getApplicationInstance().getApplicationContext(),lpoint);
                                    // Deletes by the captured file name rather than by
                                    // PayInfoEntity, so each reply removes its own file.
                                    OrderCacheUtil.deleteFile(path, orderId);
                                }else {

                                    // A rejected resend keeps the file, and the count from
                                    // loadSavedOrder decides when it is dropped.
                                    Log.e("f",OrderCacheUtil.getJsonValue(str, "msg"));
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                Log.e("f",e.getMessage());
                            }
                        }else {
                            Log.e("f",response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Log.e("f",t.getMessage());
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
