/*
 * Submits a new support question for the current role. submitQuestion packs the caller's session
 * ID, text, image data, question type and sign with user and device values into one request and
 * sends it through the base class. On a reply, the response and the expected code 1000 go to
 * handleResponse; an exception is ignored.
 */
package app.support.question;

import android.app.Activity;
import android.os.Build;
import android.util.Base64;

import com.telsalin.sdk.R;
import com.telsalin.sdk.model.UserInfoEntity;

import java.util.HashMap;

import app.support.AppConstants;
import app.net.request.HttpBody;
import app.net.request.HttpClient;

public class QuestionSubmitter extends BaseRequestAction
{
    public QuestionSubmitter submitQuestion(String sessionId, String text,
                                            String imageStr, String type, String sign) {
        HashMap<String,String> params = new HashMap<>();
        params.put("gameCode",activity.getString(R.string.gameCode));
        params.put("serverCode",UserInfoEntity.getServerCode());
        params.put("packageName",activity.getPackageName());
        params.put("sessionID",sessionId);
        params.put("passport",UserInfoEntity.getUid());
        params.put("os","android");
        params.put("roleid",UserInfoEntity.getRoleId());
        params.put("language",activity.getString(R.string.language));
        params.put("content",text);
        // A null image becomes an empty string. Otherwise the string's bytes in the platform
        // default charset are Base64-encoded with NO_WRAP, so the value has no line breaks.
        params.put("imageArray",imageStr == null ? "" :
                Base64.encodeToString(imageStr.getBytes(),Base64.NO_WRAP));
        params.put("qusType",type);
        // type comes from AppConstants, while qusType carries the caller's type argument; they are
        // separate parameters.
        params.put("type", AppConstants.type);
        params.put("sign",sign);
        params.put("device_information", Build.MODEL);
        params.put("device_version", Build.VERSION.RELEASE);

        HashMap<String,Object> body = new HashMap<>();
        HttpBody.HttpBodyBuilder builder = new HttpBody.HttpBodyBuilder();
        builder.url = "https://api.example/qqaazz/clientGc/submit.do";
        builder.bodyMap = params;
        builder.dataMap = body;
        builder.showLoading = true;
        sendRequest(new HttpBody(builder)
                ,new HttpClient.HttpCallback() {
                    @Override
                    public void onException(int code, String message) {

                    }
                    @Override
                    public void onSuccess(int code, String data, String... extraInfo) {
                        handleResponse(data, "1000");
                    }
                });
        // Returns this for chaining; the reply is handled in the callback above.
        return this;
    }


    public QuestionSubmitter(Activity activity)
    {
        super(activity);
    }

}
