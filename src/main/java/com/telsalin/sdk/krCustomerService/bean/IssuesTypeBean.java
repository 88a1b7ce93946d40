/*
 * Public fields with matching getters; a missing number reads 0, and missing texts or a missing
 * list read null.
 */
package com.telsalin.sdk.krCustomerService.bean;

import java.util.List;

/**
 * getTypeList.do's answer: the question types, the submit sign and the image limit.
 */
public class IssuesTypeBean {
    public String sign;
    /**
     * As an int, an answer without a limit gives 0 here rather than null.
     */
    public int number;
    public List<DataBean> data;

    public String getSign() {
        return sign;
    }

    public int getNumber() {
        return number;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        public String type;
        public String typeMsg;

        public String getType() {
            return type;
        }

        public String getTypeMsg() {
            return typeMsg;
        }
    }
}
