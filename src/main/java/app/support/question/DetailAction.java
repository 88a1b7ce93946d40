/*
 * Request action for question details, with nothing added to the base action.
 */
package app.support.question;

import android.app.Activity;

/**
 * 请求问题详情
 */
public class DetailAction extends BaseRequestAction {

    public DetailAction(Activity activity) {
        super(activity);
    }
}
