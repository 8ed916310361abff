/*
 * Renders one comment row. bindDiscuss fills the reply text, avatar, name, relative time and a
 * preview of the post the comment belongs to. onClick turns taps on the menu icon or the post
 * preview into callbacks on listeners the host sets. The discuss field holds the last bound
 * comment, and both callbacks receive it, so bindDiscuss must run first. Until then the menu
 * callback gets null and a post tap shows the deleted-post toast.
 */
package com.selnora.tuchao.modules.main.life.widget;

import almedex.adjcommon.base.entity.UserInfo;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.api.AppSettings;
import com.selnora.tuchao.storage.entity.DiscussInfo;
import com.selnora.tuchao.storage.entity.NoticeInfo;
import com.selnora.tuchao.utils.CommonUtils;
import com.selnora.tuchao.utils.TimeUtils;

import java.util.List;

import ycw.base.ui.AdjImageView;
import ycw.base.ui.HtmlTextView;

public class CommentItem extends LinearLayout implements View.OnClickListener {

    /**
     * Kept for the colour lookups in replyText and for the toast shown from onClick.
     */
    private Context context;
    private AdjImageView avatar;
    private AdjImageView genderIcon, menuIcon, likeIcon, postsIcon;
    private TextView nameText, replyTimeText, postsBriefText, postsTimeText;
    private HtmlTextView replyText;
    private View postsLayout, postsDeletedLayout;

    /**
     * Last comment passed to bindDiscuss. It stays null until the first bind and is read by both
     * click paths.
     */
    private DiscussInfo discuss;
    private MenuClickListener menuListener;
    private PostClickListener postListener;

    public CommentItem(Context context) {
        super(context);
        initView(context, null);
    }

    public CommentItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        this.context = context;

        // Inflating with this as the parent attaches the layout's children directly to this
        // LinearLayout, so the lookups below search the freshly inflated tree.
        View root = LayoutInflater.from(context).inflate(R.layout.item_comment, this);
        avatar = (AdjImageView) root.findViewById(R.id.iv_avatar);
        genderIcon = (AdjImageView) root.findViewById(R.id.iv_gender);
        menuIcon = (AdjImageView) root.findViewById(R.id.iv_menu);
        likeIcon = (AdjImageView) root.findViewById(R.id.iv_like);
        postsIcon = (AdjImageView) root.findViewById(R.id.iv_posts_icon);
        nameText = (TextView) root.findViewById(R.id.tv_name);
        replyTimeText = (TextView) root.findViewById(R.id.tv_reply_time);
        postsBriefText = (TextView) root.findViewById(R.id.tv_posts_brief);
        postsTimeText = (TextView) root.findViewById(R.id.tv_posts_time);
        replyText = (HtmlTextView) root.findViewById(R.id.tv_reply);
        postsLayout = root.findViewById(R.id.ll_posts);
        postsDeletedLayout = root.findViewById(R.id.ll_posts_deleted);

        // Only the menu icon and the post block are made clickable, and both route to onClick,
        // which tells them apart by view id.
        bindListeners();
    }

    private void bindListeners() {
        menuIcon.setOnClickListener(this);
        postsLayout.setOnClickListener(this);
    }

    /**
     * type goes to showReply, where 1 selects the like-only layout and any other value renders the
     * reply text. Avatar, gender and name are taken from AppSettings.getUserInfo, the signed-in
     * user. Only the reply text, the time and the post preview come from discuss.
     */
    public void bindDiscuss(DiscussInfo discuss, int type) {
        this.discuss = discuss;

        showReply(type, discuss.getUser(), discuss.getReplyUser(), discuss.getContent());

        UserInfo currentUser = AppSettings.getUserInfo();
        loadAvatar(currentUser.getAvatar(), currentUser.isMale());
        setName(currentUser.getRealName());
        setReplyTime(discuss.getCreateTime());
        setPosts(discuss);
    }

    /**
     * An empty or null url falls back to the bundled male or female avatar drawable. The gender
     * icon's enabled state is set to the male flag.
     */
    private void loadAvatar(String url, boolean male) {
        if(!TextUtils.isEmpty(url)) {
            avatar.setImage(url);
        } else {
            avatar.setImage(male ? R.drawable.avatar_male : R.drawable.avatar_female);
        }
        genderIcon.setEnabled(male);
    }

    private void setName(String text) {
        // Clearing first means a null or empty name leaves the field blank instead of keeping
        // whatever the row showed before.
        nameText.setText("");
        if(!TextUtils.isEmpty(text)) {
            nameText.setText(text);
        }
    }

    private void setReplyTime(long timeInSec) {
        // Times arrive in seconds and are scaled by 1000L as a long, so 1,700,000,000 s becomes
        // 1,700,000,000,000 ms without int overflow.
        replyTimeText.setText(TimeUtils.formatRelativeDateTime(1000L * timeInSec));
    }

    private void showReply(int commentType, UserInfo author, UserInfo replyTo, String commentText) {
        // type 1 shows only the like icon
        if(commentType == 1) {
            likeIcon.setVisibility(VISIBLE);
            menuIcon.setVisibility(GONE);
            replyText.setVisibility(GONE);
        } else {
            String replyToName = null;
            if(replyTo != null) {
                replyToName = replyTo.getRealName();
            }
            // A present author with no reply target gives plain text. A named target gives the
            // gray prefix, the target name, " : " and the text. Otherwise, such as a null author
            // with no target, it gives the prefix with a colon and then the text. appendIfNotEmpty
            // drops empty pieces.
            if(author != null && TextUtils.isEmpty(replyToName)) {
                replyText.appendColored(context, commentText, R.color.normal_text).display();
            } else if(!TextUtils.isEmpty(replyToName)) {
                replyText
                        .appendColored(context, "回复  ", R.color.gray_text)
                        .appendIfNotEmpty(context, replyToName, R.color.normal_text)
                        .appendIfNotEmpty(context, " : ", R.color.normal_text)
                        .appendIfNotEmpty(context, commentText, R.color.normal_text)
                        .display();
            } else {
                replyText
                        .appendColored(context, "回复 : ", R.color.gray_text)
                        .appendIfNotEmpty(context, commentText, R.color.normal_text)
                        .display();
            }
        }
    }

    /**
     * The preview icon is chosen in priority order. The first post image wins; without images the
     * author's avatar URL is used. An author with no URL gets a gender square drawable, and a
     * missing author gets the default square. A null post is shown by swapping in the deleted
     * layout.
     */
    private void setPosts(DiscussInfo comment) {
        NoticeInfo posts = comment.getNoticeGroupInfo();
        if(posts != null) {
            postsDeletedLayout.setVisibility(GONE);
            postsLayout.setVisibility(VISIBLE);

            List<String> images = posts.getImages();
            if(images != null && images.size() > 0) {
                postsIcon.setImage(images.get(0));
            } else {
                UserInfo author = posts.getUser();
                if(author != null) {
                    String avatarUrl = author.getAvatar();
                    if(!TextUtils.isEmpty(avatarUrl)) {
                        postsIcon.setImage(avatarUrl);
                    } else {
                        postsIcon.setImage(author.isMale() ? R.drawable.avatar_male_square : R.drawable.avatar_female_square);
                    }
                } else {
                    postsIcon.setImage(R.drawable.img_default_square);
                }
            }

            postsBriefText.setText(posts.getTxts());
            // Post creation time is also in seconds and is scaled the same way as the reply time.
            postsTimeText.setText(TimeUtils.formatRelativeDateTime(1000L * posts.getCreateTime()));
        } else {
            postsDeletedLayout.setVisibility(VISIBLE);
            postsLayout.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_menu:
                if(menuListener != null) {
                    menuListener.onMenuClick( discuss);
                }
                break;
            case R.id.ll_posts:
                // A tap on the post block only reaches the listener when a comment is bound and
                // still has its post. Otherwise a toast is shown and the listener is not called.
                if(discuss != null && discuss.getNoticeGroupInfo() != null) {
                    if(postListener != null) {
                        postListener.onPostClick(discuss);
                    }
                } else {
                    CommonUtils.showToastRes(context, R.string.toast_posts_deleted);
                }
                break;
        }
    }

    // region callback

    public void setOnMenuClickListener(MenuClickListener listener) {
        menuListener = listener;
    }

    public void setOnPostClickListener(PostClickListener listener) {
        postListener = listener;
    }

    public interface MenuClickListener {
        void onMenuClick(DiscussInfo comment);
    }

    public interface PostClickListener {
        void onPostClick(DiscussInfo comment);
    }

    // endregion
}
