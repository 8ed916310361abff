/*
 * Holds one message entry: praise and comment counts, a type code, content, creation time, the
 * related notice group both by id and as a NoticeInfo, the replying user, the user and a steward.
 * All fields are read-only.
 */
package com.selnora.tuchao.storage.entity;

import almedex.adjcommon.base.entity.UserInfo;

/**
 * 我的消息, also the unread counts of adj.bsbx.getUnreadNumber. createTime is seconds.
 */
public class MyMessageInfo {

    private int praiseNum;
    private int commentNum;
    private int type;
    private String content;
    private long createTime;
    /**
     * Filled separately from noticeGroupInfo, so the id can be set while the nested info is null.
     */
    private long noticeGroupId;
    private NoticeInfo noticeGroupInfo;
    private UserInfo replyUserInfo;
    private UserInfo userInfo;
    private StewardInfo steward;

    public int getPraiseNum() {
        return praiseNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getNoticeGroupId() {
        return noticeGroupId;
    }

    public NoticeInfo getNoticeGroupInfo() {
        return noticeGroupInfo;
    }

    public UserInfo getReplyUserInfo() {
        return replyUserInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public StewardInfo getSteward() {
        return steward;
    }

}
