/*
 * Tests the SDK's pay flow on Robolectric by logging in, asking the SDK to pay or submitting
 * purchases directly, and feeding in the pay page's JavaScript answers, billing updates, a
 * broadcast or a permission result. Results are read from the game's pay callback flag, toasts,
 * dialogs, started intents, the logs of the Facebook and Adjust libraries, and the orders and
 * requests the platform server recorded. Orders the platform has not accepted are kept as files
 * named by order id, and the tests check when those files are written, resent and removed. Statics
 * such as SPSDK.mLastClickTime and PayInfoEntity's order id are set directly to reach timing and
 * retry cases.
 */
package com.telsalin.sdk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.telsalin.sdk.TestMainActivity;
import com.telsalin.sdk.api.LPGamePayInfo;
import com.telsalin.sdk.api.SPSDK;
import com.telsalin.sdk.model.PayInfoEntity;
import com.telsalin.sdk.pay.view.XQBControlActivity;

import org.json.JSONException;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.pay.billing.BillingManager;
import app.pay.billing.PayOrderSubmitter;

public class PayTest extends PlatformTestBase {
    /**
     * A Play purchase JSON. It is used as the Purchase's original JSON, as the wallet broadcast's
     * purchaseData, and as the value the server is expected to store for an order. Its productId
     * is replaced when another item is needed.
     */
    static final String PURCHASE = "{\"orderId\":\"GPA.3301\",\"packageName\":\"com.telsalin.sdk\",\"productId\":\"smkrfc_money_1\","
            + "\"purchaseTime\":1700000000000,\"purchaseState\":0,\"purchaseToken\":\"token-3301\"}";
    /**
     * Set only by the pay callback passed in payPage. JUnit 4 makes a new instance for each test,
     * so every test starts with it false.
     */
    boolean paid;

    /** Logs in, then pays for itemCode as the game does, up to the loaded pay page. */
    XQBControlActivity payPage(String itemCode) {
        // Login must finish first, because the pay call below runs against the logged-in user.
        TestMainActivity game = logIn();
        LPGamePayInfo info = new LPGamePayInfo();
        info.setItemCode(itemCode);
        info.setParam("pass-through");
        info.setRoleId("100001");
        info.setOther("reserved");
        info.setDes("60 gems & a chest");
        // The callback is how the game hears of a completed payment, so tests check paid to see
        // whether the game was told.
        SPSDK.getInstance().pay(game, () -> paid = true, info);
        XQBControlActivity pay = next(game, XQBControlActivity.class);
        // The condition parses as finishing OR (webView set AND a URL loaded). An unknown item
        // closes the screen before any page loads, and that also ends the wait.
        await("the pay page", () -> pay.isFinishing() || pay.webView != null && shadowOf(pay.webView).getLastLoadedUrl() != null);
        return pay;
    }

    /**
     * Calls the pay page's JavaScript bridge directly with the JSON the page would send, so the
     * activity reacts as if the page had answered.
     */
    void payPageAnswers(XQBControlActivity pay, String json) {
        ((XQBControlActivity.JsBridge) bridge(pay.webView)).payCallback(json);
    }

    /**
     * Both checks are needed: a dialog that was built but is not yet showing, or that is not an
     * AlertDialog, does not end the wait.
     */
    static AlertDialog awaitDialog() {
        await("a dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void googlePayWithoutAStoreEndsUnpaid() {
        XQBControlActivity pay = payPage("smkrfc_money_1");
        String url = shadowOf(pay.webView).getLastLoadedUrl();
        // The URL is checked before any answer, so this shows what the pay page is given.
        assertTrue(url, url.startsWith("https://cdn.payment.example/gc_file/payforandroid/redicter.html?"));
        assertTrue(url, url.contains("itemCode=smkrfc_money_1") && url.contains("tokenParams=pass-through"));
        // getQueryParameter decodes the value, so this passes only if the "&" was encoded.
        // Unencoded, desc would stop at "60 gems " and " a chest" would become a separate
        // parameter.
        assertEquals("60 gems & a chest", Uri.parse(url).getQueryParameter("desc"));
        // The order was created on the server under the id the SDK holds now, which shows the
        // order step ran before the page loaded.
        assertEquals("smkrfc_money_1", server.orders.get(PayInfoEntity.getOrderId()).get("itemCode"));

        // With no billing store answering and no wallet offered, the Google Pay answer ends in an
        // error dialog. Confirming it closes the screen, and the callback never fires.
        payPageAnswers(pay, "{\"isGooglePay\":true}");
        AlertDialog error = awaitDialog();
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("the pay screen to close", pay::isFinishing);
        assertFalse(paid);
    }

    @Test
    public void aGooglePlayPurchaseIsVerifiedAndReported() {
        XQBControlActivity pay = payPage("smkrfc_money_1");
        String orderId = PayInfoEntity.getOrderId();
        payPageAnswers(pay, "{\"isGooglePay\":true}");
        // The same dialog appears here too; the purchase below is delivered while it is up.
        awaitDialog();
        // Only a test may hand billing a purchase: no store answers here.
        BillingResult ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
        // Passing the purchase to the listener directly is the path a real Play purchase update
        // takes into BillingManager.
        BillingManager.instance.purchasesListener.onPurchasesUpdated(ok, Collections.singletonList(purchase()));

        await("the game to hear of the payment", () -> paid);
        assertEquals("Purchase complete", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isFinishing());
        // The orderId is read before paying because PayInfoEntity may change once the order ends.
        // The server must hold the exact purchase JSON for it.
        assertEquals(PURCHASE, server.orders.get(orderId).get("purchaseData"));
        assertFalse("the saved order is dropped once delivered", new File(missOrderDir(), orderId).exists());
        assertTrue(logged("FacebookSDK.AppEvents", "\"_eventName\":\"fb_mobile_purchase\""));
        await("Adjust's purchase event", () -> logged("Adjust", "USD, 'purchs'"));
    }

    @Test
    public void theWalletAppPaysThroughItsBroadcast() {
        // The wallet package must be installed and offered by the server for the pay screen to
        // hand the order to the wallet instead of billing.
        installWalletApp();
        server.walletOffered = true;
        XQBControlActivity pay = payPage("smkrfc_money_1");
        payPageAnswers(pay, "{\"isGooglePay\":true}");

        Intent toWallet = started(pay, "com.telsalin.wallet.action");
        assertEquals(PayInfoEntity.getOrderId(), toWallet.getStringExtra("orderid"));
        // The wallet answers by broadcasting the purchase and its signature, and that broadcast
        // alone completes the payment here.
        app().sendBroadcast(new Intent("com.telsalin.sdk.android").putExtra("purchaseData", PURCHASE).putExtra("dataSignature", "sig"));
        await("the game to hear of the payment", () -> paid);
        assertTrue(pay.isFinishing());
    }

    @Test
    public void aMissingWalletAppIsDownloadedAndInstalled() {
        XQBControlActivity pay = payPage("smkrfc_money_1");
        // Here the wallet is offered but not installed, so the dialog's positive button leads to a
        // download that first needs storage permission.
        server.walletOffered = true;
        payPageAnswers(pay, "{\"isGooglePay\":true}");
        awaitDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("the permission request", () -> shadowOf(pay).getLastRequestedPermission() != null);
        // Request code 1 with both storage permissions granted, as the system would answer the
        // request awaited above.
        pay.onRequestPermissionsResult(1, SdkApiTest.BaseActivityPermissions.STORAGE, SdkApiTest.BaseActivityPermissions.GRANTED);

        Intent install = started(pay, Intent.ACTION_VIEW);
        // The install intent carries the package-archive MIME type, and the pay screen finishes
        // once it is started.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(pay.isFinishing());
    }

    @Test
    public void webPayOpensItsPageInPlaceOrInTheBrowser() {
        XQBControlActivity pay = payPage("smkrfc_money_1");
        // With isBrowser false the card URL is loaded into the same WebView, so the screen stays
        // open.
        payPageAnswers(pay, "{\"isGooglePay\":false,\"dsfzfInfo\":{\"url\":\"https://pay.example/card\",\"isBrowser\":false}}");
        await("the card page", () -> "https://pay.example/card".equals(shadowOf(pay.webView).getLastLoadedUrl()));
        // With isBrowser true the URL goes to an outside viewer intent and the pay screen
        // finishes.
        payPageAnswers(pay, "{\"isGooglePay\":false,\"dsfzfInfo\":{\"url\":\"https://pay.example/bank\",\"isBrowser\":true}}");
        assertEquals("https://pay.example/bank", started(pay, Intent.ACTION_VIEW).getDataString());
        assertTrue(pay.isFinishing());
    }

    @Test
    public void anUnknownItemShowsThePlatformsMessage() {
        // The server refuses the item, so the screen closes at once and the toast shows the
        // platform's own message text.
        XQBControlActivity pay = payPage("no_such_item");
        assertTrue(pay.isFinishing());
        assertEquals("unknown item no_such_item", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSecondOrderWaitsUntilTheFirstEndsOrTenSecondsPass() {
        TestMainActivity game = logIn();
        // startGame already started the login screen; clearing it leaves only intents from the
        // clicks below to be polled.
        shadowOf(game).clearNextStartedActivities();
        game.payClick(null);
        game.payClick(null);
        assertEquals("Please try again later", ShadowToast.getTextOfLatestToast());
        // The first poll returns the pay screen from the first click; the null that follows shows
        // the second click started nothing.
        assertTrue(shadowOf(game).getNextStartedActivity() != null);
        assertNull(shadowOf(game).getNextStartedActivity());
        // Ten seconds after an order began, a refused call frees the next one.
        SPSDK.mLastClickTime -= 10001;
        game.payClick(null);
        assertNull(shadowOf(game).getNextStartedActivity());
        game.payClick(null);
        assertTrue(shadowOf(game).getNextStartedActivity() != null);
    }

    @Test
    public void savedOrdersAreResentAndDroppedAfterFourTries() {
        TestMainActivity game = logIn();
        // Feedback for orders the platform does not know yet fails, and the orders stay saved.
        String[] answer = new String[1];
        for (String orderId : new String[]{"LP9001", "LP9002"}) {
            PayInfoEntity.setOrderId(orderId);
            answer[0] = null;
            new PayOrderSubmitter((ok, data, msg) -> answer[0] = msg).submitPurchase(game, "smkrfc_money_1", "pass-through", "sig", PURCHASE);
            // Each order is refused as unknown, and its file stays in missOrderDir for a later
            // retry.
            await("the platform's refusal", () -> ("unknown order " + orderId).equals(answer[0]));
            assertTrue(new File(missOrderDir(), orderId).exists());
        }
        PayInfoEntity.clean();
        // Deleting LP9001's file leaves only LP9002 saved, so the retries below resend that one
        // order alone.
        assertTrue(new File(missOrderDir(), "LP9001").delete());
        for (int i = 1; i <= 5; i++) {
            new PayOrderSubmitter(null).retryMissOrders();
        }
        // Two refused submissions plus four resends of LP9002 make 6 feedback requests. Five retry
        // calls are made, but the test expects only four resends before the order is dropped.
        await("four resends", () -> feedbackCount() == 6);
        assertFalse("an order tried four times is dropped", new File(missOrderDir(), "LP9002").exists());

        PayInfoEntity.setOrderId("LP9001");
        new PayOrderSubmitter((ok, data, msg) -> answer[0] = msg).submitPurchase(game, "smkrfc_money_1", "pass-through", "sig", PURCHASE);
        // LP9001 is submitted again and refused a second time, which is the 7th feedback request
        // and saves its file again.
        await("the platform's refusal", () -> feedbackCount() == 7);
        Map<String, String> order = new HashMap<>();
        order.put("passport", "8000152687265040008");
        order.put("itemCode", "smkrfc_money_1");
        // Registering LP9001 on the server lets the next retry be accepted, which delivers the
        // purchase and removes its file.
        server.orders.put("LP9001", order);
        PayInfoEntity.clean();
        new PayOrderSubmitter(null).retryMissOrders();
        await("the saved order to be delivered", () -> PURCHASE.equals(order.get("purchaseData")));
        await("its file to go", () -> !new File(missOrderDir(), "LP9001").exists());
    }

    @Test
    public void aDeliveryWithoutAnAmountIsStillReported() {
        TestMainActivity game = logIn();
        // The product's first field is "0", which the test name treats as having no amount.
        // Delivery must still report success through the callback.
        server.products.put("smkrfc_gift", new String[]{"0", "USD", "diamond", "10", ""});
        Map<String, String> order = new HashMap<>();
        order.put("passport", "8000152687265040008");
        order.put("itemCode", "smkrfc_gift");
        server.orders.put("LP9100", order);
        PayInfoEntity.setOrderId("LP9100");
        boolean[] delivered = new boolean[1];
        new PayOrderSubmitter((ok, data, msg) -> delivered[0] = ok)
                .submitPurchase(game, "smkrfc_gift", "pass-through", "sig", PURCHASE.replace("smkrfc_money_1", "smkrfc_gift"));
        await("the delivery to be reported", () -> delivered[0]);
    }

    /**
     * Holds the server's monitor while scanning requests, so a writer that also locks server
     * cannot change the list during the count.
     */
    long feedbackCount() {
        synchronized (server) {
            return server.requests.stream().filter(r -> r.endsWith("googlePayFeedBack.do")).count();
        }
    }

    /**
     * The Purchase constructor declares JSONException. Wrapping it in an AssertionError lets tests
     * build the fixed PURCHASE without a throws clause.
     */
    static Purchase purchase() {
        try {
            return new Purchase(PURCHASE, "sig");
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Saved orders are files named by order id inside this folder under the app's files directory.
     */
    static String missOrderDir() {
        return app().getFilesDir() + "/smkrfc/com.telsalin.sdk/missOrder";
    }
}
