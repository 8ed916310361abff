/*
 * Keeps the list of area banners the user asked to be reminded about, stored through AppStorage,
 * and schedules an alarm through RemindHelper 180 seconds before each one begins. loadReminders
 * reads the saved list, drops entries whose alarm time has passed and schedules the rest.
 * saveReminder and cancelReminder use that static list directly, so loadReminders is expected to
 * run first. A reminder counts as set when an entry matches both id and begin time.
 */
package com.selnora.tuchao.helper;

import android.util.Log;

import com.selnora.tuchao.R;
import com.selnora.tuchao.storage.AppStorage;
import com.selnora.tuchao.storage.entity.BannerInfo;
import com.selnora.tuchao.storage.entity.RemindInfo;
import com.selnora.tuchao.utils.CommonUtils;
import com.selnora.tuchao.utils.TimeUtils;

import java.util.Iterator;
import java.util.List;

/**
 * 专区提醒管理器
 */
public class ReminderManager {

    /**
     * Static, shared by all callers; null until loadReminders runs.
     */
    private static List<BannerInfo> reminders;

    private static ReminderManager instance;

    private final String tag = getClass().getSimpleName();

    private ReminderManager() {

    }

    public static ReminderManager getInstance() {
        if (instance == null) {
            instance = new ReminderManager();
        }
        return instance;
    }

    public void loadReminders() {
        // Replaces the in-memory list, then reschedules its alarms.
        reminders = AppStorage.getInstance().getReminders();
        scheduleAll();
    }

    private void scheduleAll() {
        Iterator<BannerInfo> iterator = reminders.iterator();
        while (iterator.hasNext()) {
            BannerInfo bannerInfo = iterator.next();
            long activityTime = bannerInfo.getActivityBeginTime();
            long currentSeconds = TimeUtils.getCurrentSeconds();
            Log.d(tag, "专区：" + bannerInfo.getTitle() +
                    ";开始时间=" + activityTime +
                    ";当前时间=" + currentSeconds +
                    ";时间差=" + (currentSeconds - activityTime));
            // Alarm time is begin minus 180; with begin 1000, now 900 gives 820 < 900 and removal,
            // while now 800 schedules it.
            if (bannerInfo.getActivityBeginTime() - 180L < TimeUtils.getCurrentSeconds()) {
                //过期的提醒不再初始化
                Log.d(tag, "移除过期闹钟提醒");
                // Only the in-memory list shrinks here; the stored list is not rewritten.
                iterator.remove();
            } else {
                Log.d(tag, "初始化闹钟提醒");
                RemindHelper.scheduleAlarm(CommonUtils.getContext(), buildRemindInfo(bannerInfo), false);
            }
        }
    }

    /**
     * 设置提醒
     *
     * @param bannerInfo
     */
    public void setReminder(final BannerInfo bannerInfo) {
        saveReminder(bannerInfo, true);
    }

    public void saveReminder(BannerInfo bannerInfo, boolean showToast) {
        // Duplicates matching both id and begin time are ignored, so no second alarm is set.
        if (bannerInfo != null && !isReminderSet(bannerInfo)) {
            //清除商品信息
            bannerInfo.setLstGood(null);
            reminders.add(bannerInfo);
            // The whole list is saved on each change.
            AppStorage.getInstance().saveReminders(reminders);

            //设置提醒任务
            RemindInfo remindInfo = buildRemindInfo(bannerInfo);
            RemindHelper.scheduleAlarm(CommonUtils.getContext(), remindInfo, false);
            // The alarm time is in milliseconds, so it is divided by 1000 before formatting.
            Log.d(tag, "设置提醒，该提醒将于" + TimeUtils.formatTime(remindInfo.getTime() / 1000) + "响铃");
            if (showToast) {
                CommonUtils.showLayoutToast(CommonUtils.getContext(), R.layout.toast_follow_success);
            }
        }
    }

    /**
     * 取消提醒/过期删除提醒
     *
     * @param bannerInfo
     */
    public void cancelReminder(BannerInfo bannerInfo) {
        // The check matches id and begin time, but the loop below removes the first entry matching
        // id alone.
        if (bannerInfo == null || !isReminderSet(bannerInfo)) return;
        for (int i = 0, size = reminders.size(); i < size; i++) {
            BannerInfo temp = reminders.get(i);
            if (temp.getId() == bannerInfo.getId()) {
                reminders.remove(temp);
                break;
            }
        }
        AppStorage.getInstance().saveReminders(reminders);

        RemindInfo remindInfo = buildRemindInfo(bannerInfo);
        // Passes true where saveReminder passes false, with the same RemindInfo built from the
        // banner.
        RemindHelper.scheduleAlarm(CommonUtils.getContext(), remindInfo, true);
    }

    /**
     * 构建提醒信息
     *
     * @param bannerInfo
     * @return
     */
    private RemindInfo buildRemindInfo(BannerInfo bannerInfo) {
        RemindInfo remindInfo = new RemindInfo();
        // Begin time in seconds minus 180, then in milliseconds; begin 10000 gives 9820 and a
        // stored time of 9820000.
        long time = bannerInfo.getActivityBeginTime() - 180L;
        remindInfo.setTime(time * 1000);
        Log.d(tag, "闹钟时间：" + TimeUtils.formatTime(time));
        remindInfo.setAlarmType("prefecture");
        // Title comes from a string resource, content is formatted with the banner title, and the
        // banner url becomes the action.
        remindInfo.getPushInfo().setTitle(CommonUtils.getResString(CommonUtils.getContext(), R.string.prefecture_remind_title));
        remindInfo.getPushInfo().setContent(CommonUtils.formatResString(CommonUtils.getContext(), R.string.prefecture_remind_subtitle, bannerInfo.getTitle()));
        String url = bannerInfo.getUrl();
        remindInfo.getPushInfo().setAction(url);
        return remindInfo;
    }

    /**
     * 根据id+开始时间判断这个专区是否已被提醒过
     *
     * @param bannerInfo
     * @return
     */
    public boolean isReminderSet(BannerInfo bannerInfo) {
        // A null list or banner counts as not set.
        if (reminders == null || bannerInfo == null) return false;

        long id = bannerInfo.getId();
        long activityBeginTime = bannerInfo.getActivityBeginTime();
        Iterator<BannerInfo> iterator = reminders.iterator();
        while (iterator.hasNext()) {
            BannerInfo temp = iterator.next();
            if (temp.getId() == id
                    && temp.getActivityBeginTime() == activityBeginTime) {
                Log.d(tag, "此专区提醒已设置过");
                return true;
            }
        }
        Log.d(tag, "此专区尚未设置提醒");
        return false;
    }

}
