/*
 * Handles the credential reply that starts an upload. On code "1000" it parses the reply into a
 * KeyBean, shows the owner's upload dialog and starts UploadTask on a new thread with the media
 * paths. Otherwise it toasts the reply's msg field.
 */
package app.support.question;

import android.widget.Toast;

import com.google.gson.Gson;
import com.telsalin.sdk.app.SPApp;
import com.telsalin.sdk.krCustomerService.bean.KeyBean;

import java.util.List;

import app.common.util.OrderCacheUtil;
import app.net.request.HttpClient;

public class KeyResponseCallback implements HttpClient.HttpCallback {

    public final UploadManager owner;
    public final List mediaPaths;

    public KeyResponseCallback(UploadManager uploadManager, List list) {
        this.owner=uploadManager;
        this.mediaPaths=list;
    }

    @Override public void onSuccess(int requestCode, String data, String... msgs) {
        if (OrderCacheUtil.getJsonValue(data, "code").equals("1000")) {
            // 获取key, keyid
            KeyBean tokenBean = new Gson().fromJson(data, KeyBean.class);
            // 提交附件到oss
            owner.uploadDialog.show();
            // A separate thread is needed because UploadTask decodes bitmaps and copies files
            // before it hands work to the OSS client. The upload thread or its result tasks
            // dismiss the dialog shown above.
            new Thread(new UploadTask(owner,tokenBean,mediaPaths)).start();

        } else {
            Toast.makeText(SPApp.getApplicationInstance().getApplicationContext(), OrderCacheUtil.getJsonValue(data, "msg"),
                Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Failures are not shown to the user.
     */
    @Override public void onException(int requestCode, String data) {

    }
}
