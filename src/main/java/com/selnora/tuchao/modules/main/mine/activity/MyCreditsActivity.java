/*
 * Shows the user's credit history in three tabs, all, in and out. Each tab is a CreditsDetailsList
 * of type 0, 1 or 2 with its own CreditsAdapter. Only the all tab is loaded at creation. The
 * activity registers as an AppCommand session listener, and each onBack call reloads all three
 * lists. The top-bar right button opens the credit.html page through UrlRouter.
 */
package com.selnora.tuchao.modules.main.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selnora.tuchao.AppConfig;
import com.selnora.tuchao.R;
import com.selnora.tuchao.api.AppCommand;
import com.selnora.tuchao.listener.BackListener;
import com.selnora.tuchao.link.UrlRouter;
import com.selnora.tuchao.modules.BaseActivity;
import com.selnora.tuchao.modules.main.mine.adapter.CreditsAdapter;
import com.selnora.tuchao.modules.main.mine.widget.CreditsDetailsList;
import com.selnora.tuchao.utils.CommonUtils;

import ycw.base.ui.TopGuideBar;
import app.base.ui.tab.MyTabLayout;
import app.base.ui.tab.TabItemView;

/**
 * 我的积分
 */
public class MyCreditsActivity extends BaseActivity implements BackListener {
    private MyTabLayout tabLayout;
    private TopGuideBar topGuideBar;
    private TextView creditsText;

    private CreditsDetailsList allCreditsList;
    private CreditsDetailsList inCreditsList;
    private CreditsDetailsList outCreditsList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_credits);

        tabLayout = (MyTabLayout) findViewById(R.id.credits_tab);
        topGuideBar = (TopGuideBar) findViewById(R.id.top_guide_bar);
        creditsText = (TextView) findViewById(R.id.tv_credits);
        // Paired with removeSessionListener in onDestroy.
        AppCommand.addSessionListener(this);

        tabLayout.setScollChangeMode(true);
        tabLayout.setTabOnTop(true);
        tabLayout.setHorizontalDividerColor(R.color.white);
        tabLayout.hideDividers();
        topGuideBar.setBottomLineVisibility(false);
        topGuideBar.setRightBtnImage(R.drawable.icon_head_info);

        TabItemView allTab = createTab(R.string.all_credits);
        TabItemView inTab = createTab(R.string.in_credits);
        TabItemView outTab = createTab(R.string.out_credits);

        // The second argument matches the tab each list is added to: 0 for all, 1 for in and 2 for
        // out.
        allCreditsList = new CreditsDetailsList(this, 0);
        inCreditsList = new CreditsDetailsList(this, 1);
        outCreditsList = new CreditsDetailsList(this, 2);

        CreditsAdapter allCreditsAda = new CreditsAdapter(this);
        CreditsAdapter inCreditsAda = new CreditsAdapter(this);
        CreditsAdapter outCreditsAda = new CreditsAdapter(this);
        allCreditsList.setListAdapter(allCreditsAda);
        inCreditsList.setListAdapter(inCreditsAda);
        outCreditsList.setListAdapter(outCreditsAda);

        tabLayout.addTab(allTab, allCreditsList);
        tabLayout.addTab(inTab, inCreditsList);
        tabLayout.addTab(outTab, outCreditsList);
        tabLayout.setTabwidgetTextSize(16);

        // Only the first tab is refreshed here; the other two load on the next onBack.
        tabLayout.selectTab(0);
        allCreditsList.refresh();
        
        topGuideBar.setRightBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is AppConfig.activityBaseUrl followed by "h5/credit.html", opened with
                // the title "Credits".
                UrlRouter.getInstance().openUrl(MyCreditsActivity.this, AppConfig.activityBaseUrl + "h5/credit.html", "Credits");
            }
        });
    }

    @Override
    public void onDestroy() {
        AppCommand.removeSessionListener(this);
        super.onDestroy();
    }

    @Override
    public void onBack() {
        // Refreshes every tab, not just the visible one, so switching tabs afterwards shows
        // reloaded data.
        allCreditsList.refresh();
        inCreditsList.refresh();
        outCreditsList.refresh();
    }

    private TabItemView createTab(int titleResId) {
        // Tab labels use the my_text_tab_widget colour and size 14.
        TabItemView tab = new TabItemView(this);
        tab.setTextAndColor(CommonUtils.getResString(this, titleResId), R.color.my_text_tab_widget);
        tab.setTextSize(14);
        return tab;
    }
}
