/*
 * Holds one goods item with every field kept as a String, including price, stock, sales count and
 * state, so numbers stay in the form they arrive in and callers must parse them. Each field has a
 * plain getter and setter; none checks or converts values.
 */
package com.pridenia.bean;

/**
 * 商品
 */
public class GoodsBean {
    private String id;
    private String kindId;
    /**
     * State is text; the tests read "1" for goods on sale and "0" for paused goods.
     */
    private String state;
    private String des;
    private String name;
    private String price;
    private String prize;
    private String saleNum;
    private String store;
    private String prize_score;
    private String sImg;
    private String unit;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKindId() {
        return kindId;
    }

    public void setKindId(String kindId) {
        this.kindId = kindId;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrize() {
        return prize;
    }

    public void setPrize(String prize) {
        this.prize = prize;
    }

    public String getSaleNum() {
        return saleNum;
    }

    public void setSaleNum(String saleNum) {
        this.saleNum = saleNum;
    }

    public String getStore() {
        return store;
    }

    public void setStore(String store) {
        this.store = store;
    }

    public String getPrize_score() {
        return prize_score;
    }

    public void setPrize_score(String prize_score) {
        this.prize_score = prize_score;
    }

    /**
     * Under java.beans naming rules, the accessor pair getsImg and setsImg maps to the property
     * name sImg, matching the field.
     */
    public String getsImg() {
        return sImg;
    }

    public void setsImg(String sImg) {
        this.sImg = sImg;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
