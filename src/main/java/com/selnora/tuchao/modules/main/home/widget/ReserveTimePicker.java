/*
 * A popup with two wheels for booking a time slot. The left wheel lists days and the right wheel
 * lists fixed-length slots shown as start-end clock ranges. initTimeOptions must run before show,
 * because it fills the day labels and both slot lists that show and the getters read. The instance
 * is shared until release clears it. The mode flags set in initTimeOptions decide whether the days
 * begin today or tomorrow and which slot list the right wheel shows, and the day wheel's listener
 * swaps that list when today is bookable.
 */
package com.selnora.tuchao.modules.main.home.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.selnora.tuchao.R;
import com.selnora.tuchao.utils.TimeUtils;

import java.util.Calendar;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class ReserveTimePicker implements OnWheelChangedListener {

  /**
   * Created on the first getInstance call. release drops it, so the next call builds a fresh
   * picker with no labels.
   */
  private static ReserveTimePicker instance;

  private String[] dayLabels;
  private String[] hourLabels;
  private String[] minuteLabels;
  /**
   * The slot list the OK button reads from, kept in step with the list on the right wheel.
   */
  private String[] activeLabels;

  private WheelView dayWheel;
  private WheelView hourWheel;
  private Context context;
  /**
   * True when the current time has not passed the start time, comparing hours first and then the
   * start minute rounded up to the next ten. When true, every day label and the selected date move
   * one day later.
   */
  private boolean nextDayMode = false;
  /**
   * Tracks which slot list the right wheel shows: true for minuteLabels, false for hourLabels.
   */
  private boolean nextDayHourMode = false;

  // 设置时间选择器选择的两个时间之间的间隔时间,默认10分钟
  private int intervalMinutes;

  private ReserveTimePicker() {
  }

  public static ReserveTimePicker getInstance() {
    if (instance == null) {
      instance = new ReserveTimePicker();
    }
    return instance;
  }

  public void release() {
    instance = null;
  }

  public void initTimeOptions(long startTime, long endTime, long curTime, int interval,
      int maxDayCount) {
    // A non-positive interval falls back to 10 minutes. All times arrive in seconds and are
    // multiplied by 1000 for Calendar.
    int minInterval = 10; // 时间选择器选择的两个时间之间的间隔时间,默认10分钟
    if (interval > 0) {
      minInterval = interval;
    }
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(startTime * 1000);
    endTimestamp = endTime;
    startTimestamp = startTime;
    int startHour = calendar.get(Calendar.HOUR_OF_DAY);// 商家开始营业时间
    int startMinute = calendar.get(Calendar.MINUTE);
    calendar.setTimeInMillis(curTime * 1000);
    int curHour = calendar.get(Calendar.HOUR_OF_DAY);// 当前时间
    intervalMinutes = minInterval;
    int curMinute = calendar.get(Calendar.MINUTE);
    // 商家结束营业时间
    calendar.setTimeInMillis(endTime * 1000);
    int endHour = calendar.get(Calendar.HOUR_OF_DAY);

    // 当商家开始营业时间小于当前时间
    if (startHour <= curHour && (startHour != curHour
        || roundUpToTen(startMinute) < curMinute)) {
      // 当前时间等于或者大于时间戳开始时间
      this.nextDayMode = false;
      nextDayHourMode = false;
    } else { // 当商家开始营业时间大于当前时间
      // For example, with a start of 9:05 and a current time of 9:15, the hours match and 5 rounds
      // up to 10, which is below 15, so the first branch keeps today. At 9:08, 10 is not below 8,
      // so this branch starts from tomorrow.
      this.nextDayMode = true;
      nextDayHourMode = true;
    }

    // The day labels are built only after the mode is known, because nextDayMode offsets each day
    // by one.
    buildDayLabels(maxDayCount, startTime);
    // The number of slots between now and the end time. For example, 2 hours apart with a
    // 10-minute interval gives 7200 / 600 = 12. This count sizes minuteLabels.
    int hourNum = (int) Math.abs(curTime - endTime) / (minInterval * 60);
    Log.d("shangmenshijian", "allTime的值" + hourNum);
    int minuteNum;
    int allTime;
    // When today is bookable and the start hour is later than the end hour, the hourLabels count
    // becomes the minutes from the start to now divided by the interval. For example, a start of
    // 20:00, a current time of 21:30 and an interval of 10 give 90 / 10 = 9. A gap of 1 to
    // interval minutes is raised to one slot.
    if (!nextDayMode) {
      calendar.setTimeInMillis(startTime * 1000);
      int startH = calendar.get(Calendar.HOUR_OF_DAY);// 商家开始营业时间
      int startM = calendar.get(Calendar.MINUTE);
      calendar.setTimeInMillis(curTime * 1000);
      int curH = calendar.get(Calendar.HOUR_OF_DAY);// 当前时间
      int curM = calendar.get(Calendar.MINUTE);
      if (startHour > endHour) {
        minuteNum = curH * 60 + curM - startH * 60 - startM;
        allTime = minuteNum / minInterval;
        if (minuteNum <= minInterval && minuteNum > 0) {
          allTime = 1;
        }
      } else {
        allTime = hourNum;
      }
    } else {
      allTime = hourNum;
    }

    // Slot i begins at endTimestamp plus i intervals and covers one interval.
    minuteLabels = new String[hourNum];
    for (int i = 0; i < hourNum; i++) {
      minuteLabels[i] = formatTimeRange(endTimestamp + i * minInterval * 60,
          minInterval * 60);
    }

    Log.d("shangmenshijian", "hourNum的值" + allTime);
    hourLabelStart = startHour <= endHour ? endTimestamp : startTimestamp;
    hourLabels = new String[allTime];
    for (int i = 0; i < hourLabels.length; i++) {
      hourLabels[i] = formatTimeRange(hourLabelStart + i * minInterval * 60, minInterval * 60);
    }

    activeLabels = nextDayMode ? minuteLabels : hourLabels;
  }

  /**
   * Formats a slot as H:MM-H:MM from a time in seconds and a length in seconds. Hours are not
   * padded but minutes are, so 9:05 with 600 s gives 9:05-9:15. Calendar uses the device's default
   * time zone.
   */
  private String formatTimeRange(long timestamp, int interval) {
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(timestamp * 1000);
    int startHour = calendar.get(Calendar.HOUR_OF_DAY);
    int startMinute = calendar.get(Calendar.MINUTE);
    calendar.setTimeInMillis((timestamp + interval) * 1000);
    int endHour = calendar.get(Calendar.HOUR_OF_DAY);
    int endMinute = calendar.get(Calendar.MINUTE);
    String startHourString = startHour + "";
    String startMinuteString =
        (startMinute >= 0 && startMinute < 10) ? ("0" + startMinute) : startMinute + "";
    String endHourString = endHour + "";
    String endMinuteString =
        (endMinute >= 0 && endMinute < 10) ? ("0" + endMinute) : endMinute + "";
    return startHourString + ":" + startMinuteString + "-" + endHourString + ":" + endMinuteString;
  }

  private long endTimestamp;
  private long startTimestamp;
  /** Where hourLabels begin: endTimestamp when startHour <= endHour, otherwise startTimestamp. */
  private long hourLabelStart;

  /**
   * Builds a new popup around fresh wheels on every call, using the labels that initTimeOptions
   * prepared.
   */
  public void show(Activity self, View showAsDropDown, int xOff, int yOff,
      final OnTimeSelectListener listener) {
    LayoutInflater inflater = LayoutInflater.from(self);
    context = self;
    View v = inflater.inflate(R.layout.fbi_reserve_time_picker, null);
    final PopupWindow popupWindow = new PopupWindow(v, WindowManager.LayoutParams.MATCH_PARENT,
        WindowManager.LayoutParams.MATCH_PARENT);
    Button btnOk = (Button) v.findViewById(R.id.btn_ok);
    Button btnCancel = (Button) v.findViewById(R.id.btn_cancel);

    dayWheel = (WheelView) v.findViewById(R.id.wv1);
    hourWheel = (WheelView) v.findViewById(R.id.wv2);

    dayWheel.setViewAdapter(new ArrayWheelAdapter<>(self, dayLabels));
    hourWheel.setViewAdapter(new ArrayWheelAdapter<>(self,
        nextDayMode ? minuteLabels : hourLabels));
    dayWheel.addChangingListener(this);
    // With no hourLabels, the popup is never shown and the buttons get no listeners.
    if (hourLabels.length <= 0) {
      Log.d("shangmenshijian", "hour为空");
    } else {

      btnCancel.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          popupWindow.dismiss();
        }
      });

      btnOk.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          int position = hourWheel.getCurrentItem();
          // The check keeps a wheel position outside the active list from reaching the listener.
          // The popup closes either way.
          if (listener != null && activeLabels != null && activeLabels.length > position) {
            listener.onTimeSelected(position, activeLabels[position]);
          }
          popupWindow.dismiss();
        }
      });

      //实例化一个ColorDrawable
      ColorDrawable dw = new ColorDrawable(self.getResources().getColor(R.color.sold_num));
      // 设置弹出窗体的背景
      popupWindow.setBackgroundDrawable(dw);
      popupWindow.setFocusable(true); //设置PopupWindow可获得焦点
      popupWindow.setOutsideTouchable(true); //设置PopupWindow外部可触摸
      // A popup for an activity that is finishing is not shown.
      if (!self.isFinishing()) {
        popupWindow.showAsDropDown(showAsDropDown, xOff, yOff);
      }
    }
  }

  @Override
  public void onChanged(WheelView wheel, int oldValue, int newValue) {
    // Reacts only when today is bookable. Leaving day 0 switches to minuteLabels, and returning to
    // day 0 switches back to hourLabels. After any day change the slot wheel resets to its first
    // item.
    if (wheel == dayWheel && !nextDayMode) {
      if (oldValue == 0) {
        updateHourLabels(true);
      } else if (newValue == 0) {
        updateHourLabels(false);
      }
      hourWheel.setCurrentItem(0);
    }
  }

  /**
   * Rebuilds the adapter only when the list actually changes, so moving between later days keeps
   * the wheel as it is.
   */
  private void updateHourLabels(boolean isToday) {
    if (nextDayHourMode != isToday) {
      nextDayHourMode = isToday;
      activeLabels = isToday ? minuteLabels : hourLabels;
      hourWheel.setViewAdapter(new ArrayWheelAdapter<>(context, activeLabels));
    }
  }

  /**
   * Today, tomorrow and the day after are shown as the month and day of now, now plus one day, or
   * now plus two days. Any other day label is used as it stands. The selected slot label follows
   * the date.
   */
  public String getSelectedTimeText() {
    String timeStr = "";
    Calendar calendar=Calendar.getInstance();
    if(dayLabels[dayWheel.getCurrentItem()].equals("今天")){
      calendar.setTimeInMillis(TimeUtils.getCurrentMillis());
      timeStr = calendar.get(Calendar.MONTH)+1 + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日";
    }else if(dayLabels[dayWheel.getCurrentItem()].equals("明天")){
      calendar.setTimeInMillis(TimeUtils.getCurrentMillis() + 24*3600*1000);
      timeStr = calendar.get(Calendar.MONTH)+1 + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日";
    }else if(dayLabels[dayWheel.getCurrentItem()].equals("后天")){
      calendar.setTimeInMillis(TimeUtils.getCurrentMillis() + 24*3600*1000*2);
      timeStr = calendar.get(Calendar.MONTH)+1 + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日";
    }else{
      timeStr = dayLabels[dayWheel.getCurrentItem()];
    }
    return nextDayHourMode ? (timeStr + " " + minuteLabels[hourWheel.getCurrentItem()])
        : (timeStr + " " + hourLabels[hourWheel.getCurrentItem()]);
  }

  /**
   * Combines the date of the chosen day with the clock time of the chosen slot. The day is
   * startTimestamp plus whole days, shifted by one in next-day mode. For example, day index 1 in
   * next-day mode adds 2 × 86400 s.
   */
  public long getSelectedTimestamp() {
    Calendar calendar = Calendar.getInstance();
    long time = startTimestamp + (nextDayMode ? (dayWheel.getCurrentItem() + 1) : (dayWheel.getCurrentItem())) * 3600 * 24;
    calendar.setTimeInMillis(time * 1000);
    int year = calendar.get(Calendar.YEAR);
    int month = calendar.get(Calendar.MONTH);
    int day = calendar.get(Calendar.DAY_OF_MONTH);

    // 年月日取自选中的那一天, 时分取自选中的时间段
    long timestamp = nextDayHourMode ? (endTimestamp + hourWheel.getCurrentItem() * (intervalMinutes * 60))
        : (hourLabelStart + hourWheel.getCurrentItem() * (intervalMinutes * 60));

    // set() replaces only the fields from year to minute, so the seconds still come from the
    // slot's timestamp.
    calendar.setTimeInMillis(timestamp * 1000);
    calendar.set(year, month, day, calendar.get(Calendar.HOUR_OF_DAY),
        calendar.get(Calendar.MINUTE));
    return calendar.getTimeInMillis() / 1000;
  }

  /**
   * Rounds up to the next multiple of ten and always moves forward: 5 gives 10, and 10 gives 20.
   */
  private int roundUpToTen(int minute) {
    return (minute / 10 + 1) * 10;
  }

  /**
   * Each label is formatted from startTimestamp plus i days, or i + 1 days in next-day mode.
   * getSelectedTimeText matches the shortened words exactly, so the two methods must stay in step.
   * A maxDayCount of 0 gives an empty list.
   */
  private void buildDayLabels(int maxDayCount, long startTimestamp) {
    dayLabels = new String[maxDayCount];
    String[] strings = new String[maxDayCount];
    for (int i = 0; i < maxDayCount; i++) {
      strings[i] = TimeUtils.formatDayLabel((startTimestamp * 1000 + (nextDayMode ? (i + 1) : i) * (24L*3600*1000)) / 1000);
      // 去掉括号外的日期, 只保留今天/明天/后天
      if (strings[i].contains("（今天）") || strings[i].contains("（明天）") || strings[i].contains("（后天）")) {
        strings[i] = strings[i]
            .substring(strings[i].indexOf("（") + 1, strings[i].length() - 1);
      }
      dayLabels = strings;
    }
  }

  /**
   * Receives the slot wheel's index and the slot text when OK is pressed.
   */
  public interface OnTimeSelectListener {
    void onTimeSelected(int position, String label);
  }
}
