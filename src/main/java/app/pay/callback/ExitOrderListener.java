/*
 * Dialog button handler that ends the current order and then closes the payment activity.
 */
package app.pay.callback;

import android.content.DialogInterface;

import com.telsalin.sdk.api.SPSDK;
import com.telsalin.sdk.pay.view.XQBControlActivity;

public class ExitOrderListener implements DialogInterface.OnClickListener {

    public final XQBControlActivity activity;

    public ExitOrderListener(XQBControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Sets the shared order status in SPSDK before finishing, so it already reads ORDER_END
        // when the activity closes.
        SPSDK.ORDER_STATUS = SPSDK.ORDER_END;

        activity.finish();

    }
}
