/*
 * Holds a list of RemindInfo that starts empty and has only a getter, so it is filled and read in
 * place.
 */
package com.selnora.tuchao.storage.entity;

import java.util.ArrayList;
import java.util.List;

public class RemindListInfo {
    private static final String JSON_NODE_REMINDS = "reminds";

    private List<RemindInfo> lstRemind = new ArrayList<>();

    public List<RemindInfo> getLstRemind() {
        return lstRemind;
    }
}
