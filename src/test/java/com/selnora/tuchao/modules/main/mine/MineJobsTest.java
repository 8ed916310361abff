package com.selnora.tuchao.modules.main.mine;

import android.app.Activity;

import com.selnora.tuchao.link.UrlParams;
import com.selnora.tuchao.modules.main.MainActivity;
import com.selnora.tuchao.modules.main.life.Flow;
import com.selnora.tuchao.modules.main.mine.activity.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {
    private Flow flow;

    @Before
    public void setUp() {
        flow = new Flow();
    }

    @Test
    public void explore() {
        flow.start(MainActivity.class, null).settle().tap("我的").settle().settle();
        System.out.println("MINE: " + flow.texts());
        Object[][] screens = {
            {ProfileActivity.class, null}, {MyOrderActivity.class, null}, {RefundOrderActivity.class, null},
            {OrderDetailActivity.class, new UrlParams().put("id", "8001")},
            {OrderDetailActivity.class, new UrlParams().put("id", "8002")},
            {OrderDetailActivity.class, new UrlParams().put("id", "8003")},
            {OrderDetailActivity.class, new UrlParams().put("id", "8004")},
            {RefundActivity.class, new UrlParams().put("id", "8002")},
            {CommentActivity.class, new UrlParams().put("id", "8003")},
            {MyConsumeCodeActivity.class, null}, {ConsumeCodeDisplayActivity.class, new UrlParams().put("code", "12345678")},
            {HongbaoActivity.class, null}, {CodeExchangeActivity.class, null}, {MyCreditsActivity.class, null},
            {CreditsExplain.class, null}, {MyCoinActivity.class, null}, {MyCarActivity.class, null}, {AddCarActivity.class, null},
            {MyDiscountCodeActivity.class, null}, {SunShineActivity.class, null}, {PollActivity.class, null},
            {ConfigActivity.class, null}, {HelperCenterActivity.class, null}, {FeedbackActivity.class, null},
            {ImageActivity.class, new UrlParams().put("path", "/tmp/x.png")}, {ShoppingCartActivity.class, null},
        };
        for (Object[] s : screens) {
            try {
                flow.start((Class<? extends Activity>) s[0], (UrlParams) s[1]).settle().settle();
                System.out.println("SCREEN " + ((Class<?>) s[0]).getSimpleName() + ": " + flow.top().getClass().getSimpleName() + " :: " + flow.texts());
            } catch (Throwable t) {
                System.out.println("SCREEN " + ((Class<?>) s[0]).getSimpleName() + " FAILED: " + t);
                t.printStackTrace(System.out);
            }
        }
    }
}
