package almedex.adjcommon.base;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.selnora.tuchao.Waits;
import com.selnora.tuchao.modules.main.home.widget.CityList;
import com.selnora.tuchao.storage.entity.CityInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import gateway.Gateway;
import gateway.apis.CoreApis;
import ycw.base.callback.NotifyListener;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshTest {
    private final List<String> shown = new ArrayList<>();

    /** Drags from the top of the list down by 300 px and lets go. */
    private static void pullDown(BaseListView list) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 80; y <= 350; y += 30) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 350, 0));
    }

    @Test
    public void pullingTheListDownLoadsItAgain() throws Exception {
        Gateway.start();
        Gateway.reset();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        CityList list = new CityList(screen, null);
        list.setLoadFinishListener(new NotifyListener() {
            @Override
            public void onNotify(Object sender, Object cities) {
                shown.clear();
                for (CityInfo city : (List<CityInfo>) cities) {
                    shown.add(city.getName());
                }
            }
        });
        screen.setContentView(list);
        list.refresh();
        Waits.until(() -> shown.size() == 1);

        Gateway.module(CoreApis.class).cities.add(Gateway.obj("id", 2, "code", "0574", "name", "宁波", "is_open", 1));
        pullDown(list);
        Waits.until(() -> shown.size() == 2);
        assertEquals("宁波", shown.get(1));
    }
}
