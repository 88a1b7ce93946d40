/*
 * Continues after the storage permission prompt; a denied or other non-granted status ends
 * silently, and requestCode is not checked.
 */
package app.customerservice.reply;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.MediaStore;

import com.telsalin.sdk.common.base.BaseActivity;
import com.telsalin.sdk.krCustomerService.activity.LPReplyActivity;

/**
 * With storage permission granted, opens the image picker for a reply (request code 222, taken by
 * LPReplyActivity.onActivityResult).
 */
public class ImagePermissionCallback implements BaseActivity.PermissionCallback {
    public final LPReplyActivity activity;

    public ImagePermissionCallback(LPReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionResult(int requestCode, int permissionStatus) {
        if (permissionStatus == PackageManager.PERMISSION_GRANTED) {
            // Started from the activity itself, so the picked image comes back to that activity's
            // onActivityResult, not to a fragment.
            activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 222);
        }
    }
}
