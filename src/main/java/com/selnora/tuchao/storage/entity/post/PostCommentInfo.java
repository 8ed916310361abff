/*
 * Filled through setters, after which getMap builds a fresh map each call: the two strings go
 * through CommonUtils.putSignParam and the two ratings are added as decimal text.
 */
package com.selnora.tuchao.storage.entity.post;

import almedex.adjcommon.base.params.IParams;
import com.selnora.tuchao.utils.CommonUtils;
import java.util.HashMap;
import java.util.Map;

/**
 * 订单评价: content, order id and the two star ratings.
 */
public class PostCommentInfo implements IParams {

    private String content;
    private String orderId;
    private int product;
    private int service;

    public void setContent(String content) {
        this.content = content;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setProduct(int product) {
        this.product = product;
    }

    public void setService(int service) {
        this.service = service;
    }

    @Override
    public Map<String, String> getMap() {
        Map<String, String> map = new HashMap<>();
        CommonUtils.putSignParam(map, "content", content);
        CommonUtils.putSignParam(map, "orderId", orderId);
        // Both ratings are always sent, so an unset rating goes out as "0"; no range is enforced
        // here.
        map.put("product", String.valueOf(product));
        map.put("service", String.valueOf(service));
        return map;
    }
}
