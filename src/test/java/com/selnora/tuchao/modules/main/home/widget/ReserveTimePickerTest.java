/*
 * Checks which slot ReserveTimePicker selects first when the earliest allowed time falls before
 * opening hours on the next day. Times are built as epoch seconds by at(). The selected slot's
 * text and its saved timestamp must both point at the opening time.
 */
package com.selnora.tuchao.modules.main.home.widget;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ReserveTimePickerTest {

    /**
     * Returns epoch seconds in the default zone; clear() zeroes seconds and milliseconds. For
     * example, at(17, 0, 40) is 00:40 on day 17.
     */
    static long at(int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2026, Calendar.DECEMBER, day, hour, minute);
        return c.getTimeInMillis() / 1000;
    }

    @Test
    public void aSlotBeforeTheOpeningIsSavedAsTheSlotShown() {
        // Ordered at 23:33: the earliest time is 00:40 the next day, the shop opens at 8:00 and closes at 22:00.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReserveTimePicker picker = ReserveTimePicker.getInstance();
        // The earliest time is given on day 17, while opening and closing are given on day 16.
        picker.initTimeOptions(at(17, 0, 40), at(16, 8, 0), at(16, 22, 0), 30, 2);
        picker.show(activity, activity.getWindow().getDecorView(), 0, 0, null);
        // The earliest time, 00:40, is before the 8:00 opening, so the first slot shown is
        // 8:00-8:30 on day 17.
        assertTrue(picker.getSelectedTimeText(), picker.getSelectedTimeText().endsWith(" 8:00-8:30"));
        // The saved timestamp must be the shown slot's start, 8:00 on day 17, not the 00:40
        // earliest time.
        assertEquals(at(17, 8, 0), picker.getSelectedTimestamp());
        picker.release();
    }
}
