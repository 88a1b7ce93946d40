/*
 * Dialog button listener that asks the login web view activity to download from the URL in the
 * captured AmapBean.
 */
package app.login.web;

import android.content.DialogInterface;

import com.telsalin.sdk.login.view.LoginWebViewActivity;
import com.telsalin.sdk.model.XQBResponseEntity;

public class OpenUrlClickListener implements DialogInterface.OnClickListener {

    public final LoginWebViewActivity activity;
    public final XQBResponseEntity.AmapBean bean;

    public OpenUrlClickListener(LoginWebViewActivity activity, XQBResponseEntity.AmapBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which argument is ignored, so any button that uses this listener starts the same
        // download.
        LoginWebViewActivity.requestDownload(activity, bean.getUrl());
    }
}
