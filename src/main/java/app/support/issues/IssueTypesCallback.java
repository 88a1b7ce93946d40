/*
 * Parses the issue-type response into the submit fragment that SubmitListener wraps, copying its
 * sign and image limit, then asks the hosting activity for the storage permissions. The fragment
 * is reached only through submitListener.fragment, so that listener must wrap a fragment whose
 * activity is a BaseActivity.
 */
package app.support.issues;

import app.support.question.BaseRequestAction;

import com.google.gson.Gson;
import com.telsalin.sdk.common.base.BaseActivity;
import com.telsalin.sdk.krCustomerService.bean.IssuesTypeBean;

public class IssueTypesCallback implements BaseRequestAction.Callback {
    public final SubmitListener submitListener;

    public IssueTypesCallback(SubmitListener listener) {
        submitListener = listener;
    }

    @Override
    public void onResult(Object result) {
        // result must be a String; any other type throws ClassCastException here.
        String response = (String) result;
        Gson gson = new Gson();
        submitListener.fragment.typesBean = gson.fromJson(response, IssuesTypeBean.class);
        submitListener.fragment.sign = submitListener.fragment.typesBean.getSign();
        submitListener.fragment.maxImages = submitListener.fragment.typesBean.getNumber();
        ((BaseActivity) submitListener.fragment.getActivity())
                .requestPermissions(
                        new PermissionCallback(submitListener.fragment),
                        2,
                        SubmitIssueFragment.permissions);
    }
}
