package app.pay.callback;

import com.telsalin.sdk.common.base.BaseActivity;
import com.telsalin.sdk.pay.view.XQBControlActivity;

public class PayResultListener implements BaseActivity.PermissionCallback{

    public final XQBControlActivity activity;
    public final String orderNo;

    @Override
    public void onPermissionResult(final int requestCode, final int readPhotoResult) {

        // Hides the progress dialog first, then passes on whether permission was granted; a result
        // of 0 counts as granted.
        activity.dismissProgressDialog();
        activity.configLoader.downloadFile(activity, readPhotoResult == 0, orderNo);

    }

    public PayResultListener(XQBControlActivity activity, String orderNo){
        this.activity = activity;
        this.orderNo = orderNo;
    }
}
