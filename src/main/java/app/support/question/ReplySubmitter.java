/*
 * Posts a reply to an existing question once a session ID is available. It acts as a result
 * callback, receives the session ID and sends the stored content and question ID, together with
 * user and device values, through the Requester. That Requester's own callback later gets the raw
 * response via ReplyCallback.
 */
package app.support.question;

import android.os.Build;
import android.text.TextUtils;

import com.telsalin.sdk.R;
import com.telsalin.sdk.model.UserInfoEntity;

import java.util.HashMap;

import app.support.AppConstants;
import app.net.request.HttpBody;

public class ReplySubmitter implements BaseRequestAction.Callback {
    public final Requester requester;
    public final String content;
    public final String questionId;
    public ReplySubmitter(Requester requester, String content, String questionId) {
        this.requester = requester;
        this.content = content;
        this.questionId = questionId;
    }
    @Override public void onResult(Object result) {
        String sessionId = (String) result;
        // A null or empty session ID stops here, with no request and no notice; a non-String
        // result throws on the cast.
        if (TextUtils.isEmpty(sessionId)) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("gameCode", requester.activity.getString(R.string.gameCode));
        params.put("serverCode", UserInfoEntity.getServerCode());
        params.put("packageName", requester.activity.getPackageName());
        params.put("os", "android");
        params.put("roleid", UserInfoEntity.getRoleId());
        params.put("language", requester.activity.getString(R.string.language));
        params.put("device_information", Build.MODEL);
        params.put("device_version", Build.VERSION.RELEASE);
        params.put("content", content);
        // The question being replied to is sent under the key "ID".
        params.put("ID", questionId);
        params.put("type", AppConstants.type);
        params.put("sessionID", sessionId);
        params.put("passport", UserInfoEntity.getUid());
        HashMap<String, Object> body = new HashMap<>();
        HttpBody.HttpBodyBuilder builder = new HttpBody.HttpBodyBuilder();
        builder.url = "https://api.example/qqaazz/clientGc/replyQuestion.do";
        builder.bodyMap = params;
        builder.dataMap = body;
        builder.showLoading = true;
        // Sending through the requester lets ReplyCallback check the code with that same requester
        // and hand the reply to its callback.
        requester.sendRequest(new HttpBody(builder), new ReplyCallback(requester));
    }
}
