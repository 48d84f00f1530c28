/*
 * Holds the order a game hands to startPay; the pay dialog shows payMoney as given, slogan in
 * parentheses and account after a label, as PayTest checks with "6.00".
 */
package com.fensaren.game.sdk.bean;

/**
 * The order that the game fills in before startPay. payMoney is text, shown as it is.
 */
public class FZOOrderInfo {
    /**
     * Seconds, as ExampleGameActivity fills it from currentTimeMillis() / 1000.
     */
    private long timestamp;
    private String payMoney;
    /**
     * ExampleGameActivity builds it from nanoTime, so each pay call gets a new ID.
     */
    private String orderID;
    private String slogan;
    private String account;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
