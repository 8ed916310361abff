/*
 * Holds one bills string given at construction and sends it under the key bills through
 * CommonUtils.putSignParam.
 */
package com.selnora.tuchao.storage.entity.post;

import almedex.adjcommon.base.params.IParams;
import com.selnora.tuchao.utils.CommonUtils;
import java.util.HashMap;
import java.util.Map;

/**
 * Parameters of com.selnora.checkScore: the chosen bills as JSON.
 */
public class PostCheckScore implements IParams {

    private String bills;

    /**
     * The string is stored as given; no JSON is built or checked here.
     */
    public PostCheckScore(String bills) {
        this.bills = bills;
    }

    @Override
    public Map<String, String> getMap() {
        Map<String, String> map = new HashMap<>();
        CommonUtils.putSignParam(map, "bills", bills);
        return map;
    }
}
