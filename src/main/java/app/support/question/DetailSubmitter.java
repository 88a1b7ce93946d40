/*
 * Callback that receives a session id, then builds and sends the question-detail request through
 * the owning DetailAction. The request uses user, device and app values plus the stored question
 * id, and DetailResponseCallback handles the reply.
 */
package app.support.question;

import android.os.Build;

import com.telsalin.sdk.R;
import com.telsalin.sdk.model.UserInfoEntity;

import java.util.HashMap;

import app.net.request.HttpBody;
import app.support.AppConstants;

public class DetailSubmitter implements BaseRequestAction.Callback {
    public final String questionId;
    public final DetailAction owner;

    @Override
    public void onResult(Object result) {
        // A null result sends nothing.
        if (null != result) {
            // The result must be a String session id, or this cast throws ClassCastException.
            String sessionId = (String) result;
            HashMap<String, String> params = new HashMap<>();
            params.put("gameCode", owner.activity.getString(R.string.gameCode));
            params.put("serverCode", UserInfoEntity.getServerCode());
            params.put("packageName", owner.activity.getPackageName());
            params.put("os", "android");
            params.put("passport", UserInfoEntity.getUid());
            params.put("level", UserInfoEntity.getRoleLevel());
            params.put("roleid", UserInfoEntity.getRoleId());
            params.put("language", owner.activity.getString(R.string.language));
            // Always asks for page 1.
            params.put("pageNumber", "1");
            params.put("device_information", Build.MODEL);
            params.put("device_version", Build.VERSION.RELEASE);
            params.put("ID", questionId);
            params.put("type", AppConstants.type);
            params.put("sessionID", sessionId);
            // dataMap stays empty; sendRequest only turns bodyMap into form fields.
            HashMap<String, Object> dataMap = new HashMap<>();
            HttpBody.HttpBodyBuilder builder = new HttpBody.HttpBodyBuilder();
            builder.url = "https://service.example/qqaazz/clientGc/getQuestionDetail.do";
            builder.bodyMap = params;
            builder.dataMap = dataMap;
            // Keeps the owner's progress dialog up until the reply arrives.
            builder.showLoading = true;
            owner.sendRequest(new HttpBody(builder), new DetailResponseCallback(owner));
        }
    }

    public DetailSubmitter(DetailAction action, String id) {
        owner = action;
        questionId = id;
    }
}
