/*
 * Builds paged bill-list query parameters from a community id, mobile, authuserId, type and paging
 * values. communityId has only a setter. authuserId is reached through getRoomId and setRoomId but
 * is sent under the "authuserId" key.
 */
package com.selnora.tuchao.storage.entity.post;

import almedex.adjcommon.base.params.IParams;

import com.selnora.tuchao.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

public class PostBillListInfo implements IParams {

    private static final String MAP_KEY_COMMUNITY_ID = "communityId";
    private static final String MAP_KEY_MOBILE = "mobile";
    /**
     * The constant name says room id, but it holds the key "authuserId", matching the field it
     * sends.
     */
    private static final String MAP_KEY_ROOM_ID = "authuserId";
    private static final String MAP_KEY_TYPE = "type";
    private static final String MAP_KEY_START_PAGE = "startPage";
    private static final String MAP_KEY_PAGE_COUNT = "pageCount";

    private String communityId;
    private String mobile;
    private String authuserId;
    private int type;
    private int startPage;
    private int pageCount;

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * getRoomId and setRoomId read and write authuserId.
     */
    public String getRoomId() {
        return authuserId;
    }

    public void setRoomId(String authuserId) {
        this.authuserId = authuserId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStartPage() {
        return startPage;
    }

    public void setStartPage(int startPage) {
        this.startPage = startPage;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    @Override
    public Map<String, String> getMap() {
        // All six values pass through CommonUtils.putSignParam. The int fields are concatenated
        // with "", so an unset type, startPage or pageCount is sent as "0".
        Map map = new HashMap();
        CommonUtils.putSignParam(map, MAP_KEY_MOBILE, mobile);
        CommonUtils.putSignParam(map, MAP_KEY_ROOM_ID, authuserId);
        CommonUtils.putSignParam(map, MAP_KEY_TYPE, ""+type);
        CommonUtils.putSignParam(map, MAP_KEY_START_PAGE, ""+startPage);
        // Concatenating with "" makes this a String even when communityId is null.
        CommonUtils.putSignParam(map, MAP_KEY_COMMUNITY_ID, ""+communityId);
        CommonUtils.putSignParam(map, MAP_KEY_PAGE_COUNT, ""+pageCount);
        return map;
    }

}
