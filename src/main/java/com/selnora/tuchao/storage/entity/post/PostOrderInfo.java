/*
 * Builds order-list query parameters. toHome and state go through CommonUtils.putSignParam, and
 * page is always written directly under the "offset" key.
 */
package com.selnora.tuchao.storage.entity.post;

import almedex.adjcommon.base.params.IParams;

import com.selnora.tuchao.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

public class PostOrderInfo implements IParams {

    private static final String MAP_KEY_TOHOME = "tohome";
    private static final String MAP_KEY_STATE = "state";
    private static final String MAP_KEY_PAGE = "offset";

    private String toHome;
    private String state;
    private int page;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getToHome() {
        return toHome;
    }

    public void setToHome(String toHome) {
        this.toHome = toHome;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    @Override
    public Map<String, String> getMap() {
        Map<String, String> map = new HashMap();

        CommonUtils.putSignParam(map, MAP_KEY_TOHOME, toHome);
        CommonUtils.putSignParam(map, MAP_KEY_STATE, state);
        // Bypasses putSignParam and uses String.valueOf, so the entry is always present, with "0"
        // when page was never set.
        map.put(MAP_KEY_PAGE, String.valueOf(page));

        return map;
    }
}
