package almedex.adjcommon.base;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.selnora.tuchao.Waits;
import com.selnora.tuchao.modules.main.life.adapter.DiscussAdapter;
import com.selnora.tuchao.modules.main.life.widget.DiscussList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import gateway.Gateway;
import gateway.apis.LifeApis;
import ycw.base.R;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PagedListTest {

    /** Drags the list up by 300 px, as a finger scrolls towards its end, and lets go. */
    private static void scrollUp(View list) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 350, 0));
        for (int y = 320; y >= 50; y -= 30) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 50, 0));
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
        Waits.until(() -> adapter.getDiscussCount() == 2);
        // its end is in view, but no scroll has come to it: no next page is asked for
        Waits.quiet();
        assertEquals(0, pagesAsked[0]);
        scrollUp(list);
        Waits.until(() -> adapter.getDiscussCount() == 3);
        assertEquals(1, pagesAsked[0]);
        assertEquals(View.VISIBLE, list.findViewById(R.id.iv_nomore).getVisibility());

        // A short page ended the paging: no further load starts.
        list.getNext();
        assertEquals(View.VISIBLE, list.findViewById(R.id.iv_nomore).getVisibility());
    }
}
