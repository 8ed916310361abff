/*
 * Loads the whole city list in one request, ignoring the page number. Each refresh sends the
 * parsed list to loadFinishListener rather than to the adapter. Load-more results are appended to
 * the adapter, which must be a CityListAdapter. Both handlers return -1 on error, otherwise the
 * number of cities parsed, which is 0 when the body parses to null.
 */
package com.selnora.tuchao.modules.main.home.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.modules.launch.CityListAdapter;
import com.selnora.tuchao.storage.entity.CityInfo;

import java.util.List;

import almedex.adjcommon.base.BaseAsyncTask;
import almedex.adjcommon.base.BaseListView;
import almedex.adjcommon.error.ErrorCode;
import ycw.base.callback.NotifyListener;
import ycw.base.util.JsonUtils;

public class CityList extends BaseListView {

    /**
     * Own copy of the context, set in the constructor and read by createTask.
     */
    private Context context;
    private NotifyListener loadFinishListener;

    public CityList(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        this.context = context;
    }

    @Override
    public BaseAsyncTask createTask(final boolean refresh, int page) {
        BaseAsyncTask task = ApiRequests.getCities(context, new NotifyListener() {
            @Override
            public void onNotify(Object errorCode, Object cityInfo) {
                onDataLoaded(refresh, errorCode, cityInfo);
            }
        });
        return task;
    }

    @Override
    public int handleRefresh(Object errorCode, Object cityInfo) {
        int size = 0;
        if (errorCode == ErrorCode.NO_ERROR) {
            List<CityInfo> cities = JsonUtils.fromJsonList(cityInfo.toString(), CityInfo.class);
            //通知
            if (cities != null && cities.size() > 0) {
                if (loadFinishListener != null) {
                    // The first argument is always null here and the list goes in the second; an
                    // empty or null list is not reported.
                    loadFinishListener.onNotify(null, cities);
                }
            }
            size = cities != null ? cities.size() : 0;
        } else {
            size = -1;
        }
        return size;
    }

    @Override
    public int handleLoadMore(Object errorCode, Object cityInfo) {
        int size = 0;
        if (errorCode == ErrorCode.NO_ERROR) {
            List<CityInfo> cities =  JsonUtils.fromJsonList(cityInfo.toString(), CityInfo.class);
            if(cities!=null && cities.size()>0) {
                ((CityListAdapter)adapter).addCities(cities);
            }
            size = cities != null ? cities.size() : 0;
        } else {
            size = -1;
        }
        return size;
    }

    /**
     * If this is not set before a refresh completes, that refresh's cities go nowhere but into the
     * returned count.
     */
    public void setLoadFinishListener(NotifyListener listener) {
        this.loadFinishListener = listener;
    }
}
