/*
 * Serializable record for one file or folder entry and its selection flag.
 */
package ycw.base.model;

import java.io.Serializable;

public class PageItem implements Serializable {
    public String name;//文件或文件夹名
    public String path;//全路径
    public String url;//url地址
    public boolean selected = false;//是否被选中
}
