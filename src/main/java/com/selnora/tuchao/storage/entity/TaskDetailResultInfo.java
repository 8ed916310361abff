/*
 * Holds one record with a type code, an avatar, a time, a score, a comment to the user and the
 * steward it came from and went to, all read-only.
 */
package com.selnora.tuchao.storage.entity;

/**
 * 报修处理记录。createTime is seconds.
 */
public class TaskDetailResultInfo {

    private int type;
    private String avatar;
    private long createTime;
    /**
     * A plain int with no range check here.
     */
    private int score;
    private String commentToUser;
    private String fromSteward;
    private String toSteward;

    public int getType() {
        return type;
    }

    public String getAvatar() {
        return avatar;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getScore() {
        return score;
    }

    public String getCommentToUser() {
        return commentToUser;
    }

    public String getFromSteward() {
        return fromSteward;
    }

    public String getToSteward() {
        return toSteward;
    }

}
