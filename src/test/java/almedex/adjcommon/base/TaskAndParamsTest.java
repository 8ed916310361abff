package almedex.adjcommon.base;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import almedex.adjcommon.base.entity.PostLoginInfo;
import almedex.adjcommon.error.ErrorCode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaskAndParamsTest {
    private final Object[] seen = new Object[3];

    private void waitFor(int slot) throws InterruptedException {
        for (int i = 0; i < 200 && seen[slot] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aTaskLoadsInTheBackgroundAndAnswersOnTheUiThread() throws Exception {
        // The shape of the app's request task (NetUtils).
        new BaseAsyncTask<Void, Void, ErrorCode>() {
            @Override
            protected ErrorCode loadData(Void... params) {
                seen[0] = Thread.currentThread();
                return ErrorCode.NO_ERROR;
            }

            @Override
            protected void onResult(ErrorCode result) {
                seen[1] = result;
            }
        }.load();
        waitFor(1);
        assertNotSame(Looper.getMainLooper().getThread(), seen[0]);
        assertSame(ErrorCode.NO_ERROR, seen[1]);

        // The raw shape of the payment task, started with executeTask.
        new BaseAsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                return params.length == 0 ? ErrorCode.PAY_FAILED : null;
            }

            @Override
            protected void onPostExecute(Object result) {
                seen[2] = result;
            }
        }.executeTask(new Void[0]);
        waitFor(2);
        assertSame(ErrorCode.PAY_FAILED, seen[2]);
    }

    @Test
    public void pagesBecomeOffsetAndLimitOrPageAndPageSize() {
        OffsetParams offset = new OffsetParams();
        offset.put("page", 2);
        offset.setPageSize(10);
        Map<String, String> map = offset.getMap();
        assertEquals("20", map.get("offset"));
        assertEquals("10", map.get("limit"));
        assertFalse(map.containsKey("page"));

        PageParams page = new PageParams();
        page.put("pagenew", 3).put("communityId", 7L);
        page.setPageSize(20);
        map = page.getMap();
        assertEquals("3", map.get("page"));
        assertEquals("20", map.get("pageSize"));
        assertEquals("7", map.get("communityId"));
        assertFalse(map.containsKey("pagenew"));

        PostLoginInfo login = new PostLoginInfo();
        login.setName("13800000000");
        RequestParams params = new RequestParams(login).put("blackBox", (String) null);
        assertEquals("13800000000", params.getMap().get("name"));
        assertEquals("", params.getMap().get("blackBox"));
    }
}
