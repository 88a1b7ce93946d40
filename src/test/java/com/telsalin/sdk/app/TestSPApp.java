package com.telsalin.sdk.app;

import android.Manifest;
import android.provider.Settings;

import static org.robolectric.Shadows.shadowOf;

/**
 * Host part, taken by Robolectric in SPApp's place by its name: before the app starts, the host
 * answers as a device would (INTERNET granted, a device id, no Google advertising-id service),
 * then SPApp starts as it is.
 */
public class TestSPApp extends SPApp {
    @Override
    public void onCreate() {
        shadowOf(this).grantPermissions(Manifest.permission.INTERNET);
        shadowOf(this).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "3f2a9c0d5e7b1a64");
        super.onCreate();
    }
}
