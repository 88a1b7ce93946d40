/*
 * Wraps a single StringCallback in a public mutable field so the callback can be swapped.
 */
package app.login.holder;

import app.login.web.StringCallback;

public class WebCallbackHolder {

    public StringCallback callback;

    public WebCallbackHolder(StringCallback callback) {
        this.callback = callback;
    }
}
