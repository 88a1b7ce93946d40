/*
 * Handles the question-list reply for a StartAction and ends the owner's list page load-more and
 * refresh states when the request fails or its code is not 1000.
 */
package app.support.question;

import app.support.issues.PageNumber;

import app.net.request.HttpClient;

public class QuestionListCallback implements HttpClient.HttpCallback {
    public final StartAction owner;
    public QuestionListCallback(StartAction owner) { this.owner = owner; }

    @Override
    public void onException(int code, String msg) {
        if (owner.pending != null) {
            PageNumber listPage = (PageNumber) owner.pending;
            listPage.outer.refreshLayout.finishLoadMore();
            listPage.outer.refreshLayout.finishRefresh();
        }
    }

    @Override
    public void onSuccess(int code, String str, String... ex) {
        if (!owner.checkCode(str, "1000")) {
            // A non-1000 code is routed through onException, so the page's states end the same way
            // as on a failed request.
            onException(code, str);
            return;
        }
        // The whole reply string is what reaches onSessionReady.
        if (owner.pending != null) ((PageNumber) owner.pending).onSessionReady(str);
    }
}
