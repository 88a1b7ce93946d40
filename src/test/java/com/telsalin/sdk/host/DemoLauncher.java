package com.telsalin.sdk.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.webkit.WebView;

import com.telsalin.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.PlatformServer;

/**
 * The start command (README): launches the demo game from the manifest's launcher entry, as
 * Android would, with the stand-in platform running, and prints the screens it reaches and the
 * pages they load. Its name matches no test pattern, so the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoLauncher {
    @Test
    public void launch() throws Exception {
        PlatformServer.start();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        main.setClassName(launchers.get(0).activityInfo.packageName, launchers.get(0).activityInfo.name);
        Activity screen = Robolectric.buildActivity(Class.forName(main.getComponent().getClassName()).asSubclass(Activity.class), main).setup().get();
        System.out.println("launched " + screen.getClass().getName());
        for (Intent next; (next = shadowOf(screen).getNextStartedActivity()) != null; ) {
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("reached " + screen.getClass().getName());
            WebView page = screen.findViewById(R.id.webview);
            if (page != null) {
                System.out.println("  it loads " + shadowOf(page).getLastLoadedUrl());
            }
        }
    }
}
