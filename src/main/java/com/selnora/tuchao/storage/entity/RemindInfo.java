/*
 * Builds a reminder from a map of URL parameters through fromUrlMap, which copies title, content
 * and action into the held PushInfo and reads method, callback, timestamp and type. The method
 * value sets isGet, and it must be read before timestamp because the two modes parse timestamp
 * differently. When isGet is false, timestamp goes into time as one number; when it is true, the
 * comma-separated values are appended to lstTime.
 */
package com.selnora.tuchao.storage.entity;

import almedex.adjcommon.base.entity.PushInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ycw.base.util.StringSplitter;

public class RemindInfo {
    private static final String JSON_NODE_PUSH = "push";
    private static final String JSON_NODE_TYPE = "type";
    private static final String JSON_NODE_TIME = "time";
    private static final String JSON_NODE_HASBEENSET = "set";

    /**
     * Two string constants for values of the type parameter; fromUrlMap stores type as given and
     * does not compare it to them.
     */
    public class Type{
        public static final String PREFECTURE = "prefecture";
        public static final String TOHOME = "toHome";
    }
    private boolean isGet;
    private String callback;
    /**
     * Starts as a new PushInfo, so fromUrlMap can set title, content and action on it directly.
     */
    private PushInfo pushInfo = new PushInfo();
    private String alarmType;
    private long time;
    private List<Long> lstTime = new ArrayList<>();

    public boolean isGet() {
        return isGet;
    }

    public void setGet(boolean isGet) {
        this.isGet = isGet;
    }

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public List<Long> getLstTime() {
        return lstTime;
    }

    public void setLstTime(List<Long> lstTime) {
        this.lstTime = lstTime;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public PushInfo getPushInfo() {
        return pushInfo;
    }

    public void setPushInfo(PushInfo pushInfo) {
        this.pushInfo = pushInfo;
    }

    public String getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(String alarmType) {
        this.alarmType = alarmType;
    }

    public void fromUrlMap(Map<String, Object> mapTemp) {
        // Any method other than "set" marks this as a get; a null value also gives true because
        // the constant is the receiver. If method is absent, isGet stays false and timestamp is
        // parsed as one value.
        if(mapTemp.containsKey("method"))
            setGet(!JSON_NODE_HASBEENSET.equals(mapTemp.get("method")));
        // Values are cast to String; outside the timestamp block a non-String value throws
        // ClassCastException to the caller.
        if(mapTemp.containsKey("callback"))
            setCallback((String) mapTemp.get("callback"));
        if(mapTemp.containsKey("title"))
            getPushInfo().setTitle((String) mapTemp.get("title"));
        if(mapTemp.containsKey("content"))
            getPushInfo().setContent((String)mapTemp.get("content"));
        if(mapTemp.containsKey("action"))
            getPushInfo().setAction((String) mapTemp.get("action"));
        if(mapTemp.containsKey("timestamp"))
        {

            // Catches a bad cast or a non-numeric single value; time then keeps its earlier value,
            // which is 0 on a new object.
            try{
                if(!isGet()) {
                    setTime(Long.parseLong((String) mapTemp.get("timestamp")));
                } else{
                    List<String> strs = StringSplitter.split((String) mapTemp.get("timestamp"), ",");
                    for(String str: strs) {
                        // A bad piece is skipped and the rest are kept, so "10,x,30" adds 10 and
                        // 30. lstTime is not cleared first, so repeated calls keep adding to it.
                        try {
                            long longTemp = Long.parseLong(str);
                            lstTime.add(longTemp);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        // Copied unchanged.
        if(mapTemp.containsKey("type"))
            setAlarmType((String) mapTemp.get("type"));

    }
}
