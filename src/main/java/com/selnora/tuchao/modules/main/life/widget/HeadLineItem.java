/*
 * Renders one news or headline row. set copies a NoticeInfo into the views, choosing a single
 * image, a grid of up to three, or no image by how many URLs there are, and formats the like and
 * comment counts. A tap on the like count disables it, asks a ToggleDecider whether to go ahead,
 * then sends a like or unlike request. On success it updates the notice's flag and count and plays
 * an animation whose end flips the selected state. Other taps go to a HeadLineClickListener. Every
 * path reads the notice field, so set must run before taps arrive.
 */
package com.selnora.tuchao.modules.main.life.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import almedex.adjcommon.error.ErrorCode;
import com.selnora.tuchao.R;
import com.selnora.tuchao.analytics.AnalyticsHelper;
import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.listener.ToggleDecider;
import com.selnora.tuchao.modules.main.life.adapter.GridImageAdapter;
import com.selnora.tuchao.storage.entity.NoticeInfo;
import com.selnora.tuchao.utils.CommonUtils;
import com.selnora.tuchao.utils.TimeUtils;

import java.text.DecimalFormat;
import java.util.List;

import ycw.base.callback.NotifyListener;
import ycw.base.ui.AdjImageView;
import ycw.base.ui.NoScrollGridView;

/**
 * 新闻、头条item
 */
public class HeadLineItem extends LinearLayout implements View.OnClickListener {

    private Context context;
    private AdjImageView image;
    private TextView titleText, authorTimeText, discussText, likeText;
    private NoScrollGridView gridImages;
    /**
     * Created once and reused. Each set with three or more images replaces its URL list.
     */
    private GridImageAdapter imageAdapter;
    private TextView blankView;

    /**
     * Loaded once. Its end listener flips likeText's selection, so the selected look changes when
     * the animation finishes, not when the request returns.
     */
    private Animation likeAnimation;
    /**
     * Without a decider, doLike re-enables the button and returns, so no request is ever sent.
     */
    private ToggleDecider likeHandler;
    private HeadLineClickListener headLineListener;

    private NoticeInfo notice;

    public HeadLineItem(Context context) {
        super(context);
        initView(context);
    }

    public HeadLineItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        View root = LayoutInflater.from(context).inflate(R.layout.item_head_line, this);
        image = (AdjImageView) root.findViewById(R.id.iv_image);
        titleText = (TextView) root.findViewById(R.id.tv_title);
        authorTimeText = (TextView) root.findViewById(R.id.tv_author_and_time);
        discussText = (TextView) root.findViewById(R.id.tv_discuss);
        likeText = (TextView) root.findViewById(R.id.tv_like);
        gridImages = (NoScrollGridView) root.findViewById(R.id.gv_image);
        imageAdapter = new GridImageAdapter(this.context);
        gridImages.setAdapter(imageAdapter);
        blankView = (TextView)root.findViewById(R.id.tv_blank);
        // The container's id matches neither like nor discuss, so its taps fall into onClick's
        // default branch.
        root.findViewById(R.id.ll_container).setOnClickListener(this);

        likeAnimation = AnimationUtils.loadAnimation(context, R.anim.like);

        bindListeners();
    }

    private void bindListeners() {
        discussText.setOnClickListener(this);
        likeText.setOnClickListener(this);
        likeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {
                // Flips the state rather than reading notice.isLike(), relying on setLikeNum
                // having first set the selection to match the notice.
                likeText.setSelected(!likeText.isSelected());
            }
            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
        // A tap on any grid cell opens the item the same way a container tap does. The position is
        // ignored and no analytics event is sent.
        gridImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(headLineListener != null) {
                    headLineListener.onItemClick4(notice);
                }
            }
        });
    }

    public void set(NoticeInfo notice) {
        // A null notice is ignored, leaving the previous notice and views in place.
        if(notice == null) { return; }

        this.notice = notice;

        setImage(notice.getImages());
        setTitle(notice.getTitle());
        setAuthorAndTime(notice.getNoticeFrom(), notice.getCreateTime());
        setLikeNum(notice);
        setDiscussNum(notice.getDiscussNum());
    }

    private void setImage(List<String> imageUrls) {
        image.setVisibility(View.VISIBLE);
        gridImages.setVisibility(View.VISIBLE);
        // With no images both views are hidden. One or two images show only the first in the
        // single view. Three or more fill the grid: for 5 URLs, subList(0, 3) passes the first
        // three as a view of the original list.
        if(imageUrls == null || imageUrls.size() == 0) {
            image.setVisibility(View.GONE);
            gridImages.setVisibility(View.GONE);
        } else if(imageUrls.size() == 1 || imageUrls.size() == 2) {
            image.setVisibility(View.VISIBLE);
            gridImages.setVisibility(View.GONE);
            String url = imageUrls.get(0);
            if(!TextUtils.isEmpty(url)) {
                image.setImage(url);
            } else {
                image.setImage(R.drawable.bg_default_square);
            }
        } else {
            image.setVisibility(View.GONE);
            gridImages.setVisibility(View.VISIBLE);
            List<String> displayImages = imageUrls.size() > 3 ? imageUrls.subList(0 , 3) :imageUrls;
            imageAdapter.setImageUrls(displayImages);
        }
    }

    private void setTitle(String title) {
        if(!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        } else {
            titleText.setText("");
        }
    }

    private void setAuthorAndTime(String author, long timeInSec) {
        StringBuilder sb = new StringBuilder();
        if(author != null && !TextUtils.isEmpty(author)) {
            sb.append(author);
        }
        // The space is always appended, so a null or empty source leaves a leading space before
        // the date. Seconds are multiplied by 1000 to get milliseconds.
        sb.append(" ").append(TimeUtils.formatRelativeDate(timeInSec * 1000));
        authorTimeText.setText(sb.toString());
    }

    private void setDiscussNum(long num) {
        discussText.setText(String.valueOf(num));
    }

    private void setLikeNum(NoticeInfo notice){
        setLikeCount(notice.getEnjoyNum());
        likeText.setSelected(notice.isLike());
    }

    /**
     * 点赞
     */
    private void doLike(final long id, final boolean like) {
        // like is the current state, so true means already liked and the request is a cancel. A
        // missing or declining decider re-enables the button that onClick disabled and sends
        // nothing.
        if(likeHandler == null || !likeHandler.shouldToggle(id, like)) {
            likeText.setEnabled(true);
            return;
        }
        // The event value names the action about to be taken: the cancel label when like is true,
        // the like label otherwise.
        AnalyticsHelper.reportEventWithValue(context,"kumLike",like ? "取消点赞" : "点赞");
        if(!like) {
            ApiRequests.likeNotice(context, id, new NotifyListener() {
                @Override
                public void onNotify(Object errorCode, Object data) {
                    // On failure the button is only re-enabled; the notice's flag and count stay
                    // unchanged.
                    if (errorCode == ErrorCode.NO_ERROR) {
                        onLikeResult(id, !like);
                    } else {
                        likeText.setEnabled(true);
                    }
                }
            });
        } else {
            ApiRequests.cancelLike(context, id, new NotifyListener() {
                @Override
                public void onNotify(Object errorCode, Object data) {
                    if(errorCode == ErrorCode.NO_ERROR) {
                        onLikeResult(id, !like);
                    } else {
                        likeText.setEnabled(true);
                    }
                }
            });
        }
    }

    /**
     * The decider learns the new state before the view and notice are updated.
     */
    private void onLikeResult(long id, boolean like){
        if(likeHandler != null){
            likeHandler.onToggled(id, like);
        }
        likeText.setEnabled(true);
        toggleLike(like);
    }

    /**
     * Updates the notice in place, setting the like flag to 1 or 0 and moving the count by one, so
     * 9 likes become 10 on like and 8 on unlike. It does nothing before a notice is set.
     */
    public void toggleLike(boolean select) {
        if(notice != null) {
            notice.setLike(select ? 1 : 0);
            int delta = select ? 1 : -1;
            notice.setEnjoyNum(delta + notice.getEnjoyNum());
            setLikeCount(notice.getEnjoyNum());
            likeText.startAnimation(likeAnimation);
        }
    }

    private void setLikeCount(int num) {
        likeText.setVisibility(View.VISIBLE);
        likeText.setText(formatLikeCount(num));
    }

    /**
     * Zero shows the like label resource, below 10000 shows the plain number, and from 10000 it
     * shows ten-thousands with one decimal plus the suffix. For example 12345 gives 1.2345,
     * formatted as "1.2".
     */
    private String formatLikeCount(long num) {
        return num == 0 ? CommonUtils.getResString(context, R.string.like) :
                num < 10000 ?  String.valueOf(num) :
                new DecimalFormat("##0.0").format(num * 1.0 / 10000) + "万";
    }

    /**
     * Toggles between VISIBLE and GONE, so a hidden blank row takes no space.
     */
    public void setBlankVisible(boolean visible) {
        blankView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    // region callback

    public void setOnLikeClickListener(ToggleDecider handler) {
        likeHandler = handler;
    }

    public void setOnHeadLineClickListener(HeadLineClickListener listener) {
        headLineListener = listener;
    }

    /**
     * onItemClick4 serves container and grid taps, and onHeadLineClick serves taps on the comment
     * count.
     */
    public interface HeadLineClickListener {
        void onItemClick4(NoticeInfo notice);
        void onHeadLineClick(NoticeInfo notice);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_like:
                // Disabled before the request so repeated taps cannot start a second one. Each
                // path in doLike re-enables it: decider veto, request failure and onLikeResult.
                likeText.setEnabled(false);
                doLike(notice.getId(), notice.isLike());
                break;
            case R.id.tv_discuss:
                if(headLineListener != null) {
                    headLineListener.onHeadLineClick(notice);
                }
                break;
            default:
                // Covers the container, so only container taps report this event.
                AnalyticsHelper.reportEvent(context,"kumLifeNews");
                if(headLineListener != null) {
                    headLineListener.onItemClick4(notice);
                }
                break;
        }
    }


    // endregion
}
