package com.selnora.tuchao.storage.entity;

import almedex.adjcommon.base.entity.UserInfo;

/**
 * 评论。createTime is seconds.
 */
public class DiscussInfo {

    private long id;
    private String content;
    private long createTime;
    private UserInfo user;
    private UserInfo replyUser;
    private NoticeInfo noticeGroupInfo;

    public long getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    public UserInfo getReplyUser() {
        return replyUser;
    }

    public NoticeInfo getNoticeGroupInfo() {
        return noticeGroupInfo;
    }

}
