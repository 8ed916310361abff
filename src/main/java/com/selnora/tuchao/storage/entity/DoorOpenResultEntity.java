/*
 * Records the outcome of opening one door: the lock's MAC id and whether the attempt succeeded.
 */
package com.selnora.tuchao.storage.entity;

/**
 * 开门结果实体
 */

public class DoorOpenResultEntity {
    /**
     * 门锁的mac地址
     */
    private String entranceGuardMacId;
    /**
     * 开门成功或失败的结果
     */
    private boolean isSuccess;

    public String getEntranceGuardMacId() {
        return entranceGuardMacId;
    }

    public void setEntranceGuardMacId(String entranceGuardMacId) {
        this.entranceGuardMacId = entranceGuardMacId;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    /**
     * Named setSuccess so that it pairs with isSuccess as one boolean property. The value defaults
     * to false.
     */
    public void setSuccess(boolean success) {
        isSuccess = success;
    }
}
