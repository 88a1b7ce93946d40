/*
 * Permission result handler that continues a file download in the payment activity once the
 * permission request returns.
 */
package app.pay.callback;

import android.content.pm.PackageManager;

import com.telsalin.sdk.common.base.BaseActivity;
import com.telsalin.sdk.pay.view.XQBControlActivity;

public class PayResultListener implements BaseActivity.PermissionCallback{

    public final XQBControlActivity activity;
    public final String url;

    @Override
    public void onPermissionResult(final int requestCode, final int permissionStatus) {

        // Hides the progress dialog first, then passes on whether permission was granted.
        activity.dismissProgressDialog();
        // Only PERMISSION_GRANTED passes true; any other status, such as a denial, reaches
        // downloadFile as false, and requestCode plays no part.
        activity.configLoader.downloadFile(activity, permissionStatus == PackageManager.PERMISSION_GRANTED, url);

    }

    public PayResultListener(XQBControlActivity activity, String url){
        this.activity = activity;
        this.url = url;
    }
}
