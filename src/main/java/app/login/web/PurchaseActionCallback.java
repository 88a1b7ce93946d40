/*
 * Permission callback that shows a progress dialog and hands the stored URL to SdkConfigLoader
 * once a permission request finishes.
 */
package app.login.web;

import android.content.pm.PackageManager;

import app.pay.billing.SdkConfigLoader;

import com.telsalin.sdk.common.base.BaseActivity;
import com.telsalin.sdk.login.view.LoginWebViewActivity;

public class PurchaseActionCallback implements BaseActivity.PermissionCallback {

    public final LoginWebViewActivity activity;
    public final String url;

    public PurchaseActionCallback(LoginWebViewActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onPermissionResult(int requestCode, int permissionStatus) {

        activity.showProgressDialog();
        // The download starts whether or not permission was granted; the boolean tells the loader
        // which case applies, and requestCode is ignored.
        new SdkConfigLoader(activity).downloadFile(activity, permissionStatus == PackageManager.PERMISSION_GRANTED, url);
    }
}
