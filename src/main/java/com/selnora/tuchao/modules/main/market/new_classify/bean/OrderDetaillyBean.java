/*
 * Plain holder for an int isApply value and a uniqueKey string, with one getter and setter each;
 * they start at 0 and null.
 */
package com.selnora.tuchao.modules.main.market.new_classify.bean;

public class OrderDetaillyBean {

    private int isApply;
    private String uniqueKey;

    public int getIsApply() {
        return isApply;
    }

    public void setIsApply(int isApply) {
        this.isApply = isApply;
    }

    public String getUniqueKey() {
        return uniqueKey;
    }

    public void setUniqueKey(String uniqueKey) {
        this.uniqueKey = uniqueKey;
    }
}
