/*
 * Response that the activity's onXqbResponse consumes, made of a top-level code plus two nested
 * blocks, amap and bmap, whose fields are identical. Of these, the activity reads only amap. Its
 * code is compared with the string "1", and its packageName is checked for installation. Together
 * they decide whether a dialog showing amap's dialogContent appears, with an OpenUrlClickListener
 * built from the bean on its confirm button.
 */
package com.telsalin.sdk.model;

public class XQBResponseEntity {

    /**
     * Must be non-null whenever the response itself is non-null, since onXqbResponse calls
     * getAmap().getCode() after checking only the response for null.
     */
    public AmapBean amap;
    public BmapBean bmap;
    /**
     * Separate from amap's code; the activity's branch tests amap's code, not this one.
     */
    public String code;

    public AmapBean getAmap() {
        return amap;
    }

    public void setAmap(AmapBean amap) {
        this.amap = amap;
    }

    public BmapBean getBmap() {
        return bmap;
    }

    public void setBmap(BmapBean bmap) {
        this.bmap = bmap;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public static class AmapBean {

        public String code;
        public String msg;
        public String packageName;
        public String dialogContent;
        public String url;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public String getDialogContent() {
            return dialogContent;
        }

        public void setDialogContent(String dialogContent) {
            this.dialogContent = dialogContent;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Field-for-field copy of AmapBean as a distinct class, so a change to one does not carry over
     * to the other.
     */
    public static class BmapBean {
        public String code;
        public String msg;
        public String packageName;
        public String dialogContent;
        public String url;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public String getDialogContent() {
            return dialogContent;
        }

        public void setDialogContent(String dialogContent) {
            this.dialogContent = dialogContent;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
