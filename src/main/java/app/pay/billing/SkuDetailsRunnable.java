/*
 * Runnable that looks up billing details for one in-app product ID and starts a purchase for it.
 * The query runs asynchronously on the manager's current client. Each returned SkuDetails goes to
 * BillingManager.launchPurchase with the stored account ID, while an empty result or a non-OK code
 * is shown through showError. It expects a connected client, which SkuQueryRunnable checks for
 * before running it.
 */
package app.pay.billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.telsalin.sdk.R;

import java.util.ArrayList;
import java.util.List;

public class SkuDetailsRunnable implements Runnable {

    public final BillingManager manager;
    public final String accountId;
    public final String sku;

    /**
     * Takes sku before accountId, although the fields are declared the other way round;
     * SkuQueryRunnable passes them in constructor order.
     */
    public SkuDetailsRunnable(BillingManager manager, String sku, String accountId) {
        this.manager = manager;
        this.sku = sku;
        this.accountId = accountId;
    }

    @Override
    public void run() {
        // The list holds only this sku, but the loop in the response launches a purchase for every
        // detail entry returned.
        List<String> skuList = new ArrayList<>();
        skuList.add(sku);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        // Typed as INAPP, the same type queryPurchases in BillingManager checks.
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);

        manager.billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {
                        // Process the result
                        int responseCode = billingResult.getResponseCode();
                        if (responseCode == BillingClient.BillingResponseCode.OK) {
                            if (skuDetailsList != null && skuDetailsList.size() > 0) {
                                for (SkuDetails details : skuDetailsList) {
                                    BillingManager.launchPurchase(manager, details, accountId);
                                }
                            } else {

                                // An OK code with a null or empty list shows the localized
                                // pay_query_failure string.
                                BillingManager.showError(manager, manager.context.getApplicationContext().getString(R.string.pay_query_failure));
                            }
                        } else {
                            // The code and debug message are joined with no separator, e.g. code 2
                            // with message "Timeout" gives "responseCode : 2Timeout".
                            BillingManager.showError(manager, "responseCode : " + billingResult.getResponseCode() + billingResult.getDebugMessage());
                        }
                    }
                });
    }
}
