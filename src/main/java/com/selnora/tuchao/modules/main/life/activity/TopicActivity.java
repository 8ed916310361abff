/*
 * Shows one topic event: a banner header with featured and newest tabs above a refreshable notice
 * list, plus share and post buttons. The event id comes from the intent; without it the screen
 * finishes and initExtra skips loading. loadBigEvent bumps the visit count, fetches the event as a
 * BannerInfo, and then configures and refreshes the list. Later actions such as tab switches,
 * sharing and publishing read that bannerInfo. Adapter callbacks route item taps, deletes, likes
 * and image taps to detail screens, dialogs or a login guard, and onDestroy removes the follow
 * listener registered in initListeners.
 */
package com.selnora.tuchao.modules.main.life.activity;

import almedex.adjcommon.base.BaseListView;
import almedex.adjcommon.error.ErrorCode;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.selnora.tuchao.AppConfig;
import com.selnora.tuchao.R;
import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.api.AppCommand;
import com.selnora.tuchao.api.AppSettings;
import com.selnora.tuchao.api.FeatureSupport;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.analytics.AnalyticsHelper;
import com.selnora.tuchao.link.UrlParams;
import com.selnora.tuchao.wechat.WxShareHelper;
import com.selnora.tuchao.listener.ItemListener;
import com.selnora.tuchao.listener.SelectionListener;
import com.selnora.tuchao.listener.StateListener;
import com.selnora.tuchao.listener.ToggleDecider;
import com.selnora.tuchao.modules.BaseActivity;
import com.selnora.tuchao.modules.PopImageActivity;
import com.selnora.tuchao.modules.auth.activity.LoginActivity;
import com.selnora.tuchao.modules.main.life.adapter.NoticeListAdapter;
import com.selnora.tuchao.modules.main.life.widget.BigEventHeaderView;
import com.selnora.tuchao.modules.main.life.widget.HeadLineItem;
import com.selnora.tuchao.modules.main.life.widget.NoticeList;
import com.selnora.tuchao.modules.main.life.widget.SwitchTabWidget;
import com.selnora.tuchao.storage.entity.BannerInfo;
import com.selnora.tuchao.storage.entity.NoticeInfo;
import com.selnora.tuchao.utils.CommonUtils;
import com.selnora.tuchao.utils.DialogUtil;

import ycw.base.callback.NotifyListener;
import ycw.base.ui.TopGuideBar;
import ycw.base.util.JsonUtils;

/**
 * 专题活动
 */
public class TopicActivity extends BaseActivity implements View.OnClickListener, StateListener {
    /**
     * Alias of this activity, used inside anonymous listeners where this would refer to the
     * listener.
     */
    private Context context;
    private TopGuideBar topGuideBar;
    private SwitchTabWidget switchTabWidget;
    private BigEventHeaderView headerView;
    private Button postButton;
    private NoticeList noticeList;
    private NoticeListAdapter noticeAdapter;
    private long bigEventId;
    /**
     * Null until getTopicActivity succeeds; switchTab dereferences it, so tab changes need the
     * event to have loaded, while the share, post and activity-result paths check it first.
     */
    private BannerInfo bannerInfo;
    /**
     * Scroll distance in pixels over which the top bar fades in; it is set in initListeners from
     * CommonUtils.getWidthPercent with 8/15 plus the top bar height.
     */
    private int scrollThreshold;
    /**
     * Shared by the header tabs and the floating tab widget, so both drive the same switchTab.
     */
    private SwitchTabWidget.TabSelectListener tabSelectListener = new SwitchTabWidget.TabSelectListener() {
        @Override
        public void onTabSelected(int position) {
            switchTab(position);
        }
    };
    /**
     * Login guard handed to the adapter as its like listener.
     */
    private ToggleDecider toggleDecider = AppCommand.createLoginGuard(this);
    private ItemListener itemListener = new ItemListener() {
        @Override
        public void onAdded(final long nid) {
            // Passing true sets the "discuss" extra on the detail screen, unlike a plain item tap.
            openNoticeDetail(nid, true);
        }

        @Override
        public void onRemoved(final long nid) {
            // Deletion takes three steps: the action sheet below, a confirmation dialog, then the
            // delete request; only a successful delete notifies the page update with this id.
            View.OnClickListener delActionListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtil.showAlertDialog(context, R.string.are_you_sure_to_delete, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ApiRequests.deleteNews(context, nid, new NotifyListener() {
                                @Override
                                public void onNotify(Object errorCode, Object data) {
                                    if (errorCode == ErrorCode.NO_ERROR) {
                                        AppCommand.notifyPageUpdated(true, nid, false, 0, 0);
                                    }
                                }
                            });
                        }
                    });
                }
            };
            DialogUtil.showSingleActionSheet(context, CommonUtils.getResString(context, R.string.delete), delActionListener);
        }
    };
    private SelectionListener selectionListener = new SelectionListener() {
        @Override
        public void onBuildingSelected(UrlParams params) {
            ActivityLauncher.startActivityWithExtras(TopicActivity.this, PopImageActivity.class, params);
        }

        @Override
        public void onNameResolved(String idName, long id) {
            openTarget(idName, id, 0);
        }
    };
    private HeadLineItem.HeadLineClickListener headLineClickListener = AppCommand.createNoticeClickListener(this);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_big_event;
    }

    @Override
    protected void initViews() {
        super.initViews();
        context = this;
        // -1 marks a missing extra; finish() does not stop the remaining init steps, so initExtra
        // checks isFinishing before loading.
        bigEventId = ActivityLauncher.getLongExtra(getIntent(), "id", -1);
        if (bigEventId == -1) {
            finish();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        topGuideBar = (TopGuideBar) findViewById(R.id.top_guide_bar);
        switchTabWidget = (SwitchTabWidget) findViewById(R.id.widget_float_switch_tab);
        headerView = new BigEventHeaderView(this);
        noticeList = (NoticeList) findViewById(R.id.lv_notice);
        postButton = (Button) findViewById(R.id.btn_post);
        // setup list view
        noticeAdapter = new NoticeListAdapter(this);
        noticeAdapter.setShowEmpty(true);
        // The initial source uses the "all" key; switchTab later replaces it with the category key
        // of the event's type.
        noticeList.setNoticeSource(AppSettings.getCacheTimestamp(), "all");
        noticeList.setListAdapter(noticeAdapter);
        ((ListView) noticeList.getRefreshableView()).addHeaderView(headerView);
        switchTabWidget.setTabTexts(R.string.featured, R.string.newest);
        // The share images are set only when WeChat sharing is supported, but the click listener
        // is attached regardless.
        if (FeatureSupport.supportsWeixinShare(this)) {
            topGuideBar.setRightBtnImages(R.drawable.btn_right_share_shadow, R.drawable.btn_right_share);
        }
    }

    @Override
    protected void initListeners() {
        // Balanced by removeFollowListener in onDestroy.
        AppCommand.addFollowListener(this);
        postButton.setOnClickListener(this);
        noticeAdapter.setLikeListener(toggleDecider);
        noticeAdapter.setOperateListener(itemListener);
        noticeAdapter.setPicClickListener(selectionListener);
        noticeAdapter.setHeadLineListener(headLineClickListener);
        noticeList.setOnItemClickListener(new BaseListView.ItemClickListener() {
            @Override
            public void onItemClick2(int position) {
                AnalyticsHelper.reportEvent(context, "kUMNotice");
                // Only NoticeInfo rows open a target; any other adapter item is ignored.
                if (noticeAdapter.getItem(position) instanceof NoticeInfo) {
                    NoticeInfo itemInfo = (NoticeInfo) noticeAdapter.getItem(position);
                    openTarget(itemInfo.getType(), itemInfo.getId(), itemInfo.getNoticeId());
                }

            }
        });
        topGuideBar.setRightBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.reportEvent(TopicActivity.this, "kumLifeShareActivity");
                showShareDialog();
            }
        });

        headerView.setOnItemClickListener(tabSelectListener);
        switchTabWidget.setOnItemClickListener(tabSelectListener);
        scrollThreshold = CommonUtils.getWidthPercent(this, (double) 8 / 15) + CommonUtils.getDimensionPx(this, R.dimen.top_guide_bar_height);
        noticeList.setOnScrollChangeListener(new NoticeList.OnScrollChangeListener() {
            @Override
            public void onScrollChanged(int firstVisibleItem, int scrollY) {
                // Below the threshold the floating tabs are hidden and the bar alpha rises
                // linearly, so scrollY 300 with a threshold of 600 gives 0.5; from the threshold
                // on, the tabs show and alpha stays at 1.
                if (scrollY < scrollThreshold) {
                    switchTabWidget.setVisibility(View.GONE);
                    topGuideBar.setCurrentAlpha(scrollY * 1f / scrollThreshold);
                } else {
                    switchTabWidget.setVisibility(View.VISIBLE);
                    topGuideBar.setCurrentAlpha(1f);
                }
            }
        });

    }

    private void showShareDialog() {
        DialogUtil.showItemsDialogRes(this, R.array.share, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is dismissed before the null check, so choosing an item before the
                // event loads closes it without sharing.
                dialog.dismiss();
                if (bannerInfo == null) return;
                String url = String.format(AppConfig.noticeTopicUrl, bannerInfo.getId(), AppSettings.getCacheTimestamp(), bannerInfo.getCityId());
                String title = bannerInfo.getTitle();
                String desc = bannerInfo.getSubTitle();
                String imgUrl = bannerInfo.getImg();
                // which == 0 passes true for the first share entry and false for any other.
                WxShareHelper.shareWebpageWithImageUrl(context, "good", url, title, which == 0, desc, imgUrl);
            }
        });
    }

    private void switchTab(int pos) {
        // Both tabs use the same category key; they differ in setChoice and in whether
        // headerView's tab switching is started or stopped.
        noticeList.setTagName(bannerInfo.getTag());
        if (pos == 0) {
            headerView.startSwitchTab();
            switchTabWidget.selectTabOne();
            noticeList.setChoice(true);
            noticeList.setNoticeSource(AppSettings.getCacheTimestamp(), AppCommand.getCategoryKey(TopicActivity.this, bannerInfo.getType()));
        } else if (pos == 1) {
            AnalyticsHelper.reportEvent(TopicActivity.this, "kumLifeActivityLatest");
            headerView.stopSwitchTab();
            switchTabWidget.selectTabTwo();
            noticeList.setChoice(false);
            noticeList.setNoticeSource(AppSettings.getCacheTimestamp(), AppCommand.getCategoryKey(TopicActivity.this, bannerInfo.getType()));
        }
        noticeList.refresh();
    }

    @Override
    protected void initExtra() {
        super.initExtra();
        // Skips the network load when initViews has already finished the screen for a missing id.
        if (isFinishing()) return;
        loadBigEvent(bigEventId, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppCommand.notifyPageUpdated(false, 0, false, 0, 0);
        AppCommand.removeFollowListener(this);
    }

    private void loadBigEvent(long eventId, final boolean isNew) {
        // Bumps the visit count before fetching the event itself.
        loadBanner();
        ApiRequests.getTopicActivity(this, eventId, new NotifyListener() {
            @Override
            public void onNotify(Object errorCode, Object json) {
                if (errorCode == ErrorCode.NO_ERROR) {
                    bannerInfo = JsonUtils.fromJson(json.toString(), BannerInfo.class);
                    headerView.setBanner(bannerInfo);
                    noticeList.setTagName(bannerInfo.getTag());
                    // isNew feeds setChoice, the same flag that switchTab sets to true for the
                    // featured tab; the only caller passes true.
                    noticeList.setChoice(isNew);
                    noticeList.refresh();
                }
            }
        });
    }

    private void openTarget(String idName, long bigId, long tagId) {
        // Community and operation items open the headline detail keyed by tagId; any other type
        // opens the notice detail keyed by bigId.
        if ("community".equals(idName) || "operation".equals(idName)) {
            AppCommand.openHeadlineDetail(context, tagId, false);
        } else {
            openNoticeDetail(bigId, false);
        }
    }

    public void openNoticeDetail(long noticeId, boolean isFromSpecPage) {
        AnalyticsHelper.reportEvent(context, "kumPostDetail");
        UrlParams params = new UrlParams().put("id", noticeId);
        params.put("discuss", isFromSpecPage);
        ActivityLauncher.startActivityWithExtras(context, NoticeDetailActivity.class, params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_post:
                AnalyticsHelper.reportEvent(this, "kumLifeActivityPublish");
                onPostClicked();
                break;
        }
    }

    private void onPostClicked() {
        // When the guide flag is unset, login starts with request code 1 and onActivityResult
        // resumes publishing; otherwise publishing needs the event to have loaded.
        if (!AppSettings.isGuideShown())
            ActivityLauncher.startActivityForResult(this, LoginActivity.class, 1);
        else if (bannerInfo != null) openPublish(bannerInfo.getType());
    }

    private void openPublish(int type) {
        String usage = null;
        // Type 130 maps to "secondhand" and 129 to "news"; any other type sends a null type along
        // with the event's tag.
        if (type == 130) {
            usage = "secondhand";
        } else if (type == 129) {
            usage = "news";
        }
        UrlParams params = new UrlParams()
                .put("type", usage)
                .put("big_event_tag", bannerInfo.getTag());
        // Request code 25 is handled in onActivityResult.
        ActivityLauncher.startActivityForResultWithExtras((Activity) context, PostPublishActivity.class, params, 25);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // Returning from login opens publishing only when the flag is now set and the
                // event has loaded.
                if (AppSettings.isGuideShown() && bannerInfo != null) {
                    openPublish(bannerInfo.getType());
                }
                break;
            case 25:
                if (resultCode == RESULT_OK) {
                    // After a successful post, switches to the newest tab (index 1), which also
                    // refreshes the list.
                    switchTab(1);
                    AppCommand.notifyPageUpdated(false, 0, false, 0, 0);
                }
                break;
        }
    }

    @Override
    public void onItemStateChanged(long itemId, boolean processing) {
        // Forwards the StateListener callback to the adapter, keyed by item id.
        noticeAdapter.updateIdleState(itemId, processing);
    }

    /**
     * 增加访问量
     */
    private void loadBanner() {
        // No listener is passed, so the outcome of the visit-count request is not checked here.
        ApiRequests.incrementVisitCount(this, bigEventId, null);
    }
}
