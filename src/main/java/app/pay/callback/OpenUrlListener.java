/*
 * Dialog button handler that starts a download of the URL carried by the response bean, using the
 * payment activity as context.
 */
package app.pay.callback;

import android.content.DialogInterface;

import com.telsalin.sdk.model.XQBResponseEntity;
import com.telsalin.sdk.pay.view.XQBControlActivity;

public class OpenUrlListener implements DialogInterface.OnClickListener{

    public final XQBControlActivity activity;
    public final XQBResponseEntity.BmapBean bean;

    public OpenUrlListener(XQBControlActivity activity, XQBResponseEntity.BmapBean bmapBean){
        this.activity = activity;
        this.bean = bmapBean;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The URL is read from the bean at click time rather than in the constructor, so later
        // changes to the bean are picked up.
        XQBControlActivity.requestDownload(activity, bean.getUrl());
    }


}
