/*
 * Describes one credit change: the operation text, the balance, the amount and type of the change,
 * the account id and the change time.
 */
package com.selnora.tuchao.storage.entity;

public class CreditsDetails {
    public String opration;
    public int balance;
    public int changedAmount;
    public int changedType;
    /**
     * accountId and changedTime are boxed Longs, so they stay null when unset, while the int
     * fields default to 0.
     */
    public Long accountId;
    public Long changedTime;

    public String getOpration() {
        return opration;
    }

    public int getBalance() {
        return balance;
    }

    public int getChangedAmount(){
        return changedAmount;
    }

    public int getChangedType(){
        return changedType;
    }

    public Long getAccountId(){
        return accountId;
    }

    /**
     * Returns the raw time value. No unit or time zone is applied here.
     */
    public Long getChangedTime(){
        return changedTime;
    }

    public void setOpration(String opration) {
        this.opration = opration;
    }

    public void setBalance(int _balance) {
        balance = _balance;
    }

    public void setChangedAmount(int changedAmount) {
        this.changedAmount = changedAmount;
    }

    public void setChangedType(int changedType) {
        this.changedType = changedType;
    }

    public void setAccountId(Long accountId) {
        this.accountId = accountId;
    }

    public void setChangedTime(Long changedTime) {
        this.changedTime = changedTime;
    }
}
