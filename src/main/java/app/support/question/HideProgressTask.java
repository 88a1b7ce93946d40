/*
 * Runnable posted to the main handler that dismisses the owner's progress dialog if it is showing.
 */
package app.support.question;

public class HideProgressTask implements Runnable {
    public final BaseRequestAction owner;
    public HideProgressTask(BaseRequestAction owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (null != owner.progressDialog && owner.progressDialog.isShowing()) {
            owner.progressDialog.dismiss();
            // After this, ShowProgressTask finds no dialog until initDialog creates a new one.
            owner.progressDialog = null;
        }
    }
}
