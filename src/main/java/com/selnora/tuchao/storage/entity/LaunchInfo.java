/*
 * Stores what the launch page shows: whether the user is logged in, the user's name and icon path,
 * and the current community's id, picture path and name. Every field has a getter and a setter, so
 * the object can be filled on the device as well as read back.
 */
package com.selnora.tuchao.storage.entity;

/**
 * 启动页信息, also kept by LaunchPrefs.
 */
public class LaunchInfo {

    private boolean hasLogin;
    private String name;
    private String iconPath;
    /**
     * Stays 0 until setCommunityId is called.
     */
    private long communityId;
    private String communityPicPath;
    private String communityName;

    public boolean isHasLogin() {
        return hasLogin;
    }

    public void setHasLogin(boolean hasLogin) {
        this.hasLogin = hasLogin;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public long getCommunityId() {
        return communityId;
    }

    public void setCommunityId(long communityId) {
        this.communityId = communityId;
    }

    public String getCommunityPicPath() {
        return communityPicPath;
    }

    public void setCommunityPicPath(String communityPicPath) {
        this.communityPicPath = communityPicPath;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }
}
