/*
 * OkHttp callback that turns a finished call into HttpCallback notifications delivered through the
 * owning client's handler. Failures and non-2xx responses become ErrorNotifier runs carrying the
 * HttpBody's request type; a successful response has its whole body read as a string on the OkHttp
 * thread and then posted in a SuccessNotifier. Each notification is wrapped in a runnable posted
 * to the handler, which posts the notifier itself, and nothing is delivered when the listener is
 * null.
 */
package app.net.request;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 网络请求回调
 */
public class RequestCallback implements Callback {

    /**
     * Supplies the handler that every notification is posted to.
     */
    public final HttpClient owner;

    public final HttpClient.HttpCallback listener;
    public final HttpBody body;

    public RequestCallback(HttpClient client, HttpClient.HttpCallback callback, HttpBody body) {
        this.owner = client;
        this.listener = callback;
        this.body = body;
    }

    @Override
    public void onFailure(Call call, final IOException exception) {
        exception.printStackTrace();
        owner.handler.post(new Runnable() {
            @Override
            public void run() {
                // getMessage can be null, in which case onException receives null.
                String message = exception.getMessage();
                int requestType = body.requestType;
                if (listener != null) {
                    owner.handler.post(new ErrorNotifier(owner, listener, requestType, message));
                }
            }
        });
    }

    @Override
    public void onResponse(Call call, final Response response) throws IOException {
        // A non-2xx response is reported with its status message, then closed and thrown as an
        // IOException, so the body below is never read.
        if (!response.isSuccessful()) {
            owner.handler.post(new Runnable() {
                @Override
                public void run() {
                    String message = response.message();
                    int requestType = body.requestType;
                    if (listener != null) {
                        owner.handler.post(new ErrorNotifier(owner, listener, requestType, message));
                    }
                }
            });
            response.close();
            throw new IOException(response + "");
        }
        response.networkResponse().request().headers();
        // The body is read here rather than in the posted runnable because string() blocks and an
        // OkHttp body can be read only once; the final local lets the runnable use it.
        final String bodyText = response.body().string();
        owner.handler.post(new Runnable() {
            @Override
            public void run() {
                int requestType = body.requestType;
                // Listeners receive an empty header array, not the response headers.
                String[] headers = new String[0];
                if (listener != null) {
                    owner.handler.post(new SuccessNotifier(owner, listener, requestType, bodyText, headers));
                }
            }
        });
    }
}
