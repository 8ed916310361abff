/*
 * Carries one service entry's type code, name, link, picture and sort key; FunctionSorter orders
 * entries by sort ascending, and only the name and link can be changed after reading.
 */
package com.selnora.tuchao.storage.entity;

/**
 * 首页服务项 (the twin of CommunityDetailInfo.ServiceProperty that the home page lists).
 */
public class FunctionBean {

    private int type;
    private String serviceName;
    private String url;
    private String pic;
    private int sort;

    public int getType() {
        return type;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPic() {
        return pic;
    }

    public int getSort() {
        return sort;
    }

}
