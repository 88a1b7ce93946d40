/*
 * Keeps the current purchase's product id, extra parameters and order id in static fields that are
 * shared across the process, plus an orderEnd flag. clean resets the three strings to empty but
 * leaves orderEnd unchanged, so whoever clears an order must reset that flag separately. orderEnd
 * starts as true.
 */
package com.telsalin.sdk.model;

public class PayInfoEntity {
    public static String inAppID = "";   //商品id
    public static String extrasParams = "";
    public static String orderId = "";
    public static boolean orderEnd = true;



    public static void clean() {
        inAppID = "";
        extrasParams = "";
        orderId = "";
    }

    public static String getInAppID() {
        return inAppID;
    }

    public static void setInAppID(String inAppID) {
        PayInfoEntity.inAppID = inAppID;
    }

    public static String getExtrasParams() {
        return extrasParams;
    }

    public static void setExtrasParams(String extrasParams) {
        PayInfoEntity.extrasParams = extrasParams;
    }

    public static String getOrderId() {
        return orderId;
    }

    public static void setOrderId(String orderId) {
        PayInfoEntity.orderId = orderId;
    }

    public static boolean isOrderEnd() {
        return orderEnd;
    }

    public static void setOrderEnd(boolean orderEnd) {
        PayInfoEntity.orderEnd = orderEnd;
    }
}
