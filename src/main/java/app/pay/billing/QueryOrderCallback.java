/*
 * Retrofit callback that turns an order-query reply into a QueryOrderEntity and hands it, or an
 * error message, to the owning SdkConfigLoader's QueryCallback through onOrderQuery.
 */
package app.pay.billing;

import com.google.gson.Gson;
import com.telsalin.sdk.model.QueryOrderEntity;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.common.util.OrderCacheUtil;

public class QueryOrderCallback implements Callback<ResponseBody> {
    /**
     * The callback field is read when the reply arrives, so whichever QueryCallback the loader
     * holds at that moment gets the result.
     */
    public final SdkConfigLoader loader;

    public QueryOrderCallback(SdkConfigLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (!response.isSuccessful()) {
            loader.callback.onOrderQuery(false, null, response.message());
            return;
        }
        try {
            String str = response.body().string();
            // Success is the integer 1000. A code that is not a decimal integer makes
            // Integer.valueOf throw NumberFormatException, which the IOException catch below does
            // not handle.
            if (1000 == Integer.valueOf(OrderCacheUtil.getJsonValue(str, "code"))) {
                QueryOrderEntity queryOrderEntity = new Gson().fromJson(str, QueryOrderEntity.class);
                loader.callback.onOrderQuery(true, queryOrderEntity, "");
                return;
            }
            loader.callback.onOrderQuery(false, null, OrderCacheUtil.getJsonValue(str, "msg"));
        } catch (IOException e) {
            e.printStackTrace();
            loader.callback.onOrderQuery(false, null, e.getMessage());
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        loader.callback.onOrderQuery(false, null, t.getMessage());

    }
}
