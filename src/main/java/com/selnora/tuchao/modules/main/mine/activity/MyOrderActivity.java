/*
 * Shows the user's orders in five tabs: all, waiting for payment, delivery, receipt and
 * evaluation. Each tab is an OrderQueryList of type 0 to 4 with its own OrderAdapter. The "index"
 * extra, defaulting to 0, picks the tab opened first, and only that tab's list is refreshed at
 * creation; onBack from the session listener reloads all five. The top-bar right button opens
 * RefundOrderActivity, and a RESULT_OK for request 11 refreshes the user info.
 */
package com.selnora.tuchao.modules.main.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.selnora.tuchao.R;
import com.selnora.tuchao.api.AppCommand;
import com.selnora.tuchao.listener.BackListener;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.modules.BaseActivity;
import com.selnora.tuchao.modules.main.mine.adapter.OrderAdapter;
import com.selnora.tuchao.modules.main.mine.widget.OrderQueryList;
import com.selnora.tuchao.utils.CommonUtils;

import ycw.base.ui.TopGuideBar;
import app.base.ui.tab.MyTabLayout;
import app.base.ui.tab.TabItemView2;

/**
 * 我的订单：全部，待付款，待发货，待收货，待评价
 */
public class MyOrderActivity extends BaseActivity implements BackListener {

    private MyTabLayout tabLayout;
    private TopGuideBar topGuideBar;

    private OrderQueryList allOrders;
    private OrderQueryList waitPayOrders;
    private OrderQueryList waitDeliverOrders;
    private OrderQueryList waitReceiveOrders;
    private OrderQueryList pendingEvalOrders;  // 待评价

    private TabItemView2 allTab;
    private TabItemView2 waitPayTab;
    private TabItemView2 waitDeliverTab;
    private TabItemView2 waitReceiveTab;
    private TabItemView2 pendingEvalTab;

    /**
     * Tab index from the "index" extra; 0 to 4 follow the order in which tabs are added, and any
     * other value refreshes no list in selectTab.
     */
    int currentIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        // Read before the tabs exist but used only after all five have been added.
        currentIndex = ActivityLauncher.getIntExtra(getIntent(),"index",0);
        Log.d("order_debug",currentIndex+"");
        AppCommand.addSessionListener(this);

        tabLayout = (MyTabLayout) findViewById(R.id.tab);
        topGuideBar = (TopGuideBar) findViewById(R.id.top_guide_bar);

        tabLayout.setScollChangeMode(false);
        tabLayout.setTabOnTop(true);
        tabLayout.setHorizontalDividerColor(R.color.white);
        tabLayout.hideDividers();
        topGuideBar.setRightBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityLauncher.startActivity(MyOrderActivity.this, RefundOrderActivity.class);
            }
        });

        allTab = createTab(R.string.all);
        waitPayTab = createTab(R.string.wait_pay);
        waitDeliverTab = createTab(R.string.wait_deliver);
        waitReceiveTab = createTab(R.string.wait_receive);
        pendingEvalTab = createTab(R.string.pending_evaluation);

        // The second argument is the list type and equals its tab index; for example, type 2 is
        // waitDeliverOrders at tab 2.
        allOrders = new OrderQueryList(this, 0);
        waitPayOrders = new OrderQueryList(this, 1);
        waitDeliverOrders = new OrderQueryList(this, 2);
        waitReceiveOrders = new OrderQueryList(this, 3);
        pendingEvalOrders = new OrderQueryList(this, 4);

        OrderAdapter allAda = new OrderAdapter(this);
        OrderAdapter waitPayAda = new OrderAdapter(this);
        OrderAdapter waitDeliverAda = new OrderAdapter(this);
        OrderAdapter waitReceiveAda = new OrderAdapter(this);
        OrderAdapter pendingEvalAda = new OrderAdapter(this);

        allOrders.setListAdapter(allAda);
        waitPayOrders.setListAdapter(waitPayAda);
        waitDeliverOrders.setListAdapter(waitDeliverAda);
        waitReceiveOrders.setListAdapter(waitReceiveAda);
        pendingEvalOrders.setListAdapter(pendingEvalAda);

        tabLayout.addTab(allTab, allOrders);
        tabLayout.addTab(waitPayTab, waitPayOrders);
        tabLayout.addTab(waitDeliverTab, waitDeliverOrders);
        tabLayout.addTab(waitReceiveTab, waitReceiveOrders);
        tabLayout.addTab(pendingEvalTab, pendingEvalOrders);
        tabLayout.setTabwidgetTextSize(16);

        // The private selectTab, called between the two tabLayout.selectTab calls, refreshes only
        // the list for currentIndex. For example, index 3 reloads waitReceiveOrders, and the other
        // four stay unloaded until onBack.
        tabLayout.selectTab(currentIndex);
        selectTab(currentIndex);
        tabLayout.selectTab(currentIndex);
    }

    @Override
    public void onDestroy() {
        AppCommand.removeSessionListener(this);
        super.onDestroy();
    }

    @Override
    public void onBack() {
        // Reloads all five lists, not only the visible one.
        waitPayOrders.refresh();
        waitDeliverOrders.refresh();
        waitReceiveOrders.refresh();
        pendingEvalOrders.refresh();
        allOrders.refresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 11:
                // Request 11 with RESULT_OK asks AppCommand to refresh the user info; other
                // request codes and results are ignored.
                if (resultCode == RESULT_OK) {
                    AppCommand.refreshUserInfo(this);
                }
                break;
            default:
                break;
        }
    }

    private void selectTab(int index) {
        // Maps the tab index to its list; with no default branch, an index outside 0 to 4 loads
        // nothing.
        switch (index) {
            case 0:
                allOrders.refresh();
                break;
            case 1:
                waitPayOrders.refresh();
                break;
            case 2:
                waitDeliverOrders.refresh();
                break;
            case 3:
                waitReceiveOrders.refresh();
                break;
            case 4:
                pendingEvalOrders.refresh();
                break;
        }
    }

    private TabItemView2 createTab(int titleResId) {
        // Tab labels use the text_tab_widget colour and size 14; setTabwidgetTextSize(16) is
        // applied after all tabs are added.
        TabItemView2 tab = new TabItemView2(this);
        tab.setTextWithColor(CommonUtils.getResString(this, titleResId), R.color.text_tab_widget);
        tab.setTextSize(14);
        return tab;
    }
}
