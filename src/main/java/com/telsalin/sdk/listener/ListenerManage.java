/*
 * One lazily made instance keeps a single listener of each kind: a setter replaces the earlier
 * one, and a getter returns null until one is set.
 */
package com.telsalin.sdk.listener;

/**
 * Holds the game's login and pay listeners between SPSDK and the SDK's screens.
 */
public class ListenerManage {
    /**
     * Created on the first getInstance call and kept for the process.
     */
    public static ListenerManage sListenerManage;
    public IPayListener payListener;
    public ISDKLoginListener loginListener;

    public static ListenerManage getInstance() {
        if (sListenerManage == null) {
            sListenerManage = new ListenerManage();
        }
        return sListenerManage;
    }

    public IPayListener getIPayListener() {
        return payListener;
    }

    public void setIPayListener(IPayListener payListener) {
        this.payListener = payListener;
    }

    public ISDKLoginListener getILoginListener() {
        return loginListener;
    }

    public void setILoginListener(ISDKLoginListener loginListener) {
        this.loginListener = loginListener;
    }
}
