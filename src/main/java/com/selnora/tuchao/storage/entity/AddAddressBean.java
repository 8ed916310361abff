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

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getExpress() {
        return express;
    }

    public PoiInfo getPoiInfo() {
        return poiInfo;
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
