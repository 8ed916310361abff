/*
 * Wraps the applyList list of HouseAuthMsgEntity items, which stays null when its JSON key is
 * absent.
 */
package com.selnora.tuchao.storage.entity;

import java.util.List;

public class HouseApplyListResult {
    private List<HouseAuthMsgEntity> applyList;

    public List<HouseAuthMsgEntity> getApplyList() {
        return applyList;
    }

    public void setApplyList(List<HouseAuthMsgEntity> applyList) {
        this.applyList = applyList;
    }
}
