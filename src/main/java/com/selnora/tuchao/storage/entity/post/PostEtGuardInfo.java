/*
 * Holds a community id as a string and sends it under the key communityId through
 * CommonUtils.putSignParam; set it before calling getMap.
 */
package com.selnora.tuchao.storage.entity.post;

import almedex.adjcommon.base.params.IParams;
import com.selnora.tuchao.utils.CommonUtils;
import java.util.HashMap;
import java.util.Map;

public class PostEtGuardInfo implements IParams {

    private String communityId;

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    @Override
    public Map<String, String> getMap() {
        Map<String, String> map = new HashMap<>();
        CommonUtils.putSignParam(map, "communityId", communityId);
        return map;
    }
}
