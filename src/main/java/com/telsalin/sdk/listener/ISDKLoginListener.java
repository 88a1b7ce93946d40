package com.telsalin.sdk.listener;

/**
 * Told the outcome of SPSDK.login.
 */
public interface ISDKLoginListener {
    void onSuccess(String uid, String username, String authToken, String pFlag);

    void onFailed();

    void onCancel();
}
