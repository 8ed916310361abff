/*
 * Shows the user's consume codes in two tabs, unconsumed and consumed. Each tab is an
 * OrderDetailList with its own ConsumeCodeAdapter and status filter. Only the first tab is
 * refreshed at creation. Both adapters share one click listener, which opens the order detail, the
 * code display or the shop page for the tapped OrderDetailInfo.
 */
package com.selnora.tuchao.modules.main.mine.activity;

import android.os.Bundle;

import com.selnora.tuchao.R;
import com.selnora.tuchao.link.UrlParams;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.modules.BaseActivity;
import com.selnora.tuchao.modules.main.home.activity.ShopDetailActivity;
import com.selnora.tuchao.modules.main.mine.adapter.ConsumeCodeAdapter;
import com.selnora.tuchao.modules.main.mine.widget.OrderDetailList;
import com.selnora.tuchao.storage.entity.OrderDetailInfo;
import com.selnora.tuchao.utils.CommonUtils;

import ycw.base.util.JsonUtils;
import app.base.ui.tab.TabIconItemView;
import app.base.ui.tab.TabLayout;

public class MyConsumeCodeActivity extends BaseActivity {
    private TabLayout tabLayout;

    private OrderDetailList unconsumedList;
    private OrderDetailList consumedList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_consume_code);

        tabLayout = (TabLayout) findViewById(R.id.tab);
        tabLayout.setScollChangeMode(true);
        tabLayout.setTabOnTop(true);
        tabLayout.setHorizontalDividerColor(R.color.divide_line);

        TabIconItemView unconsumedTab = createTab(R.string.unconsumed);
        TabIconItemView consumedTab = createTab(R.string.consumed);

        ConsumeCodeAdapter unconsumedAda = new ConsumeCodeAdapter(this);
        ConsumeCodeAdapter consumedAda = new ConsumeCodeAdapter(this);
        // The string is the status filter given to the list; the consumed tab joins two statuses
        // with a comma.
        unconsumedList = new OrderDetailList(this, "pay");
        consumedList = new OrderDetailList(this, "consume,userappraised");
        unconsumedList.setListAdapter(unconsumedAda);
        consumedList.setListAdapter(consumedAda);

        tabLayout.addTab(unconsumedTab, unconsumedList);
        tabLayout.addTab(consumedTab, consumedList);
        tabLayout.setTabwidgetTextSize(16);

        // Tab 0 is selected and only its list is refreshed, so unconsumed codes load first and the
        // consumed list is not refreshed here.
        tabLayout.selectTab(0);
        unconsumedList.refresh();

        ConsumeCodeAdapter.OnConsumeCodeClickListener onConsumeCodeClickListener = new ConsumeCodeAdapter.OnConsumeCodeClickListener() {
            @Override
            public void onGoodClick(OrderDetailInfo detail) {
                // The detail is passed to OrderDetailActivity as JSON; if serialization gives
                // null, nothing is opened.
                String detailJson = JsonUtils.toJson(detail);
                if (detailJson != null) {
                    // Both pay-result flags are passed as false for entries opened from this list.
                    ActivityLauncher.startActivityWithExtras(MyConsumeCodeActivity.this, OrderDetailActivity.class,
                            new UrlParams().put("detail", detailJson).put("isPayResult", false).put("isPaySuccess", false));
                }
            }

            @Override
            public void onCouponClick(OrderDetailInfo detail) {
                // Passes only the discount code to ConsumeCodeDisplayActivity.
                ActivityLauncher.startActivityWithExtras(MyConsumeCodeActivity.this,
                        ConsumeCodeDisplayActivity.class,
                        new UrlParams().put("code", detail.getDiscountCode()));
            }

            @Override
            public void onShopClick(OrderDetailInfo detail) {
                // Opens the shop by the id in the detail's shop info.
                ActivityLauncher.startActivityWithExtras(MyConsumeCodeActivity.this,
                        ShopDetailActivity.class, new UrlParams().put("id", detail.getShopInfo().getId()));
            }
        };
        consumedAda.setOnConsumeCodeClickListener(onConsumeCodeClickListener);
        unconsumedAda.setOnConsumeCodeClickListener(onConsumeCodeClickListener);
    }

    private TabIconItemView createTab(int titleResId) {
        // Builds a tab label from a string resource, using the text_tab_widget colour and size 16
        // for both tabs.
        TabIconItemView tab = new TabIconItemView(this);
        tab.setTextWithColor(CommonUtils.getResString(this, titleResId), R.color.text_tab_widget);
        tab.setTextSize(16);
        return tab;
    }
}
