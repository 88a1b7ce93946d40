/*
 * Dialog button handler that finishes the activity held by the given billing host, whichever
 * button was clicked.
 */
package app.pay.callback;

import android.content.DialogInterface;

import com.telsalin.sdk.pay.view.XQBControlActivity;

public class CloseActivityListener implements DialogInterface.OnClickListener{

    public final XQBControlActivity.BillingHost holder;

    public CloseActivityListener(XQBControlActivity.BillingHost holder){
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 关闭持有该回调的外部 Activity
        holder.activity.finish();
    }
}
