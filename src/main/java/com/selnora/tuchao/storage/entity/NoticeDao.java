/*
 * Holds one notice entry as package-private fields with public getters and setters. The boxed
 * fields, such as id and noticeGroupId, can be null, while announcementType is a primitive int
 * that reads 0 when unset.
 */
package com.selnora.tuchao.storage.entity;

public class NoticeDao {
    Long id;
    /**
     * isImportant and isRead are Integer flags rather than booleans, so callers compare their
     * values and must allow for null.
     */
    Integer isImportant;
    Integer isRead;
    Long noticeGroupId;
    String title;
    int announcementType;
    String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Long getId() {
        return id;
    }

    public Integer getIsImportant() {
        return isImportant;
    }

    public Integer getIsRead() {
        return isRead;
    }

    public Long getNoticeGroupId() {
        return noticeGroupId;
    }

    public String getTitle() {
        return title;
    }

    public int getAnnouncementType() {
        return announcementType;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsImportant(Integer isImportant) {
        this.isImportant = isImportant;
    }

    public void setIsRead(Integer isRead) {
        this.isRead = isRead;
    }

    public void setNoticeGroupId(Long noticeGroupId) {
        this.noticeGroupId = noticeGroupId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAnnouncementType(int announcementType) {
        this.announcementType = announcementType;
    }
}
