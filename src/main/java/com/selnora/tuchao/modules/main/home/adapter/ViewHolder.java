/*
 * Inflates one item layout per instance, tags the root view with the holder, and caches child
 * views by id so repeated findView calls skip the view-tree search.
 */
package com.selnora.tuchao.modules.main.home.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewHolder {
        private View itemView;
        private int position;
        private SparseArray<View> views;

        public ViewHolder(Context context, View convertView, ViewGroup parent, int layoutId,
                          int position) {
            this.position = position;
            this.views = new SparseArray<View>();
            itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            itemView.setTag(this);
        }

        public View getRootView() {
            return itemView;
        }

        /**
         * 通过控件的Id获取对于的控件，如果没有则加入views
         *
         * @param viewId
         * @return
         */
        public <T extends View> T findView(int viewId) {
            View view = views.get(viewId);
            if (view == null) {
                view = itemView.findViewById(viewId);
                views.put(viewId, view);
            }
            // The cast is unchecked: a wrong T throws ClassCastException at the caller's
            // assignment, and an id not found stores null, so it is searched for again on the next
            // call.
            return (T) view;
        }
    }
