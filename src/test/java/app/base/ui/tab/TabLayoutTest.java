/*
 * Checks that TabLayout shows one tab's content at a time, tells the content only when a switch
 * actually happens, lets content refuse a switch, and reports taps to its TabSelectListener.
 */
package app.base.ui.tab;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TabLayoutTest {

    /** A tab's content that counts its switches; locked content vetoes them. */
    static class Panel extends TabStateLayout implements TabCallback {
        int switched;
        boolean locked;

        Panel(Activity activity) {
            super(activity);
        }

        @Override
        public boolean canSwitch() {
            return locked;
        }

        @Override
        public void onSwitched() {
            switched++;
        }
    }

    @Test
    public void tappingATabShowsItsContentOnceAndLockedContentStays() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TabLayout tabs = new TabLayout(activity);
        activity.setContentView(tabs);
        Panel home = new Panel(activity), mine = new Panel(activity), locked = new Panel(activity);
        locked.locked = true;
        TextView homeTab = new TextView(activity), mineTab = new TextView(activity), lockedTab = new TextView(activity);
        tabs.addTab(homeTab, home);
        tabs.addTab(mineTab, mine);
        tabs.addTab(lockedTab, locked);
        final List<Integer> selected = new ArrayList<>();
        tabs.setOnTabSelectListener(new TabSelectListener() {
            @Override
            public void onTabSelected(int index) {
                selected.add(index);
            }
        });

        tabs.selectTab(0);
        homeTab.performClick();
        // A tap on the tab already shown does not count as a switch.
        assertEquals(0, home.switched);

        mineTab.performClick();
        // The second tap lands on the tab already shown, so mine.switched stays at 1.
        mineTab.performClick();
        assertEquals(View.VISIBLE, mine.getVisibility());
        assertEquals(View.GONE, home.getVisibility());
        assertEquals(1, mine.switched);

        lockedTab.performClick();
        assertEquals(View.VISIBLE, mine.getVisibility());
        assertEquals(View.GONE, locked.getVisibility());
        // Five selections give four entries: selectTab(0) and the home tap give 0, 0; both mine
        // taps give 1, 1; the refused tap on the locked tab is not reported. Repeat taps are
        // reported even though they switch nothing.
        assertEquals("[0, 0, 1, 1]", selected.toString());
    }
}
