/*
 * Runnable posted to the main handler that shows the owner's dialog when the dialog exists and is
 * not already showing.
 */
package app.support.question;

public class ShowProgressTask implements Runnable {
    public final BaseRequestAction owner;

    public ShowProgressTask(BaseRequestAction owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        if (null != owner.progressDialog && !owner.progressDialog.isShowing()) {
            // Nothing is shown if activity is null or finishing, since the dialog would have no
            // live window.
            if (null != owner.activity && !owner.activity.isFinishing()) {
                owner.progressDialog.show();
            }
        }
    }
}
