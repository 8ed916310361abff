package com.selnora.tuchao.storage.entity;

import java.util.List;

public class FbiCategoryInfo {

    private String name;
    private String icon;
    private String slogan;
    private List<GoodInfo> lstGood;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public List<GoodInfo> getLstGood() {
        return lstGood;
    }

    public void setLstGood(List<GoodInfo> lstGood) {
        this.lstGood = lstGood;
    }

}
