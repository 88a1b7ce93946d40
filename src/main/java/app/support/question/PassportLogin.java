/*
 * Logs the current user in with the stored passport values and hands the session ID from a
 * successful reply to whatever is waiting for it. login builds the parameters from UserInfoEntity
 * and the activity's string resources and sends them through the base class. The inline callback
 * either ends the list page's load-more and refresh states on an exception, or, when the reply
 * code is 1000, reads "sessionID" and passes it on.
 */
package app.support.question;

import app.support.issues.PageNumber;

import android.app.Activity;

import com.telsalin.sdk.R;
import com.telsalin.sdk.model.UserInfoEntity;

import java.util.HashMap;

import app.net.request.HttpBody;
import app.net.request.HttpClient;
import app.common.util.OrderCacheUtil;

public class PassportLogin extends BaseRequestAction
{

    public PassportLogin login() {
        HashMap<String,String> params = new HashMap<>();
        params.put("passport", UserInfoEntity.getUid());
        params.put("sitecode",UserInfoEntity.getSiteCode());
        params.put("t",UserInfoEntity.getT());
        params.put("ck",UserInfoEntity.getC());
        params.put("gameCode",activity.getString(R.string.gameCode));
        params.put("packageName",activity.getPackageName());
        params.put("os","android");
        params.put("language",activity.getString(R.string.language));

        HttpBody.HttpBodyBuilder builder = new HttpBody.HttpBodyBuilder();
        builder.url = "https://api.example/ukmoev/login/userPassportLogin.do";
        builder.bodyMap = params;
        builder.showLoading = true;
        // Unlike the other requests here, this one sets requestType and no dataMap.
        builder.requestType = 0;
        sendRequest(new HttpBody(builder)
                ,new HttpClient.HttpCallback() {
            @Override
            public void onException(int requestCode, String data) {
                // On failure a pending list page has both its load-more and refresh states
                // finished on its layout; pending must be a PageNumber or the cast throws.
                if (pending != null){
                    PageNumber listPage = (PageNumber) pending;
                    listPage.outer.refreshLayout.finishLoadMore();
                    listPage.outer.refreshLayout.finishRefresh();
                }

            }

            @Override
            public void onSuccess(int requestCode, String data, String... msgs) {
                // Only a reply whose code checks as 1000 is used; any other code ends the call
                // with nobody notified. The page is told before the callback, each only if set.
                if (PassportLogin.this.checkCode(data,"1000")){
                    String sessionId = OrderCacheUtil.getJsonValue(data, "sessionID");
                    if (pending != null) ((PageNumber)pending).onSessionReady(sessionId);
                    if (callback != null) callback.onResult(sessionId);
                }

            }
        });

        // Returns this for chaining; the response is handled in the callback above, not here.
        return this;
    }

    public PassportLogin(Activity activity){
        super(activity);
    }
}
