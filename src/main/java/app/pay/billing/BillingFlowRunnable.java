/*
 * Runnable that opens the billing purchase screen for one SkuDetails on the manager's context. The
 * account ID is added to the flow parameters only when it is non-empty, so that ID goes with the
 * purchase.
 */
package app.pay.billing;

import android.app.Activity;
import android.text.TextUtils;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.SkuDetails;

/**
 * 5:用您的游戏中的商品 ID 发起购买：
 */
public class BillingFlowRunnable implements Runnable {

    public final BillingManager manager;
    public final String accountId;

    public final SkuDetails skuDetails;

    public BillingFlowRunnable(BillingManager manager, String accountId, SkuDetails skuDetails) {
        this.manager = manager;
        this.accountId = accountId;
        this.skuDetails = skuDetails;
    }

    @Override
    public void run() {
        BillingFlowParams flowParams;

        if (!TextUtils.isEmpty(accountId)) {
            flowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetails)
                    .setObfuscatedAccountId(accountId)
                    .build();
            // The cast needs manager.context to be an Activity; BillingManager's constructor only
            // accepts one.
            manager.billingClient.launchBillingFlow((Activity) manager.context, flowParams);
        } else {

            flowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetails)
                    .build();
            manager.billingClient.launchBillingFlow((Activity) manager.context, flowParams);
        }
    }
}
