package com.selnora.tuchao.modules.main.market.bean;

/**
 * 生鲜超市banner
 */
public class FoodMarketBanner {
    private String picture;
    private String url;

    public String getPicture() {
        return picture;
    }

    public String getUrl() {
        return url;
    }
}
