/*
 * Home tab page: a pull-to-refresh list with a HomePanelView header and a HomeActivityAdapter,
 * both fed from a HomeInfo passed in through updateHomeInfo. A pull refresh checks the network and
 * then requests home data. The listener gets the raw response string rather than a parsed
 * HomeInfo. Point selections from the adapter's cart callback are forwarded to the outer
 * PointListener, and onPause stops the header's auto-scroll and releases the adapter.
 */
package com.selnora.tuchao.modules.main.home;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pullrefresh.core.widget.PullRefreshBase.OnRefreshListener;
import com.selnora.tuchao.R;
import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.analytics.AnalyticsHelper;
import com.selnora.tuchao.listener.ConfirmListener;
import com.selnora.tuchao.listener.PointListener;
import com.selnora.tuchao.modules.main.home.adapter.HomeActivityAdapter;
import com.selnora.tuchao.modules.main.home.widget.TuChaoHomeList;
import com.selnora.tuchao.modules.main.home.widget.HomePanelView;
import com.selnora.tuchao.storage.entity.HomeInfo;
import com.selnora.tuchao.utils.DialogUtil;

import almedex.adjcommon.base.BaseAsyncTask;
import almedex.adjcommon.error.ErrorCode;
import ycw.base.callback.NotifyListener;
import app.base.ui.tab.TabCallback;

/**
 * @desc 首页panel
 */
public class HomePanel extends LinearLayout implements
        ConfirmListener, TabCallback {
    private Context context;
    private TuChaoHomeList activityList;
    private HomePanelView header;
    private HomeActivityAdapter adapter;

    private PointListener onClickPointListener;

    /**
     * Non-null while a request is running and cleared in its callback, so at most one refresh
     * request runs at a time.
     */
    private BaseAsyncTask lifeCircleLoader;
    private OnLifeCircleLoadListener onLifeCircleLoadListener;

    public interface OnLifeCircleLoadListener {
        void onLifeCircleLoaded(String url);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.panel_home, this);
        activityList = (TuChaoHomeList) v.findViewById(R.id.lv_activity);
        header = new HomePanelView(context);
        ((ListView) activityList.getRefreshableView()).addHeaderView(header);

        adapter = new HomeActivityAdapter(context);
        activityList.setListAdapter(adapter);

        // The relay reads onClickPointListener at the time of each event, so that listener can be
        // set after construction.
        adapter.setCartListener(new PointListener() {
            @Override
            public void onPointSelected(Point point) {
                if (onClickPointListener != null) {
                    onClickPointListener.onPointSelected(point);
                }
            }
        });
        activityList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Without a network the refresh spinner is closed at once and no request is made.
                if (!DialogUtil.requireNetwork(context, true, "")) {
                    activityList.onRefreshComplete();
                    return;
                }
                if (lifeCircleLoader == null) {
                    getLifeCircleData();
                } else {
                    // If a request is already running, this pull only closes the spinner.
                    activityList.onRefreshComplete();
                }
            }
        });
        activityList.setHasEmptyView(false);
    }

    public HomePanel(Context context) {
        super(context);
        initView(context);
    }

    private HomeInfo homeInfo;

    public void updateHomeInfo(HomeInfo homeInfo, long cityId) {
        this.homeInfo = homeInfo;
        refreshHeader();
        // onConfirm pushes the stored HomeInfo into the adapter, so one call updates both the
        // header and the list.
        onConfirm();
    }

    private void getLifeCircleData() {
        lifeCircleLoader = ApiRequests.getEntryTohomeTab(context, true,
                new NotifyListener() {
                    @Override
                    public void onNotify(Object errorCode, Object returnBody) {
                        // The spinner is closed and the loader cleared before the result is
                        // checked, so a failed call also ends the refresh and allows the next
                        // pull.
                        activityList.onRefreshComplete();
                        lifeCircleLoader = null;
                        if (errorCode == ErrorCode.NO_ERROR
                                && !TextUtils.isEmpty(returnBody.toString())) {
                            if (onLifeCircleLoadListener != null) {
                                onLifeCircleLoadListener
                                        .onLifeCircleLoaded(returnBody.toString());
                            }
                        }
                    }
                });
    }

    @Override
    public void onConfirm() {
        // Does nothing until updateHomeInfo has stored a HomeInfo.
        if (adapter != null && homeInfo != null) {
            adapter.setHomeInfo(homeInfo);
        }
    }

    public void onPause() {
        if (header != null) {
            header.stopAutoScroll();
        }
        if (adapter != null) {
            adapter.release();
        }
    }

    private void refreshHeader() {
        if (homeInfo != null) {
            header.setHomeInfo(homeInfo);
        }
    }

    @Override
    public boolean canSwitch() {
        AnalyticsHelper.reportEvent(context, "");
        return false;
    }

    @Override
    public void onSwitched() {
        AnalyticsHelper.reportEvent(context, "");
    }

    public void setOnRefreshListener(OnLifeCircleLoadListener l) {
        // Sets the listener that receives the response body of a pull refresh.
        onLifeCircleLoadListener = l;
    }

    public void setOnClickPointListener(PointListener l) {
        this.onClickPointListener = l;
    }
}
