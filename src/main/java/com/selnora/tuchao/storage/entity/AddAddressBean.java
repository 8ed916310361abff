package com.selnora.tuchao.storage.entity;

/**
 * An address as ExpressAddressInfo's JSON gives it, read with the server's own key names.
 */
public class AddAddressBean {

    private long id;
    private String name;
    private String mobile;
    private String express;
    private PoiInfo poiInfo;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getExpress() {
        return express;
    }

    public void setExpress(String express) {
        this.express = express;
    }

    public PoiInfo getPoiInfo() {
        return poiInfo;
    }

    public void setPoiInfo(PoiInfo poiInfo) {
        this.poiInfo = poiInfo;
    }

    public static class PoiInfo {
        private String pname;
        private String city_name;
        private String adname;

        public String getPname() {
            return pname;
        }

        public String getCity_name() {
            return city_name;
        }

        public String getAdname() {
            return adname;
        }
    }
}
