/*
 * Public fields with matching getters; fields the answer lacks stay null, or 0 for the int ID.
 */
package com.telsalin.sdk.krCustomerService.bean;

import java.util.List;

/**
 * getQuestionList.do's answer: one page of the user's questions.
 */
public class IssuesBean {
    public String pageNumber;
    public List<DataBean> data;

    public String getPageNumber() {
        return pageNumber;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        public int ID;
        public String ans_msg;
        /**
         * The question text; the list shows it in each row's content_tv.
         */
        public String content;

        public int getID() {
            return ID;
        }

        public String getAns_msg() {
            return ans_msg;
        }

        public String getContent() {
            return content;
        }
    }
}
