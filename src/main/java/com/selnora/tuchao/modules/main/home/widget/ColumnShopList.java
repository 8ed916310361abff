/*
 * Paged shop list for one column of a store; setColumn stores the ids and calls reset. Each
 * refresh puts the shops in the ShopAdapter. When the response has entries, the refresh also shows
 * a list header for the first entry, with its image, prices, titles and a state chosen from the
 * server time. A later refresh without entries removes that header. Load-more pages are appended
 * to the ShopAdapter. On each refresh that has entries, the SceneTopInfoListener receives the
 * server time and the first entry's begin and expire times.
 */
package com.selnora.tuchao.modules.main.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.link.UrlParams;
import com.selnora.tuchao.analytics.AnalyticsHelper;
import com.selnora.tuchao.modules.main.home.activity.GoodDetailActivity;
import com.selnora.tuchao.modules.main.home.adapter.ShopAdapter;
import com.selnora.tuchao.storage.entity.ColumnInfo;
import com.selnora.tuchao.storage.entity.SceneTopInfo;
import com.selnora.tuchao.utils.CommonUtils;
import com.selnora.tuchao.utils.PriceFormatter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import almedex.adjcommon.base.BaseAsyncTask;
import almedex.adjcommon.base.BaseListView;
import almedex.adjcommon.error.ErrorCode;
import ycw.base.ui.AdjImageView;
import ycw.base.util.JsonUtils;

public class ColumnShopList extends BaseListView {
    private long columnId;
    /**
     * Entries from the latest refresh; only the first one is shown in the header and opened on
     * click.
     */
    private List<SceneTopInfo> sceneTopInfos;
    private long storeId;
    private TextView timeView;
    private TextView stateView;
    private TextView nameView;
    private TextView descView;
    private AdjImageView iconView;
    private TextView oriPriceView;
    private TextView curPriceView;
    /**
     * Null whenever no header is attached; both the one-time inflate and the removal depend on
     * this.
     */
    private View headerView;

    public interface SceneTopInfoListener {
        void onReceived(long now, long begin, long expire);
    }

    private SceneTopInfoListener sceneTopListener;
    /**
     * Server time from the latest refresh, compared directly with the entry's begin and expire
     * times, so they share units.
     */
    private long sysTime;

    public ColumnShopList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Inflates and attaches the header only when none exists; the views found here stay in use
     * until hideDisconnect removes the header and clears headerView.
     */
    private void showDisconnect() {
        if (headerView == null) {
            headerView = LayoutInflater.from(context).inflate(R.layout.service_to_home_list_header, null);
            ((ListView) getRefreshableView()).addHeaderView(headerView);

            iconView = (AdjImageView) headerView.findViewById(R.id.iv_icon);
            nameView = (TextView) headerView.findViewById(R.id.tv_name);
            descView = (TextView) headerView.findViewById(R.id.tv_desp);
            timeView = (TextView) headerView.findViewById(R.id.tv_time);
            stateView = (TextView) headerView.findViewById(R.id.tv_state);
            curPriceView = (TextView) headerView.findViewById(R.id.tv_cur_price);
            oriPriceView = (TextView) headerView.findViewById(R.id.tv_ori_price);
        }
    }

    public void setColumn(long storeId, long columnId) {
        this.storeId = storeId;
        this.columnId = columnId;

        reset();
    }

    @Override
    public BaseAsyncTask createTask(final boolean refresh, int page) {
        // The notifier is created before the task exists, so setTask just after the request links
        // the two and lets the callback pass getTask() to onTaskResult.
        TaskNotifier notifier = new TaskNotifier() {
            @Override
            public void onNotify(Object errorCode, Object shopList) {
                onTaskResult(refresh, errorCode, shopList, getTask());
            }
        };

        BaseAsyncTask task = ApiRequests.getColumn(context, storeId, columnId, page, getPageSize(), notifier);
        notifier.setTask(task);
        return task;
    }

    @Override
    public int handleRefresh(Object errorCode, Object shopList) {
        // Returns -1 on error, otherwise the shop count (0 when shopInfo is null); the header is
        // handled separately and is not counted.
        int size = 0;

        if (errorCode == ErrorCode.NO_ERROR) {
            ColumnInfo entity = JsonUtils.fromJson(shopList.toString(), ColumnInfo.class);
            if (entity.getShopInfo() != null) {
                ((ShopAdapter) adapter).setShops(entity.getShopInfo());
            }

            if (entity.getEntry() != null && entity.getEntry().size() > 0) {
                // The header must exist before hideDisconnect fills its views.
                showDisconnect();

                sysTime = entity.getSysTime();
                sceneTopInfos = entity.getEntry();

                hideDisconnect();

                if (sceneTopListener != null) {
                    sceneTopListener.onReceived(sysTime, sceneTopInfos.get(0).getBeginTime(), sceneTopInfos.get(0).getExpireTime());
                }
            } else if (headerView != null) {
                // This response has no entries, so sceneTopInfos is set to the new empty or null
                // list first; that sends hideDisconnect to its removal branch.
                sceneTopInfos = entity.getEntry();
                hideDisconnect();
            }
            size = entity.getShopInfo() != null ? entity.getShopInfo().size() : 0;
        } else {
            size = -1;
        }
        return size;
    }

    @Override
    public int handleLoadMore(Object errorCode, Object shopList) {
        // Returns -1 on error and 0 for an empty page; the header is not touched.
        int size = 0;
        if (errorCode == ErrorCode.NO_ERROR) {
            ColumnInfo scene = JsonUtils.fromJson(shopList.toString(), ColumnInfo.class);
            if (scene.getShopInfo() != null && scene.getShopInfo().size() > 0) {
                ((ShopAdapter) adapter).appendShops(scene.getShopInfo());
                size = scene.getShopInfo().size();
            }
        } else {
            size = -1;
        }
        return size;
    }


    /**
     * With entries, it fills and shows the header. Otherwise it removes the header and nulls
     * headerView, so the next refresh that has entries inflates a fresh one. Callers reach the
     * removal branch only while headerView is non-null.
     */
    private void hideDisconnect() {
        if (sceneTopInfos != null && sceneTopInfos.size() > 0) {
            //头有显示
            headerView.setVisibility(VISIBLE);

            final SceneTopInfo entity = sceneTopInfos.get(0);
            iconView.setImage(entity.getImg());
            oriPriceView.setText(PriceFormatter.formatPriceFixed(entity.getOriPrice()));
            curPriceView.setText(PriceFormatter.formatPriceFixed(entity.getCurPrice()));
            nameView.setText(entity.getTitle());
            descView.setText(entity.getSubTitle());

            // States: before the begin time it shows the start date; between begin and expire with
            // stock left, it shows the remaining count; past expire or with no stock, it shows
            // sold out. When sysTime equals the expire time and stock remains, no branch runs and
            // the views keep their earlier text and colours.
            if (sysTime < entity.getBeginTime()) {
                timeView.setText(formatDate((entity.getBeginTime())));
                stateView.setText(R.string.about_to_begin);
                timeView.setBackgroundResource(R.drawable.bg_to_home_state_left_green);
                stateView.setBackgroundResource(R.drawable.bg_to_home_state_right_green);
                timeView.setTextColor(getResources().getColor(R.color.fbi_green_light));
                stateView.setTextColor(getResources().getColor(R.color.white));
            } else if (sysTime < entity.getExpireTime() && entity.getNowNumber() > 0) {
                timeView.setText(CommonUtils.formatResString(context, R.string.item_hot_good_list_left_num, String.valueOf(entity.getNowNumber())));
                stateView.setText(R.string.buy_right_now);
                timeView.setBackgroundResource(R.drawable.bg_to_home_state_left_yellow);
                stateView.setBackgroundResource(R.drawable.bg_to_home_state_right_yellow);
                timeView.setTextColor(getResources().getColor(R.color.main));
                stateView.setTextColor(getResources().getColor(R.color.white));
            } else if (sysTime > entity.getExpireTime() || entity.getNowNumber() == 0) {
                timeView.setBackgroundResource(R.drawable.bg_to_home_state_left_gray);
                stateView.setBackgroundResource(R.drawable.bg_to_home_state_right_gray);
                stateView.setText(R.string.good_sold_timeout);
                stateView.setTextColor(getResources().getColor(R.color.white));
                timeView.setTextColor(getResources().getColor(R.color.disabled_bg));
                timeView.setText("已抢光");
            }

            //设置点击事件
            headerView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the first entry at click time, so it opens whatever the latest refresh
                    // loaded.
                    AnalyticsHelper.reportEventWithKeyValue(context, "KUMDetailTeam", "from", "类目筛选页");
                    ActivityLauncher.startActivityWithExtras(context, GoodDetailActivity.class, new UrlParams().put("id", sceneTopInfos.get(0).getId()).put("from", "sceneTop"));
                }
            });
        } else {
            //头隐藏
            ((ListView) getRefreshableView()).removeHeaderView(headerView);
            headerView = null;
        }
    }

    /**
     * time is in seconds and is multiplied by 1000 for the formatter, which uses the default time
     * zone; for example, 86400 gives 01月02日 under UTC.
     */
    public String formatDate(long time) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(time);

        return new SimpleDateFormat("MM月dd日").format(time * 1000);
    }

    public void setOnSceneTopInfoReceivedListener(SceneTopInfoListener listener) {
        this.sceneTopListener = listener;
    }
}
