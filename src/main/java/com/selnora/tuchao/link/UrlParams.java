/*
 * Holds values taken from a URL query, keyed by name, so they can be passed on as screen extras;
 * put skips null values and returns this object for chaining.
 */
package com.selnora.tuchao.link;

import java.util.HashMap;
import java.util.Map;

/**
 * url携带的参数
 */
public class UrlParams {

    /**
     * getMap returns this same map, so changes made through it show up in later get calls.
     */
    Map<String, Object> params = new HashMap<>();

    public UrlParams() {
    }

    public UrlParams(Map<String, String> params) {

        for (String key: params.keySet()){
            this.params.put(key, params.get(key));
        }
    }

    /**
     * 值为null时不放入
     */
    public UrlParams put(String name, Object value) {
        if (value != null){
            params.put(name, value);
        }
        return this;
    }

    public Object get(String name){
        return params.get(name);
    }

    public Map<String, Object> getMap(){
        return params;
    }
}
