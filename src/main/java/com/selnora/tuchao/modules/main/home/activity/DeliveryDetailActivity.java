/*
 * Shows the logistics timeline of one order as a list of dated status rows. initViews reads
 * order_id and localx, initData builds the list and its row adapter, and initExtra starts the
 * query. initExtra needs orderId from initViews and deliverList from initData, so the base class
 * must call those two first. Each row is styled by its position: the first is highlighted and the
 * last gets a bottom divider.
 */
package com.selnora.tuchao.modules.main.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.modules.BaseActivity;
import com.selnora.tuchao.modules.main.home.adapter.BaseListAdapter;
import com.selnora.tuchao.modules.main.home.adapter.ViewHolder;
import com.selnora.tuchao.modules.main.home.widget.YhdDeliverList;
import com.selnora.tuchao.storage.entity.yhddeliver.LogisticsDetailInfo;
import com.selnora.tuchao.utils.CommonUtils;
import com.selnora.tuchao.utils.TimeUtils;

import ycw.base.ui.TopGuideBar;

/**
 * 1号店物流信息
 */
public class DeliveryDetailActivity extends BaseActivity {


    private TopGuideBar topGuideBar;
    private YhdDeliverList deliverList;
    private BaseListAdapter<LogisticsDetailInfo> adapter;
    private Context context;
    private String orderId;
    /**
     * Taken from the localx extra (0 when absent) and passed unchanged to setQuery with the order
     * id.
     */
    private int local;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_delivery_detail;
    }

    @Override
    protected void initViews() {
        super.initViews();
        Intent intent = getIntent();
        orderId = intent.getStringExtra("order_id");
        local = ActivityLauncher.getIntExtra(intent, "localx", 0);
    }

    @Override
    protected void initData(Bundle instance) {
        super.initData(instance);
        context = this;
        topGuideBar = (TopGuideBar) findViewById(R.id.top_guide_bar);
        deliverList = (YhdDeliverList) findViewById(R.id.lv_wuliu);
        ((ListView) deliverList.getRefreshableView()).setDividerHeight(0);

        // Created with null as its third argument.
        adapter = new BaseListAdapter<LogisticsDetailInfo>(this, R.layout.item_deliver_detail, null) {
            @Override
            public void bindItem(ViewHolder holder, LogisticsDetailInfo item, int position) {
                View lineVertical = holder.findView(R.id.line_vertical);

                final View areaLine = holder.findView(R.id.area_line);
                View lineFish = holder.findView(R.id.dividce_line);
                ImageView iconDot = (ImageView) holder.findView(R.id.iv_point);
                final View areaItem = holder.findView(R.id.area_item);

                TextView tvTime = (TextView) holder.findView(R.id.tv_time);
                TextView tvState = (TextView) holder.findView(R.id.tv_state);

                // The side line can only match the row height after layout, so it is sized in this
                // callback. Width comes from R.dimen.large, height from the measured item, and the
                // left margin from s_24dp. New params request another layout pass, so they are set
                // only when the row height changed.
                areaItem.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself on its first call, so each bind sizes the
                        // line once; since rows are recycled and rebound, leaving it attached
                        // would pile up listeners.
                        areaItem.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        int itemHeight = areaItem.getHeight();
                        if (areaLine.getLayoutParams() != null && areaLine.getLayoutParams().height == itemHeight) return;
                        int itemWidth = CommonUtils.getDimensionPx(context, R.dimen.large);
                        // The fresh params replace any rules from the layout file; margin and
                        // height are then set on them and applied again.
                        areaLine.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth, itemHeight));
                        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) areaLine.getLayoutParams();
                        layoutParams1.leftMargin = CommonUtils.getDimensionPx(DeliveryDetailActivity.this, R.dimen.s_24dp);
                        layoutParams1.height = areaItem.getHeight();
                        areaLine.setLayoutParams(layoutParams1);

                    }


                });
                // Row 0 gets the highlighted icon, green text and a top margin so the vertical
                // line starts below the row top. The else branch resets the margin to 0 because a
                // recycled row-0 view would otherwise keep it.
                if (0 == position) {

                    {
                        RelativeLayout.LayoutParams layoutParams1;
                        layoutParams1 = (RelativeLayout.LayoutParams) lineVertical.getLayoutParams();
                        layoutParams1.topMargin = CommonUtils.getDimensionPx(DeliveryDetailActivity.this, R.dimen.margin_bar_14s);
                        lineVertical.setLayoutParams(layoutParams1);
                    }
                    iconDot.setImageResource(R.drawable.diliver_local);
                    tvTime.setTextColor(getResources().getColor(R.color.adj_green));
                    tvState.setTextColor(getResources().getColor(R.color.adj_green));
                } else {
                    RelativeLayout.LayoutParams layoutParams;
                    layoutParams = (RelativeLayout.LayoutParams) lineVertical.getLayoutParams();
                    layoutParams.topMargin = 0;
                    lineVertical.setLayoutParams(layoutParams);
                    iconDot.setImageResource(R.drawable.diliver_finish);
                    tvTime.setTextColor(getResources().getColor(R.color.empty_carttext));
                    tvState.setTextColor(getResources().getColor(R.color.empty_carttext));
                }
                // Only the last row aligns its divider to the parent bottom with no left margin.
                if (position == getCount() - 1) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lineFish.getLayoutParams();
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    layoutParams.leftMargin = 0;
                    lineFish.setLayoutParams(layoutParams);

                }
                // operateTime is a string in milliseconds, divided by 1000 before formatting; for
                // example "12000" becomes 12. A non-numeric value throws NumberFormatException.
                tvTime.setText(TimeUtils.formatDateTimeMinute(Long.parseLong(item.getOperateTime()) / 1000));
                tvState.setText(item.getOperateDetail());

            }
        };
        deliverList.setListAdapter(adapter);

    }

    @Override
    protected void initListeners() {
        super.initListeners();
    }

    @Override
    protected void initExtra() {
        super.initExtra();

        // Without an order id nothing is loaded and the list stays empty; a non-numeric id throws
        // from parseLong.
        if (!TextUtils.isEmpty(orderId)) {
            deliverList.setQuery(Long.parseLong(orderId), local);
            deliverList.refresh();

        }


    }
}
