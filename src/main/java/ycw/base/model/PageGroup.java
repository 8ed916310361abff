/*
 * Holds a named group of PageItem entries and the number of them that are selected.
 */
package ycw.base.model;

import java.util.List;

public class PageGroup {
    public String name;//文件夹名
    public List<PageItem> items;//该组下的子项
    public int count = 0;//几个选中
}
