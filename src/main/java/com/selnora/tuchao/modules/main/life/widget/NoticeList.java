/*
 * Main notice feed whose request kind follows the flags given to its setters. It asks for home
 * posts when isHome is set, a taxi search when the type is "taxi", and otherwise the general
 * repair list with the category, tag, choice and idle filters. Home and general requests page by
 * lastUpdateTime, the update time of the last notice loaded, and send 0 on refresh. Each callback
 * clears the cursor on a successful refresh, forwards the result to taskFinishListener and then
 * calls onDataLoaded, whose handlers fill the NoticeListAdapter. A FunctionPanelView header is
 * added when the XML attribute asks for it, and scroll offsets go to an optional listener.
 */
package com.selnora.tuchao.modules.main.life.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.res.StyleableAttrs;
import com.selnora.tuchao.modules.main.life.adapter.NoticeListAdapter;
import com.selnora.tuchao.modules.main.panel.FunctionPanelView;
import com.selnora.tuchao.storage.entity.NoticeInfo;
import com.selnora.tuchao.utils.CommonUtils;

import almedex.adjcommon.error.ErrorCode;
import almedex.adjcommon.base.BaseAsyncTask;
import almedex.adjcommon.base.BaseListView;
import ycw.base.callback.NotifyListener;
import ycw.base.util.JsonUtils;

import java.util.List;

public class NoticeList extends BaseListView {

    private FunctionPanelView header;
    /**
     * Read from the noticeShowHeader attribute; header stays null when it is false.
     */
    private boolean showHeader = false;
    private long sourceId;
    private String noticeType;
    private int priceType;
    private String areaId;
    private long cityId;
    private int identity;
    private int idleType;
    /**
     * Passed to getRepairList; only markLoadFinished sets it to true, and nothing here sets it
     * back.
     */
    private boolean loadFinished                 = false;
    private long categoryId                      = 0;
    private boolean choice                       = false;
    /**
     * Paging cursor for home and general requests; 0 means start from the top.
     */
    private long lastUpdateTime                  = 0;
    private OnScrollChangeListener scrollListener;
    private NotifyListener taskFinishListener;
    private String tagName;
    private boolean isHome = false;

    public NoticeList(Context context, AttributeSet attrs) {
        super(context, attrs);

        initAttributes(context, attrs);
    }

    /**
     * 设置信息源,类型
     *
     * @param sourceId
     * @param type
     */
    public void setNoticeSource(long sourceId, String type) {
        this.sourceId = sourceId;
        // Writes the same field as setType, so the last call wins.
        noticeType = type;
    }

    public void setIdleType(int idleType) {
        this.idleType = idleType;
    }

    public void setPriceType(int type) {
        priceType = type;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setCityId(long cityId) {
        this.cityId = cityId;
    }

    public void setType(String type) {
        noticeType = type;
    }

    public void markLoadFinished() {
        loadFinished = true;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public void setChoice(boolean choice) {
        this.choice = choice;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setIsHome(boolean isHome) {
        this.isHome = isHome;
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, StyleableAttrs.NoticeList);
        showHeader = attributes.getBoolean(R.styleable.NoticeList_noticeShowHeader, false);
        // The typed array is recycled right after the one read it needs.
        attributes.recycle();
        if (showHeader) {
            header = new FunctionPanelView(context);
            ((ListView) getRefreshableView()).addHeaderView(header);
        }

        showEmptyView(context);
    }

    private void showEmptyView(Context context) {
        setEmptyMessage(CommonUtils.getResString(context, R.string.have_no_relative_notice), R.drawable.no_notice_img);
    }

    @Override
    public BaseAsyncTask createTask(final boolean isRefresh, final int page) {
        // isHome is checked first, so it wins over a "taxi" type.
        if (isHome) {
            return ApiRequests.getHomePosts(this.context, isRefresh ? 0 : lastUpdateTime, new NotifyListener() {
                @Override
                public void onNotify(Object action, Object data) {
                    // On a successful refresh the cursor is cleared before onDataLoaded runs, so a
                    // value recorded while handling the new data is kept.
                    if (action == ErrorCode.NO_ERROR && isRefresh)
                        lastUpdateTime = 0;
                    if (taskFinishListener != null) {
                        taskFinishListener.onNotify(action, data);
                    }
                    onDataLoaded(isRefresh, action, data);
                }
            });
        } else if ("taxi".equals(noticeType)) {
            // Taxi search pages by page number and never sends lastUpdateTime.
            return ApiRequests.searchTaxi(context, identity, priceType, cityId, areaId, page, getPageSize(), new NotifyListener() {
                @Override
                public void onNotify(Object action, Object data) {
                    if (action == ErrorCode.NO_ERROR && isRefresh)
                        lastUpdateTime = 0;
                    if (taskFinishListener != null) {
                        taskFinishListener.onNotify(action, data);
                    }
                    onDataLoaded(isRefresh, action, data);
                }
            });
        } else {
            return ApiRequests.getRepairList(context, sourceId, loadFinished, noticeType, categoryId,
                    choice, tagName, isRefresh ? 0 : lastUpdateTime, idleType, page, getPageSize(), new NotifyListener() {
                        @Override
                        public void onNotify(Object action, Object data) {
                            if (action == ErrorCode.NO_ERROR && isRefresh)
                                lastUpdateTime = 0;
                            if (taskFinishListener != null) {
                                taskFinishListener.onNotify(action, data);
                            }
                            onDataLoaded(isRefresh, action, data);
                        }
                    });
        }
    }

    public FunctionPanelView getHeader() {
        return header;
    }

    @Override
    public int handleRefresh(Object action, Object data) {
        if (action != ErrorCode.NO_ERROR) {
            return -1;
        } else {
            // "[]" is mapped to null, so an empty array clears the adapter and returns 0.
            List<NoticeInfo> noticeList = "[]".equals(data.toString()) ? null : JsonUtils.fromJsonList(data.toString(), NoticeInfo.class);

            if (noticeList != null) {
                // The cursor moves to the update time of the batch's last notice, which the next
                // home or general load-more sends.
                lastUpdateTime = noticeList.get(noticeList.size() - 1).getUpdateTime();
                getListAdapter().setNotices(noticeList);
                // The adapter's action display follows the choice flag.
                getListAdapter().setShowAction(choice);
                return noticeList.size();
            } else {
                getListAdapter().setNotices(null);
                return 0;
            }
        }
    }

    @Override
    public int handleLoadMore(Object action, Object data) {
        if (action != ErrorCode.NO_ERROR) {
            return -1;
        } else {
            Log.i("info", "data=" + data.toString());
            // The cast requires data to be a String, while refresh uses toString.
            List<NoticeInfo> noticeList = JsonUtils.fromJsonList((String) data, NoticeInfo.class);
            // An empty batch leaves the cursor and the rows unchanged.
            if (noticeList != null && noticeList.size() > 0) {
                lastUpdateTime = noticeList.get(noticeList.size() - 1).getUpdateTime();
                getListAdapter().appendNotices(noticeList);
                return noticeList.size();
            }
            return 0;
        }
    }

    private NoticeListAdapter getListAdapter() {
        return (NoticeListAdapter) adapter;
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        scrollListener = listener;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        ListView listView = (ListView) getRefreshableView();
        View firstView = listView.getChildAt(0);
        if (scrollListener != null && firstView != null) {
            // For the first two positions this reports how far the first child's top sits above
            // the list edge, for example a top of -120 gives 120; further down a fixed large value
            // is sent. Nothing is reported without a listener or a visible child.
            int scrollY = firstVisibleItem == 0 || firstVisibleItem == 1 ? -firstView.getTop() : 1000000;
            scrollListener.onScrollChanged(0, scrollY);
        }
    }

    public interface OnScrollChangeListener {
        void onScrollChanged(int x, int y);
    }

    /**
     * The listener gets each request's raw result before the list handles it.
     */
    public void setTaskFinish(NotifyListener listener) {
        taskFinishListener = listener;
    }
}
