package com.selnora.tuchao.modules.im.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.jpush.im.android.api.callback.GetAvatarBitmapCallback;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

import com.selnora.tuchao.R;
import com.selnora.tuchao.utils.TimeUtils;

import java.util.List;

import ycw.base.ui.AdjImageView;

/**
 * Conversation list adapter. Each row shows the other user's avatar, name, a preview of the latest
 * message, its date and the unread count.
 */
public class ConversationAdapter extends BaseAdapter {

    private Context context;
    private List<Conversation> conversations;

    public ConversationAdapter(Context context) {
        this.context = context;
    }

    public void setConversations(List<Conversation> conversations) {
        this.conversations = conversations;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return conversations != null ? conversations.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return conversations.get(position);
    }

    /**
     * Every row reports id 0, so the list cannot use ids to tell rows apart.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_session_list, null);
            ViewHolder holder = new ViewHolder();
            holder.avatarView = (AdjImageView) convertView.findViewById(R.id.iv_avatar);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.unreadView = (TextView) convertView.findViewById(R.id.tv_num);
            convertView.setTag(holder);
        }

        final ViewHolder holder = (ViewHolder) convertView.getTag();
        final Conversation conversation = (Conversation) getItem(position);

        holder.avatarView.setImage(R.drawable.img_avatar1);
        if (conversation.getTargetInfo() != null && conversation.getTargetInfo() instanceof UserInfo) {
            final UserInfo userInfo = (UserInfo) conversation.getTargetInfo();

            // The bitmap is cleared and the default avatar set before the asynchronous avatar
            // load, so a recycled row does not keep the previous user's picture.
            holder.avatarView.setImageBitmap(null);
            holder.avatarView.setImage(R.drawable.img_avatar1);
            userInfo.getAvatarBitmap(new GetAvatarBitmapCallback() {
                @Override
                public void gotResult(int i, String s, Bitmap bitmap) {
                    if (i == 0) {
                        if (bitmap != null) {
                            holder.avatarView.setImageBitmap(bitmap);
                        }
                    }
                }
            });

            // The row falls back to the user name when the nickname is empty.
            if (!TextUtils.isEmpty(userInfo.getNickname())) {
                holder.nameView.setText(userInfo.getNickname());
            } else {
                holder.nameView.setText(userInfo.getUserName());
            }
        }

        StringBuffer contentBuffer = new StringBuffer();
        Message conversationMessage = conversation.getLatestMessage();
        if (conversationMessage != null) {
            // Text messages show their text and images or voice show a bracketed tag. Any other
            // content type gives an empty preview.
            if (conversationMessage.getContentType() == ContentType.text) {
                TextContent content = (TextContent) conversationMessage.getContent();
                contentBuffer.append(content.getText());
            } else if (conversationMessage.getContentType() == ContentType.image) {
                contentBuffer.append("[图片]");
            } else if (conversationMessage.getContentType() == ContentType.voice) {
                contentBuffer.append("[语音]");
            }

            holder.timeView.setText(TimeUtils.formatDate(conversationMessage.getCreateTime() / 1000));
        }

        holder.contentView.setText(contentBuffer.toString());

        int unread = conversation.getUnReadMsgCnt();
        // The count view is hidden for zero and for any negative value.
        if (unread > 0) {
            holder.unreadView.setVisibility(View.VISIBLE);
            holder.unreadView.setText(String.valueOf(unread));
        } else {
            holder.unreadView.setVisibility(View.GONE);
        }

        return convertView;
    }

    private class ViewHolder {
        AdjImageView avatarView;
        TextView nameView;
        TextView contentView;
        TextView timeView;
        TextView unreadView;
    }

}
