package com.selnora.tuchao.storage.entity;

public class CreditsBalance {

    private int balance;

    public int getBalance() {
        return balance;
    }

}
