/*
 * Builds the parameter map for one API request. Each constructor puts the API name, then the
 * common parameters from CommonParamsBuilder, then the stored user id and session token when they
 * exist, all into the inherited map. CacheMode.isZeroModeReady() decides whether the test key or
 * the normal app key string resource is used. The ctid constructor runs the one-argument
 * constructor first and then may set ctid on top.
 */
package com.selnora.tuchao.storage.entity;

import almedex.adjcommon.base.entity.KOPInfo;
import almedex.adjcommon.utils.params.CommonParamsBuilder;

import android.text.TextUtils;

import com.selnora.tuchao.R;
import com.selnora.tuchao.api.AppCommand;
import com.selnora.tuchao.api.AppSettings;
import com.selnora.tuchao.config.CacheMode;
import com.selnora.tuchao.utils.CommonUtils;
import com.selnora.tuchao.utils.TimeUtils;

import java.util.Map;

public class APPKOPInfo extends KOPInfo {

    public APPKOPInfo(String api) {

        // Passes null as the user id here. The two-argument form passes its caller's user_id
        // instead.
        Map<String, String> commParms = CommonParamsBuilder.build(null,
                CacheMode.isZeroModeReady() ? CommonUtils.getResString(CommonUtils.getContext(), R.string.app_test_key) : CommonUtils.getResString(CommonUtils.getContext(), R.string.app_key),
                CommonUtils.getContext(), USER_ROLE_VALUE, TimeUtils.getCurrentSeconds(), AppSettings.getUpdateTime(),
                AppSettings.getCacheTimestamp(), CommonUtils.getDeviceId(),
                AppCommand.getCurrentLocation());
        map.put("api", api);
        // putAll runs after the api entry, so a common parameter also named api would replace it.
        map.putAll(commParms);

        long userId = AppSettings.getUserInfo().getId();
        // A stored id of zero or below leaves USERID out of the map.
        if (userId > 0) {
            map.put(USERID, String.valueOf(userId));
        }

        String userToken = AppSettings.getSessionId();
        // A null or empty session id leaves TOKEN out.
        if (!TextUtils.isEmpty(userToken)) {
            map.put(TOKEN, userToken);
        }
    }

    public APPKOPInfo(String api,String user_id) {

        Map<String, String> commParms = CommonParamsBuilder.build(user_id,
                CacheMode.isZeroModeReady() ? CommonUtils.getResString(CommonUtils.getContext(), R.string.app_test_key) : CommonUtils.getResString(CommonUtils.getContext(), R.string.app_key),
                CommonUtils.getContext(), USER_ROLE_VALUE, TimeUtils.getCurrentSeconds(), AppSettings.getUpdateTime(),
                AppSettings.getCacheTimestamp(), CommonUtils.getDeviceId(),
                AppCommand.getCurrentLocation());
        map.put("api", api);
        map.putAll(commParms);

        long userId = AppSettings.getUserInfo().getId();
        if (userId > 0) {
            map.put(USERID, String.valueOf(userId));
        }

        String userToken = AppSettings.getSessionId();
        if (!TextUtils.isEmpty(userToken)) {
            map.put(TOKEN, userToken);
        }
    }

    public APPKOPInfo(String api, long ctid) {
        this(api);
        // A ctid of zero or below changes nothing.
        if (ctid > 0) {
            if(map.containsKey("ctid")){
                try{
                    // An existing positive ctid wins. With ctid 42, a stored "0" becomes "42"
                    // while a stored "7" stays. A stored value that is not a number is kept and
                    // only its stack trace is printed.
                    if(Long.parseLong(map.get("ctid")) <= 0){
                        map.remove("ctid");
                        map.put("ctid",String.valueOf(ctid));
                    }
                }catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }else {
                map.put("ctid", String.valueOf(ctid));
            }
        }
    }

    /**
     * TOKEN and USERID are the map keys used above. USER_ROLE_VALUE is passed to
     * CommonParamsBuilder.build.
     */
    public static final String TOKEN = "token";
    public static final String USERID = "userId";
    public static final int USER_ROLE_VALUE = 1;
}
