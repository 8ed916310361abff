/*
 * Pairs totalCount with a list of NoticeDao entries. Both fields are package-private reference
 * types, so either can be null when its JSON key is absent.
 */
package com.selnora.tuchao.storage.entity;

import java.util.List;

public class MessageListInfo {
    Integer totalCount;
    List<NoticeDao> noticeList;

    public Integer getTotalCount() {
        return totalCount;
    }

    public List<NoticeDao> getNoticeList() {
        return noticeList;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }

    public void setNoticeList(List<NoticeDao> noticeList) {
        this.noticeList = noticeList;
    }
}
