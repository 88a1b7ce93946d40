/*
 * Records the running Application in a static field, then starts Facebook with the app id and
 * Adjust with the token and environment, all read from string resources, and ties Adjust's session
 * to every activity's resume and pause.
 */
package com.telsalin.sdk.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.facebook.FacebookSdk;
import com.telsalin.sdk.R;

/**
 * The SDK's Application: the running instance for code without a context, and the start of the
 * Facebook and Adjust SDKs that Event reports to.
 */
public class SPApp extends Application {
    /**
     * Null until onCreate runs; getApplicationInstance returns it as is.
     */
    public static SPApp sInstance;

    public static SPApp getApplicationInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any SDK starts, so code they run can already use getApplicationInstance.
        sInstance = this;
        // The id must be set before sdkInitialize, which reads it.
        FacebookSdk.setApplicationId(getString(R.string.facebook_app_id));
        FacebookSdk.sdkInitialize(this);
        AdjustConfig config = new AdjustConfig(this, getString(R.string.adjust_app_token),
                getString(R.string.adjust_environment));
        config.setLogLevel(LogLevel.VERBOSE);
        Adjust.onCreate(config);
        // Adjust sends only while an activity is resumed.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                // Registered on the Application, so the game's activities drive these calls too,
                // not only the SDK's.
                Adjust.onResume();
            }

            @Override
            public void onActivityPaused(Activity activity) {
                Adjust.onPause();
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
