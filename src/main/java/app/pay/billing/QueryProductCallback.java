/*
 * Retrofit callback that parses a product-id query reply into a QueryProductIDEntity and passes it
 * to the owning SdkConfigLoader's QueryCallback through onProductQuery, sending an error message
 * on each failure path.
 */
package app.pay.billing;

import com.google.gson.Gson;
import com.telsalin.sdk.model.QueryProductIDEntity;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.common.util.OrderCacheUtil;

public class QueryProductCallback implements Callback<ResponseBody> {
    public final SdkConfigLoader loader;

    public QueryProductCallback(SdkConfigLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // On an HTTP error status the reason phrase becomes the message and the body is not read.
        if (!response.isSuccessful()) {
            loader.callback.onProductQuery(false, null, response.message());
            return;
        }
        try {
            String str = response.body().string();
            // The code is compared as a string, so a missing or non-numeric code falls through to
            // the failure report instead of throwing the way Integer.valueOf does in
            // QueryOrderCallback.
            if ("1000".equals(OrderCacheUtil.getJsonValue(str, "code"))) {
                QueryProductIDEntity queryProductIDEntity = new Gson().fromJson(str, QueryProductIDEntity.class);
                loader.callback.onProductQuery(true, queryProductIDEntity, "");
                return;
            }
            loader.callback.onProductQuery(false, null, OrderCacheUtil.getJsonValue(str, "msg"));
        } catch (IOException e) {
            e.printStackTrace();
            loader.callback.onProductQuery(false, null, e.getMessage());
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        loader.callback.onProductQuery(false, null, t.getMessage());
    }
}
