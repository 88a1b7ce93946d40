/*
 * Callback that receives a session id and sends a star rating for one item through the owning
 * TypeAction. The form is built from user, device and app values plus the stored star level and
 * item id. owner.handleResponse handles the reply: on code "1000" it passes the raw data to
 * owner.callback, otherwise it toasts the message.
 */
package app.support.question;

import android.os.Build;

import com.telsalin.sdk.R;
import com.telsalin.sdk.model.UserInfoEntity;

import java.util.HashMap;
import java.util.Map;

import app.net.request.HttpBody;
import app.net.request.HttpClient;
import app.support.AppConstants;

public class SessionSubmitter implements BaseRequestAction.Callback {
    public final int starLevel;
    public final String itemId;
    public final TypeAction owner;

    @Override
    public void onResult(Object result) {
        // Unlike DetailSubmitter, a null result is still sent: sessionID is then null, and
        // sendRequest posts it as an empty string.
        Map<String, String> params = new HashMap<>();
        params.put("gameCode", this.owner.activity.getString(R.string.gameCode));
        params.put("serverCode", UserInfoEntity.getServerCode());
        params.put("packageName", this.owner.activity.getPackageName());
        params.put("os", "android");
        params.put("roleid", UserInfoEntity.getRoleId());
        params.put("device_information", Build.MODEL);
        params.put("device_version", Build.VERSION.RELEASE);
        params.put("language", this.owner.activity.getString(R.string.language));
        // Concatenation turns the int into text, e.g. 4 becomes "4".
        params.put("star", starLevel + "");
        params.put("ID", itemId);
        // A result that is not a String throws ClassCastException here.
        params.put("sessionID", (String) result);
        params.put("passport", UserInfoEntity.getUid());
        params.put("type", AppConstants.type);
        Map<String, Object> dataMap = new HashMap<>();

        HttpBody.HttpBodyBuilder builder = new HttpBody.HttpBodyBuilder();
        builder.url = "https://service.example/qqaazz/clientGc/goStart.do";
        builder.bodyMap = params;
        builder.dataMap = dataMap;
        // showLoading makes sendRequest show the progress dialog while the request runs.
        builder.showLoading = true;

        HttpBody httpBody = new HttpBody(builder);

        this.owner.sendRequest(httpBody, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(int requestCode, String data, String... msgs) {
                owner.handleResponse(data, "1000");
            }

            // Failures get no handling beyond the dialog hide in sendRequest's wrapper.
            @Override
            public void onException(int requestCode, String data) {

            }
        });
    }

    public SessionSubmitter(TypeAction owner, int starLevel, String itemId) {
        this.owner = owner;
        this.starLevel = starLevel;
        this.itemId = itemId;
    }
}
