/*
 * Binds IM messages to chat list rows, with one layout for received messages and another for sent
 * ones. The lists given to setMessages and prependMessages are reversed in place. Older history
 * goes to the front and addMessage appends, so earlier messages sit at lower positions, which
 * shouldShowTime relies on. getView fills the text, image-thumbnail or voice views, loads avatars,
 * and shows a timestamp after gaps over three minutes. Clicks on image or voice content go to the
 * registered OnMessageClickListener together with sendCallback.
 */
package com.selnora.tuchao.modules.im.adapter;

import almedex.adjcommon.error.ErrorCode;
import almedex.adjcommon.base.entity.UserInfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.im.android.api.callback.GetAvatarBitmapCallback;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.content.VoiceContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.model.Message;

import com.selnora.tuchao.R;
import com.selnora.tuchao.api.AppSettings;
import com.selnora.tuchao.utils.TimeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import ycw.base.callback.NotifyListener;
import ycw.base.ui.AdjImageView;

public class ChatAdapter extends BaseAdapter {

    private Context context;
    private List<Message> messages;
    /**
     * User read once when the adapter is built; getView reads AppSettings again for the sent-row
     * avatar.
     */
    private UserInfo currentUser;

    /**
     * Callback handed to the click listener with each image or voice click.
     */
    private NotifyListener sendCallback = new NotifyListener() {
        @Override
        public void onNotify(Object errorCode, Object addition) {
            if (errorCode == ErrorCode.NO_ERROR) {

            }

        }
    };

    /**
     * Reads the ViewHolder that getView stores as the tag on the image and talk views. Only image
     * and voice messages are forwarded, and nothing happens without a listener.
     */
    private View.OnClickListener messageClickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() != null && v.getTag() instanceof ViewHolder) {
                ViewHolder holder = (ViewHolder) v.getTag();
                if (holder.message.getContentType() == ContentType.image) {
                    if (clickListener != null) {
                        clickListener.onMessageClick(holder.message, sendCallback);
                    }
                } else if (holder.message.getContentType() == ContentType.voice) {
                    if (clickListener != null) {
                        clickListener.onMessageClick(holder.message, sendCallback);
                    }
                }

            }
        }
    };

    public ChatAdapter(Context context) {
        this.context = context;
        this.currentUser = AppSettings.getUserInfo();
    }

    /**
     * Keeps the caller's list, not a copy, and reverses it in place, so the caller sees its own
     * list reversed.
     */
    public void setMessages(List<Message> messages) {
        this.messages = messages;
        Collections.reverse(this.messages);
        notifyDataSetChanged();
    }

    /**
     * Creates the list when none exists, then reverses the incoming list and inserts it at the
     * front. Example: existing [m3, m4] with input [m2, m1] becomes [m1, m2, m3, m4].
     */
    public void prependMessages(List<Message> messages) {
        if (this.messages == null) {
            this.messages = new ArrayList<>();
        }
        Collections.reverse(messages);
        this.messages.addAll(0, messages);
        notifyDataSetChanged();
    }

    /**
     * Skips a message whose id is already present, using a linear scan; messages must already be
     * set, because the loop reads the field without a null check.
     */
    public void addMessage(Message message) {
        for (Message old : this.messages) {
            if (old.getId() == message.getId()) {
                return;
            }
        }
        this.messages.add(message);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Reports zero rows until a list has been set.
        return messages != null ? messages.size() : 0;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the two values getItemViewType returns, so recycled views are reused only for
        // rows of the same side.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        Message message = (Message) getItem(position);
        // Sent messages use type 1, the right layout; received ones use type 0, the left layout.
        return isSent(message) ? 1 : 0;
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns 0 for every row, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final int type = getItemViewType(position);

        // Views and their holder are built only for fresh rows; a recycled convertView already has
        // a holder from a row of the same type.
        if (convertView == null) {
            if (type == 0) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_left, null);
            } else if (type == 1) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_right, null);
            }
            ViewHolder holder = new ViewHolder();
            holder.avatarView = (AdjImageView) convertView.findViewById(R.id.iv_avatar);
            holder.textView = (TextView) convertView.findViewById(R.id.tv_text);
            holder.imageView = (AdjImageView) convertView.findViewById(R.id.iv_image);
            holder.talkIcon = (ImageView) convertView.findViewById(R.id.iv_talk);
            holder.voiceLayout = convertView.findViewById(R.id.rl_voice);
            holder.animIcon = (ImageView) convertView.findViewById(R.id.iv_anim);
            holder.durationView = (TextView) convertView.findViewById(R.id.tv_duration);
            holder.newIcon = (ImageView) convertView.findViewById(R.id.iv_new);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);

            // Listeners are attached once per view; the current holder is set as the tag at the
            // end of every bind.
            holder.imageView.setOnClickListener(messageClickHandler);
            holder.talkIcon.setOnClickListener(messageClickHandler);
            holder.imageView.setOnLongClickListener(null);
            holder.talkIcon.setOnLongClickListener(null);
            convertView.setTag(holder);
        }
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        final Message message = (Message) getItem(position);
        // Updated on each bind so the asynchronous avatar callback can tell whether this row still
        // shows the same message.
        holder.message = message;

        // The placeholder is set first so a recycled row never keeps the previous sender's avatar
        // while the new one loads.
        holder.avatarView.setImage(R.drawable.img_avatar1);
        if (type == 1) {
            UserInfo userInfo = AppSettings.getUserInfo();
            if (!TextUtils.isEmpty(userInfo.getAvatar())) {
                holder.avatarView.setImage(userInfo.getAvatar());
            }
        } else {
            // The bitmap is applied only on result code 0 with a non-null bitmap, and only while
            // the holder still refers to this exact message object; otherwise the row has been
            // rebound.
            message.getFromUser().getAvatarBitmap(new GetAvatarBitmapCallback() {
                @Override
                public void gotResult(int i, String s, Bitmap bitmap) {
                    if (i == 0 && bitmap != null && holder.message == message) {
                        holder.avatarView.setImageBitmap(bitmap);
                    }
                }
            });
        }

        ContentType contentType = message.getContentType();
        // Each branch sets all three content views, because a recycled row may have shown a
        // different content type.
        if (ContentType.text.equals(contentType)) {
            holder.voiceLayout.setVisibility(View.GONE);
            holder.textView.setVisibility(View.VISIBLE);
            holder.imageView.setVisibility(View.GONE);
            TextContent content = (TextContent) message.getContent();
            String text = content.getText();
            holder.textView.setText(text);
        } else if (ContentType.image.equals(contentType)) {
            holder.voiceLayout.setVisibility(View.GONE);
            holder.textView.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.VISIBLE);
            ImageContent content = (ImageContent) message.getContent();
            // Only the local thumbnail is used; when the file is missing, the image is cleared so
            // no stale picture remains.
            String imageUrl = content.getLocalThumbnailPath();
            File imageFile = new File(imageUrl);
            if (imageFile.exists()) {
                holder.imageView.setImage(Uri.fromFile(imageFile).toString());
            } else {
                holder.imageView.setImageDrawable(null);
            }
        } else if (ContentType.voice.equals(contentType)) {
            holder.voiceLayout.setVisibility(View.VISIBLE);
            holder.textView.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.GONE);

            VoiceContent content = (VoiceContent) message.getContent();
            int duration = content.getDuration();
            holder.durationView.setText(formatDuration(duration));
            // Only received voice messages show the new marker: it is hidden when the "read"
            // boolean extra is true and shown when it is false or absent.
            if (type == 0) {
                Map<String, Boolean> extras = message.getContent().getBooleanExtras();
                boolean mark = false;
                if (extras.containsKey("read")) {
                    mark = extras.get("read");
                }
                holder.newIcon.setVisibility(mark ? View.GONE : View.VISIBLE);
            } else {
                holder.newIcon.setVisibility(View.GONE);
            }
        }

        // Timestamps come from shouldShowTime; getCreateTime is in milliseconds and is divided by
        // 1000 for TimeUtils.
        boolean showTime = shouldShowTime(position);
        if (showTime) {
            holder.timeView.setVisibility(View.VISIBLE);
            holder.timeView.setText(TimeUtils.formatTime(message.getCreateTime() / 1000));
        } else {
            holder.timeView.setVisibility(View.GONE);
        }

        // The tags are refreshed on every bind so messageClickHandler reaches the holder that
        // carries this row's message.
        holder.imageView.setTag(holder);
        holder.talkIcon.setTag(holder);
        return convertView;
    }

    /**
     * The first row always shows a time. Later rows show one only when more than 180000 ms have
     * passed since the row above: 10:00:00 to 10:03:00 stays hidden, while 10:03:01 shows.
     */
    private boolean shouldShowTime(int position) {
        if (position <= 0) {
            return true;
        }
        Message prevMessage = messages.get(position - 1);
        Message currentMessage = messages.get(position);
        return (currentMessage.getCreateTime() - prevMessage.getCreateTime() > 3 * 60 * 1000);
    }

    /**
     * Duration is in seconds. 45 becomes 45", 120 becomes 2', and 75 becomes 1'15".
     */
    private String formatDuration(int duration) {
        if (duration < 60) {
            return duration + "\"";
        } else {
            int min = duration / 60;
            int sec = duration % 60;
            if (sec != 0) {
                return min + "'" + sec + "\"";
            } else {
                return min + "'";
            }
        }
    }

    /**
     * Caches a row's views; message is the item last bound to the row.
     */
    private class ViewHolder {
        private TextView textView;
        private AdjImageView imageView;
        private AdjImageView avatarView;
        private TextView timeView;

        private ImageView talkIcon;
        private View voiceLayout;
        private ImageView animIcon;
        private TextView durationView;
        private ImageView newIcon;

        private Message message;
    }

    private boolean isSent(Message message) {
        return MessageDirect.send == message.getDirect();
    }

    /**
     * Called with the clicked image or voice message and the adapter's sendCallback.
     */
    public interface OnMessageClickListener {
        public void onMessageClick(Message message, NotifyListener callback);
    }

    private OnMessageClickListener clickListener;

    public void setListener(OnMessageClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Removes the first message whose id matches; the break right after remove stops the for-each
     * before it touches the changed list, which would throw ConcurrentModificationException.
     */
    public void removeMessage(Message message) {
        for (Message old : this.messages) {
            if (message.getId() == old.getId()) {
                this.messages.remove(old);
                notifyDataSetChanged();
                break;
            }
        }
    }
}
