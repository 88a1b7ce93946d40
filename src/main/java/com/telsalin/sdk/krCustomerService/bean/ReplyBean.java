/*
 * The question's text and type name sit beside record, its messages; only RecordBean has setters,
 * so a message's type, text and star can be changed after the answer is read.
 */
package com.telsalin.sdk.krCustomerService.bean;

import java.util.List;

/**
 * getQuestionDetail.do's answer: the question and its thread.
 */
public class ReplyBean {
    public String content;
    public String queTypeName;
    public List<RecordBean> record;

    public String getContent() {
        return content;
    }

    public String getQueTypeName() {
        return queTypeName;
    }

    public List<RecordBean> getRecord() {
        return record;
    }

    /**
     * One message: type is leftText, leftImg (the platform's) or rightText, rightImg (the user's).
     */
    public static class RecordBean {
        public int ID;
        /**
         * One of the four values listed above; the side and kind of the message follow from it.
         */
        public String type;
        public String msg;
        /**
         * As with ID, a message without a star reads 0, since both are ints.
         */
        public int star;
        public String name;

        public int getID() {
            return ID;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public int getStar() {
            return star;
        }

        public void setStar(int star) {
            this.star = star;
        }

        public String getName() {
            return name;
        }
    }
}
