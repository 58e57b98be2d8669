/*
 * Plain data holder for one goods line in an order's detail: order number and id, goods name,
 * quantity, unit price, line amount and delivery fee, each behind a getter and setter with no
 * checks.
 */
package com.pridenia.bean;

/**
 * 订单详情中的一行商品
 */
public class DetailDingDanBean {
    private String orderNo;
    private String orderId;
    private String goodsName;
    /**
     * Java default 0 until set.
     */
    private int num;
    /**
     * Money values are doubles, so sums can carry binary rounding, as 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    private double price;
    private double account;
    private double sendRates;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getAccount() {
        return account;
    }

    public void setAccount(double account) {
        this.account = account;
    }

    public double getSendRates() {
        return sendRates;
    }

    public void setSendRates(double sendRates) {
        this.sendRates = sendRates;
    }
}
