/*
 * Shows the user's coupons in two tabs, available and unavailable, each a HongbaoList with its own
 * HongbaoAdapter. onCreate sets up the TabLayout and builds both lists with their empty states. It
 * removes the row highlight, adds the tabs and selects the first. Only the available list is
 * refreshed at creation; the unavailable one is not refreshed here.
 */
package com.selnora.tuchao.modules.main.mine.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.modules.BaseActivity;
import com.selnora.tuchao.modules.main.mine.adapter.HongbaoAdapter;
import com.selnora.tuchao.modules.main.mine.widget.HongbaoList;
import com.selnora.tuchao.utils.CommonUtils;

import app.base.ui.tab.TabIconItemView;
import app.base.ui.tab.TabLayout;

public class HongbaoActivity extends BaseActivity {

    private TabLayout tabLayout;
    private HongbaoList availableList;
    private HongbaoList unavailableList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hongbao);

        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        tabLayout.setScollChangeMode(true);
        tabLayout.setTabOnTop(true);
        tabLayout.setHorizontalDividerColor(R.color.divide_line);

        TabIconItemView availTab = createTab(R.string.available_hongbao);
        TabIconItemView unavailTab = createTab(R.string.unavailable_hongbao);

        // Each list gets a different string, "available" or "unavailable", one per tab.
        availableList = new HongbaoList(this, "available");
        unavailableList = new HongbaoList(this, "unavailable");

        availableList.showEmpty(this);
        unavailableList.showEmpty(this);

        HongbaoAdapter uavaliableAdapter = new HongbaoAdapter(this);
        HongbaoAdapter unavaliableAdapter = new HongbaoAdapter(this);
        availableList.setListAdapter(uavaliableAdapter);
        unavailableList.setListAdapter(unavaliableAdapter);

        ((ListView) availableList.getRefreshableView()).setSelector(new ColorDrawable());
        ((ListView) unavailableList.getRefreshableView()).setSelector(new ColorDrawable());

        // Tabs are added in order, so index 0, selected below, is the available tab.
        tabLayout.addTab(availTab, availableList);
        tabLayout.addTab(unavailTab, unavailableList);
        tabLayout.setTabwidgetTextSize(16);
        tabLayout.selectTab(0);

        availableList.refresh();

        View.OnClickListener ruleListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        };

        availableList.setOnRuleClickListener(ruleListener);
        unavailableList.setOnRuleClickListener(ruleListener);

    }

    /**
     * Resolves the string resource and passes it to the String overload, which gives every tab the
     * same text colour resource and a text size of 16.
     */
    private TabIconItemView createTab(int resId) {
        String text = CommonUtils.getResString(this, resId);
        return createTab(text);
    }

    private TabIconItemView createTab(String text) {
        TabIconItemView itemView = new TabIconItemView(this);
        itemView.setTextWithColor(text, R.color.text_tab_widget);
        itemView.setTextSize(16);
        return itemView;
    }

}
