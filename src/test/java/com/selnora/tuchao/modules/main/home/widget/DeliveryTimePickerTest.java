/*
 * Reuses one DeliveryTimePicker for two rounds of setData and showAt, as when the picker opens
 * again later with the day list shifted by one. A pick is made by clicking the day grid and then
 * the time grid. Idling one second of looper time lets the picker call the listener. The second
 * round must show the new first day and report indices into the new lists.
 */
package com.selnora.tuchao.modules.main.home.widget;

import android.app.Activity;
import android.os.Looper;
import android.widget.GridView;

import com.selnora.tuchao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeliveryTimePickerTest {

    @Test
    public void aLaterOpeningWithOtherDaysShowsAndAnswersThoseDays() {
        // opened in the evening, the day after today has gone: the days and their slots are new
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DeliveryTimePicker picker = new DeliveryTimePicker(activity);
        GridView days = picker.getContentView().findViewById(R.id.gv_day);
        GridView times = picker.getContentView().findViewById(R.id.gv_time);
        // The listener writes the day and slot index here; an array is used because the lambda can
        // only capture an effectively final local.
        int[] chosen = new int[2];
        Map<String, List<String>> slots = new HashMap<>();
        slots.put("今天", Arrays.asList("20:00-21:00"));
        slots.put("明天", Arrays.asList("8:00-9:00", "9:00-10:00"));
        picker.setData(Arrays.asList("今天", "明天"), slots);
        picker.showAt((day, time) -> { chosen[0] = day; chosen[1] = time; });
        // The first round picks day 1 ("明天") and its slot 1, "9:00-10:00".
        days.performItemClick(null, 1, 1);
        times.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Map<String, List<String>> later = new HashMap<>();
        later.put("明天", Arrays.asList("8:00-9:00", "9:00-10:00"));
        later.put("后天", Arrays.asList("8:00-9:00"));
        // In the new list "明天" moves from index 1 to index 0.
        picker.setData(Arrays.asList("明天", "后天"), later);
        picker.showAt((day, time) -> { chosen[0] = day; chosen[1] = time; });
        // The grid must already show the new list, not the days of the first round.
        assertEquals("明天", days.getAdapter().getItem(0));
        days.performItemClick(null, 0, 0);
        times.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Both indices refer to the new data: day 0 is "明天" and slot 0 its "8:00-9:00", so both
        // must be 0.
        assertEquals(0, chosen[0]);
        assertEquals(0, chosen[1]);
    }
}
