/*
 * Supplies CommentItem views for a list of discussion posts, handing each view the post, a display
 * mode and the shared menu and post click listeners. Mode and listeners are read only in getView,
 * so changes to them reach a row when it is next bound. addDiscussList does nothing until
 * setDiscussList has supplied a list, and it then appends to that same list object.
 */
package com.selnora.tuchao.modules.main.life.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selnora.tuchao.modules.main.life.widget.CommentItem;
import com.selnora.tuchao.storage.entity.DiscussInfo;

import java.util.List;

public class PostListAdapter extends BaseAdapter {

    private Context context;
    private List<DiscussInfo> discussList;

    private CommentItem.MenuClickListener menuClickListener;
    private CommentItem.PostClickListener postClickListener;

    /**
     * Passed unchanged to every CommentItem; setMode does not call notifyDataSetChanged, so
     * visible rows keep the old mode until they are rebound.
     */
    private int mode;

    public PostListAdapter(Context context) {
        this.context = context;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setDiscussList(List<DiscussInfo> discussList) {
        this.discussList = discussList;
        notifyDataSetChanged();
    }

    public void addDiscussList(List<DiscussInfo> discussList) {
        if (this.discussList != null) {
            this.discussList.addAll(discussList);
            notifyDataSetChanged();
        }
    }

    /**
     * Removes only the first post with a matching id, and the break right after removal ends the
     * loop before the iterator touches the changed list. The view is refreshed even when no id
     * matched.
     */
    public void removeDiscussById(long id) {
        if (discussList != null) {
            for (DiscussInfo temp : discussList) {
                if (temp.getId() == id) {
                    discussList.remove(temp);
                    break;
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return discussList == null ? 0 : discussList.size();
    }

    @Override
    public Object getItem(int position) {
        return discussList == null ? null : discussList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled views are cast to CommentItem, as every view this adapter creates is one.
            convertView = new CommentItem(context);
        }

        // Listeners are reassigned on every bind so a recycled item picks up the current ones.
        DiscussInfo discuss = (DiscussInfo) getItem(position);
        ((CommentItem) convertView).bindDiscuss(discuss, mode);
        ((CommentItem) convertView).setOnMenuClickListener(menuClickListener);
        ((CommentItem) convertView).setOnPostClickListener(postClickListener);
        return convertView;
    }

    public void setPostClickListener(CommentItem.PostClickListener listener) {
        this.postClickListener = listener;
    }

    public void setMenuClickListener(CommentItem.MenuClickListener listener) {
        this.menuClickListener = listener;
    }
}
