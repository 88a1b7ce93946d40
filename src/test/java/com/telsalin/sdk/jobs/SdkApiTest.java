/*
 * Tests the SDK's public calls for login, role events and policy pages, each starting from the
 * test game screen that opens the login page at launch. Login is completed by calling the login
 * page's JavaScript bridge as the page would. Checks cover the user data the SDK stores, the
 * requests the platform server received, the dialogs and started intents, and the Facebook and
 * Adjust events found in the log. The wallet case runs the full path: offer dialog, storage
 * permission, FileProvider install intent, the installer's result, and the rest of login.
 */
package com.telsalin.sdk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.telsalin.sdk.TestMainActivity;
import com.telsalin.sdk.api.SPSDK;
import com.telsalin.sdk.login.view.LoginWebViewActivity;
import com.telsalin.sdk.model.UserInfoEntity;
import com.telsalin.sdk.ui.WebViewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStream;
import java.time.Duration;
import java.util.Scanner;

public class SdkApiTest extends PlatformTestBase {

    @Test
    public void loginPageCallbackLogsTheUserIn() {
        TestMainActivity game = startGame();
        LoginWebViewActivity login = next(game, LoginWebViewActivity.class);
        String url = shadowOf(login.webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://cdn.login-sdk.example/gc_file/webLogin/login/index.html?"));
        // The login URL must carry the game code and the device's onid parameter, read before any
        // page answer.
        assertTrue(url, url.contains("gameCode=smkrfc") && url.contains("onid=3f2a9c0d5e7b1a64"));
        // The page's first load is covered by a dialog for one second, then reloaded.
        assertTrue(login.progressDialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(login.progressDialog.isShowing());

        ((LoginWebViewActivity.JavascriptBridge) bridge(login.webView)).loginCallback(true, LOGIN_JSON);
        // The login activity finishing marks a completed login.
        await("login to finish", login::isFinishing);

        assertEquals("8000152687265040008", UserInfoEntity.getUid());
        assertEquals("c0ffee", UserInfoEntity.getC());
        // After login the SDK sends a request to this googleplay_change endpoint.
        assertTrue(server.requests.contains("POST api.sdk-host.example/folibd/gpcc/v2/googleplay_change.do"));
        // The game's listener got the passport and reported a role on its server.
        assertEquals("fsmbbkr999", UserInfoEntity.getServerCode());
        assertEquals("8000152687265040008", UserInfoEntity.getRoleId());
        assertTrue(logged("FacebookSDK.AppEvents", "\"_eventName\":\"loginSuccess\""));
        assertTrue(logged("Adjust", "event'lqsdkl'"));
    }

    @Test
    public void aFailedLoginLeavesThePageOpen() {
        LoginWebViewActivity login = next(startGame(), LoginWebViewActivity.class);
        ((LoginWebViewActivity.JavascriptBridge) bridge(login.webView)).loginCallback(false, "{\"code\":\"1001\",\"msg\":\"wrong password\"}");
        assertFalse(login.isFinishing());
        // The base class sets the uid to "" before each test, so "" means the failed login stored
        // nothing.
        assertEquals("", UserInfoEntity.getUid());
    }

    @Test
    public void loginOffersTheWalletAppAndInstallsItsDownload() throws Exception {
        server.walletOffered = true;
        TestMainActivity game = startGame();
        LoginWebViewActivity login = next(game, LoginWebViewActivity.class);
        ((LoginWebViewActivity.JavascriptBridge) bridge(login.webView)).loginCallback(true, LOGIN_JSON);
        // With the wallet offered, a successful login shows an offer dialog instead of finishing.
        await("the wallet offer", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertFalse(login.isFinishing());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("the permission request", () -> shadowOf(login).getLastRequestedPermission() != null);
        assertEquals(1, shadowOf(login).getLastRequestedPermission().requestCode);
        // Granting in the shadow application and then calling onRequestPermissionsResult matches
        // what the system does after a real request.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        login.onRequestPermissionsResult(1, BaseActivityPermissions.STORAGE, BaseActivityPermissions.GRANTED);

        Intent install = started(login, Intent.ACTION_VIEW);
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is shared through the SDK's FileProvider authority, and reading its first line
        // shows the downloaded file is what the server served.
        assertEquals("com.telsalin.sdk.provider", install.getData().getAuthority());
        try (InputStream in = app().getContentResolver().openInputStream(install.getData())) {
            assertEquals("installer of com.telsalin.wallet", new Scanner(in).nextLine());
        }
        // Back from the installer with the wallet app on the device, login goes on.
        installWalletApp();
        // With the wallet now installed, coming back from the installer, even with
        // RESULT_CANCELED, lets login go on and finish.
        shadowOf(login).receiveResult(install, Activity.RESULT_CANCELED, null);
        await("login to finish", login::isFinishing);
        assertEquals("the game heard of the login", "fsmbbkr999", UserInfoEntity.getServerCode());
    }

    @Test
    public void loginPageButtonsSendTheirAdjustEvents() {
        LoginWebViewActivity login = next(startGame(), LoginWebViewActivity.class);
        // Each bridge method below is paired by position with the Adjust token awaited in the
        // loop.
        LoginWebViewActivity.JavascriptBridge page = (LoginWebViewActivity.JavascriptBridge) bridge(login.webView);
        page.addFbEvent();
        page.addLoginEvent();
        page.addregisterEvent();
        page.addGuestEvent();
        page.addPlatformEvent();
        for (String token : new String[]{"clickf", "clklgn", "clkreg", "clkgst", "clkplt"}) {
            await("Adjust event " + token, () -> logged("Adjust", "event'" + token + "'"));
        }
    }

    @Test
    public void roleEventsCarryTheStoredRole() {
        TestMainActivity game = logIn();
        // submitGameRole stores the role id that later events carry, so it must run before the
        // other role calls.
        SPSDK.getInstance().submitGameRole(game, "role-7", "Knight", "server-3");
        SPSDK.getInstance().createRole(game);
        SPSDK.getInstance().upLevel(game, "12");
        SPSDK.getInstance().tutorialCompletion(game);

        assertEquals("role-7", UserInfoEntity.getRoleId());
        assertEquals("12", UserInfoEntity.getRoleLevel());
        // The role id shows up under this Facebook parameter name in the logged event.
        assertTrue(logged("FacebookSDK.AppEvents", "\"fb_max_rating_value\":\"role-7\""));
        assertTrue(logged("FacebookSDK.AppEvents", "\"fb_mobile_level_achieved\":\"12\""));
        assertTrue(logged("FacebookSDK.AppEvents", "\"_eventName\":\"fb_mobile_tutorial_completion\""));
        assertTrue(logged("FacebookSDK.AppEvents", "\"_eventName\":\"fb_mobile_complete_registration\""));
        for (String token : new String[]{"rllogn", "regist", "tutcmp"}) {
            await("Adjust event " + token, () -> logged("Adjust", "event'" + token + "'"));
        }
        await("role in Adjust's callback parameters", () -> logged("Adjust", "server-3"));
        // (?s) lets . cross line breaks, so the match finds "r1i":"role-7" before event_token
        // tutcmp within one multi-line log message.
        await("the tutorial event's role id", () -> ShadowLog.getLogs().stream().anyMatch(item -> item.msg != null
                && item.msg.matches("(?s).*\"r1i\":\"role-7\".*event_token\\s+tutcmp.*")));
    }

    @Test
    public void policyPagesOpenTheirUrls() {
        TestMainActivity game = startGame();
        String[] pages = {"userinfo", "operatingPolicy", "userAgreement"};
        // Removes the login screen that startGame started, so next() receives each policy page.
        shadowOf(game).clearNextStartedActivities();
        // Types 1 to 3 map in order to pages[type - 1]. For example, type 2 opens operatingPolicy.
        for (int type = 1; type <= 3; type++) {
            SPSDK.getInstance().openPolicy(game, type);
            WebViewActivity page = next(game, WebViewActivity.class);
            assertEquals("https://cdn.sdk-host.example/gc_file/webLogin/" + pages[type - 1] + "/index.html",
                    shadowOf(page.webView).getLastLoadedUrl());
        }
    }

    /** The storage permission pair and a grant of both, as the system answers a request. */
    static final class BaseActivityPermissions {
        /**
         * Listed in the same order as GRANTED, since a permission result pairs names and results
         * by index.
         */
        static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        static final int[] GRANTED = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
    }
}
