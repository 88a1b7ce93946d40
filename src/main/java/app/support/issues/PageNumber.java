package app.support.issues;

import app.support.question.BaseRequestAction;

/**
 * The question list's handler, set on a request's pending: it gets the list request's answer, and
 * outer's refresh indicators are ended when a request fails.
 */
public abstract class PageNumber implements BaseRequestAction.Marker {
    public final IssuesFragment outer;

    public PageNumber(IssuesFragment outer) {
        this.outer = outer;
    }

    public abstract void onSessionReady(String result);
}
