/*
 * Holds one order and sorts orders newest first: compareTo orders by createTime descending, so
 * Collections.sort puts the latest order at index 0. The other fields are plain getter and setter
 * pairs with no validation.
 */
package com.pridenia.bean;

/**
 * 订单；排序时新订单（createTime 大）在前
 */
public class DingDanBean implements Comparable<DingDanBean> {
    private String id;
    private String orderNo;
    private String state;
    /**
     * The only field compareTo reads.
     */
    private long createTime;
    private String linkMan;
    private String linkMobile;
    private String detail;
    private double sendRates;
    private double payMoney;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getLinkMan() {
        return linkMan;
    }

    public void setLinkMan(String linkMan) {
        this.linkMan = linkMan;
    }

    public String getLinkMobile() {
        return linkMobile;
    }

    public void setLinkMobile(String linkMobile) {
        this.linkMobile = linkMobile;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public double getSendRates() {
        return sendRates;
    }

    public void setSendRates(double sendRates) {
        this.sendRates = sendRates;
    }

    public double getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(double payMoney) {
        this.payMoney = payMoney;
    }

    @Override
    public int compareTo(DingDanBean another) {
        // The arguments are swapped to reverse the natural order: with this.createTime 200 and
        // another's 100, Long.compare(100, 200) is -1, so this order sorts first. Equal times give
        // 0, and Long.compare avoids the overflow that subtracting two longs can cause.
        return Long.compare(another.createTime, createTime);
    }
}
