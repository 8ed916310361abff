/*
 * Holds a list of banner entries and a subtitle text, both read-only with no setters.
 */
package com.selnora.tuchao.storage.entity;

import java.util.List;

public class HomeActivityInfo {

    private List<BannerInfo> lstActivity;
    private String subTitle;

    public List<BannerInfo> getLstActivity() {
        return lstActivity;
    }

    public String getSubTitle() {
        return subTitle;
    }

}
