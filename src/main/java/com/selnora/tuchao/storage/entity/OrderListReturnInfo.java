/*
 * Wraps a list of orders that starts empty, so getLstOrders returns an empty list rather than null
 * until setLstOrders replaces it.
 */
package com.selnora.tuchao.storage.entity;

import java.util.ArrayList;
import java.util.List;

public class OrderListReturnInfo{
    private static final String JSON_NODE_ORDERS = "orders";

    private List<OrderDetailInfo> lstOrders = new ArrayList<>();

    public List<OrderDetailInfo> getLstOrders() {
        return lstOrders;
    }

    public void setLstOrders(List<OrderDetailInfo> lstOrders) {
        this.lstOrders = lstOrders;
    }

}
