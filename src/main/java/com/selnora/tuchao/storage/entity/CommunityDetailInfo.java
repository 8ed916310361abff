package com.selnora.tuchao.storage.entity;

import java.util.List;

/**
 * 小区详情。
 */
public class CommunityDetailInfo {

    private long id;
    private String name;
    private long cityId;
    private String launchPic;
    private List<ServiceProperty> lstProperty;
    private int packageFlag;
    private String poi;
    private PoiReturnInfo poiInfo;
    private String propertyName;
    private int sunshineFlag;
    private String telephone;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getCityId() {
        return cityId;
    }

    public String getLaunchPic() {
        return launchPic;
    }

    public List<ServiceProperty> getLstProperty() {
        return lstProperty;
    }

    public void setLstProperty(List<ServiceProperty> lstProperty) {
        this.lstProperty = lstProperty;
    }

    public int getPackageFlag() {
        return packageFlag;
    }

    public String getPoi() {
        return poi;
    }

    public PoiReturnInfo getPoiInfo() {
        return poiInfo;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public int getSunshineFlag() {
        return sunshineFlag;
    }

    public String getTelephone() {
        return telephone;
    }

    /**
     * A community has a property company when its name is given.
     */
    public boolean hasProperty() {
        return !android.text.TextUtils.isEmpty(propertyName);
    }

    /**
     * 小区服务项。Times are seconds.
     */
    public static class ServiceProperty {
        private int type;
        private String title;
        private String url;
        private String image;
        private int display;
        private int propertyAuth;
        private String noticeType;
        private List<String> tags;
        private int support;
        private long beginTime;
        private long endTime;
        private int bookingDay;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public int getDisplay() {
            return display;
        }

        public void setDisplay(int display) {
            this.display = display;
        }

        public int getPropertyAuth() {
            return propertyAuth;
        }

        public String getNoticeType() {
            return noticeType;
        }

        public List<String> getTags() {
            return tags;
        }

        public int getSupport() {
            return support;
        }

        public long getBeginTime() {
            return beginTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public int getBookingDay() {
            return bookingDay;
        }
    }
}
