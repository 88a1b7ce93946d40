/*
 * Handles a pick in the issue-type dialog: it marks a type as chosen, stores that type's code and
 * shows its name on the fragment.
 */
package app.support.issues;

import android.content.DialogInterface;

import com.telsalin.sdk.krCustomerService.bean.IssuesTypeBean;

public class TypeSelectListener implements DialogInterface.OnClickListener {
    public final SubmitIssueFragment fragment;
    public final IssuesTypeBean.DataBean[] beans;

    public TypeSelectListener(SubmitIssueFragment fragment, IssuesTypeBean.DataBean[] beans) {
        this.fragment = fragment;
        this.beans = beans;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SubmitIssueFragment.setTypeChosen(fragment, true);
        // which indexes beans and typeNames alike, because both arrays were built in the same
        // order.
        IssuesTypeBean.DataBean item = beans[which];
        fragment.typeCode = item.getType();
        fragment.selectedType = fragment.typeNames[which];
        fragment.typeText.setText(fragment.selectedType);
    }
}
