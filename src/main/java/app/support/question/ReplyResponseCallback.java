/*
 * Reports a reply request's result: on code "1000" the owner's callback gets Boolean true,
 * otherwise checkCode toasts the message.
 */
package app.support.question;

import app.net.request.HttpClient;

public class ReplyResponseCallback implements HttpClient.HttpCallback {

    public final ReplyAction owner;

    public ReplyResponseCallback(ReplyAction replyAction) {
        this.owner =replyAction;
    }

    @Override
    public void onSuccess(int requestCode, String data, String... msgs) {
        if (owner.checkCode(data, "1000")) {
            if (null != owner.callback) {
                // Passes true, not the data, so this callback must expect a Boolean.
                owner.callback.onResult(true);
            }
        }
    }

    /**
     * Failures are ignored; the wrapper in sendRequest has already hidden the dialog.
     */
    @Override
    public void onException(int requestCode, String data) {

    }
}
