package com.selnora.tuchao.modules.main.market.bean;

import java.util.List;

/**
 * 订单列表的一页
 */
public class OrderQueryListDao {
    private List<OrderShopList> data;

    public List<OrderShopList> getData() {
        return data;
    }
}
