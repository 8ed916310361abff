/*
 * Collects mobile number, password and verification code through setters; getMap sends all three
 * through CommonUtils.putSignParam under their own names. The password is stored and sent as
 * given, with no hashing here.
 */
package com.selnora.tuchao.storage.entity.post;

import almedex.adjcommon.base.params.IParams;
import com.selnora.tuchao.utils.CommonUtils;
import java.util.HashMap;
import java.util.Map;

/**
 * Parameters of registering and of resetting the password.
 */
public class PostRegisterInfo implements IParams {

    private String mobile;
    private String password;
    private String verifyCode;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    @Override
    public Map<String, String> getMap() {
        // Each call builds a new map, so setter calls made later show up only in maps built after
        // them.
        Map<String, String> map = new HashMap<>();
        CommonUtils.putSignParam(map, "mobile", mobile);
        CommonUtils.putSignParam(map, "password", password);
        CommonUtils.putSignParam(map, "verifyCode", verifyCode);
        return map;
    }
}
