/*
 * A non-2xx status, an unreadable body and a transport failure each log their reason; otherwise
 * the body's code and msg fields are logged as text.
 */
package app.pay.billing;

import android.util.Log;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.common.util.OrderCacheUtil;

/**
 * Logs the platform's answer to setReceipt.do for an owned purchase.
 */
public class PurchaseVerifyCallback implements Callback<ResponseBody> {
    public final BillingManager manager;

    public PurchaseVerifyCallback(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (!response.isSuccessful()) {
            Log.e("a", "setReceipt failed: " + response.message());
            return;
        }
        try {
            // string() consumes the body, so it is read once and the text reused for both lookups.
            String str = response.body().string();
            // A missing field or a non-JSON body gives "", so an HTML error page logs with both
            // values empty.
            Log.e("a", "setReceipt: code " + OrderCacheUtil.getJsonValue(str, "code") + " " + OrderCacheUtil.getJsonValue(str, "msg"));
        } catch (IOException e) {
            Log.e("a", "setReceipt failed: " + e.getMessage());
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        Log.e("a", "setReceipt failed: " + t.getMessage());
    }
}
