/*
 * A read-only pair of a header title and the group key that the sticky decoration compares between
 * rows.
 */
package com.selnora.tuchao.modules.main.market.tabs.decoration;

public class StickyItem {
    private String title;
    private String groupKey;

    public String getTitle() {
        return title;
    }

    public String getGroupKey() {
        return groupKey;
    }
}
