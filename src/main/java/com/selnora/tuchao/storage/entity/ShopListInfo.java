/*
 * Wraps the list of ShopInfo entries for a shop listing; the list starts out empty rather than
 * null.
 */
package com.selnora.tuchao.storage.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 超市列表信息
 *
 */
public class ShopListInfo
{
    private static final String JSON_NODE_PARTNERS = "partners";


    private List<ShopInfo> lstShopInfo = new ArrayList<ShopInfo>();

    public List<ShopInfo> getLstShopInfo()
    {
        return lstShopInfo;
    }

    public void setLstShopInfo(List<ShopInfo> lstShopInfo)
    {
        this.lstShopInfo = lstShopInfo;
    }
}
