/*
 * Runnable that passes a stored request type, response body text and header array to an
 * HttpCallback's onSuccess; the client argument is not kept.
 */
package app.net.request;

public class SuccessNotifier implements Runnable {

    public final HttpClient.HttpCallback listener;

    public final int code;
    public final String body;
    public final String[] headers;

    public SuccessNotifier(HttpClient client, HttpClient.HttpCallback callback, int reqCode, String bodyText, String[] headers) {
        this.listener = callback;
        this.body = bodyText;
        this.headers = headers;
        this.code = reqCode;
    }

    @Override
    public void run() {
        // The listener must be non-null; RequestCallback checks this before creating the notifier.
        listener.onSuccess(code, body, headers);
    }
}
