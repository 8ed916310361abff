/*
 * Holds a response carrying an order id and order_md5 (the same keys OrderDetailInfo reads), a
 * list of PlaceOrderErrorInfo entries under errors, and encode_id, url and payParam strings.
 */
package com.selnora.tuchao.storage.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OrderNumberReturnInfo{

    private String id;
    @SerializedName("order_md5")
    private String md5;
    /**
     * Starts empty, so when errors is absent callers get an empty list, not null.
     */
    @SerializedName("errors")
    private List<PlaceOrderErrorInfo> lstErrors = new ArrayList<PlaceOrderErrorInfo>();

    /**
     * Has no annotation, so its key comes from the field name itself, underscore included.
     */
    private String encode_id;
    private String url;
    /**
     * Has only a getter, so it is filled by deserialization alone.
     */
    @SerializedName("payParam")
    private String payParam;

    public String getPayParam() {
        return payParam;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public List<PlaceOrderErrorInfo> getLstErrors() {
        return lstErrors;
    }

    public void setLstErrors(List<PlaceOrderErrorInfo> lstErrors) {
        this.lstErrors = lstErrors;
    }

    public String getEncode_id() {
        return encode_id;
    }

    public void setEncode_id(String encode_id) {
        this.encode_id = encode_id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }


}
