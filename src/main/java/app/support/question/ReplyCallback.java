/*
 * Passes a reply-submission response, whole and unparsed, to the requester's callback only when
 * its code checks as 1000 and a callback is set; exceptions are dropped.
 */
package app.support.question;

import app.net.request.HttpClient;

public class ReplyCallback implements HttpClient.HttpCallback {
    public final Requester requester;
    public ReplyCallback(Requester requester) {this.requester = requester;}
    @Override public void onException(int code, String msg) {}
    @Override public void onSuccess(int code, String str, String... ex) {
        if (requester.checkCode(str, "1000") && requester.callback != null) requester.callback.onResult(str);
    }
}
