package app.support.question;

import android.app.Activity;

/**
 * Holds its activity as activity3 for ReplySubmitter's request values.
 */
public class Requester extends BaseRequestAction
{

    public Activity activity3;

    public Requester(Activity activity)
    {
        super(activity);
        activity3 = activity;

    }

}
