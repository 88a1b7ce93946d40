/*
 * Request action that fetches the type list. fetchTypeList builds a form of user, device and app
 * values, posts it with the progress dialog, and passes the reply to handleResponse, so callback
 * gets the raw data when the code is "1000". The reply comes back asynchronously, so callback must
 * be set before it arrives. fetchTypeList returns this, so the call can be chained.
 */
package app.support.question;

import android.app.Activity;
import android.os.Build;

import com.telsalin.sdk.R;
import com.telsalin.sdk.model.UserInfoEntity;

import java.util.HashMap;
import java.util.Map;

import app.net.request.HttpBody;
import app.net.request.HttpClient;

public class TypeListAction extends BaseRequestAction {

    public TypeListAction(Activity activity) {
        super(activity);
    }

    public TypeListAction fetchTypeList() {
        // Despite its name, this map is the form body; the map below stays empty.
        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("gameCode", activity.getString(R.string.gameCode));
        dataMap.put("serverCode", UserInfoEntity.getServerCode());
        dataMap.put("packageName", activity.getPackageName());
        dataMap.put("os", "android");
        dataMap.put("passport", UserInfoEntity.getUid());
        dataMap.put("level", UserInfoEntity.getRoleLevel());
        dataMap.put("roleid", UserInfoEntity.getRoleId());
        dataMap.put("language", activity.getString(R.string.language));
        dataMap.put("device_information", Build.MODEL);
        dataMap.put("device_version", Build.VERSION.RELEASE);

        Map<String, Object> map = new HashMap<>();

        HttpBody.HttpBodyBuilder httpBodyBuilder = new HttpBody.HttpBodyBuilder();
        httpBodyBuilder.url = "https://service.example/qqaazz/clientGc/getTypeList.do";
        httpBodyBuilder.bodyMap = dataMap;
        httpBodyBuilder.dataMap = map;
        // showLoading shows the progress dialog, which is hidden again on success or failure.
        httpBodyBuilder.showLoading = true;
        HttpBody httpBody = new HttpBody(httpBodyBuilder);
        sendRequest(httpBody, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(int requestCode, String data, String... msgs) {
                handleResponse(data,"1000");
            }

            // Failures are not reported beyond the dialog hide.
            @Override
            public void onException(int requestCode, String data) {
            }
        });
        return this;
    }
}
