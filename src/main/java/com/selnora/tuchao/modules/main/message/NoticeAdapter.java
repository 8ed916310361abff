/*
 * Backs the message list with a list of NoticeDao. setNotices and appendNotices change that list
 * and redraw it, and getView binds each row's title, read-state color and importance icon.
 * markRead sets one notice's read flag. MessageList fills the adapter from network pages and calls
 * markRead when a notice is tapped.
 */
package com.selnora.tuchao.modules.main.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.storage.entity.NoticeDao;

import java.util.List;

public class NoticeAdapter extends BaseAdapter {

	private List<NoticeDao> notices;
	private Context context;
	private ViewHolder holder;

	public NoticeAdapter(Context context) {
		this.context = context;
	}

	public void setNotices(List<NoticeDao> notices) {
		// When a non-empty list is already held, its contents are replaced in place; otherwise the
		// caller's list itself becomes the backing list, so later appendNotices calls add to that
		// same list object.
		if (this.notices != null && this.notices.size() >= 1) {
			this.notices.clear();
			this.notices.addAll(notices);
		} else {
			this.notices = notices;
		}
		notifyDataSetChanged();
	}

	public void appendNotices(List<NoticeDao> messageList) {
		// appendNotices depends on setNotices having set a list first.
		notices.addAll(messageList);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Before any list is set, the count is zero rows.
		return notices == null ? 0 : notices.size();
	}

	@Override
	public Object getItem(int position) {
		return notices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row inflates its layout and stores a ViewHolder in its tag, and recycled rows
		// reuse the holder from that tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_message_list, null);
			holder = new ViewHolder();
			holder.contentText = (TextView) convertView.findViewById(R.id.tv_content);
			holder.iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
			convertView.setTag(holder);
		}
		holder = (ViewHolder) convertView.getTag();

		NoticeDao notice = (NoticeDao) getItem(position);

			int color = 0;
			// An isRead of 1 uses the read color and any other value uses the normal color, so
			// markRead changes a row's text color on the next redraw.
			if (notice.getIsRead() == 1) {
				color = convertView.getContext().getResources().getColor(R.color.read_text);
			} else {
				color = convertView.getContext().getResources().getColor(R.color.normal_text);
			}
			holder.contentText.setTextColor(color);
			holder.contentText.setText(notice.getTitle());


		// Visibility is set on both branches because a recycled row may still show the icon from
		// an earlier notice.
		if (notice.getIsImportant() == 1){
			holder.iconView.setVisibility(View.VISIBLE);
		} else {
			holder.iconView.setVisibility(View.GONE);
		}
		return convertView;
	}

	public void markRead(int position) {
		// The position indexes the current notices list, the same list getItem reads.
		notices.get(position).setIsRead(1);
		notifyDataSetChanged();
	}

	private class ViewHolder {
		TextView contentText;
		ImageView iconView;
	}
}
