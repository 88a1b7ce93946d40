package com.telsalin.sdk.listener;

/**
 * Told when a payment has been verified by the platform.
 */
public interface IPayListener {
    void onSuccess();
}
