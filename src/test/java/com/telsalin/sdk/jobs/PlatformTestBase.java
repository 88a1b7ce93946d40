package com.telsalin.sdk.jobs;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.webkit.WebView;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.telsalin.sdk.TestMainActivity;
import com.telsalin.sdk.listener.ListenerManage;
import com.telsalin.sdk.login.view.LoginWebViewActivity;
import com.telsalin.sdk.model.PayInfoEntity;
import com.telsalin.sdk.model.UserInfoEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.pay.billing.BillingManager;
import standin.PlatformServer;

/**
 * Starts the stand-in platform, clears what the SDK keeps between calls, and runs the main looper
 * while the SDK waits for the platform.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PlatformTestBase {
    public static final String LOGIN_JSON = "{\"code\":\"1000\",\"msg\":\"ok\","
            + "\"toCacheInfo\":{\"sitecode\":\"smkrfc\",\"passport\":\"8000152687265040008\",\"t\":\"1700000000\",\"ck\":\"c0ffee\",\"username\":\"player\"},"
            + "\"toGameInfo\":{\"passport\":\"8000152687265040008\",\"sitecode\":\"smkrfc\",\"t\":\"1700000000\",\"ck\":\"c0ffee\"}}";
    protected PlatformServer server;

    @Before
    public void startPlatform() throws Exception {
        server = PlatformServer.start();
        server.reset();
        PayInfoEntity.clean();
        PayInfoEntity.setOrderEnd(true);
        BillingManager.instance = null;
        ListenerManage.sListenerManage = null;
        UserInfoEntity.setUid("");
        UserInfoEntity.setServerCode("");
        UserInfoEntity.setRoleId("");
        // FileProvider keeps each authority's folders for the process; each test has new ones.
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
    }

    @After
    public void tearDownGlide() {
        Glide.tearDown();
    }

    /** Runs the main looper until condition holds, as the SDK's answers arrive on it. */
    public static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Time moves on too, as animations and delayed posts need.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** The game's launcher screen, which starts login at once. */
    public static TestMainActivity startGame() {
        return Robolectric.buildActivity(TestMainActivity.class).setup().get();
    }

    /** The next activity the given one started, created and resumed. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from, intent);
        return (T) Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for the activity to start one with the given action, and returns it. */
    public static Intent started(Activity from, String action) {
        Intent[] found = new Intent[1];
        await("an activity for " + action, () -> {
            for (Intent intent; (intent = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (action.equals(intent.getAction())) {
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The JavaScript bridge that a WebView's page calls. */
    public static Object bridge(WebView webView) {
        return shadowOf(webView).getJavascriptInterface("Callback");
    }

    /** Logs in from the game's screen as the login page would, and returns the game's screen. */
    public static TestMainActivity logIn() {
        TestMainActivity game = startGame();
        LoginWebViewActivity login = next(game, LoginWebViewActivity.class);
        ((LoginWebViewActivity.JavascriptBridge) bridge(login.webView)).loginCallback(true, LOGIN_JSON);
        await("login to finish", login::isFinishing);
        return game;
    }

    /** Puts the platform's wallet app on the device. */
    public static void installWalletApp() {
        PackageInfo wallet = new PackageInfo();
        wallet.packageName = "com.telsalin.wallet";
        shadowOf(app().getPackageManager()).installPackage(wallet);
    }

    public static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if ((tag == null || tag.equals(item.tag)) && item.msg != null && item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    public static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
