/*
 * Checks ReminderManager's scheduling of sale reminders with Robolectric's shadow alarm and
 * notification managers. Two sales begin four and five minutes from now. Each reminder gets its
 * own alarm, and cancelling one removes only that alarm. Firing the other alarm leads to a
 * notification that carries the sale's title. loadReminders is called after setting them, standing
 * in for the next start.
 */
package com.selnora.tuchao.helper;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.selnora.tuchao.Waits;
import com.selnora.tuchao.storage.entity.BannerInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import ycw.base.util.JsonUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A reminder of a sale is an alarm of its own three minutes before it begins; when it goes off,
 * the reminder's notification is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    @Test
    public void eachReminderHasItsOwnAlarmAndTheOneLeftFiresItsNotification() {
        Application app = RuntimeEnvironment.getApplication();
        // Begin times are in seconds, so the test works in seconds and converts to milliseconds
        // only when it checks the alarm.
        long now = System.currentTimeMillis() / 1000;
        // This sale begins 180 + 60 s from now, so its alarm, three minutes earlier, falls 60 s
        // from now.
        BannerInfo sale = JsonUtils.fromJson("{\"id\":5,\"title\":\"秒杀专场\",\"url\":\"tuchao://hongbao\",\"activityBeginTime\":"
                + (now + 180 + 60) + "}", BannerInfo.class);
        BannerInfo later = JsonUtils.fromJson("{\"id\":6,\"title\":\"晚场\",\"activityBeginTime\":" + (now + 180 + 120) + "}", BannerInfo.class);
        ReminderManager.getInstance().setReminder(sale);
        ReminderManager.getInstance().setReminder(later);
        // The next start keeps the reminders that have not gone off yet.
        ReminderManager.getInstance().loadReminders();
        assertTrue(ReminderManager.getInstance().isReminderSet(sale));

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Two reminders for two sales give two separate alarms, not one alarm replaced by the
        // other.
        assertEquals(2, alarms.getScheduledAlarms().size());
        ReminderManager.getInstance().cancelReminder(later);
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The begin time now + 240 s minus 180 s is now + 60 s, times 1000 in milliseconds.
        assertEquals((now + 60) * 1000, alarm.getTriggerAtMs());
        alarms.fireAlarm(alarm);
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // Firing the alarm does not show the notification at once in the test; Waits.until keeps
        // stepping until one is posted.
        Waits.until(() -> notifications.getAllNotifications().size() > 0);
        Notification shown = notifications.getAllNotifications().get(0);
        // The shown notification's text must carry the remaining sale's title.
        assertTrue(shown.extras.getString(Notification.EXTRA_TEXT).contains("秒杀专场"));
    }
}
