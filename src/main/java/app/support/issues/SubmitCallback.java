/*
 * Submits a question without images once the passport login returns its token, passing an empty
 * image token. It then moves the host pager to item 2, reloads the issues list at its current page
 * and clears the form, the same final steps PhotoUploadCallback takes.
 */
package app.support.issues;

import app.support.question.BaseRequestAction;
import app.support.question.QuestionSubmitter;

import com.telsalin.sdk.krCustomerService.activity.CustomerServiceActivity;

public class SubmitCallback implements BaseRequestAction.Callback {
    public final SubmitIssueFragment fragment;

    public SubmitCallback(SubmitIssueFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onResult(Object result) {
        String token = (String) result;
        new QuestionSubmitter(fragment.getActivity()).submitQuestion(token,
                fragment.contentEdit.getText().toString(), "", fragment.typeCode, fragment.sign)
                .callback = new BaseRequestAction.Callback() {
                    @Override
                    public void onResult(Object submitResult) {
                        CustomerServiceActivity.CustomerServiceCallback listener = fragment.parentListener;
                        // Nothing changes when parentListener is null; otherwise it must be a
                        // PageSwitchCallback, or the cast throws.
                        if (listener != null) {
                            CustomerServiceActivity.PageSwitchCallback pageSwitch = (CustomerServiceActivity.PageSwitchCallback) listener;
                            pageSwitch.viewPager.setCurrentItem(2);
                            IssuesFragment issuesFragment = pageSwitch.issuesFragment;
                            issuesFragment.loadIssues(issuesFragment.pageNumber);
                            fragment.resetForm();
                        }
                    }
                };
    }
}
