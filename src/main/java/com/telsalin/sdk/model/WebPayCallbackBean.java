/*
 * Data holder for a web payment callback: a top-level boolean isGooglePay and a nested
 * DsfzfInfoBean with a url and two booleans. The getters keep the fields' "is" prefix, which gives
 * isIsGooglePay, isIsBrowser and isIsdsz. Booleans that are absent default to false and the url
 * defaults to null.
 */
package com.telsalin.sdk.model;

public class WebPayCallbackBean {

    public DsfzfInfoBean dsfzfInfo;
    public boolean isGooglePay;

    public DsfzfInfoBean getDsfzfInfo() {
        return dsfzfInfo;
    }

    public void setDsfzfInfo(DsfzfInfoBean dsfzfInfo) {
        this.dsfzfInfo = dsfzfInfo;
    }

    public boolean isIsGooglePay() {
        return isGooglePay;
    }

    public void setIsGooglePay(boolean isGooglePay) {
        this.isGooglePay = isGooglePay;
    }

    public static class DsfzfInfoBean {

        public String url;
        public boolean isBrowser;
        public boolean isdsz;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public boolean isIsBrowser() {
            return isBrowser;
        }

        public void setIsBrowser(boolean isBrowser) {
            this.isBrowser = isBrowser;
        }

        public boolean isIsdsz() {
            return isdsz;
        }

        public void setIsdsz(boolean isdsz) {
            this.isdsz = isdsz;
        }
    }
}
