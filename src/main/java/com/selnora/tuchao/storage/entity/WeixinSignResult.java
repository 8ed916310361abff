/*
 * Holds eleven string fields for a WeChat payment signature: app id, timestamp, nonce, package,
 * signature, prepay and partner ids, plus trade serial, order id, url and id. Every field has a
 * getter but no setter. Values can therefore only be written by code in this package or by
 * reflection.
 */
package com.selnora.tuchao.storage.entity;

public class WeixinSignResult{
    String appId;
    public String getAppId(){return appId;}
    String timeStamp;
    public String getTimeStamp(){return timeStamp;}
    String nonceStr;
    public String getNonceStr(){return nonceStr;}
    String packageStr;
    public String getPackageStr(){return packageStr;}
    String paySign;
    public String getPaySign(){return paySign;}
    String tradeSerialId;
    public String getTradeSerialId(){return tradeSerialId;}
    String orderId;
    public String getOrderId(){return orderId;}
    String prepayId;
    public String getPrepayId(){return prepayId;}
    String partnerId;
    public String getPartnerId(){return partnerId;}
    private String url;
    public String getUrl(){return url;}
    private String id;
    public String getId() {
        return id;
    }

    /**
     * Prints all eleven fields in declaration order, each wrapped in quotes. A null field appears
     * as the text null inside its quotes.
     */
    @Override
    public String toString() {
        return "WeixinSignResult{" +
                "appId='" + appId + '\'' +
                ", timeStamp='" + timeStamp + '\'' +
                ", nonceStr='" + nonceStr + '\'' +
                ", packageStr='" + packageStr + '\'' +
                ", paySign='" + paySign + '\'' +
                ", tradeSerialId='" + tradeSerialId + '\'' +
                ", orderId='" + orderId + '\'' +
                ", prepayId='" + prepayId + '\'' +
                ", partnerId='" + partnerId + '\'' +
                ", url='" + url + '\'' +
                ", id='" + id + '\'' +
                '}';
    }
}
