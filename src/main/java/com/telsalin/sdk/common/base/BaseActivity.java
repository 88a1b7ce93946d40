/*
 * Gives subclass activities shared helpers. It provides a progress dialog that cannot be
 * cancelled, with show and dismiss calls that run on the main thread, and a runtime-permission
 * request that remembers one callback and request code. It also has a toast helper. onCreate must
 * run before the dialog exists, and each requestPermissions call replaces the callback and code
 * from the one before, so only the latest request gets an answer.
 */
package com.telsalin.sdk.common.base;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

public class BaseActivity extends AppCompatActivity {

    /**
     * Bound to the main looper, so show and dismiss can be called from any thread, and their
     * checks run on the UI thread when the posted task runs.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public ProgressDialog progressDialog;

    /**
     * Stays -1 until requestPermissions is first called; results for any other code are passed to
     * the framework.
     */
    public int requestCode = -1;

    public PermissionCallback permissionCallback;

    /**
     * LPReplyActivity passes this pair with request code 3 when the image button is pressed.
     */
    public static String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is created here, so the null checks in show and dismiss cover calls made
        // before onCreate.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
    }

    public void requestPermissions(PermissionCallback callback, int requestCode, String[] permissions) {
        this.permissionCallback = callback;
        this.requestCode = requestCode;
        // Below API 23, permissions are granted at install time, so the callback is told GRANTED
        // at once and the system is never asked.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (callback != null) {
                callback.onPermissionResult(requestCode, PackageManager.PERMISSION_GRANTED);
            }
        } else {
            ActivityCompat.requestPermissions(this, permissions, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (this.requestCode == requestCode) {
            // an interrupted request delivers no results and counts as denied
            switch (grantResults.length > 0 ? grantResults[0] : PackageManager.PERMISSION_DENIED) {
                // Only the first entry decides. With storagePermissions, a granted read and a
                // denied write is still reported as granted.
                case PackageManager.PERMISSION_GRANTED:
                    if (permissionCallback != null) {
                        permissionCallback.onPermissionResult(requestCode, PackageManager.PERMISSION_GRANTED);
                    }
                    break;
                default:
                    // 1 is reported to the callback as "denied"
                    if (permissionCallback != null) {
                        permissionCallback.onPermissionResult(requestCode, 1);
                    }
                    break;
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 显示ProgressDialog
     */
    public void showProgressDialog() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // isShowing stops a second show, and isFinishing avoids opening a dialog window on
                // an activity that is closing.
                if (progressDialog != null && !progressDialog.isShowing() && !isFinishing()) {
                    progressDialog.show();
                }
            }
        });
    }

    /**
     * 隐藏ProgressDialog
     */
    public void dismissProgressDialog() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    public void showToast(Context context, String msg) {
        // Uses the context passed in rather than this activity.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public interface PermissionCallback {
        public void onPermissionResult(int requestCode, int permissionStatus);
    }
}
