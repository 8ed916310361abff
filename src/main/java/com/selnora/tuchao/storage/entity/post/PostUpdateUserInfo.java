/*
 * Holds the profile fields that a post update sends, and getMap flattens them into a string map
 * keyed by the public MAP_KEY constants. Every value goes through CommonUtils.putSignParam, and
 * the boolean and long fields are turned into text on the way.
 */
package com.selnora.tuchao.storage.entity.post;

import almedex.adjcommon.base.params.MapParams;
import almedex.adjcommon.base.entity.type.AdjGender;

import com.selnora.tuchao.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

public class PostUpdateUserInfo implements MapParams {
    public static final String MAP_KEY_NAME = "realname";
    public static final String MAP_KEY_AVATAR = "avatar";
    public static final String MAP_KEY_GENDER = "gender";
    public static final String MAP_KEY_COMMUNITY = "communityId";

    private String name;
    private String avatarUrl;
    /**
     * Stays false until setMale is called, so an unset gender goes out as
     * AdjGender(false).getValue().
     */
    private boolean male;
    private long communityId;
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public boolean isMale() {
        return male;
    }

    public void setMale(boolean male) {
        this.male = male;
    }

    public long getCommunityId() {
        return communityId;
    }

    public void setCommunityId(long communityId) {
        this.communityId = communityId;
    }

    @Override
    public Map<String, String> getMap() {
        // The avatar is the only optional entry and is left out when avatarUrl is null. The name
        // is passed to putSignParam even when null, and communityId becomes its decimal text, "0"
        // if it was never set.
        HashMap<String, String> map = new HashMap<>();
        CommonUtils.putSignParam(map, MAP_KEY_NAME, name);
        if (avatarUrl != null) {
            CommonUtils.putSignParam(map, MAP_KEY_AVATAR, avatarUrl);
        }
        CommonUtils.putSignParam(map, MAP_KEY_GENDER, new AdjGender(male).getValue());
        CommonUtils.putSignParam(map, MAP_KEY_COMMUNITY, String.valueOf(communityId));

        return map;
    }
}
