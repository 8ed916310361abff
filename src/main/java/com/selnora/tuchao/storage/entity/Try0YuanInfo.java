/*
 * Holds one zero-price trial listing read from JSON by Gson. Annotated fields take the key named
 * in the constant above them, and unannotated fields (id, lati, longi, team) match by their own
 * field names. Getters are read-only, and getLocation merges the stored coordinates into the app's
 * last known location object.
 */
package com.selnora.tuchao.storage.entity;

import android.location.Location;

import com.google.gson.annotations.SerializedName;
import com.selnora.tuchao.api.AppCommand;

/**
 *  0 元试用实体
 */
public class Try0YuanInfo {

    /**
     * The key equals the field name, so Gson maps "id" without an annotation. The lati and longi
     * keys work the same way.
     */
    private static final String JSON_NODE_GOOD_ID = "id";
    private long id;

    private static final String JSON_NODE_CUR_PRICE = "team_price";
    @SerializedName(JSON_NODE_CUR_PRICE)
    private float curPrice;


    private static final String JSON_NODE_ORI_PRICE = "market_price";
    @SerializedName(JSON_NODE_ORI_PRICE)
    private float oriPrice;


    private static final String JSON_NODE_SHOP_ID = "partner_id";
    @SerializedName(JSON_NODE_SHOP_ID)
    private long shopId;

    private static final String JSON_NODE_SHOP_NAME = "ptitle";
    @SerializedName(JSON_NODE_SHOP_NAME)
    private String shopName;

    /**
     * 团购对象  {@link GoodInfo}
     */
    public GoodInfo team;

    private static final String JSON_NODE_GOOD_NAME = "title";
    @SerializedName(JSON_NODE_GOOD_NAME)
    private String goodName;

    private static final String JSON_NODE_DESP = "recommend";
    @SerializedName(JSON_NODE_DESP)
    private String desp;

    private static final String JSON_NODE_LATI = "lati";
    /**
     * latitude of good shop
     */
    private double lati;

    private static final String JSON_NODE_LONGI = "longi";
    /**
     * longitude of good shop
     */
    private double longi;

    private static final String JSON_NODE_IMG = "image0";
    @SerializedName(JSON_NODE_IMG)
    private String img;

    private static final String JSON_NODE_MAX_NUMBER = "max_number";
    @SerializedName(JSON_NODE_MAX_NUMBER)
    private int total;

    private static final String JSON_NODE_NOW_NUMBER = "now_number";
    @SerializedName(JSON_NODE_NOW_NUMBER)
    private int sold;


    public long getId() {
        return id;
    }

    public float getCurPrice() {
        return curPrice;
    }


    public float getOriPrice() {
        return oriPrice;
    }


    public long getShopId() {
        return shopId;
    }


    public String getShopName() {
        return shopName;
    }


    /**
     * Returns the public team field, which Gson fills from a "team" key by field name.
     */
    public GoodInfo getGood() {
        return team;
    }


    public String getDesp() {
        return desp;
    }

    /**
     * Takes the object returned by AppCommand.getLastLocation and overwrites only its latitude and
     * longitude with the shop's values. Provider, time and other fields keep whatever that object
     * held. A null result would throw a NullPointerException at setLatitude, so a last location
     * must exist before this is called.
     */
    public Location getLocation() {
        Location location = AppCommand.getLastLocation();
        location.setLatitude(lati);
        location.setLongitude(longi);
        return location;
    }


    public String getImg() {
        return img;
    }


    /**
     * 总数量
     */
    public int getTotal() {
        return total;
    }

    /**
     * 已售数量
     */
    public int getSold() {
        return sold;
    }
}
