package com.selnora.tuchao.storage.entity;

public class AreaInfo {

    private String areaCode;
    private String areaName;

    public String getAreaCode() {
        return areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

}
