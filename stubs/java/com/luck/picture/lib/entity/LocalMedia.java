// Stand-in for the picture selector's com.luck.picture.lib.entity.LocalMedia: one picked picture.
package com.luck.picture.lib.entity;

public class LocalMedia {
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
