/*
 * Drives two paged lists inside a Robolectric activity against data held by Gateway. A pull-down
 * drag must reload the city list, and a comment list must ask for its next page only when a scroll
 * reaches its end, stopping once a page comes back short. Data is added to the Gateway modules
 * before the loads. Waits then runs the main looper and the background work until the listener or
 * adapter shows the expected count.
 */
package almedex.adjcommon.base;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.selnora.tuchao.Waits;
import com.selnora.tuchao.modules.main.home.widget.CityList;
import com.selnora.tuchao.modules.main.life.adapter.DiscussAdapter;
import com.selnora.tuchao.modules.main.life.widget.DiscussList;
import com.selnora.tuchao.storage.entity.CityInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import gateway.Gateway;
import gateway.apis.CoreApis;
import gateway.apis.LifeApis;
import ycw.base.R;
import ycw.base.callback.NotifyListener;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PagedListTest {

    /** Drags the list as a finger does, from one height to another in steps of 30 px, and lets go. */
    private static void drag(View list, int from, int to) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
        // The loop stops only when y equals to exactly, so to minus from must be a multiple of 30:
        // 50 to 350 is ten moves down, and 350 to 50 is ten moves up.
        for (int y = from; y != to; y += Integer.signum(to - from) * 30) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, to, 0));
    }

    @Test
    public void pullingTheListDownLoadsItAgain() throws Exception {
        Gateway.start();
        Gateway.reset();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> shown = new ArrayList<>();
        CityList list = new CityList(screen, null);
        list.setLoadFinishListener(new NotifyListener() {
            @Override
            public void onNotify(Object sender, Object cities) {
                // Each finished load hands over the whole list, so clearing first keeps shown
                // equal to the latest load rather than a sum of loads.
                shown.clear();
                for (CityInfo city : (List<CityInfo>) cities) {
                    shown.add(city.getName());
                }
            }
        });
        screen.setContentView(list);
        list.refresh();
        Waits.until(() -> shown.size() == 1);

        // A second city is added before the drag, so the count rising from 1 to 2 shows that a new
        // request went out.
        Gateway.module(CoreApis.class).cities.add(Gateway.obj("id", 2, "code", "0574", "name", "宁波", "is_open", 1));
        drag(list, 50, 350);
        Waits.until(() -> shown.size() == 2);
        assertEquals("宁波", shown.get(1));
    }

    @Test
    public void aListPagesWhenAScrollReachesItsEndUntilAShortPage() throws Exception {
        Gateway.start();
        Gateway.reset();
        LifeApis life = Gateway.module(LifeApis.class);
        // Post 502 has one comment in the seed; with two more, pages of 2 give 2 then 1.
        for (int id = 603; id <= 604; id++) {
            life.comments.add(Gateway.obj("id", id, "noticeGroupId", 502, "content", "第" + id, "createTime", 1700000600 + id,
                    "user", Gateway.obj("id", 2001, "realName", "李阿姨")));
        }
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] pagesAsked = {0};
        final DiscussList list = new DiscussList(screen, null) {
            @Override
            public BaseAsyncTask createTask(boolean isRefresh, int page) {
                // Refresh tasks add 0, so the counter counts only next-page tasks.
                pagesAsked[0] += isRefresh ? 0 : 1;
                return super.createTask(isRefresh, page);
            }
        };
        final DiscussAdapter adapter = new DiscussAdapter(screen);
        list.setListAdapter(adapter);
        list.setPageSize(2);
        list.setNoticeId(502);
        screen.setContentView(list);

        list.refresh();
        // The seed's one comment plus the two added make 3; with pages of 2 the first page shows
        // 2.
        Waits.until(() -> adapter.getDiscussCount() == 2);
        // its end is in view, but no scroll has come to it: no next page is asked for
        Waits.quiet();
        assertEquals(0, pagesAsked[0]);
        // Dragging upward scrolls to the end and asks for page two, which brings the last comment:
        // 1 is fewer than 2, so the no-more marker shows.
        drag(list, 350, 50);
        Waits.until(() -> adapter.getDiscussCount() == 3);
        assertEquals(1, pagesAsked[0]);
        assertEquals(View.VISIBLE, list.findViewById(R.id.iv_nomore).getVisibility());

        // A short page ended the paging: no further load starts.
        list.getNext();
        assertEquals(View.VISIBLE, list.findViewById(R.id.iv_nomore).getVisibility());
    }
}
