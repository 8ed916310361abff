/*
 * A callback for tab changes; scroll-driven changes from the sticky decoration pass isClick as
 * false.
 */
package com.selnora.tuchao.modules.main.market.tabs.decoration;

public interface TabSelectListener {
    public void onTabSelected(int position, boolean isClick);
}
