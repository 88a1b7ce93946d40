/*
 * Runs on the manager's handler after one OSS upload fails. It logs the service error details,
 * marks that file's key false in the shared flags, and deletes the cached copy. It then dismisses
 * the upload dialog and shows an alert when isAllFilled holds for the flags.
 */
package app.support.question;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;

import java.io.File;

public class UploadFailureTask implements Runnable {
    public final ServiceException error;
    public final PutObjectRequest request;
    public final UploadTask.UploadSession task;

    public UploadFailureTask(UploadTask.UploadSession task, ServiceException error, PutObjectRequest request) {
        this.task = task;
        this.error = error;
        this.request = request;
    }

    @Override
    public void run() {
        Log.e("OSS", "initOSS: 上传失败");
        // A client-side failure arrives with a null service error, so only the path handling runs.
        if (error != null) {
            Log.e("ErrorCode", error.getErrorCode());
            Log.e("RequestId", error.getRequestId());
            Log.e("HostId", error.getHostId());
            Log.e("RawMessage", error.getRawMessage());
        }
        // The key is the last path segment, e.g. "/cache/u_1.jpg" gives "u_1.jpg", the same key
        // UploadTask put in flags.
        String[] split = request.getUploadFilePath().split(File.separator);
        String key = split[split.length - 1];
        task.uploadTask.owner.flags.put(key, false);
        new File(request.getUploadFilePath()).delete();
        // Dismissed on every failure, even if other uploads in the batch are still running.
        task.uploadTask.owner.dismissDialog();
        if (task.uploadTask.owner.isAllFilled(task.uploadTask.owner.flags)) {
            // Adds the raw service message when there is one; the cancel button only closes the
            // alert.
            new AlertDialog.Builder(task.uploadTask.owner.activity).setMessage("이미지 업로드 오류, 다시 제출하세요\n" + (error != null ? error.getRawMessage() : ""))
                    .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                        }
                    }).show();
        }
    }
}
