/*
 * Shows a paged list of repair tasks on BaseListView. createTask issues a getTaskList request for
 * one page and hands every reply to onDataLoaded. handleRefresh and handleLoadMore then parse the
 * JSON into Task objects and replace or extend the TaskListAdapter rows. Each returns the number
 * of tasks, 0 for a missing list, or -1 on error. A RepairEmptyListener hears when a refresh fails
 * or returns no tasks.
 */
package com.selnora.tuchao.modules.main.life.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import almedex.adjcommon.error.ErrorCode;
import almedex.adjcommon.base.BaseAsyncTask;
import almedex.adjcommon.base.BaseListView;
import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.api.AppSettings;
import com.selnora.tuchao.modules.main.life.adapter.TaskListAdapter;
import com.selnora.tuchao.storage.entity.Task;
import com.selnora.tuchao.storage.entity.TaskList;
import ycw.base.callback.NotifyListener;
import ycw.base.util.JsonUtils;

import java.util.List;

/**
 * 维修列表
 */
public class RepairList extends BaseListView{

    /**
     * Notified only from handleRefresh, never when loading more.
     */
    private RepairEmptyListener emptyListener;

    public RepairList(Context context) {
        super(context);
        initView(context);
    }

    public RepairList(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context){

    }
    /**
     * Every response is handed to onDataLoaded, so a non-success status reaches handleRefresh
     * or handleLoadMore.
     */
    @Override
    public BaseAsyncTask createTask(final boolean isRefresh, int page) {
        //获取列表
        return ApiRequests.getTaskList(context, AppSettings.getCacheTimestamp(), getPageSize(), page * getPageSize(), new NotifyListener() {
            // The request sends the page size and page * pageSize as the offset, so with size 20
            // page 0 starts at 0 and page 2 at 40. isRefresh is captured so the reply reaches the
            // matching handler.
            @Override
            public void onNotify(Object status, Object obj) {
                if(status == ErrorCode.NO_ERROR){
                    onDataLoaded(isRefresh,status,obj);
                } else {
                    onDataLoaded(isRefresh,status,obj);
                }
            }
        });
    }

    @Override
    public int handleRefresh(Object status, Object obj) {
        // A failed refresh is reported as empty as well as returning -1, and the adapter keeps its
        // old rows.
        if (status != ErrorCode.NO_ERROR) {
            if(emptyListener != null){
                emptyListener.onEmpty();
            }
            return -1;
        }
        // A null dataList leaves the adapter untouched, returns 0 and does not notify the empty
        // listener.
        List<Task> tasks = JsonUtils.fromJson(obj.toString(), TaskList.class).dataList;

        if (tasks != null) {
            for(int i = 0; i < tasks.size(); i++){
                Log.d("orderState", "网络获取" + tasks.get(i).toString());
            }
            ((TaskListAdapter) adapter).setTasks(tasks);
            // An empty list still replaces the adapter contents, clearing old rows, before the
            // listener is told.
            if(tasks.size() == 0 && emptyListener != null) {
                emptyListener.onEmpty();
            }
            return tasks.size();
        }
        return 0;
    }

    @Override
    public int handleLoadMore(Object status, Object obj) {
        // A failed load-more returns -1 without notifying the empty listener.
        if (status != ErrorCode.NO_ERROR) {
            return -1;
        }
        List<Task> tasks = JsonUtils.fromJson(obj.toString(), TaskList.class).dataList;

        // An empty or null page leaves the loaded rows as they are and returns 0.
        if (tasks != null && tasks.size() > 0) {
            ((TaskListAdapter) adapter).appendTasks(tasks);
            return tasks.size();
        }
        return 0;
    }

    public void setmRepariIsEmptyListener(RepairEmptyListener listener) {
        emptyListener = listener;
    }

    public interface RepairEmptyListener{
        void onEmpty();
    }
}
