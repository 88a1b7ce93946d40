package app.support.question;

import android.app.Activity;

/**
 * Adds nothing to the base class; ReplySubmitter reads its activity for the request values.
 */
public class Requester extends BaseRequestAction
{

    public Requester(Activity activity)
    {
        super(activity);

    }

}
