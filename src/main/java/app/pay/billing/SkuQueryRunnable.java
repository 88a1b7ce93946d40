/*
 * Starts a purchase: it first runs the owned-purchase check through queryPurchases, then runs
 * SkuDetailsRunnable at once or after a new connection.
 */
package app.pay.billing;

import android.util.Log;

public class SkuQueryRunnable implements Runnable {

    public final BillingManager manager;
    public final String sku;
    public final String accountId;

    public SkuQueryRunnable(BillingManager manager, String sku, String accountId) {
        this.manager = manager;
        this.sku = sku;
        this.accountId = accountId;
    }

    @Override
    public void run() {
        // When a reconnect is needed, this check and the product lookup below may finish in either
        // order.
        manager.queryPurchases();
        Log.e("a", "querySkuDetailsAsync: ");
        SkuDetailsRunnable runnable = new SkuDetailsRunnable(manager, sku, accountId);
        if (manager.billingClient.isReady()) {
            runnable.run();
        } else {
            manager.connect(runnable);
        }
    }
}
