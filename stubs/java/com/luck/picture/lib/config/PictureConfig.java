// Stand-in for the picture selector's com.luck.picture.lib.config.PictureConfig constants.
package com.luck.picture.lib.config;

public class PictureConfig {
    public static final int MULTIPLE = 2;
    public static final int CHOOSE_REQUEST = 188;
}
