/*
 * Lists the user's notifications about notice posts (likes, replies and steward messages), each
 * with a sender avatar, gender indicator, name, time, and either the post text or the post's first
 * image. getView resets row visibility and calls bindMessage, which picks the praise icon or
 * styled reply text and the avatar source by message type. getView then overlays the related
 * notice content. Tapping a row reports an analytics event and opens the notice detail for the
 * message's group id. The list starts empty, so addMessageList works before setMessageList; after
 * setMessageList, appends modify the caller's list.
 */
package com.selnora.tuchao.modules.main.life.adapter;

import almedex.adjcommon.base.entity.UserInfo;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.analytics.AnalyticsHelper;
import com.selnora.tuchao.link.UrlParams;
import com.selnora.tuchao.modules.main.life.activity.NoticeDetailActivity;
import com.selnora.tuchao.storage.entity.MyMessageInfo;
import com.selnora.tuchao.storage.entity.StewardInfo;
import com.selnora.tuchao.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import ycw.base.ui.AdjImageView;
import ycw.base.ui.HtmlTextView;

public class MessageAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts non-null so getCount and addMessageList work before any list is set; getCount calls
     * size directly, so setMessageList must not receive null.
     */
    private List<MyMessageInfo> messageList = new ArrayList<>();

    public MessageAdapter(Context context) {
        this.context = context;
    }

    public void setMessageList(List<MyMessageInfo> messageList) {
        this.messageList = messageList;
        notifyDataSetChanged();
    }

    public void addMessageList(List<MyMessageInfo> messages) {
        this.messageList.addAll(messages);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messageList.size();
    }

    @Override
    public Object getItem(int position) {
        return messageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mymessage_item, null);
            holder.avatarView = (AdjImageView) convertView.findViewById(R.id.iv_avatar);
            holder.genderView = (ImageView) convertView.findViewById(R.id.iv_gender);
            holder.contentImageView = (AdjImageView) convertView.findViewById(R.id.iv_contentimg);
            holder.praiseView = (ImageView) convertView.findViewById(R.id.iv_praise);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
            holder.repairView = (HtmlTextView) convertView.findViewById(R.id.tv_repair);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final MyMessageInfo message = (MyMessageInfo) getItem(position);
        holder.timeView.setText(TimeUtils.formatSmartDateTime(message.getCreateTime()));
        // Reset first because a recycled row may have shown an image; only the image branch below
        // turns it back on.
        holder.contentImageView.setVisibility(View.GONE);
        bindMessage(holder, message);

        // Text shows only when the notice group exists and has non-empty content.
        if (message.getNoticeGroupInfo()!=null && !TextUtils.isEmpty(message.getNoticeGroupInfo().getContent())) {
            holder.contentView.setVisibility(View.VISIBLE);
            holder.contentView.setText(message.getNoticeGroupInfo().getContent());
        } else {
            holder.contentView.setVisibility(View.GONE);
        }

        // When the notice has images, the first one replaces the text, hiding the text view even
        // if the block above showed it; e.g. content with two images shows just the first image.
        if (message.getNoticeGroupInfo()!=null && message.getNoticeGroupInfo().getImages()!=null && message.getNoticeGroupInfo().getImages().size() > 0) {
            holder.contentView.setVisibility(View.GONE);
            holder.contentImageView.setImage(R.drawable.bg_default_square);
            holder.contentImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            String imgUrl = message.getNoticeGroupInfo().getImages().get(0);
            holder.contentImageView.loadImage(imgUrl, com.nostra13.universalimageloader.core.assist.ImageScaleType.NONE);
            holder.contentImageView.setVisibility(View.VISIBLE);
        }

        // A fresh listener on every bind keeps the captured message in step with the row's current
        // position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.reportEvent(context, "kumPostDetail");
                ActivityLauncher.startActivityWithExtras(context, NoticeDetailActivity.class, new UrlParams().put("id", message.getNoticeGroupId()));
            }
        });

        return convertView;
    }

    private void bindMessage(ViewHolder holder, MyMessageInfo message) {
        // Both indicators start hidden, so types other than 1, 2 and 3 show neither.
        int type = message.getType();
        holder.praiseView.setVisibility(View.GONE);
        holder.repairView.setVisibility(View.GONE);

        if (type == 1 || type == 2) {
            //type 1=点赞 2=回复
            if (type == 2) {
                holder.praiseView.setVisibility(View.GONE);
                // With a known reply user the text reads reply label, name, colon, content, where
                // name, colon and content are each added only when non-empty; without one only the
                // content is shown.
                holder.repairView.setVisibility(View.VISIBLE);
                UserInfo replyUserInfo = message.getReplyUserInfo();
                if (replyUserInfo != null) {
                    holder.repairView
                            .appendColored(context, "回复 ", R.color.gray_text7)
                            .appendIfNotEmpty(context, replyUserInfo.getRealName(), R.color.gray_text)
                            .appendIfNotEmpty(context, ":", R.color.normal_text)
                            .appendIfNotEmpty(context, message.getContent(), R.color.normal_text)
                            .display();
                } else {
                    holder.repairView.appendColored(context, message.getContent(), R.color.normal_text).display();
                }
            } else {
                holder.praiseView.setVisibility(View.VISIBLE);
                holder.repairView.setVisibility(View.GONE);
            }

            // Likes and replies show the acting user with a gender default; a missing user falls
            // back to the steward default avatar and an empty name.
            UserInfo info = message.getUserInfo();
            if (info != null) {
                bindAvatar(holder.avatarView, holder.genderView, info.getAvatar(), false, info.isMale());
                holder.nameView.setText(info.getRealName());
            } else {
                bindAvatar(holder.avatarView, holder.genderView, null, true, false);
                holder.nameView.setText("");
            }

        } else if (type == 3) {
            // Type 3 shows the message content with the steward as sender.
            holder.repairView.setVisibility(View.VISIBLE);
            holder.repairView.appendColored(context, message.getContent(), R.color.normal_text).display();
            StewardInfo steward = message.getSteward();
            if (steward != null) {
                // The steward's gender is stored as female, so it is negated into the male flag
                // bindAvatar expects.
                bindAvatar(holder.avatarView, holder.genderView, steward.getAvatar(), false, !steward.isFeMale());
                holder.nameView.setText(steward.getName());
            } else {
                bindAvatar(holder.avatarView, holder.genderView, null, true, false);
                holder.nameView.setText("");
            }
        }
    }

    /**
     * An empty URL picks a default: the steward avatar when useStewardResource is true, otherwise
     * the male or female drawable. The gender icon's enabled state follows male on every call,
     * even when a URL loads; the fallback calls pass false.
     */
    private void bindAvatar(AdjImageView iv, ImageView ivGender, String avatarUrl, boolean useStewardResource, boolean male) {
        if (TextUtils.isEmpty(avatarUrl)) {
            if (useStewardResource) {
                iv.setImage(R.drawable.img_avatar);
            } else {
                iv.setImage(male ? R.drawable.avatar_male : R.drawable.avatar_female);
            }
        } else {
            iv.setImage(avatarUrl);
        }
        ivGender.setEnabled(male);
    }

    class ViewHolder {
        AdjImageView avatarView;
        ImageView genderView;
        AdjImageView contentImageView;
        ImageView praiseView;
        TextView contentView;
        HtmlTextView repairView;
        TextView nameView;
        TextView timeView;
    }
}
