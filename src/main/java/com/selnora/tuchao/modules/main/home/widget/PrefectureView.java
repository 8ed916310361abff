/*
 * Shows a refreshable list of home activities for a stored district and city. The refresh listener
 * and reloadIfEmpty both call loadActivities, which keeps the running request in pendingRequest so
 * that a second load is not started while one is in flight. Its callback clears pendingRequest,
 * parses the reply into homeActivities and hands it to the adapter through onConfirm. Point
 * selections from the adapter are forwarded to the listener set with setOnClickPointListener.
 */
package com.selnora.tuchao.modules.main.home.widget;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.d.a.a.b_2;
import com.selnora.tuchao.R;
import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.listener.ConfirmListener;
import com.selnora.tuchao.listener.PointListener;
import com.selnora.tuchao.modules.main.home.adapter.HomeActivityAdapter;
import com.selnora.tuchao.storage.entity.HomeActivityInfo;
import com.selnora.tuchao.storage.entity.HomeInfo;
import com.selnora.tuchao.utils.DialogUtil;

import java.util.List;

import almedex.adjcommon.base.BaseAsyncTask;
import almedex.adjcommon.error.ErrorCode;
import ycw.base.callback.NotifyListener;
import ycw.base.util.JsonUtils;

public class PrefectureView extends LinearLayout implements ConfirmListener {
    private Context context;
    private TuChaoHomeList listView;
    private HomeActivityAdapter adapter;
    private BaseAsyncTask pendingRequest;

    private long districtId;
    private long cityId;
    private List<HomeActivityInfo> homeActivities;
    private PointListener pointListener;

    public PrefectureView(Context context) {
        super(context);
        initView(context, null);
        initListeners();
    }

    public PrefectureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
        initListeners();
    }

    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        View root = LayoutInflater.from(context).inflate(R.layout.panel_prefectures, this);
        listView = (TuChaoHomeList) root.findViewById(R.id.lv_activity);
        adapter = new HomeActivityAdapter(context);
        listView.setListAdapter(adapter);
    }

    private void initListeners() {
        // Each refresh ends in onRefreshComplete: at once when the network check fails or a
        // request is already pending, otherwise from the request callback.
        listView.setOnRefreshListener(new b_2.b_3() {
            @Override
            public void a() {
                if (!DialogUtil.requireNetwork(context, true, "")) {
                    listView.onRefreshComplete();
                    return;
                }
                if (pendingRequest == null) {
                    loadActivities(context, districtId, cityId);
                } else {
                    listView.onRefreshComplete();
                }
            }
        });

        // Registered once here, and it checks pointListener on every event, so the outer listener
        // can be set or replaced later.
        adapter.setCartListener(new PointListener() {
            @Override
            public void onPointSelected(Point point) {
                if (pointListener != null) {
                    pointListener.onPointSelected(point);
                }
            }
        });
    }

    private void loadActivities(Context context, long districtId, long cityId) {
        // Stores the returned task so the refresh listener and reloadIfEmpty can see that a load
        // is running.
        pendingRequest = ApiRequests.getPrefectures(context, false, districtId, cityId, new NotifyListener() {
            @Override
            public void onNotify(Object obj, Object obj1) {
                // The refresh indicator is stopped and pendingRequest is cleared on every reply,
                // success or not, so a failed load does not block later ones.
                listView.onRefreshComplete();
                pendingRequest = null;
                // Only a NO_ERROR reply with a non-empty body replaces homeActivities; otherwise
                // the adapter keeps what it showed before.
                if (obj == ErrorCode.NO_ERROR && !TextUtils.isEmpty(obj1.toString())) {
                    homeActivities = JsonUtils.fromJsonList(obj1.toString(), HomeActivityInfo.class);
                    onConfirm();
                }
            }
        });
    }

    /**
     * Only stores the ids; nothing loads until a refresh or reloadIfEmpty. Before this is called,
     * both ids are 0.
     */
    public void setRegion(long districtId, long cityId) {
        this.districtId = districtId;
        this.cityId = cityId;
    }

    public void reloadIfEmpty() {
        // An adapter holding exactly one item of view type 0 counts as empty, and the stored
        // region is loaded again unless a load is already in flight.
        if (pendingRequest == null && adapter.getCount() == 1 && adapter.getItemViewType(0) == 0) {
            loadActivities(context, districtId, cityId);
        }
    }

    @Override
    public void onConfirm() {
        // Wraps the last loaded list in a new HomeInfo. Called again, it re-applies the same list,
        // and with nothing loaded yet it does nothing.
        if (homeActivities != null) {
            HomeInfo info = new HomeInfo();
            info.setLstActivity(homeActivities);
            adapter.setHomeInfo(info);
        }
    }

    public void setOnClickPointListener(PointListener pointListener) {
        this.pointListener = pointListener;
    }
}
