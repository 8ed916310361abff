/*
 * A read-only holder for a page of refund orders: two int counts and the data list. With no
 * setters, only code that has field access can fill it.
 */
package com.selnora.tuchao.modules.main.market.bean;

import java.util.List;

public class RefundOrderData {
    int totalCount;
    int count;
    List<RefundOrderQueryList> data;//	数据集合
    public int getTotalCount() {
        return totalCount;
    }

    public int getCount() {
        return count;
    }

    public List<RefundOrderQueryList> getData() {
        return data;
    }
}
