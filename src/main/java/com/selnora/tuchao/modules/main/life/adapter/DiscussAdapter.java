/*
 * Feeds a list view with discussion replies, each row showing the sender's avatar, name, relative
 * time and content, with a reply prefix naming the replied-to user when one is set. When the list
 * is null or empty the adapter still reports one row. That row is either a blank Space or an
 * inflated empty-state layout, chosen by showEmptyView, and both views are built once in the
 * constructor and returned for every such row. setDiscussList replaces the list, addDiscussList
 * appends a page, and each refreshes the view. Tapping an avatar that has a URL opens
 * PopImageActivity with that one image and the avatar's screen bounds.
 */
package com.selnora.tuchao.modules.main.life.adapter;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Space;
import android.widget.TextView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.link.UrlParams;
import com.selnora.tuchao.modules.PopImageActivity;
import com.selnora.tuchao.storage.entity.DiscussInfo;
import com.selnora.tuchao.utils.CommonUtils;
import com.selnora.tuchao.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import ycw.base.ui.AdjImageView;
import ycw.base.ui.HtmlTextView;
import ycw.base.ui.StyledTextView;

public class DiscussAdapter extends BaseAdapter {

    private Context context;
    private List<DiscussInfo> discussList;
    /**
     * Built once and handed back for every placeholder row instead of recycling convertView.
     */
    private View spaceView;
    private View emptyView;

    /**
     * Picks the placeholder for the single row of an empty list; false gives the blank Space, true
     * the empty-state layout.
     */
    private boolean showEmptyView;

    public DiscussAdapter(Context context) {
        this.context = context;
        this.spaceView = new Space(context);
        this.emptyView = LayoutInflater.from(context).inflate(R.layout.discuss_empty_view, null);
    }

    public void setShowEmptyView(boolean showEmptyView) {
        this.showEmptyView = showEmptyView;
        notifyDataSetChanged();
    }

    public void setDiscussList(List<DiscussInfo> discussList) {
        this.discussList = discussList;
        notifyDataSetChanged();
    }

    /**
     * Creates the backing list on first use, so paging works without a prior setDiscussList; after
     * setDiscussList the caller's own list object is the one appended to.
     */
    public void addDiscussList(List<DiscussInfo> discussList) {
        if (this.discussList == null) {
            this.discussList = new ArrayList<>();
        }
        this.discussList.addAll(discussList);
        notifyDataSetChanged();
    }

    /**
     * The real number of discussions, unlike getCount, which reports 1 for an empty list.
     */
    public int getDiscussCount() {
        return discussList != null ? discussList.size() : 0;
    }

    @Override
    public int getCount() {
        // A null or empty list still yields one row so a placeholder can be shown; e.g. a null
        // list gives 1 and three items give 3.
        int count = discussList == null ? 0 : discussList.size();
        return count == 0 ? 1 : count;
    }

    @Override
    public Object getItem(int position) {
        // getView calls this only for type-0 rows, which exist only when the list has items, so
        // the placeholder row never reaches it.
        return discussList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Type 0 is a discussion row, 1 the blank Space and 2 the empty-state view.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        int count = discussList == null ? 0 : discussList.size();
        // The type depends only on whether the list has items, never on position, so every row of
        // a non-empty list is type 0.
        if (count > 0) {
            return 0;
        } else {
            return showEmptyView ? 2 : 1;
        }

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int itemViewType = getItemViewType(position);
        // Placeholder rows ignore convertView and return the single prebuilt view.
        if (itemViewType == 1) {
            convertView = spaceView;
        } else if (itemViewType == 2) {
            convertView = emptyView;
        } else {
            // Inflates the row once and caches its child views in a ViewHolder tag, so recycled
            // rows skip findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_discuss_list, null);
                ViewHolder holder = new ViewHolder();
                holder.avatarView = (AdjImageView) convertView.findViewById(R.id.iv_avatar);
                holder.senderView = (HtmlTextView) convertView.findViewById(R.id.tv_sender);
                holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
                holder.contentView = (StyledTextView) convertView.findViewById(R.id.tv_content);
                convertView.setTag(holder);
            }

            ViewHolder holder = (ViewHolder) convertView.getTag();
            DiscussInfo discuss = (DiscussInfo) getItem(position);

            // isMale chooses which default drawable bindAvatar shows when the avatar URL is empty.
            bindAvatar(holder.avatarView, discuss.getUser().getAvatar(), discuss.getUser().isMale());
            holder.senderView.setText(discuss.getUser().getRealName());

            // Clears styled text left from the recycled row before either branch fills it.
            holder.contentView.clear();
            // A reply target counts only when present with an id above zero; otherwise the plain
            // content is shown.
            if (discuss.getReplyUser() != null && discuss.getReplyUser().getId() > 0) {
                holder.contentView
                        .appendStyledText(context, " " + CommonUtils.getResString(context, R.string.reply) + " ", R.color.empty_carttext, R.dimen.text_size_13)
                        .appendStyledText(context, discuss.getReplyUser().getRealName() + "：", R.color.gray_text2, R.dimen.text_size_13)
                        .appendStyledText(context, discuss.getContent(), R.color.normal_text, R.dimen.text_size_13)
                        .display();
            } else {
                holder.contentView.setText(discuss.getContent());
            }
            // createTime is in seconds and is scaled to milliseconds for formatting; e.g. 90
            // becomes 90000.
            holder.timeView.setText(TimeUtils.formatRelativeDateTime(discuss.getCreateTime() * 1000L));
        }
        return convertView;
    }

    /**
     * An empty URL shows the gender default (male when useDefault is true) and drops any listener
     * the recycled row still carries; otherwise the URL is loaded and a tap opens a one-image
     * viewer.
     */
    private void bindAvatar(final AdjImageView imageView, final String url, boolean useDefault) {
        if (TextUtils.isEmpty(url)) {
            imageView.setImage(useDefault ? R.drawable.avatar_male : R.drawable.avatar_female);
            imageView.setOnClickListener(null);
            imageView.setClickable(false);
        } else {
            imageView.setImage(url);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlParams params = new UrlParams();
                    // Position and size are read at tap time, so the viewer gets the avatar's
                    // current on-screen bounds.
                    Point loc = CommonUtils.getLocationOnScreen(imageView);

                    List<String> imageList = new ArrayList<>();
                    imageList.add(url);

                    // index 0 with numcolums 1 describes a single-image list opened at its only
                    // entry.
                    params.put("index", 0)
                            .put("x", loc.x)
                            .put("y", loc.y)
                            .put("width", imageView.getWidth())
                            .put("height", imageView.getHeight())
                            .put("numcolums", 1)
                            .put("imagelist", imageList);
                    ActivityLauncher.startActivityWithExtras(context, PopImageActivity.class, params);

                }
            });
        }
    }

    private class ViewHolder {
        AdjImageView avatarView;
        HtmlTextView senderView;
        TextView timeView;
        StyledTextView contentView;
    }
}
