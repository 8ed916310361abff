/*
 * Shows tasks as RepairTaskView rows, each given its task and the click listener passed to the
 * constructor. setTasks replaces the list and appendTasks grows it; both trigger a redraw.
 */
package com.selnora.tuchao.modules.main.life.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selnora.tuchao.modules.main.life.widget.RepairTaskView;
import com.selnora.tuchao.storage.entity.Task;

import java.util.List;

public class TaskListAdapter extends BaseAdapter {
    private List<Task> tasks;
    private RepairTaskView.RepairClickListener taskListener;

    public TaskListAdapter(RepairTaskView.RepairClickListener taskListener) {
        this.taskListener = taskListener;
    }

    @Override
    public int getCount() {
        return tasks == null ? 0 : tasks.size();
    }

    @Override
    public Object getItem(int position) {
        return tasks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is built on every call and convertView is never reused, so no state from an
        // earlier row can carry over.
        RepairTaskView loosenView = new RepairTaskView(parent.getContext());
        loosenView.setTask(tasks.get(position));
        loosenView.setmRepairWidgetListener(taskListener);
        return loosenView;
    }

    public void setTasks(List<Task> tasks) {
        this.tasks = tasks;
        notifyDataSetChanged();
    }

    public void appendTasks(List<Task> tasks) {
        // Adds into the list passed to setTasks, which must have been called with a non-null list
        // first.
        this.tasks.addAll(tasks);
        notifyDataSetChanged();
    }
}
