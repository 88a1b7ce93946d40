/*
 * Handles the login reply as a standalone callback bound to a PassportLogin and reads that owner's
 * pending page and callback fields. An exception finishes the page's load-more and refresh states.
 * A reply with code 1000 has its "sessionID" passed first to the page, then to the callback.
 */
package app.support.question;

import app.support.issues.PageNumber;

import app.net.request.HttpClient;
import app.common.util.OrderCacheUtil;

public class PassportLoginCallback implements HttpClient.HttpCallback {
    public final PassportLogin owner;
    public PassportLoginCallback(PassportLogin owner) {this.owner = owner;}

    @Override public void onException(int code, String msg) {
        if (owner.pending != null){
            PageNumber listPage = (PageNumber) owner.pending;
            listPage.outer.refreshLayout.finishLoadMore();
            listPage.outer.refreshLayout.finishRefresh();
        }
    }

    @Override public void onSuccess(int code, String str, String... ex) {
        // Any code other than 1000 returns silently, without going through onException.
        if (!owner.checkCode(str, "1000")) return;
        String sessionId = OrderCacheUtil.getJsonValue(str, "sessionID");
        if (owner.pending != null) ((PageNumber) owner.pending).onSessionReady(sessionId);
        if (owner.callback != null) owner.callback.onResult(sessionId);
    }
}
