package app.support.issues;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.MediaStore;

import com.telsalin.sdk.common.base.BaseActivity;

/**
 * With storage permission granted, opens the image picker for the question form (request code
 * 222, taken by SubmitIssueFragment.onActivityResult).
 */
public class PermissionCallback implements BaseActivity.PermissionCallback {
    public final SubmitIssueFragment fragment;

    public PermissionCallback(SubmitIssueFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPermissionResult(int requestCode, int permissionStatus) {
        if (permissionStatus == PackageManager.PERMISSION_GRANTED) {
            fragment.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 222);
        }
    }
}
