/*
 * Base for request actions that post form-encoded requests through the shared HTTP client, show a
 * non-cancelable progress dialog while a request runs, and pass results to a settable callback.
 * sendRequest wraps the caller's callback so the dialog is hidden on the main-thread handler
 * before the caller's code runs. Helpers then use checkCode or handleResponse to compare the JSON
 * "code" field: on a match the data goes to callback, otherwise the server message is toasted. The
 * constructor creates the dialog, so activity is set first.
 */
package app.support.question;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.telsalin.sdk.app.SPApp;

import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

import app.common.util.OrderCacheUtil;
import app.net.request.ErrorNotifier;
import app.net.request.HttpBody;
import app.net.request.HttpClient;
import app.net.request.RequestCallback;

public abstract class BaseRequestAction {

    /**
     * Bound to the main looper, so dialog tasks posted from network threads run on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public ProgressDialog progressDialog;
    public Activity activity;

    public void sendRequest(final HttpBody body, final HttpClient.HttpCallback httpCallback) {
        // Posting queues the show on the main thread, whichever thread calls sendRequest.
        if (body.showLoading) {
            handler.post(new ShowProgressTask(this));
        }
        HttpClient httpClient = HttpClient.getInstance();
        HttpClient.HttpCallback innerCallback = new HttpClient.HttpCallback() {
            @Override
            public void onException(int requestCode, String data) {
                Log.e("LPBaseActionKR", "onException: " + data);
                // Failure hides the dialog only when this request asked for it.
                if (body.showLoading) {
                    handler.post(new HideProgressTask(BaseRequestAction.this));
                }
                httpCallback.onException(requestCode, data);
            }

            @Override
            public void onSuccess(int requestCode, String data, String... msgs) {
                Log.e("LPBaseActionKR", "onSuccess: " + data);
                // Unlike the failure path, success hides the dialog even when showLoading is false.
                handler.post(new HideProgressTask(BaseRequestAction.this));
                httpCallback.onSuccess(requestCode, data, msgs);
            }
        };
        // A null bodyMap is sent as an empty form, and a null value is sent as an empty string,
        // e.g. {"ID": null} posts ID= with nothing after it.
        Map<String, String> params = body.bodyMap;
        if (params == null) {
            params = new HashMap<>();
        }
        FormBody.Builder formBuilder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            formBuilder.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        FormBody formBody = formBuilder.build();
        try {
            // If the url cannot be parsed, the request builder throws IllegalArgumentException.
            // The catch then passes the message and body.requestType to ErrorNotifier on the
            // client's handler, together with innerCallback.
            Request request = new Request.Builder().url(body.url).post(formBody).build();
            HttpClient.logRequest(body.url, params);
            HttpClient.okHttpClient.newCall(request).enqueue(new RequestCallback(httpClient, innerCallback, body));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            String message = e.getMessage();
            int requestCode = body.requestType;
            httpClient.handler.post(new ErrorNotifier(httpClient, innerCallback, requestCode, message));
        }
    }

    /**
     * Raw type, so each caller casts the result it receives; handleResponse passes the raw
     * response string.
     */
    public Callback callback;
    public interface Callback<T> {
        void onResult(T result);
    }

    public Marker pending;

    public interface Marker<T> {

    }

    /**
     * Needs activity to be set already; setCancelable(false) stops the user from dismissing the
     * dialog.
     */
    public void initDialog() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
    }

    public BaseRequestAction(Activity activity) {
        this.activity = activity;
        initDialog();
    }

    /**
     * 响应码与 code 一致时返回 true，否则提示服务端消息并返回 false
     */
    public boolean checkCode(String data, String code) {
        // Calling equals on code means a null field value compares as a mismatch instead of
        // throwing.
        if (code.equals(OrderCacheUtil.getJsonValue(data, "code"))) {
            return true;
        } else {
            showMessage(data);
            return false;
        }
    }

    /**
     * Uses the JSON msg field if there is one. If data is not JSON or has no msg, get throws, msg
     * stays null and the whole response text is toasted.
     */
    public final void showMessage(String data) {
        String msg = null;
        try {
            msg = new JSONObject(data).get("msg").toString();
        } catch (JSONException ignore) {
        }
        Toast t = null;
        if (!TextUtils.isEmpty(msg)) {
            t = Toast.makeText(SPApp.getApplicationInstance().getApplicationContext(), msg, Toast.LENGTH_SHORT);
        } else {
            t = Toast.makeText(SPApp.getApplicationInstance().getApplicationContext(), data, Toast.LENGTH_SHORT);
        }
        t.show();
    }

    /**
     * Same test as checkCode, but on a match it hands the raw data to callback instead of
     * returning true.
     */
    public void handleResponse(String data, String code) {
        if (code.equals(OrderCacheUtil.getJsonValue(data, "code"))) {
            if (callback != null) {
                callback.onResult(data);
            }
        } else {
            showMessage(data);
        }
    }
}
