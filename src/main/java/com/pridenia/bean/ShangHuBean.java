/*
 * Holds the shop account's profile. Its fields are public and can be read directly, as AppTest
 * does with id; only id and state have getters, and only state has a setter.
 */
package com.pridenia.bean;

/**
 * 商户信息
 */
public class ShangHuBean {
    public String id;
    public String name;
    public String imgUrl;
    public String address;
    public String phone;
    public String beginTime;
    public String endTime;
    public String leastMoney;
    public String sendTime;
    public String sendRates;
    public String saleNum;
    public String state;
    public String score;
    public String notice;

    public String getId() {
        return id;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
