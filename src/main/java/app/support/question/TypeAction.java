/*
 * Request action that SessionSubmitter sends its rating through, with nothing added to the base
 * action.
 */
package app.support.question;

import android.app.Activity;

public class TypeAction extends BaseRequestAction {

    public TypeAction(Activity activity) {
        super(activity);
    }
}
