/*
 * Holds a QueryCallback and uses the folibd base path for two jobs. fetchConfig sends app and
 * device identifiers and, when the reply code is 1000, passes the parsed XQBResponseEntity to
 * onXqbResponse. downloadFile fetches a URL and streams the body into a file named xqb, reporting
 * that file through onFileReady. Each call builds its own OkHttp client and Retrofit instance and
 * replaces the api field. QueryOrderCallback and QueryProductCallback report their results through
 * this class's callback field.
 */
package app.pay.billing;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.telsalin.sdk.R;
import com.telsalin.sdk.model.UserInfoEntity;
import com.telsalin.sdk.model.XQBResponseEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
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
import app.pay.callback.QueryCallback;

public class SdkConfigLoader {
    /**
     * Shared with QueryOrderCallback and QueryProductCallback, which both report through it.
     */
    public QueryCallback callback;

    public SdkConfigLoader(QueryCallback callback) {
        this.callback = callback;
    }

    public PaymentApi api;

    public void fetchConfig(Context context) {

        // Uses the same timeouts as the payment sends, with no automatic retry on connection
        // failure.
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false);
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // BODY level logs full requests and responses, including the identifiers placed in the map
        // below.
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        httpClient.addInterceptor(logging);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.sdk-host.example/folibd/")
                .client(httpClient.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        api = retrofit.create(PaymentApi.class);
        HashMap<String, String> header = new HashMap<>();
        header.put("gameCode",context.getString(R.string.gameCode));
        header.put("siteCode",context.getString(R.string.siteCode));
        header.put("downloadTag","2");
        header.put("packageName",context.getPackageName());
        header.put("language",context.getString(R.string.language));
        header.put("os","android");
        // Stays 0 if the package lookup fails, in which case the server receives packageVersion
        // "0".
        int code = 0;
        try {
            code = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        header.put("packageVersion", String.valueOf(code));
        // Falls back to an empty DeviceID if reading ANDROID_ID throws.
        String uuid = "";
        try {
            uuid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        header.put("DeviceID", uuid);
        header.put("passport", UserInfoEntity.getUid());
        api.changePlan(header).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        String str = response.body().string();
                        // Success is the integer 1000. A code that is not a decimal integer makes
                        // Integer.valueOf throw NumberFormatException, which the IOException catch
                        // does not handle.
                        if (1000 == Integer.valueOf(OrderCacheUtil.getJsonValue(str, "code"))) {
                            XQBResponseEntity xqbResponseEntity = new Gson().fromJson(str, XQBResponseEntity.class);
                            callback.onXqbResponse(true, xqbResponseEntity, "");
                            return;
                        }
                        callback.onXqbResponse(false, null, OrderCacheUtil.getJsonValue(str, "msg"));
                    } catch (IOException e) {
                        e.printStackTrace();
                        callback.onXqbResponse(false, null, e.getMessage());
                    }
                } else {
                    callback.onXqbResponse(false, null, response.message());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.onXqbResponse(false, null, t.getMessage());
            }
        });
    }


    public void downloadFile(Context context, boolean isDownSdcard, String url) {
        String fileDownDir;
        // On Android 10 (Q) and later, or when isDownSdcard is false, the file goes to the app's
        // internal files dir. Only older versions with isDownSdcard true use the external storage
        // root: API 28 with true picks external storage, and API 30 with true picks internal.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || !isDownSdcard) {
            fileDownDir = context.getFilesDir().getAbsolutePath();

        } else {
            fileDownDir = Environment.getExternalStorageDirectory().getAbsolutePath();

        }
        // An empty path is reported as "download error" before any request is made.
        if (TextUtils.isEmpty(fileDownDir)) {
            callback.onFileReady(false, null,"download error");
            return;
        }

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false);
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        httpClient.addInterceptor(logging);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.sdk-host.example/folibd/")
                .client(httpClient.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        api = retrofit.create(PaymentApi.class);

        // Retrofit on Android runs this callback on the main thread, so the copy loop below runs
        // there.
        api.getUrl(url).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    //开始写入文件
                    ResponseBody body = response.body();
                    // Any existing xqb file is removed first, so each download starts from an
                    // empty file.
                    File xqb = new File(fileDownDir, "xqb");
                    if (xqb.exists()) {
                        xqb.delete();
                    }
                    InputStream is = null;
                    byte[] buf = new byte[2048];
                    int len;
                    FileOutputStream fos = null;
                    try {
                        is = body.byteStream();

                        fos = new FileOutputStream(xqb);
                        // Copies in 2048-byte chunks until read returns -1 at the end of the
                        // stream.
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                        }
                        fos.flush();
                        // 下载完成
                    } catch (IOException e) {
                        // On a read or write error the partly written file is left in place and
                        // only the failure is reported.
                        e.printStackTrace();
                        callback.onFileReady(false, null, e.getMessage());
                        return;
                    } finally {
                        // Close errors are swallowed, so they cannot change the result that has
                        // already been decided.
                        try {
                            if (is != null) {
                                is.close();
                            }
                            if (fos != null) {
                                fos.close();
                            }
                        } catch (IOException e) {

                        }
                    }

                    // Reached only after the copy has finished and both streams are closed, so the
                    // File handed over is complete.
                    callback.onFileReady(true, xqb,null);
                } else {
                    // On an HTTP error status no file is created or changed.
                    callback.onFileReady(false, null,response.message());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.onFileReady(false, null,t.getMessage());
            }
        });
    }




}
