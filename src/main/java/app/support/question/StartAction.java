/*
 * Request action with nothing added to the base action.
 */
package app.support.question;

import android.app.Activity;

public class StartAction extends BaseRequestAction{

    public StartAction(Activity activity) {
        super(activity);
    }
}
