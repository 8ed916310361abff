/*
 * Renders a work order's handling history as a vertical timeline. Each entry shows a handler
 * avatar, a sentence built from its type and steward names, a formatted time, a star rating for
 * scored evaluations and an optional note. getView fills a cached ViewHolder and passes it through
 * a chain of bind helpers. The divider and enabled-state helpers compare the position with
 * getCount, so they treat the first and last rows as timeline ends. setProgressList replaces the
 * entries and refreshes.
 */
package com.selnora.tuchao.modules.main.life.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.storage.entity.TaskDetailResultInfo;
import com.selnora.tuchao.utils.CommonUtils;
import com.selnora.tuchao.utils.TimeUtils;

import java.util.List;

import ycw.base.ui.AdjImageView;

public class HandleProgressAdapter extends BaseAdapter {
    private final static String TAG = HandleProgressAdapter.class.getSimpleName();

    private Context context;
    private List<TaskDetailResultInfo> progressList;

    public HandleProgressAdapter(Context context) {
        this.context = context;
    }

    public void setProgressList(List<TaskDetailResultInfo> progressList) {
        this.progressList = progressList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return progressList == null ? 0 : progressList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null list, though getCount is then zero, so no row asks for it.
        return progressList == null ? null : progressList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_handle_progress, null);
            ViewHolder holder = new ViewHolder();
            holder.avatarView = (AdjImageView) convertView.findViewById(R.id.iv_avatar);
            holder.topDivider = convertView.findViewById(R.id.top_divider);
            holder.bottomDivider = convertView.findViewById(R.id.bottom_divider);
            holder.logLayout = convertView.findViewById(R.id.ll_handle_log);
            holder.handleLogView = (TextView) convertView.findViewById(R.id.tv_handle_log);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingbar);
            holder.noteView = (TextView) convertView.findViewById(R.id.tv_note);
            convertView.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        TaskDetailResultInfo handlelog = (TaskDetailResultInfo) getItem(position);

        bindAvatarAndDividers(holder, handlelog.getAvatar(), position);
        bindHandleLog(holder, handlelog);
        bindTime(holder, handlelog.getCreateTime());
        bindRating(holder.ratingBar, handlelog.getScore(), handlelog.getType());
        bindNote(holder, handlelog.getCommentToUser());
        bindLastItemState(holder, position);

        return convertView;
    }

    private void bindAvatarAndDividers(ViewHolder holder, String avatarUrl, int position) {
        Log.d(TAG, "position=" + position + ";avatar=" + avatarUrl);
        // Hides the connector above the first entry and below the last, and both for a single
        // entry; e.g. with 3 entries, position 0 shows only the bottom line, 1 both and 2 only the
        // top.
        if (getCount() == 1) {
            holder.topDivider.setVisibility(View.INVISIBLE);
            holder.bottomDivider.setVisibility(View.INVISIBLE);
        } else if (position == 0) {
            holder.topDivider.setVisibility(View.INVISIBLE);
            holder.bottomDivider.setVisibility(View.VISIBLE);
        } else if (position == getCount() - 1) {
            holder.topDivider.setVisibility(View.VISIBLE);
            holder.bottomDivider.setVisibility(View.INVISIBLE);
        } else {
            holder.topDivider.setVisibility(View.VISIBLE);
            holder.bottomDivider.setVisibility(View.VISIBLE);
        }
        // The empty avatar is set first, so a recycled row is reset before a URL is loaded.
        holder.avatarView.setImage(R.drawable.img_empty_avatar);
        if (TextUtils.isEmpty(avatarUrl)) {
            holder.avatarView.setImage(R.drawable.img_empty_avatar);
        } else {
            holder.avatarView.setImage(avatarUrl);
        }
    }

    private void bindHandleLog(ViewHolder holder, TaskDetailResultInfo handlelog) {
        int type = handlelog.getType();
        /*0  创建  1 开始处理 2转发  3 完成   4 评价*/
        String fromSteward = handlelog.getFromSteward();
        String toSteward = handlelog.getToSteward();

        // Types 0, 1, 3 and 4 fill one placeholder with the receiving steward, while type 2 fills
        // two, sender first and receiver second; any other type clears the text so a recycled row
        // keeps no old wording.
        if (type == 0) {
            holder.handleLogView.setText(CommonUtils.formatResString(context, R.string.create_work_order, toSteward));
        } else if (1 == type) {
            holder.handleLogView.setText(CommonUtils.formatResString(context, R.string.steward_start_deal, toSteward));
        } else if (2 == type) {
            // Uses String.format directly because the transfer string takes both steward names in
            // order.
            String format = CommonUtils.getResString(context, R.string.steward_transfer_order);
            holder.handleLogView.setText(String.format(format, fromSteward, toSteward));
        } else if (3 == type) {
            holder.handleLogView.setText(CommonUtils.formatResString(context, R.string.steward_finish_order, toSteward));
        } else if (4 == type) {
            holder.handleLogView.setText(CommonUtils.formatResString(context, R.string.commet_steward, toSteward));
        } else {
            holder.handleLogView.setText("");
        }
    }

    private void bindTime(ViewHolder holder, long createTime) {
        // createTime is in seconds.
        String timeText = TimeUtils.formatSmartDateTime(createTime);
        holder.timeView.setText(timeText);
    }

    private void bindRating(RatingBar ratingBar, int score, int type) {
        // The bar only displays a score, so it is marked not clickable.
        ratingBar.setClickable(false);
        // Shown only for evaluations (type 4) with a nonzero score; the star count equals the
        // score, so every shown star is full, e.g. score 3 draws three full stars.
        if ((type == 4) && (score != 0)) {
            ratingBar.setVisibility(View.VISIBLE);
            ratingBar.setNumStars(score);
            ratingBar.setRating(score);
        } else {
            ratingBar.setVisibility(View.GONE);
        }
    }

    private void bindNote(ViewHolder holder, String note) {
        // Hidden when empty so the row collapses.
        if (TextUtils.isEmpty(note)) {
            holder.noteView.setVisibility(View.GONE);
        } else {
            holder.noteView.setVisibility(View.VISIBLE);
            holder.noteView.setText(note);
        }
    }

    private void bindLastItemState(ViewHolder holder, int position){
        // Only the last entry's log layout is enabled; every other row is set disabled, which also
        // resets recycled rows.
        if (position == getCount() - 1) {
            holder.logLayout.setEnabled(true);
        } else {
            holder.logLayout.setEnabled(false);
        }
    }

    class ViewHolder {
        AdjImageView avatarView;
        View topDivider;
        View bottomDivider;
        View logLayout;
        TextView handleLogView;
        TextView timeView;
        TextView noteView;
        RatingBar ratingBar;
    }
}
