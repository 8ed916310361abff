/*
 * Extends the shop record with goods, category and hongbao lists and a shelf-support flag, all
 * filled by Gson. getShopBriefInfo returns a copy that holds only the inherited fields, and
 * setPartner links each goods item back to this shop.
 */
package com.selnora.tuchao.storage.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品API的公共数据结构
 *
 */
public class ShopInfo extends ShopBriefInfo
{
    @SerializedName(value = "teams")
    private List<GoodInfo> lstGoodInfo;

    /**
     * Starts as an empty list, and getLstCategory returns this same instance, so a caller can add
     * to it directly.
     */
    @SerializedName(value = "categories")
    private List<FbiCategoryInfo> lstCategory = new ArrayList<FbiCategoryInfo>();

    @SerializedName(value = "hongbaos")
    private List<HongbaoInfo> lstHongbao;

    private ShopBriefInfo mShopBriefInfo = null;

    @SerializedName(value = "support_shelf")
    private int supportShelf;

    public boolean isSupportShelf() {
        return supportShelf == 1;
    }

    /**
     * Builds a new copy on every call and stores it in mShopBriefInfo, replacing the previous
     * copy.
     */
    public ShopBriefInfo getShopBriefInfo()
    {
        mShopBriefInfo = new ShopBriefInfo(this);
        return  mShopBriefInfo;
    }

    public List<GoodInfo> getLstGoodInfo()
    {
        return lstGoodInfo;
    }

    public void setLstGoodInfo(List<GoodInfo> lstGoodInfo)
    {
        this.lstGoodInfo = lstGoodInfo;
    }

    public List<FbiCategoryInfo> getLstCategory()
    {
        return lstCategory;
    }
    /**
     * lstGoodInfo must be non-null, or the loop throws NullPointerException. Each GoodInfo
     * receives this full ShopInfo, not a trimmed copy.
     */
    public  void  setPartner(){
        for(GoodInfo goodInfo:lstGoodInfo){
            goodInfo.setShopBriefInfo(this);
        }

    }

    public List<HongbaoInfo> getLstHongbao()
    {
        return lstHongbao;
    }

    public void setLstHongbao(List<HongbaoInfo> lstHongbao)
    {
        this.lstHongbao = lstHongbao;
    }

}
