package com.selnora.tuchao.storage.entity;

import java.util.List;

public class HomeActivityInfo {

    private List<BannerInfo> lstActivity;
    private String subTitle;

    public List<BannerInfo> getLstActivity() {
        return lstActivity;
    }

    public void setLstActivity(List<BannerInfo> lstActivity) {
        this.lstActivity = lstActivity;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

}
