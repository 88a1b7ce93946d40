package com.telsalin.sdk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.telsalin.sdk.TestMainActivity;
import com.telsalin.sdk.login.view.LoginWebViewActivity;
import com.telsalin.sdk.model.UserInfoEntity;

import org.junit.Test;

public class SdkApiTest extends PlatformTestBase {

    @Test
    public void loginPageCallbackLogsTheUserIn() {
        TestMainActivity game = startGame();
        LoginWebViewActivity login = next(game, LoginWebViewActivity.class);
        String url = shadowOf(login.webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://cdn.login-sdk.example/gc_file/webLogin/login/index.html?"));
        assertTrue(url, url.contains("gameCode=smkrfc"));

        ((LoginWebViewActivity.JavascriptBridge) bridge(login.webView)).loginCallback(true, LOGIN_JSON);
        await("login to finish", login::isFinishing);

        assertEquals("8000152687265040008", UserInfoEntity.getUid());
        assertEquals("c0ffee", UserInfoEntity.getC());
        assertTrue(server.requests.contains("POST api.sdk-host.example/folibd/gpcc/v2/googleplay_change.do"));
        // TestMainActivity's listener reports the role with the server it names.
        assertEquals("fsmbbkr999", UserInfoEntity.getServerCode());
        assertEquals("8000152687265040008", UserInfoEntity.getRoleId());
    }
}
