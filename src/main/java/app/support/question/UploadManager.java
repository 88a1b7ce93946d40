/*
 * Prepares image uploads for support questions. It turns picked media Uris into local file paths,
 * asks the server for upload properties and hands that reply, together with the media paths, to
 * KeyResponseCallback. It also holds a map of flags that isAllFilled checks for completeness, and
 * a non-cancelable progress dialog that the constructor creates and dismissDialog closes through
 * handler. getFilePath and getDataColumn are static and need no instance.
 */
package app.support.question;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.OSS;
import com.telsalin.sdk.R;
import com.telsalin.sdk.model.UserInfoEntity;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.net.request.HttpBody;

public class UploadManager extends BaseRequestAction {
    public OSS ossClient;
    public File imageFile;
    /**
     * Starts empty, so isAllFilled on it returns false until entries are added.
     */
    public volatile Map<String, Boolean> flags = new HashMap<>();
    public String imagePath;
    /**
     * dismissDialog sets this to null after dismissing, so later dismiss calls do nothing until
     * initDialog builds a new one.
     */
    public ProgressDialog uploadDialog;

    // Resolves a document, content or file Uri to a local file path; null when it cannot be resolved.
    public static String getFilePath(Context context, Uri uri) {
        // On KitKat and later a document Uri is resolved by its provider authority; any other Uri,
        // and every Uri on older versions, goes to the scheme checks below.
        boolean isAboveKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        if (isAboveKitKat && DocumentsContract.isDocumentUri(context, uri)) {
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                // External-storage document IDs are split at the colon and only the primary volume
                // is mapped. For example, "primary:DCIM/a.jpg" gives the external storage
                // directory plus "/DCIM/a.jpg". Other volumes fall through to null.
                String[] parts = DocumentsContract.getDocumentId(uri).split(":");
                String type = parts[0];
                if ("primary".equalsIgnoreCase(type)) return Environment.getExternalStorageDirectory() + "/" + parts[1];
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // A downloads document ID is parsed as a number, and a non-numeric ID throws
                // NumberFormatException.
                long id = Long.valueOf(DocumentsContract.getDocumentId(uri)).longValue();
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), id);
                return getDataColumn(context, contentUri, null, null);
            } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                String[] parts = DocumentsContract.getDocumentId(uri).split(":");
                String type = parts[0];
                Uri contentUri = null;
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                // The part after the colon is the row id matched by _id=?. For example, "image:42"
                // queries the images table for _id 42.
                return getDataColumn(context, contentUri, "_id=?", new String[]{parts[1]});
            }
        } else {
            if ("content".equalsIgnoreCase(uri.getScheme())) {
                // For this photos authority the last path segment is returned directly instead of
                // querying.
                if ("com.google.android.apps.photos.content".equals(uri.getAuthority())) return uri.getLastPathSegment();
                return getDataColumn(context, uri, null, null);
            } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                return uri.getPath();
            }
        }
        // Unmatched authorities, non-primary volumes and other schemes all end here.
        return null;
    }

    // Reads the "_data" column of the first row matching the query.
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        // The images DATA constant is used as the projection for every table queried here,
        // including downloads, video and audio.
        String column = MediaStore.Images.Media.DATA;
        String[] projection = {column};
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            // No cursor or no rows gives null; only the first row is read.
            if (cursor != null && cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(column_index);
            }
        } finally {
            // The cursor is closed even when the query or getColumnIndexOrThrow throws.
            if (cursor != null) cursor.close();
        }
        return null;
    }

    public UploadManager(Activity activity) {
        super(activity);
        // initDialog needs the activity, so the dialog exists from construction on.
        initDialog(activity);
    }
    /**
     * Sends the props request and returns this for chaining; the media paths are handed to
     * KeyResponseCallback.
     */
    public UploadManager fetchProps(List mediaPaths) {
        HashMap<String, String> params = new HashMap<>();
        params.put("gameCode", activity.getString(R.string.gameCode));
        params.put("serverCode", UserInfoEntity.getServerCode());
        params.put("packageName", activity.getPackageName());
        params.put("os", "android");
        params.put("passport", UserInfoEntity.getUid());
        params.put("level", UserInfoEntity.getRoleLevel());
        params.put("roleid", UserInfoEntity.getRoleId());
        params.put("language", activity.getString(R.string.language));

        // Sent with an empty dataMap; all values travel in bodyMap.
        HashMap<String,Object> body = new HashMap<>();

        HttpBody.HttpBodyBuilder builder = new HttpBody.HttpBodyBuilder();
        builder.url = "https://api.example/qqaazz/pGc/getPropi.do";
        builder.bodyMap = params;
        builder.dataMap = body;
        builder.showLoading = true;
        sendRequest(new HttpBody(builder)
                ,new KeyResponseCallback(this,mediaPaths));

        return this;
    }
    // True only when there is at least one entry and every key is non-empty with a non-null value.
    public final synchronized boolean isAllFilled(Map<String, Boolean> flags) {
        // An empty map counts as not filled. For example, {} gives false, {"a": true} gives true
        // and {"a": null} gives false.
        if (flags.isEmpty()) return false;
        for (String key : flags.keySet()) {
            if (TextUtils.isEmpty(key) || flags.get(key) == null) return false;
        }
        return true;
    }
    public void initDialog(Activity activity) {
        uploadDialog = new ProgressDialog(activity);
        // Not cancelable, so the user cannot close it; it has to be dismissed in code.
        uploadDialog.setCancelable(false);
    }
    public void dismissDialog(){
        // Dismissal is posted through handler so it runs on that handler's thread. The null and
        // isShowing checks let repeated calls pass without effect.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (uploadDialog != null && uploadDialog.isShowing()) {
                    uploadDialog.dismiss();
                    uploadDialog = null;
                }
            }
        });
    }
}
