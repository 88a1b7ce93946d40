/*
 * Holds the login result that the activity's JavaScript bridge parses with Gson from the page's
 * JSON. Gson fills the public fields by name, so the field names must match the JSON keys, and any
 * missing key stays null. There are two nested blocks with overlapping fields. toCacheInfo is
 * copied into the static UserInfoEntity store as soon as the page reports success. toGameInfo is
 * read later, in onXqbResponse, and its values are passed to the registered login listener.
 */
package com.telsalin.sdk.model;

public class LoginCallBackEntity {

    public String msg;
    /**
     * Must be present when the page reports success, because loginCallback reads it without a null
     * check.
     */
    public ToCacheInfoBean toCacheInfo;
    public String code;
    /**
     * Must still be present when onXqbResponse reaches its success branch, which dereferences it
     * four times.
     */
    public ToGameInfoBean toGameInfo;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ToCacheInfoBean getToCacheInfo() {
        return toCacheInfo;
    }

    public void setToCacheInfo(ToCacheInfoBean toCacheInfo) {
        this.toCacheInfo = toCacheInfo;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public ToGameInfoBean getToGameInfo() {
        return toGameInfo;
    }

    public void setToGameInfo(ToGameInfoBean toGameInfo) {
        this.toGameInfo = toGameInfo;
    }

    @Override
    public String toString() {
        // The nested ToGameInfoBean has no toString of its own, so here it prints in Object's
        // default class-name-and-hash form.
        return "LoginCallBackEntity{" +
                "msg='" + msg + '\'' +
                ", toCacheInfo=" + toCacheInfo +
                ", code='" + code + '\'' +
                ", toGameInfo=" + toGameInfo +
                '}';
    }

    /**
     * Of these fields, loginCallback copies sitecode, passport, t and ck into UserInfoEntity;
     * username appears only in toString.
     */
    public static class ToCacheInfoBean {

        public String sitecode;
        public String passport;
        public String t;
        public String ck;
        public String username;

        public String getSitecode() {
            return sitecode;
        }

        public void setSitecode(String sitecode) {
            this.sitecode = sitecode;
        }

        public String getPassport() {
            return passport;
        }

        public void setPassport(String passport) {
            this.passport = passport;
        }

        public String getT() {
            return t;
        }

        public void setT(String t) {
            this.t = t;
        }

        public String getCk() {
            return ck;
        }

        public void setCk(String ck) {
            this.ck = ck;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        @Override
        public String toString() {
            return "ToCacheInfoBean{" +
                    "sitecode='" + sitecode + '\'' +
                    ", passport='" + passport + '\'' +
                    ", t='" + t + '\'' +
                    ", ck='" + ck + '\'' +
                    ", username='" + username + '\'' +
                    '}';
        }
    }

    /**
     * onXqbResponse passes passport, sitecode, t and ck to the login listener's onSuccess in that
     * order; model and version are only carried.
     */
    public static class ToGameInfoBean {

        public String passport;
        public String model;
        public String version;
        public String sitecode;
        public String t;
        public String ck;

        public String getPassport() {
            return passport;
        }

        public void setPassport(String passport) {
            this.passport = passport;
        }

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getSitecode() {
            return sitecode;
        }

        public void setSitecode(String sitecode) {
            this.sitecode = sitecode;
        }

        public String getT() {
            return t;
        }

        public void setT(String t) {
            this.t = t;
        }

        public String getCk() {
            return ck;
        }

        public void setCk(String ck) {
            this.ck = ck;
        }
    }
}
