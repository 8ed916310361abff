/*
 * Set id and type, then getMap sends id through CommonUtils.putSignParam and type as decimal text.
 */
package com.selnora.tuchao.storage.entity.post;

import almedex.adjcommon.base.params.IParams;
import com.selnora.tuchao.utils.CommonUtils;
import java.util.HashMap;
import java.util.Map;

/**
 * Parameters of adj.O.replaceorder: the order id and the pay type.
 */
public class PostReplaceOrderInfo implements IParams {

    private String id;
    private int type;

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public Map<String, String> getMap() {
        Map<String, String> map = new HashMap<>();
        CommonUtils.putSignParam(map, "id", id);
        // type is always sent, so an unset type goes out as "0".
        map.put("type", String.valueOf(type));
        return map;
    }
}
