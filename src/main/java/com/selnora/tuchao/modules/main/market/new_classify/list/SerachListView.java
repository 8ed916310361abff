/*
 * Provides a paged list that searches by a name and shows the matching vegetable entries.
 * createTask asks ApiRequests.getFoodList for one page of 20 results and sends the callback's two
 * values back into the base class through onDataLoaded. handleRefresh replaces the adapter's items
 * and handleLoadMore appends to them. Only a refresh reports to the optional OnDataChangeListener
 * whether anything came back.
 */
package com.selnora.tuchao.modules.main.market.new_classify.list;

import android.content.Context;
import android.util.AttributeSet;

import almedex.adjcommon.error.ErrorCode;
import almedex.adjcommon.base.BaseAsyncTask;
import almedex.adjcommon.base.BaseListView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.modules.main.market.new_classify.adapter.ClassifyDetailAdapter;
import com.selnora.tuchao.modules.main.market.new_classify.bean.SerachBean;
import com.selnora.tuchao.utils.CommonUtils;

import java.util.List;

import ycw.base.callback.NotifyListener;
import ycw.base.util.JsonUtils;

public class SerachListView extends BaseListView {

    /**
     * Search term passed with every request; set it through setSerachName before the base class
     * starts a load, since createTask reads it at that moment.
     */
    private String searchName;

    public SerachListView(Context context) {
        super(context);
        setNoMoreHint(context);
    }

    public SerachListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNoMoreHint(context);
    }

    /**
     * Sets the text and icon the base list shows when it has nothing to display.
     */
    private void setNoMoreHint(Context context){
        setEmptyMessage(CommonUtils.getResString(context,
                R.string.no_more_details), R.drawable.ic_no_more);
    }

    public void setSerachName(String searchName){
        this.searchName = searchName;
    }

    @Override
    public BaseAsyncTask createTask(final boolean refresh, final int page) {
        // Requests the given page with a fixed page size of 20, and hands the refresh flag back to
        // onDataLoaded along with the result.
        return ApiRequests.getFoodList(context, searchName,page,20, new NotifyListener() {
            @Override
            public void onNotify(Object obj1, Object obj2) {
                onDataLoaded(refresh, obj1, obj2);
            }
        });
    }

    @Override
    public int handleRefresh(Object obj1, Object obj2) {
        // Returns -1 when the error code is anything other than NO_ERROR. Returns 0 when the body
        // does not parse or holds no entries, and in that case the listener hears false. Otherwise
        // the adapter's items are replaced and the entry count is returned, for example 20 for a
        // full page.
        if (obj1 != ErrorCode.NO_ERROR) {
            return -1;
        }
        SerachBean result = JsonUtils.fromJson(obj2.toString(), SerachBean.class);
        if (result == null) {
            if (dataChangeListener != null) {
                dataChangeListener.onDataChanged(false);
            }
            return 0;
        }
        List<SerachBean.VegetablesListBean> vegetablesList = result.getVegetablesList();
        if (vegetablesList == null || vegetablesList.size() == 0) {
            if (dataChangeListener != null) {
                dataChangeListener.onDataChanged(false);
            }
            return 0;
        }
        ((ClassifyDetailAdapter) adapter).setItems(vegetablesList);

         if (dataChangeListener != null) {
            dataChangeListener.onDataChanged(true);
        }
        return vegetablesList.size();
     }

    /**
     * Uses the same return codes as handleRefresh, but adds the entries to the existing items and
     * never calls the data-change listener.
     */
    @Override
    public int handleLoadMore(Object obj1, Object obj2) {
        if (obj1 != ErrorCode.NO_ERROR) {
            return -1;
        }
        SerachBean result = JsonUtils.fromJson(obj2.toString(), SerachBean.class);
        if (result == null) {
            return 0;
        }
        List<SerachBean.VegetablesListBean> vegetablesList = result.getVegetablesList();
        if (vegetablesList != null && vegetablesList.size() != 0) {


            ((ClassifyDetailAdapter) adapter).addItems(vegetablesList);
            return vegetablesList.size();
        } else {
            return 0;
        }
    }
    /**
     * Notified after a refresh whether it returned any data.
     */
    public interface OnDataChangeListener {
        void onDataChanged(boolean hasData);
    }

    /**
     * Optional; every call to it is guarded by a null check, so leaving it unset is allowed.
     */
    private SerachListView.OnDataChangeListener dataChangeListener;

    public void setOnDataChangeListener(SerachListView.OnDataChangeListener listener) {
        dataChangeListener = listener;
    }

    }
