package com.telsalin.sdk.api;

import android.app.Activity;

import com.telsalin.sdk.listener.ISDKLoginListener;

/**
 * The calls a game makes on the SDK.
 */
public interface ISpAPI {
    void login(Activity activity, ISDKLoginListener loginListener);

    void logout();

    void submitGameRole(Activity activity, String roleId, String roleName, String serviceId);
}
