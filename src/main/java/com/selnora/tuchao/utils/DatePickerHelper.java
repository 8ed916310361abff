/*
 * Shows a shared popup with three wheels (day, hour, minute) for picking a time on a 10-minute
 * grid inside a daily hour and minute window, counted from a base time. Callers set the base time
 * with its day count, the hour range and the minute range, then call show. show runs initTime,
 * which reads the base hour and minute, decides whether today still has a slot, and builds the
 * day, hour and minute label arrays. onChanged swaps the hour and minute adapters as selections
 * move, tracked by altHourMode and minuteMode. On confirm, computeTimeMillis parses the chosen
 * labels back into a time, and the listener receives it in seconds with a formatted string.
 */
package com.selnora.tuchao.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.selnora.tuchao.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;
import ycw.base.callback.ProgressListener;

public class DatePickerHelper implements OnWheelChangedListener {
    /**
     * Created lazily and without synchronization, so every caller shares one set of ranges, labels
     * and wheels.
     */
    private static DatePickerHelper instance;

    /**
     * Read as seconds: initTime, buildDayLabels and computeTimeMillis all multiply it by 1000.
     */
    private long baseTimeMillis;
    /**
     * When true, day index 0 means the base day plus one, and every day uses the full hour list.
     */
    private boolean startsTomorrow;
    private int dayCount;
    private Context context;

    private WheelView dayWheel;
    private WheelView minuteWheel;
    private WheelView hourWheel;
    private int startHour;
    private int endHour;
    private int startMinute;
    private int endMinute;
    private String[] dayLabels;
    private String[] allHourLabels;
    private String[] startHourLabels;
    private String[] lastMinuteLabels;
    private String[] minuteLabelsFromStart;
    private String[] allMinuteLabels;
    private String[] endMinuteLabels;
    private String[] minuteLabels;
    /**
     * Selects the minute list: 0 minuteLabels, 1 allMinuteLabels, 2 endMinuteLabels, 3
     * minuteLabelsFromStart, any other value lastMinuteLabels; currentMinuteLabels and
     * setMinuteMode must keep this same mapping.
     */
    private int minuteMode;
    /**
     * True selects allHourLabels for the hour wheel, false selects startHourLabels;
     * computeTimeMillis parses from whichever list this names.
     */
    private boolean altHourMode;

    public static DatePickerHelper getInstance() {
        if (instance == null) {
            instance = new DatePickerHelper();
        }
        return instance;
    }

    /**
     * Filled by initTime from baseTimeMillis; they describe the base moment, not the device clock.
     */
    private int currentHour;
    private int currentMinute;

    /**
     * timeInMillis is treated as seconds by every reader of baseTimeMillis.
     */
    public void setStart(long timeInMillis, int dayCount) {
        this.baseTimeMillis = timeInMillis;
        this.dayCount = dayCount;
    }

    public void setHourRange(int startHour, int endHour) {
        this.startHour = startHour;
        this.endHour = endHour;
    }

    public void setMinuteRange(int startMinute, int endMinute) {
        this.startMinute = startMinute;
        this.endMinute = endMinute;
    }

    public void setInitialTime(long time, int dayCount) {
        setStart(time, dayCount);
    }

    public void setTimeRange(int startHour, int endHour) {
        setHourRange(startHour, endHour);
    }

    /**
     * Forwards to setMinuteRange, so the arguments are the start and end minute bounds of the
     * window.
     */
    public void setDefaultTime(int startMinute, int endMinute) {
        setMinuteRange(startMinute, endMinute);
    }

    /**
     * The setters must have been called first, because initTime rebuilds every label array from
     * them on each call; x and y are the drop-down offsets from view.
     */
    public void show(final Activity ctx, View view, int x, int y, final ProgressListener listener) {
        this.context = ctx;
        initTime();
        View contentView = LayoutInflater.from(ctx).inflate(R.layout.time_picker, null);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Button btnOk = (Button) contentView.findViewById(R.id.btn_ok);
        Button btnCancel = (Button) contentView.findViewById(R.id.btn_cancel);
        dayWheel = (WheelView) contentView.findViewById(R.id.wv1);
        hourWheel = (WheelView) contentView.findViewById(R.id.wv2);
        minuteWheel = (WheelView) contentView.findViewById(R.id.wv3);


        dayWheel.setViewAdapter(new ArrayWheelAdapter<String>(ctx, dayLabels));
        // When no slot is left today, every listed day is a later day, so the full hour list and
        // the start-hour minutes are used from the start.
        if (startsTomorrow) {
            altHourMode = true;
            minuteMode = 3;
            hourWheel.setViewAdapter(new ArrayWheelAdapter<String>(ctx, allHourLabels));
            minuteWheel.setViewAdapter(new ArrayWheelAdapter<String>(ctx, minuteLabelsFromStart));
        } else {
            altHourMode = false;
            // Before the window opens, today's first listed hour is startHour, so its minutes must
            // begin at startMinute rather than at the base minute.
            minuteMode = currentHour < startHour ? 3 : 0;
            hourWheel.setViewAdapter(new ArrayWheelAdapter<String>(ctx, startHourLabels));
            minuteWheel.setViewAdapter(new ArrayWheelAdapter<String>(ctx, currentHour < startHour ? minuteLabelsFromStart : minuteLabels));
        }

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    int selectedDayIndex = dayWheel.getCurrentItem();
                    int selectedHourIndex = hourWheel.getCurrentItem();
                    int selectedMinuteIndex = minuteWheel.getCurrentItem();
                    // The result is in milliseconds; it is divided by 1000 before reaching the
                    // listener.
                    long timeMillis = computeTimeMillis(selectedDayIndex, selectedHourIndex, selectedMinuteIndex);
                    // The pattern puts the month and day resource strings after MM and dd, so the
                    // text reads in the app's language, followed by the 24-hour time.
                    String dateDesc = new SimpleDateFormat("MM" + context.getResources().getString(R.string.month) + "dd" + context.getResources().getString(R.string.ri) + " HH:mm").format(timeMillis);
                    if (listener != null) {
                        listener.onUpdate(timeMillis / 1000, dateDesc);
                    }
                }
                popupWindow.dismiss();
            }
        });

        dayWheel.a(this);
        hourWheel.a(this);
        minuteWheel.a(this);
        ColorDrawable cd = new ColorDrawable(ctx.getResources().getColor(R.color.sold_num));
        popupWindow.setBackgroundDrawable(cd);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // setHourMode and setMinuteMode build adapters with this context, so they depend
                // on the popup still being open.
                context = null;
            }
        });
        popupWindow.showAsDropDown(view, x, y);
    }

    /**
     * Returns the next multiple of 10 strictly above the minute, so exact marks also move up: 20
     * gives 30, 23 gives 30, 55 gives 60.
     */
    private int ceilTo10Minutes(int minute) {
        return (minute / 10 + 1) * 10;
    }

    /**
     * Returns the multiple of 10 one step below the minute's own mark, floored at zero: 45 gives
     * 30, 40 gives 30, 5 gives 0.
     */
    private int floorTo10Minutes(int minute) {
        return Math.max(minute / 10 - 1, 0) * 10;
    }

    private void initTime() {
        // Uses the device default time zone, while TimeUtils formats in GMT+8.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(baseTimeMillis * 1000);
        this.currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        this.currentMinute = calendar.get(Calendar.MINUTE);

        // Example with endHour 22 and endMinute 30: at 22:15 the next mark is 20, below 30, so
        // today remains; at 22:20 the mark is 30, so the list starts tomorrow.
        if (currentHour > endHour || (currentHour == endHour && ceilTo10Minutes(currentMinute) >= endMinute)) {
            startsTomorrow = true;
        } else {
            startsTomorrow = false;
        }
        // buildDayLabels reads startsTomorrow, so this decision must come before the label
        // builders.
        buildDayLabels();
        buildHourLabels();
        buildMinuteLabels();
    }

    /**
     * Today's hours run from the later of currentHour and startHour up to endHour, dropping that
     * first hour when its minute is 50 or more, since the next 10-minute mark would be 60.
     * Example: window 8 to 22 at 14:52 gives 15点 through 22点, eight entries.
     */
    private void buildHourLabels() {
        if (currentHour < startHour) {
            startHourLabels = new String[endHour - startHour + 1];
            for (int i = 0; i < startHourLabels.length; i++) {
                startHourLabels[i] = startHour + i + "点";
            }
        } else if (currentHour == startHour) {
            if (Math.max(currentMinute, startMinute) < 50) {
                startHourLabels = new String[endHour - startHour + 1];
                for (int i = 0; i < startHourLabels.length; i++) {
                    startHourLabels[i] = startHour + i + "点";
                }
            } else {
                startHourLabels = new String[endHour - startHour];
                for (int i = 0; i < startHourLabels.length; i++) {
                    startHourLabels[i] = startHour + i + 1 + "点";
                }
            }
        } else if (currentHour < endHour) {
            if (currentMinute < 50) {
                startHourLabels = new String[endHour - currentHour + 1];
                for (int i = 0; i < startHourLabels.length; i++) {
                    startHourLabels[i] = currentHour + i + "点";
                }
            } else {
                startHourLabels = new String[endHour - currentHour];
                for (int i = 0; i < startHourLabels.length; i++) {
                    startHourLabels[i] = currentHour + i + 1 + "点";
                }
            }
        } else if (currentHour == endHour) {
            // Reached only when startsTomorrow is false, so the base hour's remaining slots still
            // fit before endMinute.
            startHourLabels = new String[1];
            startHourLabels[0] = currentHour + "点";
        }

        // Hours for days other than today; startHour is left out when startMinute leaves no mark
        // inside it.
        if (startMinute < 50) {
            allHourLabels = new String[endHour - startHour + 1];
            for (int i = 0; i < allHourLabels.length; i++) {
                allHourLabels[i] = startHour + i + "点";
            }
        } else {
            allHourLabels = new String[endHour - startHour];
            for (int i = 0; i < allHourLabels.length; i++) {
                allHourLabels[i] = startHour + i + 1 + "点";
            }
        }
    }

    private void buildMinuteLabels() {
        // min of current hour
        int startMinute = ceilTo10Minutes(Math.max(this.currentMinute, this.startMinute));
        int count = (60 - startMinute) / 10;
        if (count > 0) {
            minuteLabels = new String[count];
            for (int i = 0; i < minuteLabels.length; i++) {
                minuteLabels[i] = i * 10 + startMinute + "分";
            }
        } else {
            // No mark is left in this hour, so today's first listed hour is the next one and its
            // list restarts at 0分, sized from startMinute's mark, or all six marks when that is
            // also 60.
            count = (60 - ceilTo10Minutes(this.startMinute)) / 10;
            if (count > 0) {
                minuteLabels = new String[count];
                for (int i = 0; i < minuteLabels.length; i++) {
                    minuteLabels[i] = i * 10 + "分";
                }
            } else {
                minuteLabels = new String[6];
                for (int i = 0; i < minuteLabels.length; i++) {
                    minuteLabels[i] = i * 10 + "分";
                }
            }
        }

        // min of start hour
        startMinute = ceilTo10Minutes(this.startMinute);
        count = (60 - startMinute) / 10;
        if (count > 0) {
            minuteLabelsFromStart = new String[count];
            for (int i = 0; i < minuteLabelsFromStart.length; i++) {
                minuteLabelsFromStart[i] = i * 10 + startMinute + "分";
            }
        } else {
            minuteLabelsFromStart = new String[6];
            for (int i = 0; i < minuteLabelsFromStart.length; i++) {
                minuteLabelsFromStart[i] = i * 10 + "分";
            }
        }

        // min of any hours
        allMinuteLabels = new String[6];
        for (int i = 0; i < allMinuteLabels.length; i++) {
            allMinuteLabels[i] = i * 10 + "分";
        }

        // min of last hour
        count = (floorTo10Minutes(endMinute) - startMinute) / 10 + 1;
        if (count > 0) {
            endMinuteLabels = new String[count];
            for (int i = 0; i < endMinuteLabels.length; i++) {
                endMinuteLabels[i] = i * 10 + startMinute + "分";
            }
        } else {
            endMinuteLabels = new String[floorTo10Minutes(endMinute) / 10 + 1];
            for (int i = 0; i < endMinuteLabels.length; i++) {
                endMinuteLabels[i] = i * 10 + "分";
            }
        }

        // Minutes for the last hour on a later day, 0分 up to the floored end: endMinute 45 gives
        // 0分 through 30分.
        int count2 = floorTo10Minutes(endMinute) / 10 + 1;
        lastMinuteLabels = new String[count2];
        for (int i = 0; i < count2; i++) {
            lastMinuteLabels[i] = i * 10 + "分";
        }
    }

    /**
     * Strips the one-character suffix, so "15点" gives 15 and "30分" gives 30; any other text throws
     * NumberFormatException.
     */
    private int parseLabelValue(String s) {
        return Integer.parseInt(s.substring(0, s.length() - 1));
    }

    private long computeTimeMillis(int selectedDayIndex, int selectedHourIndex, int selectedMinuteIndex) {
        Calendar calendar = Calendar.getInstance();
        // With startsTomorrow, index 0 is one day after the base, so the offset is shifted by one.
        int dayMoved = startsTomorrow ? (selectedDayIndex + 1) : selectedDayIndex;
        calendar.setTimeInMillis((this.baseTimeMillis + dayMoved * 3600 * 24) * 1000);
        int hour = parseLabelValue(altHourMode ? allHourLabels[selectedHourIndex] : startHourLabels[selectedHourIndex]);
        int minute = parseLabelValue(currentMinuteLabels()[selectedMinuteIndex]);
        // This set replaces only the date, hour and minute fields, so the base time's seconds and
        // milliseconds carry into the result.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), hour, minute);
        return calendar.getTimeInMillis();
    }

    private String[] currentMinuteLabels() {
        return minuteMode == 0 ? minuteLabels
                : minuteMode == 1 ? allMinuteLabels
                : minuteMode == 2 ? endMinuteLabels
                : minuteMode == 3 ? minuteLabelsFromStart : lastMinuteLabels;
    }

    /**
     * Each day's text comes from TimeUtils.formatMonthDayLabel; a relative marker in full-width
     * brackets is reduced to the text inside them. The last entry is then rebuilt from calendar,
     * which the loop leaves on the day after the list ends when startsTomorrow, or on the final
     * day otherwise.
     */
    private void buildDayLabels() {
        this.dayLabels = new String[dayCount];
        Calendar calendar = Calendar.getInstance();
        Calendar nowCal = Calendar.getInstance();

        String[] tempDayLabels = new String[dayCount];
        for (int i = 0; i < dayCount; i++) {
            calendar.setTimeInMillis(baseTimeMillis * 1000 + 86400000L * i);
            tempDayLabels[i] = TimeUtils.formatMonthDayLabel((baseTimeMillis * 1000 + 86400000L * i) / 1000);
            if (tempDayLabels[i].contains("（今天）") || tempDayLabels[i].contains("（明天）") || tempDayLabels[i].contains("（后天）")) {
                tempDayLabels[i] = tempDayLabels[i].substring(tempDayLabels[i].indexOf("（") + 1, tempDayLabels[i].length() - 1);
            }
        }

        if (tempDayLabels.length > 1) {
            for (int i = 0; i < tempDayLabels.length - 1; i++) {
                if (startsTomorrow) {
                    calendar.setTimeInMillis(baseTimeMillis * 1000 + dayCount * 86400000L);
                    dayLabels[i] = tempDayLabels[i + 1];
                } else {
                    dayLabels[i] = tempDayLabels[i];
                    calendar.setTimeInMillis(baseTimeMillis * 1000 + (dayCount - 1) * 86400000L);
                }
            }
            if (startsTomorrow) {
                if (dayLabels.length > 2) {
                    // Example: dayCount 3 with startsTomorrow copies temp entries 1 and 2, then
                    // writes the month and day of base plus three days.
                    dayLabels[dayLabels.length - 1] = calendar.get(Calendar.MONTH) + 1 + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日";
                } else {
                    // Two entries starting tomorrow end on the day after tomorrow; a lone entry is
                    // tomorrow.
                    dayLabels[dayLabels.length - 1] = dayLabels.length == 2 ? "后天" : "明天";
                }
            } else {
                if (dayLabels.length > 3) {
                    dayLabels[dayCount - 1] = calendar.get(Calendar.MONTH) + 1 + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日";
                } else {
                    dayLabels[dayCount - 1] = tempDayLabels[dayCount - 1];
                }
            }
        } else {
            // With one day there is no loop, so the label is chosen directly from startsTomorrow.
            if (startsTomorrow) {
                dayLabels[dayCount - 1] = "明天";
            } else {
                dayLabels[dayCount - 1] = "今天";
            }
        }
    }

    private void setHourMode(boolean altHourMode) {
        // The adapter is rebuilt only on a real change, which also keeps the wheel's items in
        // place when the mode repeats.
        if (this.altHourMode != altHourMode) {
            this.altHourMode = altHourMode;
            hourWheel.setViewAdapter(new ArrayWheelAdapter<String>(context, altHourMode ? allHourLabels : startHourLabels));
        }
    }

    private void setMinuteMode(int mode) {
        if (this.minuteMode != mode) {
            this.minuteMode = mode;
            // A mode outside 0 to 4 is stored but leaves the adapter unchanged.
            if (mode == 0) {
                minuteWheel.setViewAdapter(new ArrayWheelAdapter<String>(context, minuteLabels));
            } else if (mode == 1) {
                minuteWheel.setViewAdapter(new ArrayWheelAdapter<String>(context, allMinuteLabels));
            } else if (mode == 2) {
                minuteWheel.setViewAdapter(new ArrayWheelAdapter<String>(context, endMinuteLabels));
            } else if (mode == 3) {
                minuteWheel.setViewAdapter(new ArrayWheelAdapter<String>(context, minuteLabelsFromStart));
            } else if (mode == 4) {
                minuteWheel.setViewAdapter(new ArrayWheelAdapter<String>(context, lastMinuteLabels));
            }
        }
    }

    @Override
    public void onChanged(WheelView wheel, int oldIndex, int newIndex) {
        if (wheel == dayWheel) {
            // When the list starts tomorrow, every day shares the same hour and minute lists, so
            // day changes need no swap.
            if (!startsTomorrow) {
                // Leaving today switches to the full-day lists; returning to today restores
                // today's lists, which may be shorter.
                if (oldIndex == 0) {
                    setHourMode(true);
                    setMinuteMode(3);
                } else if (newIndex == 0) {
                    setHourMode(false);
                    setMinuteMode(currentHour < startHour ? 3 : 0);
                }
                // Both wheels go back to index 0 so their positions stay inside the newly set
                // lists.
                hourWheel.setCurrentItem(0);
                minuteWheel.setCurrentItem(0);
            }
        } else if (wheel == hourWheel) {
            if (isTodaySelected()) {
                // If today has only one hour, index 0 is also the last index; the first branch
                // wins and today's own minute list is kept.
                if (newIndex == 0) {
                    if (this.currentHour < this.startHour) {
                        setMinuteMode(3);
                    } else {
                        setMinuteMode(0);
                    }
                } else if (newIndex == startHourLabels.length - 1) {
                    setMinuteMode(2);
                } else if (oldIndex == 0 || oldIndex == startHourLabels.length - 1) {
                    setMinuteMode(1);
                }
            } else if (newIndex == 0) {
                setMinuteMode(3);
            } else if (newIndex == allHourLabels.length - 1) {
                setMinuteMode(4);
            } else {
                setMinuteMode(1);
            }
            // The minute wheel resets so its index stays inside the newly chosen list.
            minuteWheel.setCurrentItem(0);
        }
    }

    private boolean isTodaySelected() {
        int currentItem = dayWheel.getCurrentItem();
        return !startsTomorrow && currentItem == 0;
    }

    private String[] currentHourLabels() {
        return altHourMode ? allHourLabels : startHourLabels;
    }
}
