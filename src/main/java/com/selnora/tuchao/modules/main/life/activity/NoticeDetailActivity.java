/*
 * Shows one notice fetched by the id passed in the launching intent, with its discussion list, a
 * bottom bar for likes, discussions and a steward comment, and a reply input bar. The notice field
 * is null until loadNotice succeeds; bindViews then fills the header, the bottom bar and the menu
 * from it, and most click handlers read it. Like, unlike, send, delete and mark-sold requests
 * change local state and redraw when the server accepts them, and several also call
 * AppCommand.notifyPageUpdated with the new counts. The input bar and the operations bar take
 * turns below the list, driven by the keyboard-height check, taps outside the bar and
 * setReplyTarget.
 */
package com.selnora.tuchao.modules.main.life.activity;

import almedex.adjcommon.base.BaseListView;
import almedex.adjcommon.base.entity.ResultInfo;
import almedex.adjcommon.base.entity.UserInfo;
import almedex.adjcommon.error.ErrorCode;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnora.tuchao.AppConfig;
import com.selnora.tuchao.R;
import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.api.AppCommand;
import com.selnora.tuchao.api.AppSettings;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.analytics.AnalyticsHelper;
import com.selnora.tuchao.link.UrlParams;
import com.selnora.tuchao.wechat.WxShareHelper;
import com.selnora.tuchao.modules.BaseActivity;
import com.selnora.tuchao.modules.main.life.adapter.DiscussAdapter;
import com.selnora.tuchao.modules.main.life.widget.DiscussList;
import com.selnora.tuchao.modules.main.life.widget.NoticeDetailHeaderView;
import com.selnora.tuchao.storage.entity.DiscussInfo;
import com.selnora.tuchao.storage.entity.NoticeInfo;
import com.selnora.tuchao.storage.entity.StewardInfo;
import com.selnora.tuchao.utils.CommonUtils;
import com.selnora.tuchao.utils.DialogUtil;

import java.util.ArrayList;
import java.util.List;

import ycw.base.callback.NotifyListener;
import ycw.base.util.JsonUtils;

/**
 * The activity is its own click listener for the fixed buttons, and onClick sends each one on by
 * view id.
 */
public class NoticeDetailActivity extends BaseActivity implements View.OnClickListener {

    private Context context;

    private ImageButton backButton;

    private ImageButton shareButton;

    private ImageButton menuButton;

    private TextView titleView;

    private DiscussList discussList;

    private DiscussAdapter discussAdapter;

    private NoticeDetailHeaderView noticeHeader;

    private View commentLayout;

    private View likeLayout;

    private View discussLayout;

    private TextView likeButton;

    private TextView discussButton;

    private TextView commentButton;

    private Button iWantButton;

    private View inputLayout;

    private EditText discussInput;

    private Button sendButton;

    private View opsLayout;

    private NoticeInfo notice;

    private long noticeId;

    private Animation likeAnimation;

    /**
     * Pixel threshold for treating the soft keyboard as open, set from 100 dp in initViews.
     */
    private int keyboardHeight;

    /**
     * The discussion being replied to, or null for a top-level discussion; sendDiscuss sends its
     * id, or 0 when it is null.
     */
    private DiscussInfo replyTarget;

    /**
     * Taken from the "discuss" intent extra; when true, the view scrolls to the comments and may
     * open the input bar once data arrives.
     */
    private boolean showDiscuss;

    /**
     * Attached by loadDiscuss(true) after a successful send; it detaches itself on the first
     * non-empty page, so later pages do not scroll the list again.
     */
    private DiscussList.OnDataReceiveListener dataReceiveListener = new DiscussList.OnDataReceiveListener() {
        @Override
        public void onDataReceived(int pageSize) {
            if (pageSize > 0) {
                discussList.setOnDataReceiveListener(null);
                // The 300 ms delay lets the list lay out the new rows before it scrolls to the
                // comments.
                CommonUtils.postToUiThreadDelayed(300, new Runnable() {
                    @Override
                    public void run() {
                        discussList.scrollToComments();
                    }
                });
            }
        }
    };

    /**
     * Request code passed to StewardCommentActivity and matched again in onActivityResult.
     */
    private final static int REQUEST_COMMENT = 28;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notice_detail;
    }

    @Override
    protected void initViews() {
        super.initViews();
        context = this;
        Intent i = getIntent();
        // A missing "id" extra gives -1, and that value is still used for the loads in initExtra.
        noticeId = ActivityLauncher.getLongExtra(i, "id", -1);
        showDiscuss = ActivityLauncher.getBooleanExtra(i, "discuss", false);
        keyboardHeight = CommonUtils.dpToPx(this, 100);
        // The same Animation instance is shared by like and unlike, so its end listener runs for
        // both.
        likeAnimation = AnimationUtils.loadAnimation(this, R.anim.like);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Every view field used by initListeners and the later handlers is assigned here, so
        // initListeners expects this method to have run first.
        backButton = (ImageButton) findViewById(R.id.btn_back);
        shareButton = (ImageButton) findViewById(R.id.btn_share);
        menuButton = (ImageButton) findViewById(R.id.btn_menu);
        titleView = (TextView) findViewById(R.id.tv_title);
        discussList = (DiscussList) findViewById(R.id.lv_discuss);
        discussAdapter = new DiscussAdapter(this);
        discussList.setListAdapter(discussAdapter);
        noticeHeader = discussList.getHeader();
        commentButton = (TextView) findViewById(R.id.btn_comment);
        likeButton = (TextView) findViewById(R.id.btn_like);
        discussButton = (TextView) findViewById(R.id.btn_discuss);
        iWantButton = (Button) findViewById(R.id.btn_i_want);
        // The like layout is looked up inside ll_ops rather than across the whole window.
        likeLayout = findViewById(R.id.ll_ops).findViewById(R.id.ll_like);
        discussLayout = findViewById(R.id.ll_discuss);
        commentLayout = findViewById(R.id.ll_comment);
        inputLayout = findViewById(R.id.ll_input);
        sendButton = (Button) findViewById(R.id.btn_send);
        opsLayout = findViewById(R.id.ll_ops);
        discussInput = (EditText) findViewById(R.id.edt_discuss);
        // The title takes focus so that the discuss input does not hold it when the screen opens.
        titleView.setFocusable(true);
        titleView.setFocusableInTouchMode(true);
        titleView.requestFocus();
    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        likeLayout.setOnClickListener(this);
        discussLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        iWantButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        final RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl);
        rl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The root view's height minus this layout's height is the space taken by the soft
                // keyboard. If it exceeds the threshold, the keyboard counts as open. For example,
                // a 1920 px root and a 1100 px layout leave 820 px, above the 300 px that 100 dp
                // gives at 3x density, so the input bar is shown. The input bar follows the
                // keyboard.
                int rootInvisibleHeight = rl.getRootView().getHeight() - rl.getHeight();
                // Only a change of the keyboard state moves the bars; re-applying the list's
                // layout params on every pass would request a layout on every pass.
                if (rootInvisibleHeight > keyboardHeight) {
                    if (inputLayout.getVisibility() != View.VISIBLE) setInputVisible(true);
                    // 键盘显示
                } else {
                    if (inputLayout.getVisibility() != View.GONE) setInputVisible(false);
                    // 键盘隐藏
                }
            }
        });
        // A click on a discussion row opens a delete sheet when the row is the signed-in user's
        // own, and otherwise starts a reply to it. Positions at or past getDiscussCount() start a
        // top-level discussion. Nothing happens for a discussion row when no user info is stored.
        discussList.setOnItemClickListener(new BaseListView.ItemClickListener() {
            @Override
            public void onItemClick2(int position) {
                AnalyticsHelper.reportEvent(context, "kumReply");
                if (discussAdapter.getDiscussCount() > position) {
                    final DiscussInfo item = (DiscussInfo) discussAdapter.getItem(position);
                    UserInfo userInfo = AppSettings.getUserInfo();
                    if (userInfo != null) {
                        if (userInfo.getId() == item.getUser().getId()) {
                            DialogUtil.showSingleActionSheet(NoticeDetailActivity.this, CommonUtils
                                    .getResString(NoticeDetailActivity.this, R.string.delete),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Deletion needs a second confirmation in an alert
                                            // dialog before deleteDiscuss sends the request.
                                            DialogUtil.showAlertDialog(NoticeDetailActivity.this,
                                                    R.string.are_you_sure_to_delete_discuss,
                                                    new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            deleteDiscuss(item.getId());
                                                        }
                                                    });
                                        }
                                    });
                        } else {
                            setReplyTarget(item);
                        }
                    }
                } else {
                    setReplyTarget(null);
                }
            }
        });
        discussList.setOnItemLongClickListener(new BaseListView.ItemLongClickListener() {
            @Override
            public void onItemLongClick2(final int position) {
                // The long-press dialog has a single item, and choosing it leads to
                // reportWithReason for the pressed discussion.
                DialogUtil.showItemsDialog(NoticeDetailActivity.this,
                        new CharSequence[] { "\u4e3e\u62a5" }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // When AppSettings.isGuideShown() is false, the login screen opens
                                // and no report is made.
                                if (!AppSettings.isGuideShown()) {
                                    AppCommand.openLogin(NoticeDetailActivity.this);
                                } else {
                                    DiscussInfo item = (DiscussInfo) discussAdapter
                                            .getItem(position);
                                    reportWithReason(item.getId());
                                }
                            }
                        });
            }
        });
        // Used on first load: after the first non-empty page it detaches itself and, only when
        // showDiscuss is set, scrolls to the comments after 300 ms.
        discussList.setOnDataReceiveListener(new DiscussList.OnDataReceiveListener() {

            @Override
            public void onDataReceived(int pageSize) {
                if (pageSize > 0) {
                    discussList.setOnDataReceiveListener(null);
                    if (showDiscuss && pageSize > 0) {
                        CommonUtils.postToUiThreadDelayed(300, new Runnable() {
                            @Override
                            public void run() {
                                discussList.scrollToComments();
                            }
                        });
                    }
                }
            }
        });
        likeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When the animation ends, the like button's selected state is set again from the
                // current notice.
                likeButton.setSelected(notice.isLike());
            }
        });
    }

    /**
     * The notice and its discussion list load separately; loadNotice(noticeId, true) is the only
     * call that allows the input bar to open by itself.
     */
    @Override
    protected void initExtra() {
        super.initExtra();
        loadNotice(noticeId, true);
        // The list is given the notice id before reload, so its requests are for this notice.
        discussList.setNoticeId(noticeId);
        loadDiscuss(false);
    }

    /**
     * checkComment attaches dataReceiveListener so that the list scrolls to the comments once the
     * reloaded data arrives; this is used after a successful send.
     */
    private void loadDiscuss(boolean checkComment) {
        discussList.reload();
        if (checkComment) {
            discussList.setOnDataReceiveListener(dataReceiveListener);
        }
    }

    private void likeNotice() {
        if (notice != null) {
            // The like control stays disabled until the server replies, so a second tap cannot
            // send a second request; it is enabled again on any reply.
            setLikeEnabled(false);
            ApiRequests.likeNotice(this, noticeId, new NotifyListener() {
                @Override
                public void onNotify(Object ret, Object response) {
                    setLikeEnabled(true);
                    if (ret == ErrorCode.NO_ERROR) {
                        // The count changes only locally on success, so 5 likes become 6 without
                        // reloading the notice.
                        notice.setEnjoyNum(notice.getEnjoyNum() + 1);
                        notice.setLike(1);
                        likeButton.startAnimation(likeAnimation);
                        updateBottomBar();
                        AppCommand.notifyPageUpdated(false, noticeId, true, notice.getEnjoyNum(),
                                notice.getDiscussNum());
                    }
                }
            });
        }
    }

    private void unlikeNotice() {
        if (notice != null) {
            setLikeEnabled(false);
            ApiRequests.cancelLike(this, noticeId, new NotifyListener() {
                @Override
                public void onNotify(Object ret, Object response) {
                    setLikeEnabled(true);
                    if (ret == ErrorCode.NO_ERROR) {
                        // The count is clamped at zero, so an unlike at 0 likes gives -1 and is
                        // stored as 0.
                        int enjoyNum = notice.getEnjoyNum() - 1;
                        notice.setEnjoyNum(enjoyNum < 0 ? 0 : enjoyNum);
                        notice.setLike(0);
                        likeButton.startAnimation(likeAnimation);
                        updateBottomBar();
                        AppCommand.notifyPageUpdated(false, noticeId, false, notice.getEnjoyNum(),
                                notice.getDiscussNum());
                    }
                }
            });
        }
    }

    /**
     * Fetches the notice, parses the JSON into notice, binds every view and sends the fresh like
     * state and counts out. On failure only handleError runs, so notice keeps its previous value.
     */
    private void loadNotice(long id, final boolean checkComment) {
        setLikeEnabled(false);
        ApiRequests.getRepairDetail(context, id, new NotifyListener() {
            @Override
            public void onNotify(Object ret, Object data) {
                setLikeEnabled(true);
                if (ret != ErrorCode.NO_ERROR) {
                    handleError(data);
                } else {
                    notice = JsonUtils.fromJson(data.toString(), NoticeInfo.class);
                    if (notice != null) {
                        bindViews();
                        AppCommand.notifyPageUpdated(false, noticeId, notice.isLike(),
                                notice.getEnjoyNum(), notice.getDiscussNum());
                        if (showDiscuss) {
                            if ("news".equals(notice.getType())
                                    || "secondhand".equals(notice.getType())
                                    || "neighbor".equals(notice.getType())) {
                                // With showDiscuss set, a news, secondhand or neighbor notice that
                                // has no discussions yet opens the input after 500 ms, but only on
                                // the first load (checkComment true) and only if the input is
                                // still hidden.
                                if (checkComment && notice.getDiscussNum() <= 0) {
                                    CommonUtils.postToUiThreadDelayed(500, new Runnable() {
                                        @Override
                                        public void run() {
                                            if (inputLayout.getVisibility() == View.GONE) {
                                                setReplyTarget(null);
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    private void deleteDiscuss(long discussId) {
        ApiRequests.deleteComment(context, discussId, new NotifyListener() {
            @Override
            public void onNotify(Object ret, Object data) {
                if (ret == ErrorCode.NO_ERROR) {
                    // After a discussion is deleted, both the list and the notice are reloaded so
                    // that the discussion count in the bottom bar matches.
                    discussList.reload();
                    loadNotice(noticeId, false);
                }
            }
        });

    }

    /**
     * Does nothing until a notice has loaded; after that it redraws the bottom bar, header,
     * adapter and menu from the current notice.
     */
    public void bindViews() {
        if (notice != null) {
            updateBottomBar();
            bindHeader();
            bindAdapter();
            updateMenuVisibility();
            hideShareButton();
        }

    }

    /**
     * True only when a notice and user info both exist and the notice's steward id equals the
     * user's id.
     */
    private boolean isSteward() {
        UserInfo info = AppSettings.getUserInfo();
        return notice != null && info != null && notice.getSteward().getId() == info.getId();
    }

    private void bindAdapter() {
        if (notice != null) {
            // The empty view is shown for every type except "repair".
            discussAdapter.setShowEmptyView(isNotRepair(notice.getType()));
        }
    }

    private void bindHeader() {
        noticeHeader.setNotice(notice);
    }

    private void hideShareButton() {
        shareButton.setVisibility(View.GONE);
    }

    /**
     * The menu shows for neighbor, news and taxi notices, for repair notices only to their
     * steward, and for secondhand notices only when user info is stored; every other type hides
     * it.
     */
    private void updateMenuVisibility() {
        UserInfo info = AppSettings.getUserInfo();
        if ("neighbor".equals(notice.getType())
                || "news".equals(notice.getType())
                || ("repair".equals(notice.getType()) && isSteward())
                || "taxi".equals(notice.getType())) {
            menuButton.setVisibility(View.VISIBLE);
        } else {
            if (info != null && "secondhand".equals(notice.getType())) {
                menuButton.setVisibility(View.VISIBLE);
            } else {
                menuButton.setVisibility(View.GONE);
            }
        }
    }

    private void updateDiscussButton() {
        // Repair notices always show the plain discuss label with no count, and the layout's
        // enabled state is left as it is; other types enable the layout and show the count, or the
        // label when the count is 0 or less.
        if (!isNotRepair(notice.getType())) {
            discussButton.setText(R.string.discuss);
        } else {
            discussLayout.setEnabled(true);
            if (notice.getDiscussNum() <= 0) {
                discussButton.setText(R.string.discuss);
            } else {
                discussButton.setText(String.valueOf(notice.getDiscussNum()));
            }
        }
    }

    /**
     * Like label: 0 or fewer likes shows the like string, and 12 shows "12". The comment button
     * appears only for the notice's own poster: state 2 shows an enabled comment action, state 3 a
     * disabled "commented" one, and any other state hides it.
     */
    private void updateBottomBar() {
        if (notice.getEnjoyNum() <= 0) {
            likeButton.setText(R.string.like);
        } else {
            likeButton.setText(String.valueOf(notice.getEnjoyNum()));
        }
        likeButton.setSelected(notice.isLike());
        updateDiscussButton();
        if (!AppSettings.isGuideShown()) {
            commentLayout.setVisibility(View.GONE);
        } else {
            // getUserInfo() is dereferenced with no null check here, so this branch expects user
            // info to exist whenever isGuideShown() is true.
            long uId = AppSettings.getUserInfo().getId();
            long nuId = notice.getUserId();
            int state = notice.getState();
            if (state == 2 && uId == nuId) {
                commentLayout.setVisibility(View.VISIBLE);
                commentLayout.setEnabled(true);
                commentButton.setText(R.string.comment);
            } else {
                if (state == 3 && uId == nuId) {
                    commentLayout.setVisibility(View.VISIBLE);
                    commentLayout.setEnabled(false);
                    commentButton.setText(R.string.commented);
                } else {
                    commentLayout.setVisibility(View.GONE);
                }
            }
            // For secondhand and taxi notices viewed by someone other than the steward, the want
            // button hides once the item is sold. Other types, and the steward, leave its
            // visibility unchanged.
            if ("secondhand".equals(notice.getType())
                    || "taxi".equals(notice.getType())) {
                if (!isSteward()) {
                    iWantButton.setVisibility(notice.hasSold() ? View.GONE : View.VISIBLE);
                }
            }
        }
    }

    private boolean isNotRepair(String type) {
        return !"repair".equals(type);
    }

    /**
     * Tapping anywhere outside the visible input bar hides the keyboard and swaps back to the
     * operations bar before the touch is passed on. For example, with the bar at y 1500 and 150 px
     * tall, a tap at y 800 closes it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN
                && inputLayout.getVisibility() == View.VISIBLE) {
            int[] l = new int[2];
            inputLayout.getLocationOnScreen(l);
            // The comparisons are strict, so a tap exactly on the bar's edge counts as outside.
            if (!(event.getX() > l[0] && event.getX() < l[0] + inputLayout.getWidth()
                    && event.getY() > l[1] && event.getY() < l[1] + inputLayout.getHeight())) {
                CommonUtils.hideSoftInput(this);
                setInputVisible(false);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_send:
                sendDiscuss();
                break;
            case R.id.btn_share:
                showShareDialog();
                break;
            case R.id.btn_menu:
                // An unsold secondhand notice gives the steward its seller menu and everyone else
                // a share-and-report menu; taxi notices have their own menu; everything else, sold
                // secondhand items included, gets the default menu.
                if ("secondhand".equals(notice.getType()) && !notice.hasSold()) {
                    if (isSteward()) {
                        showSecondHandMenu();
                    } else {
                        showReportMenu();
                    }
                } else if ("taxi".equals(notice.getType())) {
                    showTaxiMenu();
                } else {
                    showDefaultMenu();
                }
                break;
            case R.id.ll_like:
                if (notice != null) {
                    // Liking requires isGuideShown(); otherwise the login screen opens. The
                    // current like state picks between unlike and like.
                    if (!AppSettings.isGuideShown()) {
                        AppCommand.openLogin(this);
                    } else {
                        AnalyticsHelper.reportEventWithValue(context,
                                "kumLike", notice.isLike() ? "点赞"
                                        : "取消点赞");
                        if (notice.isLike()) {
                            unlikeNotice();
                        } else {
                            likeNotice();
                        }
                    }
                }
                break;
            case R.id.ll_discuss:
                if (!AppSettings.isGuideShown()) {
                    AppCommand.openLogin(this);
                } else {
                    // A top-level discussion is allowed only when the stored real name is
                    // non-empty; otherwise the personal-info screen opens.
                    if (AppSettings.getUserInfo().getRealName() != null
                            && !"".equals(AppSettings.getUserInfo().getRealName())) {
                        setReplyTarget(null);
                    } else {
                        Log.d("baoshibaoxiu", "信息不完整");
                        ActivityLauncher.startActivity(NoticeDetailActivity.this,
                                PerfectPersonalInfoActivity.class);
                    }
                }
                break;
            case R.id.ll_comment:
                AnalyticsHelper.reportEvent(context, "kumComment");
                openStewardComment();
                break;
            case R.id.btn_i_want:
                AnalyticsHelper.reportEvent(this, "kumLifeWant");
                callSteward();
                break;
        }
    }

    /**
     * Labels and listeners are added in step, so each label sits at the same index as the listener
     * it triggers; any new entry must be added to both lists in the same order.
     */
    private void showTaxiMenu() {
        List<String> menuStrings = new ArrayList<>();
        List<View.OnClickListener> listeners = new ArrayList<>();
        if (isSteward()) {
            menuStrings.add("分享");
            menuStrings.add("删除");
            listeners.add(shareListener);
            listeners.add(deleteListener);
        } else {
            menuStrings.add("举报");
            listeners.add(reportListener);
        }
        DialogUtil.showActionSheet(this, menuStrings, listeners);
    }

    /**
     * Seller menu for an unsold secondhand item: share, refresh, mark as sold and delete.
     */
    private void showSecondHandMenu() {
        List<String> menuStrings = new ArrayList<>();
        menuStrings.add("分享");
        menuStrings.add("刷新宝贝，增加曝光");
        menuStrings.add("标记已出售");
        menuStrings.add("删除");
        List<View.OnClickListener> listeners = new ArrayList<>();
        listeners.add(shareListener);
        listeners.add(refreshListener);
        listeners.add(markSoldListener);
        listeners.add(deleteListener);
        DialogUtil.showActionSheet(this, menuStrings, listeners);
    }

    private void showReportMenu() {
        List<String> menuStrings = new ArrayList<>();
        menuStrings.add("分享");
        menuStrings.add("举报");
        List<View.OnClickListener> listeners = new ArrayList<>();
        listeners.add(shareListener);
        listeners.add(reportListener);
        DialogUtil.showActionSheet(this, menuStrings, listeners);
    }

    private void showDefaultMenu() {
        List<String> menuStrings = new ArrayList<>();
        List<View.OnClickListener> listeners = new ArrayList<>();
        // Repair notices offer no share entry; the steward gets delete and any other viewer gets
        // report.
        if (!"repair".equals(notice.getType())) {
            menuStrings.add("分享");
            listeners.add(shareListener);
        }
        if (isSteward()) {
            menuStrings.add("删除");
            listeners.add(deleteListener);
        } else {
            menuStrings.add("举报");
            listeners.add(reportListener);
        }
        DialogUtil.showActionSheet(this, menuStrings, listeners);
    }

    private void setLikeEnabled(boolean enabled) {
        likeLayout.setEnabled(enabled);
    }

    /**
     * The analytics event is sent when the dialog opens, before an item is picked. Item index 0
     * sets the WeChat flag to true and any other index sets it to false.
     */
    private void showShareDialog() {
        final String type = notice.getType();
        recordShare(type);
        DialogUtil.showItemsDialogRes(this, R.array.share, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The link is the H5 notice base URL with the notice id appended.
                String url = AppConfig.h5NoticeUrl + notice.getId();
                String title = notice.getTitle();
                String content = notice.getContent();
                // Secondhand notices get a fixed share title and the idle price in front of the
                // content; news notices get a title built from the steward's name; other types
                // keep the notice's own title and content.
                if ("secondhand".equals(type)) {
                    title = getString(R.string.title_share_second_hand);
                    content = CommonUtils.formatResString(context,
                            R.string.content_share_second_hand_prefix,
                            String.valueOf(notice.getIdlePrice()))
                            + notice.getContent();
                } else if ("news".equals(type)) {
                    title = CommonUtils.formatResString(context, R.string.title_share_news, notice
                            .getSteward().getName());
                }
                String logo = notice.getCoverPic();
                // The share image is the cover picture, unless a life or secondhand notice has at
                // least one image, in which case the first image is used.
                if (("life".equals(type) || "secondhand".equals(type))
                        && notice.getImages() != null && notice.getImages().size() != 0) {
                    logo = notice.getImages().get(0);
                }
                boolean shareWechat = which == 0;
                WxShareHelper.shareWebpageWithImageUrl(context, "good", url, title, shareWechat,
                        content, logo);
            }
        });
    }

    private void recordShare(String type) {
        if ("secondhand".equals(type)) {
            AnalyticsHelper.reportEvent(this, "kumLifeShareSecondHand");
        } else {
            AnalyticsHelper.reportEvent(this, "kumLifeSharePosts");
        }
    }

    /**
     * Nothing is shown when the steward has no mobile number. Taxi notices pick one of two contact
     * labels by getTaxiType(), with 2 selecting the first.
     */
    private void callSteward() {
        final String mobile = notice.getSteward().getMobile();
        if (!TextUtils.isEmpty(mobile)) {
            String menu = "联系卖家" + mobile;
            if ("taxi".equals(notice.getType())) {
                if (2 == notice.getTaxiType()) {
                    menu = "联系车主" + mobile;
                } else {
                    menu = "联系乘客" + mobile;
                }
            }
            DialogUtil.showSingleActionSheet(this, menu, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsHelper.reportEvent(NoticeDetailActivity.this, "kumLifePhone");
                    // The dialer opens with the number, when the phone has one.
                    Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile));
                    if (dial.resolveActivity(getPackageManager()) != null) {
                        startActivity(dial);
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_COMMENT:
                // Only a RESULT_OK return from the steward comment screen reloads the notice, with
                // checkComment false, and notifies the community selection.
                if (resultCode == RESULT_OK) {
                    loadNotice(noticeId, false);
                    AppCommand.notifyCommunitySelected(noticeId);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows exactly one of the two bars and re-anchors the list above whichever one is visible.
     * The hint names the reply target's real name, or falls back to the generic prompt when there
     * is no target.
     */
    private void setInputVisible(boolean visibile) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) discussList.getLayoutParams();
        if (params != null) {
            if (visibile) {
                opsLayout.setVisibility(View.GONE);
                inputLayout.setVisibility(View.VISIBLE);
                params.addRule(RelativeLayout.ABOVE, R.id.ll_input);
                discussInput.setFocusable(true);
                discussInput.setFocusableInTouchMode(true);
                discussInput.requestFocus();
                if (replyTarget != null) {
                    discussInput.setHint("@" + replyTarget.getUser().getRealName() + ":");
                } else {
                    discussInput.setHint(R.string.say_something);
                }
            } else {
                opsLayout.setVisibility(View.VISIBLE);
                inputLayout.setVisibility(View.GONE);
                params.addRule(RelativeLayout.ABOVE, R.id.ll_ops);
            }
        }
        // The params are applied again because changing a rule on them does not move the list by
        // itself.
        discussList.setLayoutParams(params);
    }

    /**
     * Clears the draft only when the target really changes: replying to A and then to B clears it,
     * and going from A to a top-level discussion clears it; tapping A again, or opening a
     * top-level discussion twice, keeps the draft. The new target is then stored and the input bar
     * shown.
     */
    private void setReplyTarget(DiscussInfo target) {
        if (replyTarget != null) {
            if (target != null && target.getId() != replyTarget.getId()) {
                // reset content
                discussInput.setText("");
            } else if (target == null) {
                // reset content
                discussInput.setText("");
            }
        } else {
            if (target != null) {
                // reset content
                discussInput.setText("");
            }
        }
        replyTarget = target;
        setInputVisible(true);
        CommonUtils.hideViewKeyboard(this, discussInput);
    }

    /**
     * Only a ResultInfo with code 2312 is handled: the notice is sent out with the first flag set
     * and zero counts, and the screen closes. Any other error is ignored.
     */
    private void handleError(Object data) {
        if (data != null && data instanceof ResultInfo) {
            ResultInfo ri = (ResultInfo) data;
            if (ri.getCode() == 2312) {
                AppCommand.notifyPageUpdated(true, noticeId, false, 0, 0);
                finish();
            }
        }
    }

    /**
     * The picked reason's index is sent plus one, so the first reason is sent as 1. On success a
     * toast is shown and the notice reloads with checkComment false.
     */
    private void reportWithReason(final long discussId) {
        DialogUtil.showItemsDialogRes(this, R.array.reason_for_report, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int reportId) {
                ApiRequests.alarmComment(NoticeDetailActivity.this, notice.getId(), discussId,
                        reportId + 1, new NotifyListener() {
                            @Override
                            public void onNotify(Object ret, Object data) {
                                if (ErrorCode.NO_ERROR == ret) {
                                    CommonUtils.showToastRes(NoticeDetailActivity.this,
                                            R.string.report_success);
                                    loadNotice(notice.getId(), false);
                                }
                            }
                        });
            }
        });
    }

    private View.OnClickListener reportListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            reportNotice();
        }
    };

    /**
     * A notice already marked as reported shows a message instead of the reason list; otherwise
     * the reason list opens with 0 as the discuss id.
     */
    private void reportNotice() {
        if (!AppSettings.isGuideShown()) {
            AppCommand.openLogin(this);
        } else {
            if (notice.hasReport()) {
                CommonUtils.openUrl(NoticeDetailActivity.this, "您已经举报过该帖子~");
            } else {
                reportWithReason(0);
            }
        }
    }

    private View.OnClickListener deleteListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            deleteNotice();
        }
    };

    /**
     * Nothing opens when the notice has no handling steward. The result comes back through
     * onActivityResult under REQUEST_COMMENT.
     */
    private void openStewardComment() {
        StewardInfo sti = notice.getHandleSteward();
        if (sti != null) {
            ActivityLauncher.startActivityForResultWithExtras(this, StewardCommentActivity.class,
                    new UrlParams().put("steward_avatar", sti.getAvatar())
                            .put("steward_name", sti.getName())
                            .put("noticeId", notice.getId()), REQUEST_COMMENT);
        }
    }

    /**
     * The EditText is passed in whole, and the reply target's id is sent, or 0 for a top-level
     * discussion.
     */
    private void sendDiscuss() {
        AppCommand.sendComment(this, notice.getId(), replyTarget != null ? replyTarget.getId() : 0L,
                discussInput, new NotifyListener() {
                    @Override
                    public void onNotify(Object ret, Object data) {
                        if (ret != ErrorCode.NO_ERROR) {
                            handleError(data);
                        } else {
                            CommonUtils.showToastRes(context, R.string.discuss_suceed);
                            CommonUtils.hideSoftInput(NoticeDetailActivity.this);
                            discussInput.setText("");
                            // After a send, the list reloads with the scroll listener attached,
                            // the notice reloads so the counts refresh, and the input bar closes.
                            loadDiscuss(true);
                            loadNotice(noticeId, false);
                            setInputVisible(false);
                        }
                    }
                });
    }

    /**
     * The delete needs a confirmation dialog. On success the activity finishes and then sends the
     * notice out with the first flag set and zero counts.
     */
    private void deleteNotice() {
        DialogUtil.showAlertDialog(context, R.string.are_you_sure_to_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApiRequests.deleteNews(context, noticeId, new NotifyListener() {
                    @Override
                    public void onNotify(Object ret, Object data) {
                        if (ret == ErrorCode.NO_ERROR) {
                            finish();
                            AppCommand.notifyPageUpdated(true, noticeId, false, 0, 0);
                        }
                    }
                });
            }
        });
    }

    private View.OnClickListener refreshListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            refreshSecondHand();
        }
    };

    /**
     * The analytics event is sent before the null check, so it is recorded even when no notice has
     * loaded. A ResultInfo code of 2315 shows a message dialog; other failures are ignored.
     */
    private void refreshSecondHand() {
        AnalyticsHelper.reportEvent(this, "kumLifeRefreshSecondHand");
        if (notice != null) {
            ApiRequests.refreshSecondhand(this, notice.getId(), new NotifyListener() {
                @Override
                public void onNotify(Object ret, Object data) {
                    if (ret == ErrorCode.NO_ERROR) {
                        CommonUtils.openUrl(NoticeDetailActivity.this, "刷新成功");
                    } else {
                        if (data != null && data instanceof ResultInfo) {
                            ResultInfo ri = (ResultInfo) data;
                            if (ri.getCode() == 2315) {
                                DialogUtil.showMessage(NoticeDetailActivity.this, "闲置宝贝一周只能刷新一次哦");
                            }
                        }
                    }
                }
            });
        }
    }

    private View.OnClickListener markSoldListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            markSold();
        }
    };

    /**
     * On success the notice is marked locally with idle state 1, the follow-change notification is
     * sent, and only the header is redrawn; the bottom bar and menu are left as they are.
     */
    private void markSold() {
        AnalyticsHelper.reportEvent(this, "kumLifeMarkSold");
        if (notice != null) {
            ApiRequests.markSecondhand(this, notice.getId(), new NotifyListener() {
                @Override
                public void onNotify(Object ret, Object data) {
                    if (ret == ErrorCode.NO_ERROR) {
                        CommonUtils.openUrl(NoticeDetailActivity.this, "标记成功");
                        AppCommand.notifyFollowChanged(notice.getId(), true);
                        notice.setIdleState(1);
                        noticeHeader.setNotice(notice);
                    }
                }
            });
        }
    }

    private View.OnClickListener shareListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showShareDialog();
        }
    };
}
