package com.telsalin.sdk.host;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import retrofit2.Retrofit;

/**
 * Host part: Retrofit takes the platform to be Android only on a "Dalvik" VM. Initialising it
 * under that name in each sandbox makes its callbacks wait for the main looper, as on a device.
 */
public class DevicePlatformPlugin implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        String vmName = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            new Retrofit.Builder();
        } finally {
            System.setProperty("java.vm.name", vmName);
        }
    }
}
