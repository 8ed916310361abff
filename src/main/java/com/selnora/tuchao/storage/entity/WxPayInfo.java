/*
 * Groups a WeixinSignResult with an id, order_md5, price and service string. Getters are the only
 * public access, so the fields are filled from within the package or by reflection.
 */
package com.selnora.tuchao.storage.entity;

public class WxPayInfo {
    WeixinSignResult weixinSignResult;
    public WeixinSignResult getWeixinSignResult() {
        return weixinSignResult;
    }

    String id;
    public String getId() {
        return id;
    }

    String order_md5;
    public String getOrder_md5() {
        return order_md5;
    }

    double price;
    public double getPrice() {
        return price;
    }

    String service;
    public String getService() {
        return service;
    }
}
