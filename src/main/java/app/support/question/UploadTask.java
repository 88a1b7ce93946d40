/*
 * Background job that turns each chosen media URI into a cached file and starts an asynchronous
 * OSS upload for it. It builds one OSS client from the KeyBean's temporary key id, secret and
 * token, then resets the manager's flags. For each path it writes an image as a JPEG or copies a
 * video byte for byte, records the file name as a pending key and queues the put. UploadSession
 * receives each result and posts a failure or success task, and those tasks set the flag and
 * decide when the batch is done.
 */
package app.support.question;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;

import com.telsalin.sdk.krCustomerService.bean.KeyBean;
import com.telsalin.sdk.model.UserInfoEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import app.support.MediaUtils;

/**
 * Uploads each media path in order with temporary credentials. Shares the owner's flags with the
 * result tasks.
 */
public class UploadTask implements Runnable {
    public final UploadManager owner;
    public final KeyBean keyBean;
    /**
     * Raw list; each non-empty element must be a String URI, since run casts it.
     */
    public final List mediaPaths;

    public UploadTask(UploadManager owner, KeyBean keyBean, List mediaPaths) {
        this.owner = owner;
        this.keyBean = keyBean;
        this.mediaPaths = mediaPaths;
    }
    @Override public void run() {
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(keyBean.getAccessKeyId(), keyBean.getAccessKeySecret(),
                keyBean.getSecurityToken());
        ClientConfiguration conf = new ClientConfiguration();
        // Timeouts are in milliseconds, 15 * 1000 = 15 seconds. Failed calls retry at most twice,
        // and at most five requests run at once.
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxErrorRetry(2);
        conf.setMaxConcurrentRequest(5);
        // Stored on the manager and replaced on every run.
        owner.ossClient = new OSSClient(owner.activity,"https://oss-cn-hongkong.aliyuncs.com",
                credentialProvider, conf);
        // Cleared before the loop so flags from an earlier batch do not count toward this one.
        owner.flags.clear();
        for (Object object : mediaPaths) {
            String path = (String) object;
            // Empty entries are skipped and get no flag.
            if (TextUtils.isEmpty(path)) continue;
            Uri uri = Uri.parse(path);//将文件路径的路径转换成Uri对象
            // Reset for each path so the null check below sees only this path's result.
            owner.imageFile = null;
            Bitmap bitmap = null;//将Uri的路径转换为Bitmap后的对象
            ParcelFileDescriptor parcelFileDescriptor = null;
            try {
                parcelFileDescriptor = owner.activity.getContentResolver().openFileDescriptor(uri, "r");
                // A bitmap is decoded for every path but used only for images. If decoding fails
                // it stays null, and the compress step below throws, which clears the file.
                bitmap = BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor());
                // If opening fails, the IOException is caught and bitmap stays null.
                parcelFileDescriptor.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The type comes from the resolved file path, not from the URI string.
            boolean isImage = MediaUtils.isImage(UploadManager.getFilePath(owner.activity, uri));
            boolean isVideo = MediaUtils.isVideo(UploadManager.getFilePath(owner.activity, uri));

            if (isImage) {
                // 100 is the highest JPEG quality.
                int quality = 100;
                // The name joins the user id and current millis, e.g. uid u at time 1234 gives
                // u_1234.jpg. This name becomes the object key.
                File tempFile = new File(owner.activity.getCacheDir(), UserInfoEntity.getUid() + "_" + System.currentTimeMillis() + "" + ".jpg");
                // try-with-resources closes the stream even when compress fails.
                try (FileOutputStream imageOutput = new FileOutputStream(tempFile)) {
                    if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, imageOutput)) {
                        throw new IOException("compress failed");
                    }
                    imageOutput.flush();
                } catch (Exception e) {
                    Log.e(UploadManager.class.getSimpleName(), "Error writing bitmap", e);
                    // A failed write clears the file, as a failed video copy does below.
                    tempFile = null;
                }
                owner.imageFile = tempFile;
            } else if (isVideo) {
                Context context = owner.activity;
                String cPath = context.getCacheDir().getAbsolutePath();
                File cacheDir = new File(cPath);
                // Creates the cache directory if it is missing before copying into it.
                if (!cacheDir.exists()) cacheDir.mkdir();

                // temp_mp4
                String videoPath = UserInfoEntity.getUid() + "_" + System.currentTimeMillis() + ".mp4";
                File videoFile = new File(cacheDir, videoPath);
                try (FileOutputStream videoOutput = new FileOutputStream(videoFile);
                     ParcelFileDescriptor videoDescriptor = context.getContentResolver().openFileDescriptor(uri, "r");
                     FileInputStream fis = new FileInputStream(videoDescriptor.getFileDescriptor())) {
                    int len = 0;
                    // Copies in 1024-byte chunks until read returns -1 at end of stream.
                    byte[] buffer = new byte[1024];
                    while (true) {
                        len = fis.read(buffer);
                        if (-1 == len)
                            break;
                        videoOutput.write(buffer, 0, len);
                    }
                    videoOutput.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                    videoFile = null;
                }
                owner.imageFile = videoFile;
            }
            // A null file (no image or video, or a failed write) dismisses the dialog and skips all
            // remaining paths.
            if (null == owner.imageFile) {
                owner.dismissDialog();
                return;
            }
            // null marks the key as pending until a result task sets it to true or false.
            owner.flags.put(owner.imageFile.getName(), null);
            final String requestKey=owner.imageFile.getName();
            // The object key is the cache file's name; the result tasks use the local path to find
            // and delete the file.
            PutObjectRequest request = new PutObjectRequest("lp-img-hk", requestKey, owner.imageFile.getAbsolutePath(), null);
            // 开始A异步上传OSS
            owner.ossClient.asyncPutObject(request, new UploadSession());
        }
    }

    /**
     * Inner class, so each callback reaches this task and its manager through uploadTask.
     */
    public class UploadSession implements OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
        public final UploadTask uploadTask = UploadTask.this;

        @Override
        public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
            // Client exceptions are only printed; UploadFailureTask receives only the service
            // exception, which may be null.
            if (clientException != null) clientException.printStackTrace();
            // Results are posted to the manager's handler, so flag updates and dialog calls run
            // one at a time in its queue rather than concurrently from upload callbacks.
            owner.handler.post(new UploadFailureTask(this, serviceException, request));
        }

        @Override
        public void onSuccess(PutObjectRequest request, PutObjectResult result) {
            owner.handler.post(new UploadSuccessTask(this, request));
        }
    }
}
