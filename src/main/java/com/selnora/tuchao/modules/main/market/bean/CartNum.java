/*
 * Holds a cart count together with an update flag set at construction. The one-argument
 * constructor leaves count null until setCount runs, so getCount can return null.
 */
package com.selnora.tuchao.modules.main.market.bean;

public class CartNum {
    Integer count;
    boolean isUpdate;

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setUpdate(boolean update) {
        isUpdate = update;
    }

    public CartNum(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }

    public CartNum(boolean isUpdate, Integer count) {
        this.isUpdate = isUpdate;
        this.count = count;
    }


    public boolean isUpdate() {
        return isUpdate;
    }
}
