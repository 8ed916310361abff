/*
 * Holds one notice record as read from JSON, with each snake_case key bound to a camelCase field
 * through Gson's SerializedName annotations. Besides plain getters and setters, it turns several
 * int flags into booleans by testing for the value 1, so any other number, including unexpected
 * ones, reads as false. Groups of fields apply to particular notice kinds: cleaning tasks,
 * idle-item transfers and chartered trips. Each field stays at its Java default when the JSON
 * omits it. Instances carry no shared state and need no call order.
 */
package com.selnora.tuchao.storage.entity;

import almedex.adjcommon.base.entity.UserInfo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 正文内容分两种提取方式：
 *  1、filed = content
 *  2、filed = txts 内含JSON数组，数组每个item中取content
 */

public class NoticeInfo {

    private int id;
    /**
     * Where SerializedName is present, the annotation string decides which JSON key is read, so
     * renaming the Java field is harmless but editing the string changes the mapping.
     */
    @SerializedName( "community_id" )
    private long communityId;
    @SerializedName( "steward_id" )
    private int stewardId;
    private String content;
    /**
     * Kept as the raw JSON array text and never parsed in this class, so a caller taking the body
     * text from here must decode the array and read content from each item itself.
     */
    private String txts;
    @SerializedName( "create_time" )
    private long createTime;
    private String type;
    private StewardInfo steward;
    /**
     * Meant to hold one of the State codes below, 0 to 4, but no method here checks the value, so
     * any int from the JSON is stored as is.
     */
    private int state;

    @SerializedName( "show_flag" )
    private int showFlag; //0:公开    1:管家可见    2:私信管家
    @SerializedName( "view_number" )
    private long viewNum;
    @SerializedName( "enjoy_number" )
    private int enjoyNum;
    @SerializedName( "comment_number" )
    private int discussNum;
    /**
     * The JSON key isLike fills the int field like, which both isLike() and getLike() read.
     */
    @SerializedName( "isLike" )
    private int like;
    @SerializedName( "user_id" )
    private long userId;
    private String title;
    @SerializedName( "cover_pic" )
    private String coverPic;
    private List<String> images;
    private List<TaskDetailResultInfo> taskDetails;
    @SerializedName( "notice_id" )
    private long noticeId; //群发消息主id(保洁逻辑)
    private StewardInfo handleSteward; //消息的处理师傅(保洁逻辑)
    @SerializedName( "expect_end_time" )
    private long expectEndTime; //期望完成时间(保洁逻辑)
    @SerializedName( "expect_time" )
    private long expectTime; //期望服务时间(保洁逻辑)
    private String tag; //标签(保洁逻辑)
    @SerializedName( "poiInfo" )
    private PoiItemInfo poi; //位置(测甲醛、行车逻辑)
    @SerializedName("userInfo")
    private UserInfo user;
    @SerializedName( "update_time" )
    private long updateTime;
    @SerializedName("notice_source")
    private String noticeFrom;
    @SerializedName("alarm")
    private int report;
    @SerializedName("top_type")
    private int top; //是否置顶，0不置顶，1置顶

    /**
     * 闲置转让
     */
    // 1 二手 2 新品
    @SerializedName("idle_type")
    private int idleType;
    @SerializedName("idle_price")
    private float idlePrice;
    //"idle_state": 状态，0 已上架 1已转让
    @SerializedName("idle_state")
    private int idleState;


    /**
     * 包车出行
     */
    private PoiItemInfo end; //结束地点
    @SerializedName("taxi_type")
    private int taxiType; //包车类型 1：接机 2：送机
    /**
     * Stores only the code 1, 2 or 3; the price ranges themselves are held nowhere in this class.
     */
    @SerializedName("price_type")
    private int priceType; //费用类型 1：价格6000-8000 2：价格8000-10000 3：价格10000以上
    @SerializedName("departure_time")
    private long departureTime; //起飞时间

	/**
	 * Named codes for the state field; interface fields are implicitly public static final, so
	 * these act as int constants, though nothing in this class compares against them.
	 */
	public interface State {
        int WAIT_PROCESS = 0;
        int PROCESSING = 1;
        int PROCESSED = 2;
        int HAS_COMMENT = 3;
        int EXCEPTION = 4;
    }

    /**
     * True only for 1; for example, top = 0 and top = 2 both give false.
     */
    public boolean isTop() {
        return top == 1;
    }

    public boolean hasReport() {
        return report == 1;
    }

    public boolean isLike() {
        return like == 1;
    }

    public boolean isPrivate() {
        return showFlag == 1;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getCommunityId() {
        return communityId;
    }

    public void setCommunityId(long communityId) {
        this.communityId = communityId;
    }

    public int getStewardId() {
        return stewardId;
    }

    public void setStewardId(int stewardId) {
        this.stewardId = stewardId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTxts() {
        return txts;
    }

    public void setTxts(String txts) {
        this.txts = txts;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public StewardInfo getSteward() {
        return steward;
    }

    public void setSteward(StewardInfo steward) {
        this.steward = steward;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getShowFlag() {
        return showFlag;
    }

    public void setShowFlag(int showFlag) {
        this.showFlag = showFlag;
    }

    public int getEnjoyNum() {
        return enjoyNum;
    }

    public void setEnjoyNum(int enjoyNum) {
        this.enjoyNum = enjoyNum;
    }

    public long getViewNum() {
        return viewNum;
    }

    public void setViewNum(long viewNum) {
        this.viewNum = viewNum;
    }

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the stored list itself, so changes made by the caller alter this notice; it is null
     * when never set.
     */
    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public long getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(long noticeId) {
        this.noticeId = noticeId;
    }

    public StewardInfo getHandleSteward() {
        return handleSteward;
    }

    public void setHandleSteward(StewardInfo handleSteward) {
        this.handleSteward = handleSteward;
    }

    public long getExpectEndTime() {
        return expectEndTime;
    }

    public void setExpectEndTime(long expectEndTime) {
        this.expectEndTime = expectEndTime;
    }

    public long getExpectTime() {
        return expectTime;
    }

    public void setExpectTime(long expectTime) {
        this.expectTime = expectTime;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public List<TaskDetailResultInfo> getTaskDetails() {
        return taskDetails;
    }

    public void setTaskDetails(List<TaskDetailResultInfo> taskDetails) {
        this.taskDetails = taskDetails;
    }

    public int getDiscussNum() {
        return discussNum;
    }

    public void setDiscussNum(int discussNum) {
        this.discussNum = discussNum;
    }

    public PoiItemInfo getPoi() {
        return poi;
    }

    public void setPoi(PoiItemInfo poi) {
        this.poi = poi;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    public int getIdleType() {
        return idleType;
    }

    public void setIdleType(int idleType) {
        this.idleType = idleType;
    }

    public float getIdlePrice() {
        return idlePrice;
    }

    /**
     * Two setIdlePrice overloads exist; an int argument picks this one and is widened to float,
     * while a float argument picks the one further down.
     */
    public void setIdlePrice(int idlePrice) {
        this.idlePrice = idlePrice;
    }

    public int getIdleState() {
        return idleState;
    }

    public void setIdleState(int idleState) {
        this.idleState = idleState;
    }

    /**
     * True only when idleState is 1, the transferred state; 0, which means listed, and any other
     * value give false.
     */
    public boolean hasSold() {
        return idleState == 1;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getNoticeFrom() {
        return noticeFrom;
    }

    public void setNoticeFrom(String noticeFrom) {
        this.noticeFrom = noticeFrom;
    }

    public int getReport() {
        return report;
    }

    public void setReport(int report) {
        this.report = report;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public void setIdlePrice(float idlePrice) {
        this.idlePrice = idlePrice;
    }

    public PoiItemInfo getEnd() {
        return end;
    }

    public void setEnd(PoiItemInfo end) {
        this.end = end;
    }

    public int getTaxiType() {
        return taxiType;
    }

    public void setTaxiType(int taxiType) {
        this.taxiType = taxiType;
    }

    public int getPriceType() {
        return priceType;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public long getDepartureTime() {
        return departureTime;
    }

    public void setDepartureTime(long departureTime) {
        this.departureTime = departureTime;
    }
}
