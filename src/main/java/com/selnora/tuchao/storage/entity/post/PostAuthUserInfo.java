/*
 * Holds owner-authentication input (community id, address parts, real name, gender) and flattens
 * it into a string map through getMap. Gender lives in an AdjGender holder created with the
 * instance. isMale and both setMale overloads therefore read and write that one object. isValid
 * checks only the four address parts, and getMap does not call it, so callers must check validity
 * before sending.
 */
package com.selnora.tuchao.storage.entity.post;

import almedex.adjcommon.base.params.IParams;
import almedex.adjcommon.base.entity.type.AdjGender;

import android.text.TextUtils;

import com.selnora.tuchao.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述： 业主认证
 */
public class PostAuthUserInfo implements IParams {

    private static final String MAP_KEY_COMMUNITY_ID = "community_id";
    private static final String MAP_KEY_PART = "part";
    private static final String MAP_KEY_BUILDING = "building";
    private static final String MAP_KEY_UNIT = "unit";
    private static final String MAP_KEY_ROOM = "room";
    private static final String MAP_KEY_REALNAME = "realname";
    private static final String MAP_KEY_GENDER = "gender";

    private long communityId;
    private String part;
    private String building;
    private String unit;
    private String room;
    private String realName;
    /**
     * Created at construction so the gender accessors never see null. Despite its name it holds
     * the AdjGender object, not a boolean.
     */
    private AdjGender isMale = new AdjGender();

    public long getCommunityId() {
        return communityId;
    }

    public void setCommunityId(long communityId) {
        this.communityId = communityId;
    }

    public String getPart() {
        return part;
    }

    public void setPart(String part) {
        this.part = part;
    }

    public String getBuilding() {
        return building;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public boolean isMale() {
        return isMale.isMale();
    }

    /**
     * Passes the raw string to AdjGender.setValue. The boolean overload below goes through setMale
     * instead, and whichever ran last decides what getMap sends.
     */
    public void setMale(String value) {
        this.isMale.setValue(value);
    }

    public void setMale(boolean male) {
        this.isMale.setMale(male);
    }


    @Override
    public Map<String, String> getMap() {

        Map<String, String> map = new HashMap();
        // Always present; a community id that was never set is sent as "0".
        map.put(MAP_KEY_COMMUNITY_ID, String.valueOf(communityId));
        CommonUtils.putSignParam(map, MAP_KEY_BUILDING, building);
        CommonUtils.putSignParam(map, MAP_KEY_UNIT, unit);
        CommonUtils.putSignParam(map, MAP_KEY_ROOM, room);
        // Reads the holder's current string value, whatever form the last setMale call stored.
        CommonUtils.putSignParam(map, MAP_KEY_GENDER, isMale.getValue());
        CommonUtils.putSignParam(map, MAP_KEY_REALNAME, realName);
        CommonUtils.putSignParam(map, MAP_KEY_PART, part);
        return map;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so either one in part, building, unit or room
     * makes this false. realName, gender and community id are not checked.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(part) &&
                !TextUtils.isEmpty(building) &&
                !TextUtils.isEmpty(unit) &&
                !TextUtils.isEmpty(room);
    }

}
