package com.telsalin.sdk.model;

/**
 * The order that initPayToGameGooglePay.do creates.
 */
public class QueryOrderEntity {
    public String code;
    public String lunplayOrderId;

    public String getLunplayOrderId() {
        return lunplayOrderId;
    }
}
