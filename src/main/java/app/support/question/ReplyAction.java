/*
 * Request action for replies, with nothing added to the base action.
 */
package app.support.question;

import android.app.Activity;

public class ReplyAction extends BaseRequestAction {

    public ReplyAction( Activity activity) {
        super(activity);
    }
}
