/*
 * Builds parameters for an unpaid-fee request. The community id is always passed to putSignParam,
 * and the remark is added only when it has text. communityId has only a setter.
 */
package com.selnora.tuchao.storage.entity.post;

import almedex.adjcommon.base.params.IParams;

import android.text.TextUtils;

import com.selnora.tuchao.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 物管助手 未缴费申请
 */
public class PostBillUFSHListInfo implements IParams {

    private static final String MAP_KEY_COMMUNITY_ID = "communityId";
    private static final String MAP_KEY_REMARK = "remark";

    private String communityId;
    private String remark;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    @Override
    public Map<String, String> getMap() {
        Map map = new HashMap();
        CommonUtils.putSignParam(map, MAP_KEY_COMMUNITY_ID, "" + communityId);
        // TextUtils.isEmpty is true for both null and "", so either one leaves the remark key out
        // of the map entirely.
        if (!TextUtils.isEmpty(remark))
            CommonUtils.putSignParam(map, MAP_KEY_REMARK, "" + remark);
        return map;
    }
}
