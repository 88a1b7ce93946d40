/*
 * Wraps the submit fragment as a ChangeListener, so the image adapter and IssueTypesCallback can
 * reach it.
 */
package app.support.issues;

import app.support.common.ChangeListener;

public class SubmitListener implements ChangeListener {
    public final SubmitIssueFragment fragment;

    public SubmitListener(SubmitIssueFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
