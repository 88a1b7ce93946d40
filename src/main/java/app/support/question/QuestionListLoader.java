/*
 * Runs as the result callback of a session step. Once it receives a session ID, it requests one
 * page of the question list for the current role, using the page number fixed at construction. The
 * reply is handled by a QuestionListCallback bound to the same StartAction, which updates that
 * owner's pending list page.
 */
package app.support.question;

import android.os.Build;

import com.telsalin.sdk.R;
import com.telsalin.sdk.model.UserInfoEntity;

import java.util.HashMap;

import app.net.request.HttpBody;

public class QuestionListLoader implements BaseRequestAction.Callback {
    public final StartAction owner;
    public final int pageNumber;
    public QuestionListLoader(StartAction owner, int pageNumber) {
        this.owner = owner;
        this.pageNumber = pageNumber;
    }
    @Override
    public void onResult(Object result) {
        // A null result sends no request. Any non-null result must be a String, or the cast
        // throws.
        if (result == null) return;
        String sessionId = (String) result;
        HashMap<String, String> params = new HashMap<>();
        params.put("gameCode", owner.activity.getString(R.string.gameCode));
        params.put("serverCode", UserInfoEntity.getServerCode());
        params.put("packageName", owner.activity.getPackageName());
        params.put("os", "android");
        params.put("passport", UserInfoEntity.getUid());
        params.put("roleid", UserInfoEntity.getRoleId());
        params.put("level", UserInfoEntity.getRoleLevel());
        // Sent as text; for example, pageNumber 3 becomes "3".
        params.put("pageNumber", "" + pageNumber);
        params.put("device_information", Build.MODEL);
        params.put("device_version", Build.VERSION.RELEASE);
        params.put("language", owner.activity.getString(R.string.language));
        params.put("sessionID", sessionId);
        params.put("tag", "new");
        HashMap<String, Object> body = new HashMap<>();
        HttpBody.HttpBodyBuilder builder = new HttpBody.HttpBodyBuilder();
        builder.url = "https://api.example/qqaazz/clientGc/getQuestionList.do";
        builder.bodyMap = params;
        builder.dataMap = body;
        // Only the first page shows the loading indicator.
        builder.showLoading = pageNumber == 1;
        // The request goes out through the owner, so the callback checks the code and updates the
        // page of that same owner.
        owner.sendRequest(new HttpBody(builder), new QuestionListCallback(owner));
    }
}
