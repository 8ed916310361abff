/*
 * Paging parameters: page, page size and partner id, set through setters and turned into a new map
 * by getMap.
 */
package com.selnora.tuchao.storage.entity.post;

import almedex.adjcommon.base.params.IParams;
import java.util.HashMap;
import java.util.Map;

public class PostPageInfo implements IParams {

    private int page;
    private int pageSize;
    private long partnerId;

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPartnerId(long partnerId) {
        this.partnerId = partnerId;
    }

    @Override
    public Map<String, String> getMap() {
        Map<String, String> map = new HashMap<>();
        // All three keys are always sent as decimal text, so unset values go out as "0"; unlike
        // the other parameter classes, nothing here passes through putSignParam.
        map.put("page", String.valueOf(page));
        map.put("pageSize", String.valueOf(pageSize));
        map.put("partnerId", String.valueOf(partnerId));
        return map;
    }
}
