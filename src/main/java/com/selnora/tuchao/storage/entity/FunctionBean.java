package com.selnora.tuchao.storage.entity;

/**
 * 首页服务项 (the twin of CommunityDetailInfo.ServiceProperty that the home page lists).
 */
public class FunctionBean {

    private int type;
    private String serviceName;
    private String url;
    private String pic;
    private int propertyAuth;
    private int sort;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getPropertyAuth() {
        return propertyAuth;
    }

    public void setPropertyAuth(int propertyAuth) {
        this.propertyAuth = propertyAuth;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

}
