/*
 * Plain holder for an authentication result: an int status and a mobile string, each with a getter
 * and setter that do no checking.
 */
package com.selnora.tuchao.storage.entity;

public class AuthResultInfo {
    public int getResultStatus() {
        return resultStatus;
    }

    public void setResultStatus(int resultStatus) {
        this.resultStatus = resultStatus;
    }

    private int resultStatus;
    private String preMobile;

    public String getPreMobile() {
        return preMobile;
    }

    public void setPreMobile(String preMobile) {
        this.preMobile = preMobile;
    }


}
