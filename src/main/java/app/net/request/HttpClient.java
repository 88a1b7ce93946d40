/*
 * Keeps one lazily created instance, an OkHttp client built once per process with 15-second
 * connect and 20-second read and write timeouts, and a main-looper Handler.
 */
package app.net.request;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The customer-service requests' shared OkHttp client; their results reach HttpCallback on the
 * main thread through handler.
 */
public class HttpClient {
    public static HttpClient sInstance;
    public static OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .build();
    /**
     * Runnables posted here run on the UI thread, whatever thread the response arrived on.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public static HttpClient getInstance() {
        if (sInstance == null) {
            sInstance = new HttpClient();
        }
        return sInstance;
    }

    public static void logRequest(String url, Map<String, String> params) {
        // Debug log of the request; a map holding page=1 prints as the url, a space and {page=1}.
        Log.d("HttpClient", url + " " + params);
    }

    public interface HttpCallback {
        void onSuccess(int requestCode, String data, String... msgs);

        void onException(int requestCode, String data);
    }
}
