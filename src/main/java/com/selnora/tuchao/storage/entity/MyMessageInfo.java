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
    private long noticeGroupId;
    private NoticeInfo noticeGroupInfo;
    private UserInfo replyUserInfo;
    private UserInfo userInfo;
    private StewardInfo steward;

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public long getNoticeGroupId() {
        return noticeGroupId;
    }

    public void setNoticeGroupId(long noticeGroupId) {
        this.noticeGroupId = noticeGroupId;
    }

    public NoticeInfo getNoticeGroupInfo() {
        return noticeGroupInfo;
    }

    public void setNoticeGroupInfo(NoticeInfo noticeGroupInfo) {
        this.noticeGroupInfo = noticeGroupInfo;
    }

    public UserInfo getReplyUserInfo() {
        return replyUserInfo;
    }

    public void setReplyUserInfo(UserInfo replyUserInfo) {
        this.replyUserInfo = replyUserInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public StewardInfo getSteward() {
        return steward;
    }

    public void setSteward(StewardInfo steward) {
        this.steward = steward;
    }

}
