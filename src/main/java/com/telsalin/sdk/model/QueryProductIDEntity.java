/*
 * Data holder for a product query result, which the activity's onProductQuery receives and ignores
 * apart from closing its dialog. All seven fields are strings, even amount, gameGold and lpoint,
 * so callers parse any numbers themselves, and an absent value reads as null.
 */
package com.telsalin.sdk.model;

public class QueryProductIDEntity {

    public String code;
    public String itemCode;
    public String amount;
    public String coinname;
    public String gameGold;
    public String lpoint;
    public String currency;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCoinname() {
        return coinname;
    }

    public void setCoinname(String coinname) {
        this.coinname = coinname;
    }

    public String getGameGold() {
        return gameGold;
    }

    public void setGameGold(String gameGold) {
        this.gameGold = gameGold;
    }

    public String getLpoint() {
        return lpoint;
    }

    public void setLpoint(String lpoint) {
        this.lpoint = lpoint;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    @Override
    public String toString() {
        // The field order here differs from the declaration order, starting with amount, so text
        // parsed from this output must not assume declaration order.
        return "QueryProductIDEntity{" +
                "amount='" + amount + '\'' +
                ", code='" + code + '\'' +
                ", gameGold='" + gameGold + '\'' +
                ", itemCode='" + itemCode + '\'' +
                ", currency='" + currency + '\'' +
                ", coinname='" + coinname + '\'' +
                ", lpoint='" + lpoint + '\'' +
                '}';
    }
}
