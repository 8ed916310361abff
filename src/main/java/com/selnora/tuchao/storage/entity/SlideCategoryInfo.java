/*
 * Describes one sliding category entry read by Gson: an id, an icon URL for the unselected state
 * and one for the selected state, a banner name, and a type code with a parameter string from
 * parse_param.
 */
package com.selnora.tuchao.storage.entity;

import com.google.gson.annotations.SerializedName;

public class SlideCategoryInfo {

    //"id":索引编号
    private long id;

    //"pic":顶层图片图标(未选中)
    private String pic;

    //"selected_pic":顶层图片图标（选中）
    @SerializedName(value = "selected_pic")
    private String selectedPic;

    /**
     * Read from banner_name. id, pic and type have no annotation and match their JSON keys by
     * field name.
     */
    @SerializedName(value = "banner_name")
    private String bannerName;

    //类型
    private int type;

    //参数
    @SerializedName(value = "parse_param")
    private String parseParam;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getSelectedPic() {
        return selectedPic;
    }

    public void setSelectedPic(String selectedPic) {
        this.selectedPic = selectedPic;
    }

    public String getBannerName() {
        return bannerName;
    }

    public void setBannerName(String bannerName) {
        this.bannerName = bannerName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getParseParam() {
        return parseParam;
    }

    public void setParseParam(String parseParam) {
        this.parseParam = parseParam;
    }
}
