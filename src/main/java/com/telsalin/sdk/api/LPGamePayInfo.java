/*
 * Purchase request passed from the game to the payment screen: SPSDK.pay places it in the intent
 * extras under "LPGamePayInfo", and Android rebuilds it through CREATOR and the Parcel
 * constructor. The fields are public and also have getters and setters, so they can be set either
 * way. Parceling depends on one fixed field order, which writeToParcel and the Parcel constructor
 * must both follow.
 */
package com.telsalin.sdk.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 游戏支付购买信息
 */
public class LPGamePayInfo implements Parcelable {

    /**
     * 物品编码
     */
    public String itemCode;

    /**
     * 透传参数
     */
    public String param;

    /**
     * 商品名称
     */
    public String itemName;

    /**
     * 角色昵称
     */
    public String passport;

    /**
     * 区服ID
     */
    public String serverCode;

    /**
     * 商品描述
     */
    public String des;

    /**
     * 角色ID
     */
    public String roleId;

    /**
     * 预留字段
     */
    public Object other;

    public LPGamePayInfo() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them; reordering one side without the
     * other swaps values between fields.
     */
    public LPGamePayInfo(Parcel in) {
        itemCode = in.readString();
        param = in.readString();
        itemName = in.readString();
        passport = in.readString();
        serverCode = in.readString();
        des = in.readString();
        roleId = in.readString();
        // other is read with readValue, so it comes back as whatever type writeValue recorded for
        // it.
        other = in.readValue(Object.class.getClassLoader());
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Parcelable requires this static CREATOR; without it the payment activity could not read the
     * extra back.
     */
    public static final Creator<LPGamePayInfo> CREATOR = new Creator<LPGamePayInfo>() {
        @Override
        public LPGamePayInfo createFromParcel(Parcel in) {
            return new LPGamePayInfo(in);
        }

        @Override
        public LPGamePayInfo[] newArray(int size) {
            return new LPGamePayInfo[size];
        }
    };

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getPassport() {
        return passport;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }

    public String getServerCode() {
        return serverCode;
    }

    public void setServerCode(String serverCode) {
        this.serverCode = serverCode;
    }

    public Object getOther() {
        return other;
    }

    public void setOther(Object other) {
        this.other = other;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Seven strings come first, then the untyped value; null strings are written and read back
        // as null.
        dest.writeString(itemCode);
        dest.writeString(param);
        dest.writeString(itemName);
        dest.writeString(passport);
        dest.writeString(serverCode);
        dest.writeString(des);
        dest.writeString(roleId);
        // other must be a type Parcel.writeValue can handle, otherwise writing the intent extras
        // throws.
        dest.writeValue(other);
    }

    @Override
    public String toString() {
        // Null fields show up as null, which makes missing optional values visible in logs.
        return "LPGamePayInfo{" +
                "itemCode='" + itemCode + '\'' +
                ", param='" + param + '\'' +
                ", itemName='" + itemName + '\'' +
                ", passport='" + passport + '\'' +
                ", serverCode='" + serverCode + '\'' +
                ", des='" + des + '\'' +
                ", roleId='" + roleId + '\'' +
                ", other=" + other +
                '}';
    }
}
