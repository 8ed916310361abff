/*
 * Collects an address form through setters and turns it into request parameters through getMap,
 * the IParams method. Each getMap call builds a new HashMap. The id and community id are always
 * written with map.put, partnerId only when it is above -1, and all text fields plus the tag and
 * default flag go through CommonUtils.putSignParam.
 */
package com.selnora.tuchao.storage.entity.post;

import almedex.adjcommon.base.params.IParams;

import com.selnora.tuchao.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

public class PostAddAddressInfo implements IParams {

    private static final String MAP_KEY_COMMUNITYID = "communityId";
    private static final String MAP_KEY_PART = "part";
    private static final String MAP_KEY_BUILDING = "building";
    private static final String MAP_KEY_UNIT = "unit";
    private static final String MAP_KEY_ROOM = "room";
    private static final String MAP_KEY_DEFAULT = "ifDefault";
    private static final String MAP_KEY_COMBINED_ADDRESS = "express";
    /**
     * getTag and setTag read and write expressType, which getMap sends under this key.
     */
    private static final String MAP_KEY_TAG = "expressType";
    private static final String MAP_KEY_POI = "poi";
    private static final String MAP_KEY_NAMNE = "name";
    private static final String MAP_KEY_TEL = "mobile";
    private static final String MAP_KEY_PARTNERID = "partnerId";
    private static final String MAP_KEY_EXPRESSID = "expressId";

    /**
     * Sent under the "expressId" key, so an unset id still goes out as "0".
     */
    private long id;

    /**
     * -1 marks the partner as unset. getMap omits the key for -1 but sends 0 or any larger value.
     */
    private long partnerId = -1;
    private long communityId;
    private String part;
    private String building;
    private String unit;
    private String room;
    private String combinedAddress;
    private String name;
    private String tel;
    private int expressType;
    private String poi;
    private int ifDefault;

    public int getIfDefault() {
        return ifDefault;
    }

    public void setIfDefault(int ifDefault) {
        this.ifDefault = ifDefault;
    }

    /**
     * @return 地址标签
     */

    public int getTag() {
        return expressType;
    }

    public void setTag(int expressType) {
        this.expressType = expressType;
    }

    public String getPoi() {
        return poi;
    }

    public void setPoi(String poi) {
        this.poi = poi;
    }

    public String getCombinedAddress() {
        return combinedAddress;
    }

    public void setCombinedAddress(String combinedAddress) {
        this.combinedAddress = combinedAddress;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }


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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(long partnerId) {
        this.partnerId = partnerId;
    }

    /**
     * Example: id 5, partnerId -1, communityId 12 yields expressId "5" and communityId "12" with
     * no partnerId key, followed by the putSignParam entries. Later puts with the same key would
     * replace earlier ones, but every key here is distinct.
     */
    @Override
    public Map<String, String> getMap() {
        Map<String, String> map = new HashMap<>();
        // Written with plain put, so the entry is present even when id is 0.
        map.put(MAP_KEY_EXPRESSID, String.valueOf(id));
        if (partnerId > -1)
            map.put(MAP_KEY_PARTNERID, String.valueOf(partnerId));
        map.put(MAP_KEY_COMMUNITYID, String.valueOf(communityId));
        CommonUtils.putSignParam(map, MAP_KEY_PART, part);
        CommonUtils.putSignParam(map, MAP_KEY_BUILDING, building);
        CommonUtils.putSignParam(map, MAP_KEY_UNIT, unit);
        CommonUtils.putSignParam(map, MAP_KEY_ROOM, room);
        CommonUtils.putSignParam(map, MAP_KEY_NAMNE, name);
        CommonUtils.putSignParam(map, MAP_KEY_TEL, tel);
        CommonUtils.putSignParam(map, MAP_KEY_COMBINED_ADDRESS, combinedAddress);
        // Concatenation turns the int into a string such as "0" before it is passed on, so the
        // value handed to putSignParam is never null. ifDefault below works the same way.
        CommonUtils.putSignParam(map, MAP_KEY_TAG, "" + expressType);
        CommonUtils.putSignParam(map, MAP_KEY_POI, poi);
        CommonUtils.putSignParam(map, MAP_KEY_DEFAULT, "" + ifDefault);
        return map;
    }

    /**
     * Includes neither partnerId, expressType nor poi, so logged output does not show them.
     */
    @Override
    public String toString() {
        return "PostAddAddressInfo{" +
                "id=" + id +
                ", communityId=" + communityId +
                ", part='" + part + '\'' +
                ", building='" + building + '\'' +
                ", unit='" + unit + '\'' +
                ", room='" + room + '\'' +
                ", combinedAddress='" + combinedAddress + '\'' +
                ", name='" + name + '\'' +
                ", tel='" + tel + '\'' +
                ", ifDefault ='" + ifDefault + '\'' +
                '}';
    }
}
