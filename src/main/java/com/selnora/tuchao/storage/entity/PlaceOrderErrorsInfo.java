/*
 * Groups the per-item order errors with a float price, both read-only.
 */
package com.selnora.tuchao.storage.entity;

import java.util.List;

public class PlaceOrderErrorsInfo {

    private List<PlaceOrderErrorInfo> lstError;
    private float price;

    public List<PlaceOrderErrorInfo> getLstError() {
        return lstError;
    }

    public float getPrice() {
        return price;
    }

}
