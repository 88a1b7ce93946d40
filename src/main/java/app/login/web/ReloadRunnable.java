/*
 * Runnable that calls reload on the captured login web view activity each time it runs.
 */
package app.login.web;

import com.telsalin.sdk.login.view.LoginWebViewActivity;

public class ReloadRunnable implements Runnable {

    public final LoginWebViewActivity activity;

    public ReloadRunnable(LoginWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.reload();
    }
}
