/*
 * Runnable that passes a stored request type and error message to an HttpCallback's onException;
 * the client argument is not kept.
 */
package app.net.request;

/**
 * 错误回调通知
 */
public class ErrorNotifier implements Runnable {

    public final HttpClient.HttpCallback listener;
    public final int code;
    public final String message;

    public ErrorNotifier(HttpClient client, HttpClient.HttpCallback callback, int reqCode, String error) {
        this.listener = callback;
        this.code = reqCode;
        this.message = error;
    }

    @Override
    public void run() {
        // The listener must be non-null; RequestCallback checks this before creating the notifier.
        listener.onException(code,message);
    }
}
