/*
 * Receives a success flag, a string payload and a message in one call.
 */
package app.pay.callback;

/**
 * 字符串结果回调
 */
public interface StringResultCallback {

    void onResult(boolean success, String data, String msg);
}
