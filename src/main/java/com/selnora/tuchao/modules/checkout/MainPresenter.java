/*
 * Drives the home screen: it reads the launch intent, routes push notifications and deep links,
 * fills in the bottom tabs, loads unread messages and community details, and applies results from
 * screens started from home. dispatchIntent must be called before dispatch, because it stores the
 * context and intent that dispatch and its callbacks use. dispatch runs handleIntent first, loads
 * user info only when a network is available, then updates tabs and loads the community either
 * way. onActivityResult sends request codes above 40 to ActivityNavigator and the rest to handlers
 * that update AppSettings and the view. The register ad dialog is shown at most once per presenter
 * instance.
 */
package com.selnora.tuchao.modules.checkout;

import almedex.adjcommon.base.entity.PushInfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.logging.core.Logger;
import com.selnora.tuchao.AppConfig;
import com.selnora.tuchao.R;
import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.api.AppCommand;
import com.selnora.tuchao.api.AppSettings;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.helper.HomeAdManager;
import com.selnora.tuchao.analytics.AnalyticsHelper;
import com.selnora.tuchao.link.UrlRouter;
import com.selnora.tuchao.patch.PatchManager;
import com.selnora.tuchao.modules.contract.DialogContract;
import com.selnora.tuchao.storage.ActivityNavigator;
import com.selnora.tuchao.storage.entity.CityInfo;
import com.selnora.tuchao.storage.entity.CommunityDetailInfo;
import com.selnora.tuchao.storage.entity.ExpressAddressInfo;
import com.selnora.tuchao.storage.entity.GoodInfo;
import com.selnora.tuchao.storage.entity.GroupDetailInfo;
import com.selnora.tuchao.storage.entity.NoticeInfo;
import com.selnora.tuchao.storage.entity.PoiReturnInfo;
import com.selnora.tuchao.storage.entity.TabInfo;
import com.selnora.tuchao.utils.ClipboardUtil;
import com.selnora.tuchao.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

import almedex.adjcommon.error.ErrorCode;
import ycw.base.callback.NotifyListener;
import ycw.base.util.JsonUtils;

/**
 * 首页控制器类
 */
public class MainPresenter implements DialogContract.DialogView {

    private final String       tag = getClass().getSimpleName();
    private       Context      context;
    private       Intent       intent;
    /**
     * Set once the register ad has been scheduled, so scheduleDialog cannot queue it again.
     */
    private       boolean      dialogShown = false;
    /**
     * Read from the "showDialog" extra, defaulting to false; scheduleDialog does nothing while it
     * is false.
     */
    private       boolean      showDialog = false;
    private       DialogContract.DialogPresenter view;

    public MainPresenter(DialogContract.DialogPresenter view) {
        this.view = view;
    }

    @Override
    public void dispatchIntent(Intent intent) {
        context = view.getViewContext();
        this.intent = intent;
        showDialog = ActivityLauncher.getBooleanExtra(intent, "showDialog", false);
    }

    @Override
    public void dispatch() {

        // Notification and deep-link routing, plus the tab selection, run before any network work,
        // even when offline.
        handleIntent(intent);

        if (!CommonUtils.isNetworkConnected()) {
            view.showMessageRes(R.string.please_connect_and_retry);
        } else {
            loadUserInfo();
        }

        // Tabs and community details are refreshed whether or not the network check passed.
        updateTabs();
        loadCommunity();
    }

    /**
     * 获取用户信息
     */
    public void loadUserInfo() {
        // Only logged-in users query unread messages. A reply that parses to a count above zero
        // updates the offset with that count; zero or less, or an error reply, leaves it
        // unchanged.
        if (AppSettings.isLoggedIn()) {
            ApiRequests.getUnreadMessage(context, new NotifyListener() {
                @Override
                public void onNotify(Object sender, Object data) {
                    if (sender == ErrorCode.NO_ERROR) {
                        String value = data.toString();
                        int unreadCount = CommonUtils.parseInt(value);
                        if (unreadCount > 0) {
                            AppCommand.updateOffset(true, unreadCount);
                        }
                    }
                }
            });
        }
    }

    /**
     * 处理对话框
     */
    public void scheduleDialog(boolean result) {
        // The ad opens 500 ms after the call; dialogShown is set at once, so a second call during
        // that delay does not post another.
        if (showDialog && !dialogShown) {
            CommonUtils.postToUiThreadDelayed(500, new Runnable() {

                @Override
                public void run() {
                    HomeAdManager.getInstance().showRegisterAd(context);
                }
            });
            dialogShown = true;
        }
    }

    /**
     * 更新底部tab
     */
    public void updateTabs() {

        //tab1 title, normal, active
        TabInfo tabInfo = HomeAdManager.getInstance().getTabInfo();
        // Each of the four tabs is set from its entry in TabInfo or cleared when that entry, or
        // TabInfo itself, is null, so a missing config falls back to cleared tabs.
        if (tabInfo != null && tabInfo.getTab1() != null) {
            view.setTab1(tabInfo.getTab1().getTitle(), tabInfo.getTab1().getNormalPic(), tabInfo.getTab1().getActivePic());
        } else {
            view.clearTab1();
        }
        if (tabInfo != null && tabInfo.getTab2() != null) {
            view.setTab2(tabInfo.getTab2().getTitle(), tabInfo.getTab2().getNormalPic(), tabInfo.getTab2().getActivePic());
        } else
            view.clearTab2();

        if (tabInfo != null && tabInfo.getTab3() != null) {
            view.setTab3(tabInfo.getTab3().getTitle(), tabInfo.getTab3().getNormalPic(), tabInfo.getTab3().getActivePic());
        } else
            view.clearTab3();

        // The layout update runs after tabs 1 to 3 are set and before tab 4, so tab 4 is applied
        // after the layout pass.
        view.updateTabLayout();

        //tab4 title, normal, active
        if (tabInfo != null && tabInfo.getTab4() != null) {
            view.setTab4(tabInfo.getTab4().getTitle(), tabInfo.getTab4().getNormalPic(), tabInfo.getTab4().getActivePic());
        } else
            view.clearTab4();
    }

    /**
     * 获取tab
     */
    public void loadTabs() {
        HomeAdManager.getInstance().showHomeAdIfNeeded(context);
    }

    /**
     * 处理剪贴板消息
     */
    public void handleClipboardCode() {
        try {
            String clipboardContent = ClipboardUtil.getInstance(context).getText();
            // The clipboard is cleared before the text is checked, so any text, including text
            // that is not a code, is used up by one call.
            ClipboardUtil.getInstance(context).clearClip();
            // Only text longer than three characters that starts with "llt" counts. For example
            // "llt8842" gives the code "8842", while "llt" alone or "abc8842" is ignored.
            if (TextUtils.isEmpty(clipboardContent) || clipboardContent.length() <= 3
                    || !clipboardContent.startsWith("llt")) {
                return;
            }
            String groupBuyCode = clipboardContent.substring(3);
            if (!TextUtils.isEmpty(groupBuyCode)) {
                loadGroupBuy(groupBuyCode);
            }
        } catch (NullPointerException ignored) {
        }
    }

    /**
     * 获取团购商品
     *
     * @param groupBuyCode 团购码
     */
    public void loadGroupBuy(final String groupBuyCode) {
        ApiRequests.getGroupBuyDetail(context, groupBuyCode, new NotifyListener() {
            @Override
            public void onNotify(Object sender, Object data) {
                if (sender == ErrorCode.NO_ERROR) {
                    // A card is shown only for a successful reply whose parsed detail has good
                    // info; other replies show nothing.
                    final GroupDetailInfo groupDetailInfo = JsonUtils.fromJson(data.toString(), GroupDetailInfo.class);
                    if (groupDetailInfo != null && groupDetailInfo.getGoodInfo() != null) {
                        GoodInfo goodInfo = groupDetailInfo.getGoodInfo();
                        // The code is put into the AppConfig.groupPasteUrl format, and the same
                        // url is opened when the card is tapped, with this class's simple name as
                        // the source.
                        final String url = String.format(AppConfig.groupPasteUrl, groupBuyCode);
                        view.showGroupBuy(goodInfo.getName(), goodInfo.getIconUrl(), url, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UrlRouter.getInstance().openUrl(context, url, tag);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 获取小区信息
     */
    public void loadCommunity() {
        // Computed from the cached community before the request, so the callback sees the state as
        // it was when loading started.
        final boolean hasProperty = AppSettings.getCommunityReturnInfo() != null && AppSettings.getCommunityReturnInfo().getCommunityInfo() != null &&
                AppSettings.getCommunityReturnInfo().getCommunityInfo().getLstProperty() != null &&
                AppSettings.getCommunityReturnInfo().getCommunityInfo().getLstProperty().size() > 0;
        AppCommand.loadCommunityDetail(context, AppSettings.getCacheTimestamp(), new NotifyListener() {
            @Override
            public void onNotify(Object sender, Object data) {
                // The view is marked ready whatever the callback's sender. The cache time is
                // pushed only when the earlier cached community had no property list.
                view.setCommunityReady(true);
                if (!hasProperty) {
                    view.updateCacheTime(AppSettings.getCacheTimestamp());
                }
            }
        });
    }

    /**
     * 友盟统计
     */
    public void reportCityStat() {
        CityInfo city = AppSettings.getCity();
        // Reported only for a city with an id above 0 and a non-empty name; the event carries the
        // city name and the patch version.
        if (city != null && city.getId() > 0 && !TextUtils.isEmpty(city.getName())) {
            Map<String, String> extra = new HashMap<String, String>();
            extra.put("city", city.getName());
            extra.put("patch", String.valueOf(PatchManager.getPatchVersion()));
            AnalyticsHelper.reportEventWithMap(context, "kUMCityStat", extra);
        }
    }


    /**
     * 处理shcheme
     */
    public void handleIntent(Intent intent) {
        if (intent != null) {
            //获取notification
            String notification = ActivityLauncher.getStringExtra(intent, "notification");
            // The "notification" extra holds a PushInfo as JSON; its action is routed with its
            // from value as the source. Pushes from "remind" also log the warning-flow event.
            PushInfo info = TextUtils.isEmpty(notification) ? null : JsonUtils.fromJson(notification, PushInfo.class);
            if (info != null) {
                UrlRouter.getInstance().openUrl(context, info.getAction(), info.getFrom());
                if ("remind".equals(info.getFrom())) {
                    AnalyticsHelper.reportEvent(context, "kUMWarnFlow");
                }
                AnalyticsHelper.reportEventWithValue(context, "UM_EVENT_CLICK_PUSH", info.getFrom());
            }

            String scheme = intent.getScheme();
            Uri data = intent.getData();
            if (data != null) {
                // For the "almedex" scheme the current activity is closed before the link is
                // opened. Links with any other scheme are still routed, with "scheme" as the
                // source.
                if ("almedex".equals(scheme)) {
                    ActivityLauncher.killActivity((Activity) context);
                }

                String from = "scheme";
                UrlRouter.getInstance().openUrl(context, data.toString(), from);
            }

            //启动后跳转到相应的tab
            int selectTab = ActivityLauncher.getIntExtra(intent, "tab", 0);
            view.selectTab(selectTab);
        }
    }

    /**
     * 处理startActivity后返回的结果
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(tag, "MainPresenter onActivityResult");
        // Codes above 40 go only to ActivityNavigator and skip the switch below; codes not listed
        // in the switch are ignored.
        if (requestCode > 40) {
            ActivityNavigator.getInstance().navigate(this.context, requestCode);
            return;
        }
        switch (requestCode) {
            case 0:
                if (resultCode == Activity.RESULT_OK) {
                    long shopID = data.getLongExtra("common_intent_long_extra", -1);
                    String shopName = data.getStringExtra("common_intent_string_extra");
                    // The default -1 and an id of 0 both mean no shop was chosen.
                    if (shopID != -1 && shopID != 0)
                        view.handleResultExtra(shopID, shopName);
                }
                break;
            case 2:
                // User info is refreshed only when a user is stored; resultCode is not checked for
                // this code.
                if (AppSettings.getUserInfo() != null) {
                    view.refreshUserInfo();
                }
                break;

            case 27:
                onPoiSwitched(resultCode, data);
                break;
            case 10:
                onEditAddressResult(resultCode, data);
                break;
            case 22:
                onAddAddressResult(resultCode, data);
                break;
            case 24:
                onResultReturned(resultCode, data);
                break;

            case 25:
                onNoticeResult(resultCode, data);
                break;
        }
    }


    public void onPoiSwitched(int resultCode, Intent data) {
        Log.d(tag, "MainPresenter afterSwitchPoi");
        if (resultCode == Activity.RESULT_OK) {
            // The cache is cleared before parsing, so it is emptied even when the returned POI is
            // then rejected.
            AppSettings.clearCache();
            String poiReturnString = data.getStringExtra("poi");
            String cityCode = data.getStringExtra("cityCode");
            CommunityDetailInfo returnInfo = JsonUtils.fromJson(poiReturnString, CommunityDetailInfo.class);
            // Same parsing as the edit-address result: a community with an embedded POI gives that
            // POI, otherwise the extra is parsed as a bare POI.
            PoiReturnInfo poiReturnInfo = returnInfo.getPoiInfo() != null ? returnInfo.getPoiInfo()
                    : JsonUtils.fromJson(poiReturnString, PoiReturnInfo.class);
            if (poiReturnInfo != null && poiReturnInfo.getCommunityId() != -1) {
                AppSettings.setPoiReturnInfo(poiReturnInfo);
                // An empty city code leaves the stored one unchanged; the POI is saved either way.
                if (!TextUtils.isEmpty(cityCode)) {
                    AppSettings.setCityCode(cityCode);
                }
                Logger.log("setPoiReturnInfo" + poiReturnInfo.getName());
                long communityId = poiReturnInfo.getCommunityId();
                String pName = poiReturnInfo.getName();
                // The view is notified only when the POI was accepted, that is, non-null with a
                // community id other than -1.
                view.onCommunitySwitched(communityId, pName);
            }
        }
    }

    private void onEditAddressResult(int resultCode, Intent data) {
        Log.d(tag, "MainPresenter afterEditAddress");
        if (resultCode == Activity.RESULT_OK) {
            AppSettings.clearCache();
            String poiReturnString = data.getStringExtra("poi");
            CommunityDetailInfo returnInfo = JsonUtils.fromJson(poiReturnString, CommunityDetailInfo.class);
            PoiReturnInfo poiReturnInfo = returnInfo.getPoiInfo() != null ? returnInfo.getPoiInfo()
                    : JsonUtils.fromJson(poiReturnString, PoiReturnInfo.class);
            String cityCode = data.getStringExtra("cityCode");
            if (poiReturnInfo != null && poiReturnInfo.getCommunityId() != -1) {
                AppSettings.setPoiReturnInfo(poiReturnInfo);
                // Same null and empty check as TextUtils.isEmpty in onPoiSwitched; the city code
                // is read after parsing, but the rule does not change.
                if (cityCode != null && !"".equals(cityCode)) {
                    AppSettings.setCityCode(cityCode);
                }
                Logger.log("setPoiReturnInfo" + poiReturnInfo.getName());
                Log.d("devtrace", "afterEditAddress" + cityCode);
                long communityId = poiReturnInfo.getCommunityId();
                String pName = poiReturnInfo.getName();
                view.onCommunitySwitched(communityId, pName);
            }
        }
    }

    public void onAddAddressResult(int resultCode, Intent data) {
        Log.d(tag, "MainPresenter afterAddAddress");
        if (resultCode == Activity.RESULT_OK) {
            String addrData = data.getStringExtra("common_intent_string_extra");
            // An empty extra leaves the stored express address unchanged.
            if (!TextUtils.isEmpty(addrData)) {
                ExpressAddressInfo info = JsonUtils.fromJson(addrData, ExpressAddressInfo.class);
                AppSettings.setExpressAddress(info);
            }
        }
    }

    public void onResultReturned(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            // The "result" string from the extras is routed with this class's simple name as the
            // source and the extra flag set to true.
            UrlRouter.getInstance().openUrlWithFlag(context, bundle.getString("result"), tag, true);
        }
    }

    public void onNoticeResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // The "data" extra holds a NoticeInfo as JSON, and only its id is passed to the view.
            NoticeInfo info = JsonUtils.fromJson(data.getStringExtra("data"), NoticeInfo.class);
            view.openNotice(info.getId());
        }
    }

    public void updateProperty(int orderCount) {
        // Property is enabled only when the cached community reports property and orderCount is
        // exactly 0. For example, two orders leave it disabled even when the community has
        // property.
        if (AppSettings.getCommunityReturnInfo() != null && AppSettings.getCommunityReturnInfo().getCommunityInfo() != null &&
                AppSettings.getCommunityReturnInfo().getCommunityInfo().hasProperty() && orderCount == 0) {
            view.setPropertyEnabled(true);
        } else {
            view.setPropertyEnabled(false);
        }
    }
}
