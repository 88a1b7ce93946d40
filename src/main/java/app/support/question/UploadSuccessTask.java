/*
 * Runs on the manager's handler after one OSS upload succeeds. It marks that file's key true in
 * the shared flags and deletes the cached copy. Once isAllFilled holds, it dismisses the dialog,
 * writes all flag keys as a JSON array string to imagePath and passes that string to the manager's
 * callback.
 */
package app.support.question;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UploadSuccessTask implements Runnable {
    public final UploadTask.UploadSession task;
    public final PutObjectRequest request;

    public UploadSuccessTask(UploadTask.UploadSession task, PutObjectRequest request) {
        this.task = task;
        this.request = request;
    }

    @Override public void run() {
        // Same key that UploadTask used: the file name taken from the path.
        String[] split = request.getUploadFilePath().split(File.separator);
        String key = split[split.length - 1];
        task.uploadTask.owner.flags.put(key, true);
        new File(request.getUploadFilePath()).delete();
        if (task.uploadTask.owner.isAllFilled(task.uploadTask.owner.flags)) {
            task.uploadTask.owner.dismissDialog();
            // 附件上传完毕
            // 格式为[key1,key2,key3]   keys
            Map<String, Boolean> flags = task.uploadTask.owner.flags;
            List<String> keys = null;
            if (null != flags || flags.size() > 0) {
                keys = new ArrayList<>();
                // Every key is added whatever its flag, so a key marked false by a failed upload
                // still appears.
                Iterator<String> iterator = flags.keySet().iterator();
                while (iterator.hasNext()) {
                    keys.add("" + iterator.next());
                }
            }
            // e.g. keys a.jpg and b.mp4 give ["a.jpg","b.mp4"].
            task.uploadTask.owner.imagePath = new Gson().toJson(keys);
            if (null != task.uploadTask.owner.callback) {
                task.uploadTask.owner.callback.onResult(task.uploadTask.owner.imagePath);
            }
        }
    }
}
