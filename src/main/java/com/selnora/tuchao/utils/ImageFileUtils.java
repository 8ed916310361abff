/*
 * Maps a path's lowercased extension to "jpg", "png" or "gif"; "jpeg" and every other extension,
 * including a path with no dot, give "jpg".
 */
package com.selnora.tuchao.utils;

public class ImageFileUtils {
    /**
     * 获得图片文件扩展名
     *
     * @param filePath
     * @return
     */
    public static String getImageExtension(String filePath) {
        String end = filePath.substring(filePath.lastIndexOf(".") + 1,
                filePath.length()).toLowerCase();
        if (end.equals("jpg") || end.equals("jpeg")) {
            return "jpg";
        } else if (end.equals("png")) {
            return "png";
        } else if (end.equals("gif")) {
            return "gif";
        } else {
            return "jpg";
        }
    }
}
