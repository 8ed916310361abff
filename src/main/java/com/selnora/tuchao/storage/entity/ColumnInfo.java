/*
 * Gson-mapped column data: the entries list as SceneTopInfo items, the partners list as ShopInfo
 * items, and the systime number.
 */
package com.selnora.tuchao.storage.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ColumnInfo {

    /**
     * 场景信息列表
     */
    @SerializedName("entries")
    private List<SceneTopInfo> entry = new ArrayList<>();

    /**
     * 商铺信息列表
     */
    @SerializedName("partners")
    private List<ShopInfo> shopInfo = new ArrayList<>();

    /**
     * Raw systime value. This class fixes no unit for it.
     */
    @SerializedName("systime")
    private long sysTime;

    public ColumnInfo() {

    }

    public List<SceneTopInfo> getEntry() {
        return entry;
    }

    public void setEntry(List<SceneTopInfo> entry) {
        this.entry = entry;
    }

    /**
     * Both lists start empty, but the setters store whatever they are given, null included.
     */
    public List<ShopInfo> getShopInfo() {
        return shopInfo;
    }

    public void setShopInfo(List<ShopInfo> shopInfo) {
        this.shopInfo = shopInfo;
    }

    public long getSysTime() {
        return sysTime;
    }

    public void setSysTime(long sysTime) {
        this.sysTime = sysTime;
    }


}
