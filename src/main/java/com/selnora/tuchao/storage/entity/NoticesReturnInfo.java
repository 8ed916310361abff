/*
 * Wraps a list of NoticeInfo records. The list starts as an empty ArrayList, so getLstNotices()
 * returns non-null unless setLstNotices is handed null.
 */
package com.selnora.tuchao.storage.entity;

import java.util.ArrayList;
import java.util.List;

public class NoticesReturnInfo {

    private static final String JSON_NODE_NOTICES = "notices";

    private List<NoticeInfo> lstNotices = new ArrayList<NoticeInfo>();

    public List<NoticeInfo> getLstNotices() {
        return lstNotices;
    }

    public void setLstNotices(List<NoticeInfo> lstNotices) {
        this.lstNotices = lstNotices;
    }
}
