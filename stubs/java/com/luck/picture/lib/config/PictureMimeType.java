// Stand-in for the picture selector's com.luck.picture.lib.config.PictureMimeType.
package com.luck.picture.lib.config;

public class PictureMimeType {
    public static final String PNG = ".png";

    public static int ofImage() {
        return 1;
    }
}
