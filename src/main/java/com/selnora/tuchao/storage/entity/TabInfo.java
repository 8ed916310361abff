/*
 * Holds four fixed tabs, each read by Gson from the keys tab_1 to tab_4 into a TabItemInfo. Each
 * item carries a normal picture, an active picture, a tab value and a title.
 */
package com.selnora.tuchao.storage.entity;

import com.google.gson.annotations.SerializedName;

/**
 * tab实体类
 */
public class TabInfo {

    @SerializedName(value = "tab_1")
    private TabItemInfo tab1;

    @SerializedName(value = "tab_2")
    private TabItemInfo tab2;

    @SerializedName(value = "tab_3")
    private TabItemInfo tab3;

    @SerializedName(value = "tab_4")
    private TabItemInfo tab4;

    /**
     * Gson uses this no-argument constructor, and any tab whose key is missing from the JSON stays
     * null.
     */
    public TabInfo() {

    }

    public TabItemInfo getTab1() {
        return tab1;
    }

    public void setTab1(TabItemInfo tab1) {
        this.tab1 = tab1;
    }

    public TabItemInfo getTab2() {
        return tab2;
    }

    public void setTab2(TabItemInfo tab2) {
        this.tab2 = tab2;
    }

    public TabItemInfo getTab3() {
        return tab3;
    }

    public void setTab3(TabItemInfo tab3) {
        this.tab3 = tab3;
    }

    public TabItemInfo getTab4() {
        return tab4;
    }

    public void setTab4(TabItemInfo tab4) {
        this.tab4 = tab4;
    }

    /**
     * Declared as a non-static inner class, so code that creates one directly needs an enclosing
     * instance, written as tabInfo.new TabItemInfo().
     */
    public class TabItemInfo {
        /**
         * normal_pic and active_pic hold the two image states. tab and title have no annotation
         * and match their keys by field name.
         */
        @SerializedName(value = "normal_pic")
        private String normalPic;

        @SerializedName(value = "active_pic")
        private String activePic;

        private String tab;

        private String title;

        public String getNormalPic() {
            return normalPic;
        }

        public void setNormalPic(String normalPic) {
            this.normalPic = normalPic;
        }

        public String getActivePic() {
            return activePic;
        }

        public void setActivePic(String activePic) {
            this.activePic = activePic;
        }

        public String getTab() {
            return tab;
        }

        public void setTab(String tab) {
            this.tab = tab;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
