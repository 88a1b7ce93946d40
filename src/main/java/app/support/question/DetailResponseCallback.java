/*
 * Passes a detail response to the owning action's callback when its code is "1000"; checkCode
 * toasts any other reply.
 */
package app.support.question;

import app.net.request.HttpClient;

public class DetailResponseCallback implements HttpClient.HttpCallback {

    public final DetailAction owner;

    public DetailResponseCallback(DetailAction detailAction) {
        this.owner=detailAction;
    }

    @Override
    public void onSuccess(int requestCode, String data, String... msgs) {
        if (owner.checkCode(data, "1000")) {
            if (owner.callback != null) {
                owner.callback.onResult(data);
            }
        }
    }

    /**
     * Failures are ignored here; the base wrapper has already hidden the dialog.
     */
    @Override
    public void onException(int requestCode, String data) {

    }
}
