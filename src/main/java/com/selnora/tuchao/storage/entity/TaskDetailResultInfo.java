package com.selnora.tuchao.storage.entity;

/**
 * 报修处理记录。createTime is seconds.
 */
public class TaskDetailResultInfo {

    private int type;
    private String avatar;
    private long createTime;
    private int score;
    private String commentToUser;
    private String fromSteward;
    private String toSteward;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getCommentToUser() {
        return commentToUser;
    }

    public void setCommentToUser(String commentToUser) {
        this.commentToUser = commentToUser;
    }

    public String getFromSteward() {
        return fromSteward;
    }

    public void setFromSteward(String fromSteward) {
        this.fromSteward = fromSteward;
    }

    public String getToSteward() {
        return toSteward;
    }

    public void setToSteward(String toSteward) {
        this.toSteward = toSteward;
    }

}
