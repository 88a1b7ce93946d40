/*
 * Retrofit service for the payment backend: one GET to any URL given at call time and five
 * form-encoded POSTs whose relative paths resolve against the Retrofit base URL. Each POST sends
 * the given map as form fields and returns the raw response body for the caller to parse.
 */
package app.pay.api;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface PaymentApi {

    @GET
    Call<ResponseBody> getUrl(@Url String url);

    @FormUrlEncoded
    @POST("iapGc/v2/getProductID.do")
    Call<ResponseBody> getProductId(@FieldMap Map<String, String> map);
    /**
     * 验证发送
     */
    @FormUrlEncoded
    @POST("iapGc/v2/setReceipt.do")
    Call<ResponseBody> setReceipt(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("gpcc/v2/googleplay_change.do")
    Call<ResponseBody> changePlan(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("iapGc/v2/googlePayFeedBack.do")
    Call<ResponseBody> sendFeedback(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("iapGc/v2/initPayToGameGooglePay.do")
    Call<ResponseBody> initPayment(@FieldMap Map<String, String> map);


}
