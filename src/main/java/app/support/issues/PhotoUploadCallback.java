/*
 * Continues a submission that has images. It stores the upload result as the image token, logs in
 * again, submits the question with that token, the type and the sign, and on any submit result
 * switches the host pager to item 2 and reloads the issues list. Each step sets the next callback
 * on the object that the previous call returns.
 */
package app.support.issues;

import app.support.question.BaseRequestAction;
import app.support.question.PassportLogin;
import app.support.question.QuestionSubmitter;

import com.telsalin.sdk.krCustomerService.activity.CustomerServiceActivity;

public class PhotoUploadCallback implements BaseRequestAction.Callback {
    public final SubmitIssueFragment fragment;

    public PhotoUploadCallback(SubmitIssueFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onResult(Object result) {
        // Kept on the fragment so that the later submit step reads it from there.
        fragment.uploadedToken = (String) result;
        new PassportLogin(fragment.getActivity()).login().callback = new BaseRequestAction.Callback() {
            @Override
            public void onResult(Object loginResult) {
                String token = (String) loginResult;
                new QuestionSubmitter(fragment.getActivity()).submitQuestion(token,
                        fragment.contentEdit.getText().toString(), fragment.uploadedToken,
                        fragment.typeCode, fragment.sign)
                        .callback = new BaseRequestAction.Callback() {
                            @Override
                            public void onResult(Object submitResult) {
                                CustomerServiceActivity.CustomerServiceCallback listener = fragment.parentListener;
                                // With no parentListener, the pager, the list and the form are
                                // left as they are. The listener must be a PageSwitchCallback, or
                                // the cast throws ClassCastException.
                                if (listener != null) {
                                    CustomerServiceActivity.PageSwitchCallback pageSwitch = (CustomerServiceActivity.PageSwitchCallback) listener;
                                    pageSwitch.viewPager.setCurrentItem(2);
                                    IssuesFragment issuesFragment = pageSwitch.issuesFragment;
                                    // Reloads the page the list last reported, not page 1.
                                    issuesFragment.loadIssues(issuesFragment.pageNumber);
                                    fragment.resetForm();
                                }
                            }
                        };
            }
        };
    }
}
