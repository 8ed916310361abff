/*
 * Gathers values a web page asks for through the JavaScript bridge and answers with all of them at
 * once. The public sendMessage stores the target view and callback id, sets maxcounts to the
 * number of requested names, then runs init on each name. Each name bumps counts, either at once
 * or, for defaultAddress, when the network reply arrives. The private sendMessage runs after the
 * loop and again after that reply, and acts only when counts has reached maxcounts. Nothing here
 * resets counts or map, so one instance serves one request.
 */
package com.selnora.tuchao.storage.entity;

import almedex.adjcommon.error.ErrorCode;

import android.text.TextUtils;
import android.util.Log;

import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.api.AppCommand;
import com.selnora.tuchao.api.UserSession;
import com.selnora.tuchao.view.web.BridgeFlags;
import com.selnora.tuchao.view.web.JsWebView;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ycw.base.callback.NotifyListener;
import ycw.base.util.JsonUtils;

public class ReturnDatas {
    /**
     * Results keyed by the requested name; toJsonObj turns this into the JSON sent to the page.
     */
    public HashMap<String, Object> map = new HashMap<String, Object>();
    private JsWebView jsWebView;
    private String functionId;
    public class Address {
        public String address = "北京";
    }
    /**
     * These holders carry fixed field values; init stores a new instance of each under
     * networkType, deviceInfo, userInfo or location.
     */
    public class DeviceInfo{
        public String adviceInfo = "华为";
        public String os = "android 6.0";
    }
    public class LocationInfo{
        public long lon = 100;
        public long lat = 200;
    }
    public class UserInfo{
        public String token = "token:xxx";
        public String userId = "userid:xxx";
    }
    public class NetWorkType{
        public String type = "4g";
    }

    /**
     * counts is the number of names answered so far and maxcounts the number requested. They are
     * volatile so that the increment made in the getDefaultExpress listener is visible to the
     * check in sendMessage.
     */
    private volatile int counts = 0;
    private volatile int maxcounts = 0;

    public void sendMessage(JsWebView jsWebView, String functionId , List<String> list) {
        this.jsWebView = jsWebView;
        this.functionId = functionId;
        // Duplicate names each count toward maxcounts, but map keeps only one entry per name.
        maxcounts = list.size();
        for (String str : list ) {
           init(jsWebView, str, functionId);
        }
        // Sends the reply when every name was answered synchronously. If defaultAddress is still
        // pending, counts is one short and this call does nothing.
        sendMessage();
    }

    public void init(JsWebView jsWebView ,String str, String functionId) {
        switch (str) {
            case "networkType":
                counts++;
                map.put(str, new NetWorkType());
                break;
            case "deviceInfo":
                counts++;
                map.put(str, new DeviceInfo());
                break;
            case "userInfo":
                counts++;
                map.put(str, new UserInfo());
                break;
            case "location":
                counts++;
                map.put(str, new LocationInfo());
                break;
            default:
                initparapmer(jsWebView, str, functionId);
                break;
        }
    }

    /**
     * Asks the server for the default delivery address. The listener counts the name as answered
     * whatever the outcome, so an error still lets the final reply go out. A parsed, deliverable
     * address goes to the page at once, separately from map. A body that does not parse sends
     * BridgeFlags with enabled set instead.
     */
    public void getDefaultExpress(final JsWebView jsWebView, final String functionId) {
        ApiRequests.getDefaultExpress(jsWebView.getContext(), 0, 0, new NotifyListener() {
            @Override
            public void onNotify(Object error, Object result) {
                counts++;
                if (error == ErrorCode.NO_ERROR) {
                    ExpressAddressInfo addressInfo = JsonUtils.fromJson(result.toString(), ExpressAddressInfo.class);
                    if(addressInfo != null ) {
                        if (addressInfo.canDeliverable()) {
                            jsWebView.callJs(functionId, "success", addressInfo);
                        }
                    } else{
                        BridgeFlags flags = new BridgeFlags();
                        flags.enabled = true;
                        jsWebView.callJs(functionId, "success",flags);
                        sendMessage();
                        return;
                    }
                }
                sendMessage();
            }
        });

    }

    /**
     * Copies each entry with JSONObject.put. An entry that put rejects is logged and skipped, so
     * the rest are still sent.
     */
    public JSONObject toJsonObj() {
        JSONObject jsonObject = new JSONObject();
        for(String key : map.keySet()) {
            try {
                jsonObject.put(key, map.get(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    /**
     * Handles the names that init does not know. Unrecognised names still count but add no entry,
     * so they never hold up the reply.
     */
    public void initparapmer(JsWebView jsWebView ,String str, String functionId) {
        switch (str) {
            case "defaultAddress":
                getDefaultExpress(jsWebView, functionId);
                break;
            case "userId":
                counts ++;
                map.put(str, UserSession.getUserInfo().getId());
                break;
            case "token":
                counts ++;
                map.put(str, UserSession.getSessionId());
                break;
            case "phone":
                Log.d("jsBridgeTest","phone");
                counts ++;
                // A missing mobile number still counts but adds no phone key, so the page sees
                // that key absent.
                if(UserSession.getUserInfo().getMobile() != null) {
                    Log.d("jsBridgeTest", UserSession.getUserInfo().getMobile());
                    map.put(str,  UserSession.getUserInfo().getMobile());
                } else{
                    Log.d("jsBridgeTest","phone为空");
                }
                break;
            default:
                counts ++;
                break;
        }
    }

    /**
     * Synchronized because it is reached both from the end of the request loop and from the
     * getDefaultExpress listener.
     */
    private synchronized void sendMessage() {
        if(counts == maxcounts) {
            // Login is demanded only for keys that were requested. An absent userId key passes,
            // but a userId key holding null, or a token that is null or "", opens login and sends
            // no reply to the page.
            if((map.containsKey("userId") && map.get("userId") == null) ||
                    (map.containsKey("token") && TextUtils.isEmpty((CharSequence)map.get("token")))) {
                AppCommand.openLoginForResult(jsWebView.getContext(), 164);

            } else  {
                jsWebView.callJs(functionId, "success",toJsonObj());
            }
        }
    }
}
