/*
 * Drives a publish screen for several notice types ("repair", "news", "neighbor", "secondhand",
 * "taxi"), all of its UI work going through a PublishContract view. dispatchIntent must run before
 * dispatch or any other call, because it creates the image and tag lists, reads the type and
 * resolves the matching service property and context. Picked or captured photos come back through
 * onActivityResult, are compressed, then uploaded one at a time, filling the parallel uploadedKeys
 * and imageUrls lists. For repairs, service-property hours are turned into day and hour slots that
 * set the expected time range. submit validates per type, then posts a taxi request or a
 * RepairInfo.
 */
package com.selnora.tuchao.modules.checkout;

import almedex.adjcommon.base.entity.ResultInfo;
import almedex.adjcommon.error.ErrorCode;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.logging.core.Logger;
import com.selnora.tuchao.R;
import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.api.AppCommand;
import com.selnora.tuchao.api.AppSettings;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.analytics.AnalyticsHelper;
import com.selnora.tuchao.link.UrlParams;
import com.selnora.tuchao.modules.contract.PublishContract;
import com.selnora.tuchao.modules.contract.SearchContract;
import com.selnora.tuchao.modules.launch.activity.SelectPoiActivity;
import com.selnora.tuchao.modules.main.home.widget.DeliveryTimePicker;
import com.selnora.tuchao.modules.widget.tag.OnMaxSelectListener;
import com.selnora.tuchao.modules.widget.tag.OnTagSelectListener;
import com.selnora.tuchao.storage.RepairGuideStore;
import com.selnora.tuchao.storage.entity.CityInfo;
import com.selnora.tuchao.storage.entity.CommunityDetailInfo;
import com.selnora.tuchao.storage.entity.CommunityReturnInfo;
import com.selnora.tuchao.storage.entity.NoticeCategoryInfo;
import com.selnora.tuchao.storage.entity.PoiReturnInfo;
import com.selnora.tuchao.storage.entity.RepairInfo;
import com.selnora.tuchao.utils.CommonUtils;
import com.selnora.tuchao.utils.DatePickerHelper;
import com.selnora.tuchao.utils.DialogUtil;
import com.selnora.tuchao.utils.TimeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import ycw.base.activity.SelectPicActivity;
import ycw.base.callback.NotifyListener;
import ycw.base.callback.ProgressListener;
import ycw.base.util.FileUtils;
import ycw.base.util.JsonUtils;

/**
 * 用户发布信息,添加照片数不能多于9
 *
 */
public class PublishPresenter implements SearchContract.SearchView {

    /**
     * Every UI change and every user input read goes through this contract view; the presenter
     * holds no widgets itself.
     */
    private PublishContract.PublishView view;
    public final static String TAG = PublishPresenter.class.getSimpleName();
    /**
     * Defaults to "news" and is overwritten by the "type" intent extra; it picks the layout,
     * title, validation rules and which request submit sends.
     */
    private String type = "news";
    private String photoPath;
    private int thumbSize;
    /**
     * This list and imageUrls are filled together on each upload success and shrunk together in
     * removeImage, so index i in both refers to the same picture.
     */
    private List<String> uploadedKeys;//已上传图片的文件名
    private List<String> imageUrls;//客户端已上传图片的本地地址
    /**
     * Set from type in dispatchIntent; it skips the real-name tip and makes isInputValid demand an
     * expected time range.
     */
    private boolean repair;
    private CommunityReturnInfo communityReturn;
    /**
     * Keyed by the labels in dayLabels; buildTimeSlots recreates both maps, so they always
     * describe the same set of days.
     */
    private Map<String, List<String>> slotsByDay;
    private List<String> dayLabels;
    /**
     * Expected window in seconds from parseTimestamp; both stay 0 until a slot is picked or
     * initDefaultTime supplies one, and both 0 means no time chosen.
     */
    private long expectBeginTime;
    private long expectEndTime;
    /**
     * Read by setTitleByType with indexes 0 to 4, so the resource array needs at least five
     * entries.
     */
    private String[] noticeTitles;
    private List<NoticeCategoryInfo> categories;
    /**
     * -1 means no category chosen; otherwise it is the index returned by the category dialog into
     * categories.
     */
    private int categoryIndex = -1;
    private float price = 0.0f;
    private String propertyName;
    /**
     * True sends idle type 1 (for sale) and the entered price; false sends 2 and a price of 0. The
     * taxi request also gets this 1/2 value.
     */
    private boolean selling = true;

    private List<String> tags;
    /**
     * Replaced item by item by tagSelectListener, or pointed at the same list as tags for a
     * big-event post.
     */
    private List<String> selectedTags;

    private PoiReturnInfo poiInfo;
    /**
     * 0 means not chosen; showCarIdentityDialog stores 2 for the first item and 1 otherwise.
     */
    private int carIdentity;
    /**
     * Value reported by the time picker; 0 or less means not chosen and blocks taxi submission.
     */
    private long carStartTime;

    private Context context;
    private CommunityDetailInfo.ServiceProperty serviceProperty;
    private String bigEventTag;//重大事件的tag
    private String communityName;

    /**
     * Only stores the view; context and every list stay null until dispatchIntent runs.
     */
    public PublishPresenter(PublishContract.PublishView view) {
        this.view = view;
    }

    @Override
    public void dispatchIntent(Intent intent) {
        // Context is captured here, so any method that shows a message or starts an activity needs
        // dispatchIntent to have run first.
        context = view.getViewContext();
        uploadedKeys = new ArrayList<>();
        imageUrls = new ArrayList<>();
        selectedTags = new ArrayList<>();

        noticeTitles = context.getResources().getStringArray(R.array.notice_title);

        // The extra is read only when present, so a missing "type" keeps the "news" default.
        type = intent.hasExtra("type") ? ActivityLauncher.getStringExtra(intent, "type") : type;
        bigEventTag = ActivityLauncher.getStringExtra(intent, "big_event_tag");
        repair = "repair".equals(type);
        // Property and community names are read once from the stored community; a later community
        // pick (request 29) updates only communityName.
        communityReturn = AppSettings.getCommunityReturnInfo();
        propertyName = communityReturn.getCommunityInfo().getPropertyName();
        communityName = communityReturn.getCommunityInfo().getName();
        serviceProperty = findServiceProperty(type);
        // Thumbnail edge of 100dp converted to pixels and handed out through getThumbSize.
        thumbSize = CommonUtils.dpToPx(context, 100.0f);
    }

    /**
     * 查找服务属性
     */
    private CommunityDetailInfo.ServiceProperty findServiceProperty(String type) {
        // Returns the first service property whose notice type equals type, or null for an empty
        // type, a missing list or no match; null leaves out tags, time slots and the repair image
        // gate.
        List<CommunityDetailInfo.ServiceProperty> serviceProperties = AppSettings.getServiceProperties();
        if (!TextUtils.isEmpty(type) && serviceProperties != null) {
            for (CommunityDetailInfo.ServiceProperty serviceProperty : serviceProperties) {
                if (type.equals(serviceProperty.getNoticeType())) {
                    return serviceProperty;
                }
            }
        }
        return null;
    }

    @Override
    public void dispatch() {
        // Only the secondhand type fires a category request, and it finishes asynchronously
        // through refreshCategory.
        loadCategories();
        if (!repair) {
            if (TextUtils.isEmpty(AppSettings.getUserInfo().getRealName())) {
                view.showRealNameTip();
            }
        }


        // Builds the layout first so the tag handling below can then show or hide the tag area.
        setupViewByType();

        if (serviceProperty != null) {
            tags = serviceProperty.getTags();
        }

        //重大事件只显示自己的一个标签，否则显示服务属性返回的可选标签
        if (!TextUtils.isEmpty(bigEventTag)) {
            // A big-event post keeps only its own tag and uses that same list as the selection, so
            // the tag is sent without the user choosing it and no select listener is attached.
            if (tags == null) {
                tags = new ArrayList<>();
            } else {
                tags.clear();
            }
            tags.add(bigEventTag);
            selectedTags = tags;

            view.showSelectedTags(tags);
        } else if (tags != null && tags.size() > 0) {
            view.showTags(tags, tagSelectListener);
        } else {
            // Without tags the tag area is hidden and the time slots are reset.
            view.setTagsVisible(false);
            view.resetTimeSlots();
        }
        setTitleByType();
    }

    private void refreshCategory() {
        // Shows the chosen category name when categoryIndex is inside the loaded list, and the
        // "choose category" placeholder when no category has been chosen.
        if (categoryIndex != -1 && categories != null && categories.size() > 0) {
            if (categories != null && categoryIndex >= 0 && categoryIndex < categories.size()) {
                view.setCategoryText(categories.get(categoryIndex).getCategoryName());
            }
        } else {
            view.setCategoryText(CommonUtils.getResString(context, R.string.choose_secondhand_category));
        }
    }

    private void refreshTaxiView() {
        // Identity text is the prompt for 0 or less, the owner string for 2 and the passenger
        // string for any other value. The start time is the prompt until a time is set. The method
        // runs again after each destination, identity or time change, and each run also calls
        // clearInputs.
        view.showTaxiInfo(poiInfo, communityReturn != null && communityReturn.getCommunityInfo() != null ? communityReturn.getCommunityInfo().getName() : "",
                carIdentity <= 0 ? CommonUtils.getResString(context, R.string.car_choose_identity) : ((2 == carIdentity) ? CommonUtils.getResString(context, R.string.car_owner) : CommonUtils.getResString(context, R.string.car_passenger)),
                carStartTime <= 0 ? CommonUtils.getResString(context, R.string.car_choose_star_time) : TimeUtils.formatTime(carStartTime));
        view.showTimeArea();
        view.clearInputs();
        view.showLocationArea();
        view.showImageArea();
        view.resetTimeSlots();
        view.setSellingVisible(false);
        view.setPriceVisible(false);
        view.setContentHint("说点什么");
    }

    /**
     * 设置通知与邻里内容
     */
    private void initNewsView() {
        // Shared by "news" and "neighbor"; allows up to three tags, with tagLimitListener warning
        // past that.
        view.clearInputs();
        view.setContentHint("说点什么");
        view.setTagsVisible(true);
        view.setTagLimit(3, tagLimitListener);
        view.showLocationArea();
        view.showImageArea();
        view.setSellingVisible(false);
        showHeader(communityName);
    }

    private void setTitleByType() {
        // Unknown types fall to index 0, the same title as repair.
        switch (type) {
            case "repair":
                view.setTitle(noticeTitles[0]);
                break;
            case "news":
                view.setTitle(noticeTitles[1]);
                break;
            case "neighbor":
                view.setTitle(noticeTitles[2]);
                break;
            case "secondhand":
                view.setTitle(noticeTitles[3]);
                break;
            case "taxi":
                view.setTitle(noticeTitles[4]);
                break;
            default:
                view.setTitle(noticeTitles[0]);
                break;
        }
    }


    // 整理页面ui
    private void setupViewByType() {
        // No default branch: an unknown type leaves the layout untouched while setTitleByType
        // still gives it the repair title.
        switch (type) {
            case "repair":
                initRepairView();
                break;
            case "news":
            case "neighbor":
                initNewsView();
                break;
            case "secondhand":
                initSecondhandView();
                break;
            case "taxi":
                refreshTaxiView();
                break;
        }
    }

    /**
     * 设置二手交易相关内容
     */
    private void initSecondhandView() {
        // Secondhand layout: price field visible, fed from the stored price, plus the sell or
        // give-away options and a three-tag limit.
        view.clearInputs();
        view.setContentHint("简单描述下您的宝贝");
        view.setTagsVisible(true);
        view.setTagLimit(3, tagLimitListener);
        view.showLocationArea();
        view.showImageArea();
        view.setSellingVisible(false);
        view.setPriceVisible(true);
        view.showPrice(price);
        view.showSellingOptions();
        showHeader(communityName);
    }

    /**
     * 设置维修公告内容
     */
    private void initRepairView() {
        // The repair guide is marked as shown right after it appears, so it appears only while the
        // store still reports it as due.
        if (RepairGuideStore.getInstance().shouldShowRepairGuide()) {
            view.showRepairHint();
            RepairGuideStore.getInstance().markRepairGuideShown();
        }
        view.showTimeArea();
        view.showLocationArea();
        view.setCommunityName(communityName);
        view.setContentHint(CommonUtils.formatResString(context, R.string.hint_report_detail, propertyName));
        view.setTagsVisible(false);

        if (serviceProperty != null) {
            // A support value of 2 or 3 opens the image area; any other value shows the
            // unsupported tip; with no service property neither appears.
            int support = serviceProperty.getSupport();
            if (support == 2 || support == 3) {
                // 2或3时显示图片入口
                view.showImageArea();
            } else {
                view.showUnsupportedTip();
            }
        }
    }

    /**
     * Request codes pair with the launchers: 9 from selectPoi, 13 from the album picker and 14
     * from the camera in onPhotoOptionSelected.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 9:
                //taxi 输入终点返回
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // Stores the taxi destination parsed from the "poi" JSON extra and redraws the
                    // taxi area.
                    poiInfo = JsonUtils.fromJson(data.getStringExtra("poi"), PoiReturnInfo.class);
                    refreshTaxiView();
                }
                break;
            case 13:// 从相册选择返回图片
                if (resultCode == Activity.RESULT_OK) {
                    // The picker returns its selection as a JSON array of file paths.
                    String paths = data.getStringExtra("paths");
                    List<String> imgs = JsonUtils.fromJsonList(paths, String.class);
                    compressAndUpload(imgs);
                }
                break;
            case 14:// 拍照返回
                if (resultCode == Activity.RESULT_OK) {
                    handlePhotoTaken();
                }
                break;
            case 29:// 选择小区
                if (resultCode == Activity.RESULT_OK) {
                    PoiReturnInfo poi = JsonUtils.fromJson(data.getStringExtra("poi"), PoiReturnInfo.class);
                    if (poi != null) {
                        // Updates the header name and the stored POI and notifies other listeners
                        // of the data change; the communityReturn field captured in dispatchIntent
                        // is not reloaded, so submit keeps its ids.
                        communityName = poi.getName();
                        AppSettings.setPoiReturnInfo(poi);
                        Logger.log("setPoiReturnInfo" + poi.getName());
                        AppCommand.notifyDataChanged(poi.getCommunityId(), true);
                        showHeader(communityName);
                    }
                }
                break;
            case 30:
                // Any result other than OK closes the page.
                if (resultCode != Activity.RESULT_OK) {
                    view.closePage();
                }
                break;
        }
    }

    public void showHeader(String title) {
        if ("neighbor".equals(type)) {
        }

        // Tapping the header shows the city currently stored in AppSettings.
        view.setHeader(title, "", v -> {
            CityInfo cityInfo = AppSettings.getCity();
            view.showCityInfo(cityInfo.getName(), cityInfo.getCode());
        });
    }


    //处理拍照的照片
    private void handlePhotoTaken() {
        // photoPath was set by takePhoto when the camera was launched; the file is announced to
        // the media scanner before being compressed into a file named with the current seconds.
        if (!TextUtils.isEmpty(photoPath)) {
            AppCommand.scanMediaFile(context, photoPath);// 通知图库

            String filename = "adj" + TimeUtils.getCurrentSeconds() + "new.jpg";
            String newPath = CommonUtils.compressAndSaveImage(photoPath, filename);
            if (newPath == null) {
                view.showMessage(CommonUtils.getResString(context, R.string.compress_failed));
                return;
            }

            List<String> imgs = new ArrayList<>();
            imgs.add(newPath);
            uploadImage(imgs, 0);
        }
    }

    //压缩选择的图片
    private void compressAndUpload(List<String> imgs) {
        // A null path aborts the whole batch. An image that fails compression is skipped with a
        // message. Any compressed image over 1 MB (1048576 bytes) aborts the batch with a dialog,
        // so when the second of three images is 1.2 MB nothing is uploaded at all.
        List<String> newImgs = new ArrayList<>();
        String filename;
        String newPath;
        for (String img : imgs) {
            if (img == null) {
                view.showMessageRes(R.string.read_file_failed);
                return;
            }
            filename = "adj" + System.currentTimeMillis() + "new.jpg";
            newPath = CommonUtils.compressAndSaveImage(img, filename);
            if (newPath == null) {
                view.showMessage(CommonUtils.getResString(context, R.string.compress_failed));
                continue;
            } else if (FileUtils.getSize(newPath) > 1024 * 1024) {
                DialogUtil.showMessage(context, CommonUtils.getResString(context, R.string.pic_size_not_more_than_1M));
                return;
            }

            newImgs.add(newPath);
        }
        uploadImage(newImgs, 0);
    }

    /**
     * Uploads one image at a time: each success callback starts the next index, so requests never
     * overlap. Index 0 blocks the upload control and shows the network prompt. A failure
     * re-enables it and ends the chain, while keys from earlier successes stay. With three images,
     * indexes 0, 1 and 2 run; after 2 succeeds nextIndex 3 exceeds 2, so the images are shown and
     * the prompt closed. An empty list does nothing.
     */
    private void uploadImage(final List<String> imgs, final int index) {
        if (imgs.size() > 0 && index <= imgs.size() - 1) {
            if (index == 0) {
                view.setUploading(false);
                DialogUtil.requireNetwork(context, true, null);
            }
            ApiRequests.uploadQiniuFile(context, imgs.get(index), false, new NotifyListener() {
                @Override
                public void onNotify(Object status, Object data) {
                    if (status == ErrorCode.NO_ERROR) {
                        String key = String.valueOf(data);
                        uploadedKeys.add(key);
                        // The preview list gets the local file URI, while uploadedKeys holds the
                        // key returned by the server.
                        Uri uri = Uri.fromFile(new File(imgs.get(index)));
                        imageUrls.add(uri.toString());
                        final int nextIndex = index + 1;
                        if (nextIndex <= imgs.size() - 1) {
                            uploadImage(imgs, nextIndex);
                        } else {
                            view.setUploading(true);
                            Log.d(TAG, "七牛云存储：" + key);
                            view.showImages(imageUrls);
                            DialogUtil.requireNetwork(context, false, null);
                        }
                    } else {
                        view.setUploading(true);
                    }
                }
            });
        }
    }


    //拍照选择提交照片
    public void showPhotoDialog() {
        view.showPhotoMenu(R.array.photo, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                onPhotoOptionSelected(i);
            }
        });
    }

    /**
     * Option 0 opens the camera under request 14 and remembers the output path; option 1 opens the
     * album under request 13, passing the current image count as "size".
     */
    public void onPhotoOptionSelected(int selected) {
        if (selected == 0) {
            photoPath = CommonUtils.takePhoto((Activity) context, 14,
                    null);
        } else if (selected == 1) {
            // 限制选择图片最大数量
            UrlParams params = new UrlParams();
            params.put("size", imageUrls.size());
            ActivityLauncher.startActivityForResultWithExtras((Activity) context, SelectPicActivity.class, params, 13);
        }
    }

    /**
     * Bounds are checked against uploadedKeys, and the same position is removed from both parallel
     * lists before the grid is redrawn.
     */
    public void removeImage(int postion) {
        if (uploadedKeys != null && uploadedKeys.size() > postion) {
            uploadedKeys.remove(postion);
            imageUrls.remove(postion);
            view.showImages(imageUrls);
        }
    }

    public void previewImage(View v, int position) {
        UrlParams params = new UrlParams();
        Point point = CommonUtils.getLocationOnScreen(v);

        // The preview gets the tapped view's screen position and size plus the grid column count,
        // and it is given the server keys rather than the local URIs.
        params.put("index", position)
                .put("x", point.x)
                .put("y", point.y)
                .put("width", v.getWidth())
                .put("height", v.getHeight())
                .put("numcolums", view.getColumnCount())
                .put("imagelist", uploadedKeys);

        view.openPreview(params);
    }

    //刷新时间段
    public void refreshTimeSlots() {
        // Needs a service property; slots come from the current time and the property's begin
        // time, end time and booking-day count, and a pick becomes both the displayed text and the
        // expected time range.
        if (serviceProperty != null) {

            buildTimeSlots(TimeUtils.getCurrentSeconds(), serviceProperty.getBeginTime(), serviceProperty.getEndTime(), serviceProperty.getBookingDay());

            view.showTimeSlots(dayLabels, slotsByDay, new DeliveryTimePicker.TimeSelectListener() {
                @Override
                public void onTimeSelected(int dayIndex, int slotIndex) {
                    String day = formatDay(dayIndex);
                    String slot = getSlotText(dayIndex, slotIndex);
                    view.setTimeText(dayLabels.get(dayIndex) + "  " +
                            slot);

                    parseExpectTime(day, slot);
                }
            });
        }
    }


    private String formatDay(int dayIndex) {
        // Today is left out when it has no slot left, so the list then starts at tomorrow.
        int day = "今天".equals(dayLabels.get(0)) ? dayIndex : dayIndex + 1;
        // The date string is joined with a slot hour in parseTimestamp, so its format must be one
        // TimeUtils.parseDateToSeconds accepts.
        return TimeUtils.formatDate(TimeUtils.getCurrentSeconds() + day * TimeUtils.oneDayMillis() / 1000);
    }

    private String getSlotText(int dayIndex, int slotIndex) {
        // Looks the slot list up by day label, so dayIndex and slotIndex must come from the lists
        // built by the same buildTimeSlots run.
        return slotsByDay.get(dayLabels.get(dayIndex)).get(slotIndex);
    }

    private void parseExpectTime(String day, String slot) {
        // Slots have the form "09:00 ~ 10:00", so parts[0] is the start hour and parts[1] the end
        // hour, each combined with the same day.
        String[] parts = slot.split(" ~ ");
        expectBeginTime = parseTimestamp(day, parts[0]);
        expectEndTime = parseTimestamp(day, parts[1]);
    }

    private long parseTimestamp(String day, String time) {
        String fullDateTime = day + " " + time;
        return TimeUtils.parseDateToSeconds(fullDateTime);
    }

    /**
     * Day 0 starts at the current hour and later days at hour 0; begin and end hours come from the
     * property's second timestamps read in GMT+8. A day is kept only when endHour minus startHour
     * exceeds 1. With begin 8, end 18 and the time now 16:xx, today gives 18-16=2 and the slot
     * "17:00 ~ 18:00"; at 17:xx today is dropped. A maxDay of 0 leaves both collections empty.
     */
    private void buildTimeSlots(long currentTime, long beginTime, long endTime, int maxDay) {
        dayLabels = new ArrayList<>();
        slotsByDay = new HashMap<>();

        int startHour;
        for (int i = 0; i < maxDay; i++) {
            startHour = i == 0 ? getHour(1000 * currentTime) : 0;
            int beginHour = getHour(beginTime * 1000);
            int endHour = getHour(endTime * 1000);

            // With a single booking day already past closing, i becomes 1, so that one day is
            // built as tomorrow ("明天") from hour 0 and the loop then ends.
            if (maxDay == 1 && startHour >= endHour) {
                i = 1;
                startHour = 0;
            }

            //时段差大于一小时才有效
            if (endHour - startHour > 1) {
                // Adds i whole days of 86400 seconds to the current time to get that day's
                // timestamp for its label.
                long milestone = currentTime + i * 60 * 60 * 24;//第i天的时间戳
                String dayLabel = formatDayLabel(i, milestone);
                List<String> daySlots = buildHourSlots(startHour, beginHour, endHour);

                dayLabels.add(dayLabel);
                slotsByDay.put(dayLabel, daySlots);
            }
        }
    }

    //获取毫秒时间戳在东八区的小时
    private int getHour(long time) {
        // The hour is always read in GMT+8, whatever the device's time zone.
        Calendar instance = Calendar.getInstance();
        instance.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        instance.setTimeInMillis(time);
        return instance.get(Calendar.HOUR_OF_DAY);
    }

    private String formatDayLabel(int index, long milestone) {
        // Days 0, 1 and 2 get fixed words for today, tomorrow and the day after; later days get a
        // month-day label from their timestamp.
        return index == 0 ? "今天" : index == 1 ? "明天" : index == 2 ? "后天"
                : TimeUtils.formatMonthDay(milestone);
    }

    /**
     * If currentHour is before endHour, slots start one hour after currentHour when it has reached
     * or passed beginHour, and at beginHour otherwise. With current 0, begin 8 and end 18 there
     * are ten slots from "08:00 ~ 09:00" to "17:00 ~ 18:00"; with current 8 the first slot is
     * "09:00 ~ 10:00".
     */
    private List<String> buildHourSlots(int currentHour, int beginHour, int endHour) {

        List<String> slots = new ArrayList<>();

        if (endHour - currentHour > 0) {
            if (currentHour == beginHour) {
                beginHour ++;
            } else if (currentHour > beginHour) {
                beginHour = currentHour + 1;
            }
        }

        for (int i = beginHour; i < endHour; i++) {
            slots.add(String.format("%02d:00 ~ %02d:00", i, i + 1));
        }
        return slots;
    }

    //只有自己可见的提示
    public void showSelfOnlyTip(View v) {
        view.showTip(v, CommonUtils.getResString(context, R.string.only_self_can_see_tip));
    }

    /*
     * 判断输入内容是否合法
     */
    public boolean isInputValid() {
        // Every type except taxi needs body text; each failed check reports its reason and returns
        // false at once.
        if (TextUtils.isEmpty(view.getContent()) && !"taxi".equals(type)) {
            CommonUtils.openUrl(context, "详情不能为空");
            return false;
        }

        // Secondhand needs at least one uploaded image, a positive price while selling, and a
        // chosen category from a non-empty list.
        if ("secondhand".equals(type)) {
            if (uploadedKeys == null || uploadedKeys.size() == 0) {
                CommonUtils.showToastRes(context, R.string.please_upload_second_hand_image);
                return false;
            }

            if (selling && price <= 0) {
                CommonUtils.openUrl(context, "价格不能为0");
                return false;
            }

            if (categories == null || categories.size() == 0 || categoryIndex < 0) {
                CommonUtils.openUrl(context, "请先选择物品类型");
                return false;
            }
        } else if ("taxi".equals(type)) {
            // Taxi needs a destination, an identity and a start time, checked in that order.
            if (poiInfo == null) {
                CommonUtils.openUrl(context, "请填写拼车的终点");
                return false;
            }
            if (carIdentity <= 0) {
                CommonUtils.openUrl(context, "请选择您的身份");
                return false;
            }
            if (carStartTime <= 0) {
                CommonUtils.openUrl(context, "请选择出发时间");
                return false;
            }
        }
        // Only repairs go on to the time check below; every other type passes here.
        if (!repair) {
            return true;
        }
        // With no slot picked, the first slot of the first available day is used; if none could be
        // built, the input is invalid and no message is shown.
        if (expectBeginTime == 0 && expectEndTime == 0) {
            initDefaultTime();
        }
        if (expectBeginTime == 0 && expectEndTime == 0) {
            return false;
        }
        return true;
    }

    public void submit() {
        // The publish tracking event fires on every tap, before validation.
        AppCommand.trackPublish(context, type, true);
        // 检测所有字段是否合法
        if (isInputValid()) {
            if ("taxi".equals(type)) {
                // Taxi posts carry the community id and POI, identity, the 1/2 selling flag, start
                // time, destination POI and adcode and the joined image keys; only a success
                // reaches the view.
                ApiRequests.callTaxi(context, communityReturn.getCommunityInfo().getId(), carIdentity, selling ? 1 : 2, carStartTime,
                        view.getContent(), communityReturn.getCommunityInfo().getPoi(), poiInfo.getPoi(),
                        poiInfo.getAdcode(), joinImageKeys(), new NotifyListener() {
                            @Override
                            public void onNotify(Object status, Object data) {
                                if (status == ErrorCode.NO_ERROR) {
                                    view.onPublished(data.toString());
                                }
                            }
                        });
                return;
            }

            // All non-taxi types share this record and addRepair; the expected times are sent as
            // they stand, which is 0 when no slot was picked.
            RepairInfo repairInfo = new RepairInfo();
            repairInfo.setType(type);
            repairInfo.setCityId(communityReturn.getCommunityInfo().getCityId());
            repairInfo.setPoi(communityReturn.getCommunityInfo().getPoi());
            repairInfo.setCommunityId(communityReturn.getCommunityInfo().getId());
            repairInfo.setContent(view.getContent());
            // Show flag 1 marks the post as visible only to its author.
            repairInfo.setShowFlag(view.isSelfOnly() ? 1 : 0);
            repairInfo.setExpectTime(expectBeginTime);
            repairInfo.setExpectEndTime(expectEndTime);
            repairInfo.setTags(joinTags());
            repairInfo.setImgs(joinImageKeys());
            if ("secondhand".equals(type)) {
                repairInfo.setIdleType(selling ? 1 : 2); //是否出售；1:出售(默认); 2:免费送
                float sellPrice = selling ? price : 0;//售价
                repairInfo.setIdlePrice(sellPrice);
                // The category id is added only when categoryIndex is a valid index into the
                // loaded list.
                if (categories != null && categories.size() > categoryIndex &&
                        categories.size() >= 0 && categoryIndex > -1) {
                    repairInfo.setCategoryId(categories.get(categoryIndex).getId());
                }
            }


            // 发布公告
            publish(repairInfo);
        }
    }

    /**
     * 拼接标签
     */
    private String joinTags() {
        // Comma-joins the selected tags, so ["a","b"] becomes "a,b" and an empty selection gives
        // "".
        int tagSize = selectedTags.size();
        StringBuffer sbTags = new StringBuffer();
        for (int j = 0; j < tagSize; j++) {
            sbTags.append(selectedTags.get(j));
            if (j < tagSize - 1) {
                sbTags.append(",");
            }
        }
        return sbTags.toString();
    }

    /**
     * 拼接图片地址
     */
    private String joinImageKeys() {
        // 图片后缀英文逗号分隔
        int imageSize = (uploadedKeys.size() > 9) ? 9 : uploadedKeys.size();
        // Only the first nine keys are joined, so eleven uploads send nine keys.
        StringBuffer sbImage = new StringBuffer();
        for (int i = 0; i < imageSize; i++) {
            sbImage.append(uploadedKeys.get(i));
            if (i < imageSize - 1) {
                sbImage.append(",");
            }
        }
        return sbImage.toString();
    }

    /**
     * Repeats the slot build used by refreshTimeSlots and takes day 0, slot 0 as the expected
     * range; with no service property or no days it leaves both times at 0.
     */
    private void initDefaultTime() {
        if (serviceProperty != null) {
            buildTimeSlots(TimeUtils.getCurrentSeconds(), serviceProperty.getBeginTime(), serviceProperty.getEndTime(), serviceProperty.getBookingDay());
            if (dayLabels.size() == 0 || slotsByDay.size() == 0) {
                return;
            }

            String day = formatDay(0);
            String slot = getSlotText(0, 0);
            parseExpectTime(day, slot);
        }
    }


    //打电话给社区
    public void callCommunity() {
        // Reads the stored community again and shows its telephone number in a toast.
        CommunityReturnInfo infoReturn = AppSettings.getCommunityReturnInfo();
        if (infoReturn != null) {
            CommunityDetailInfo info = infoReturn.getCommunityInfo();
            if (info != null) {
                CommonUtils.showToastMessage(context, info.getTelephone());
            }
        }
    }

    /**
     * 发布公告
     */
    public void publish(final RepairInfo repairInfo) {
        // Submission stays disabled until the reply. On success a message appears and, 1000 ms
        // later, submission is re-enabled and onPublished gets the response text. On failure,
        // ResultInfo code 2310 asks for login, other ResultInfo replies show their message, and
        // any other data shows nothing more.
        view.setSubmitting(false);
        ApiRequests.addRepair(context, repairInfo, (status, data) -> {
            if (ErrorCode.NO_ERROR == status) {
                CommonUtils.openUrl(context, CommonUtils.getResString(context, R.string.publish_success));
                CommonUtils.postToUiThreadDelayed(1000, () -> {
                    view.setSubmitting(true);
                    view.onPublished(data.toString());
                });
            } else {
                view.setSubmitting(true);
                if (data instanceof ResultInfo && data != null) {
                    ResultInfo resultInfo = (ResultInfo) data;
                    if (resultInfo.getCode() == 2310) {
                        view.showLoginRequired();
                    } else {
                        view.showMessage(resultInfo.getMessage());
                    }
                }
            }
        });
    }

    /**
     * A non-null selection replaces selectedTags with the tags at the chosen indexes; a null one
     * keeps the previous selection.
     */
    private final OnTagSelectListener tagSelectListener = (parent, selectedList) -> {
        if (selectedList != null) {
            selectedTags.clear();
            for (Integer index : selectedList) {
                selectedTags.add(tags.get(index));
            }
        }
    };

    /**
     * Called when the user goes past the limit set by setTagLimit; it only shows the maximum-tag
     * toast.
     */
    private final OnMaxSelectListener tagLimitListener = maxCount -> CommonUtils.showToastRes(context, R.string.maximum_tag);


    public void onReturnButtonClick() {
        // The analytics event is reported before deciding; an empty form closes at once, otherwise
        // the page closes only after the user confirms.
        AnalyticsHelper.reportEvent(context, "kumPublishReturnButton");
        if (!view.hasContent()) {
            view.closePage();
        } else {
            view.confirmExit(v -> view.closePage());
        }
    }


    public void setSelling(boolean selling) {
        this.selling = selling;
        // The second flag is true for every type except secondhand.
        view.setSellingState(selling, !"secondhand".equals(type));
    }

    public void chooseCategory() {
        if (categories != null && categories.size() >= 0) {
            // Category names are copied in list order, so the index the dialog returns maps
            // straight back into categories.
            String[] categoryNames = new String[categories.size()];
            for (int i = 0; i < categories.size(); i++) {
                categoryNames[i] = categories.get(i).getCategoryName();
            }
            view.showCategoryDialog(categoryNames, (status, data) -> {
                if (status == ErrorCode.NO_ERROR) {
                    categoryIndex = (int) data;
                    refreshCategory();
                }
            });
        }
    }

    public void setPrice(float price) {
        // Only stored; it is checked against 0 in isInputValid and sent in submit.
        this.price = price;
    }

    public int getThumbSize() {
        return thumbSize;
    }

    private void loadCategories() {
        if ("secondhand".equals(type)) {
            // The parsed list replaces categories and the label is refreshed; a failed request
            // leaves the previous list.
            ApiRequests.getCategory(context, type, (status, data) -> {
                if (status == ErrorCode.NO_ERROR) {
                    categories = JsonUtils.fromJsonList(data.toString(),
                            NoticeCategoryInfo.class);
                    refreshCategory();
                }
            });
        }
    }

    public void showTimePicker() {
        DatePickerHelper helper = DatePickerHelper.getInstance();
        //15分钟后
        helper.setStart(TimeUtils.getCurrentSeconds() + 15 * 60, 2);
        helper.setHourRange(0,23); //设置小时范围
        helper.setMinuteRange(0,59);

        // The picker sits under the anchor view, shifted up by the top bar height; each update
        // stores carStartTime and redraws the taxi area.
        helper.show((Activity) context, view.getAnchorView(), 0, -CommonUtils.getResInt(context, R.dimen.top_guide_bar_height), new ProgressListener() {
            @Override
            public void onUpdate(long data, String header) {
                carStartTime = data;
                refreshTaxiView();
            }
        });
    }

    public void showCarIdentityDialog() {
        DialogUtil.showItemsDialogRes(context, R.array.car_identity, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The first item stores identity 2, which refreshTaxiView shows as owner; any
                // other item stores 1, shown as passenger.
                carIdentity = which == 0 ? 2 : 1;
                refreshTaxiView();
            }
        });
    }

    /**
     * 选择拼车终点
     */
    public void selectPoi() {
        // Needs a stored city, which is passed to the picker as JSON and by name; the result
        // returns under request 9.
        CityInfo cityInfo = AppSettings.getCity();
        if (cityInfo != null) {
            ActivityLauncher.startActivityForResultWithExtras((Activity) context, SelectPoiActivity.class, new UrlParams().put("cityInfo", JsonUtils.toJson(cityInfo))
                            .put("cityName", cityInfo.getName())
                    , 9);
        }
    }
}
