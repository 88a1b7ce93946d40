/*
 * Single-method callback that delivers one string result, named as a URL.
 */
package app.login.web;

public interface StringCallback {
    void onResult(String url);
}
