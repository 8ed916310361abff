/*
 * Holds a category's name, icon and slogan with its list of goods; only the goods list can be
 * replaced after the object is built, through setLstGood.
 */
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

    public String getIcon() {
        return icon;
    }

    public String getSlogan() {
        return slogan;
    }

    public List<GoodInfo> getLstGood() {
        return lstGood;
    }

    public void setLstGood(List<GoodInfo> lstGood) {
        this.lstGood = lstGood;
    }

}
