package almedex.adjcommon.base;

import android.app.Activity;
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

    @Test
    public void aListRefreshesThenPagesUntilAShortPage() throws Exception {
        Gateway.start();
        Gateway.reset();
        LifeApis life = Gateway.module(LifeApis.class);
        // Post 502 has one comment in the seed; with two more, pages of 2 give 2 then 1.
        for (int id = 603; id <= 604; id++) {
            life.comments.add(Gateway.obj("id", id, "noticeGroupId", 502, "content", "第" + id, "createTime", 1700000600 + id,
                    "user", Gateway.obj("id", 2001, "realName", "李阿姨")));
        }
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        final DiscussList list = new DiscussList(screen, null);
        final DiscussAdapter adapter = new DiscussAdapter(screen);
        list.setListAdapter(adapter);
        list.setPageSize(2);
        list.setNoticeId(502);

        list.refresh();
        Waits.until(() -> adapter.getDiscussCount() == 2);
        list.getNext();
        Waits.until(() -> adapter.getDiscussCount() == 3);
        assertEquals(View.VISIBLE, list.findViewById(R.id.iv_nomore).getVisibility());

        // A short page ended the paging: no further load starts.
        list.getNext();
        assertEquals(View.VISIBLE, list.findViewById(R.id.iv_nomore).getVisibility());
    }
}
