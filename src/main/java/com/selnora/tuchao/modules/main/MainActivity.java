package com.selnora.tuchao.modules.main;

import almedex.adjcommon.base.view.BaseView;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;

import cn.jpush.im.android.api.event.LoginStateChangeEvent;
import cn.jpush.im.android.api.event.MessageBaseEvent;

import com.nostra13.universalimageloader.core.assist.FailReason;

import com.selnora.tuchao.R;
import com.selnora.tuchao.api.AppCommand;
import com.selnora.tuchao.api.AppSettings;
import com.selnora.tuchao.api.ImHelper;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.helper.AnimationHelper;
import com.selnora.tuchao.helper.NotificationHelper;
import com.selnora.tuchao.cart.CartManager;
import com.selnora.tuchao.link.UrlParams;
import com.selnora.tuchao.update.UpdateManager;
import com.selnora.tuchao.listener.CancelListener;
import com.selnora.tuchao.listener.CheckListener;
import com.selnora.tuchao.listener.FinishListener;
import com.selnora.tuchao.listener.PointListener;
import com.selnora.tuchao.listener.RefreshListener;
import com.selnora.tuchao.modules.BaseActivity;
import com.selnora.tuchao.modules.checkout.MainPresenter;
import com.selnora.tuchao.modules.contract.DialogContract;
import com.selnora.tuchao.modules.main.cart.ShoppingCartPanel;
import com.selnora.tuchao.modules.main.home.NewHomePanel;
import com.selnora.tuchao.modules.main.life.activity.NoticeDetailActivity;
import com.selnora.tuchao.modules.main.mine.widget.MinePanel;
import com.selnora.tuchao.modules.main.opendoor.OpenDoorActivity;
import com.selnora.tuchao.modules.main.panel.HomePanel;
import com.selnora.tuchao.modules.widget.AdjBaseWebView;
import com.selnora.tuchao.modules.widget.MainTabLayout;
import com.selnora.tuchao.utils.AnimationUtil;
import com.selnora.tuchao.utils.ClipboardUtil;
import com.selnora.tuchao.utils.CommonUtils;

import ycw.base.AppUtils;
import ycw.base.callback.NotifyListener;
import ycw.base.ui.AdjImageView;
import ycw.base.ui.AdjTextView;
import ycw.base.ui.popup.ContentPopupWindow;
import app.base.ui.tab.TabIconItemView;
import app.base.ui.tab.TabSelectListener;

public class MainActivity extends BaseActivity implements BaseView,
        CancelListener, RefreshListener, CheckListener, FinishListener, DialogContract.DialogPresenter,
        MainTabLayout.OnOpenDoorClickListener,TabSelectListener {
    private int currentTabIndex = 0;
    private MainPresenter controller;
    private TabIconItemView homeTab, nearTab, cartTab, mineTab;
    private MainTabLayout tabLayout;
    private NewHomePanel homeFragment;
    private HomePanel lifeCircleFragment;
    private ShoppingCartPanel cartFragment;
    private MinePanel mineFragment;
    private boolean badgePositioned;
    private Point badgePoint;
    private int topGuideBarHeight;

    private PointListener addToCartListener = new PointListener() {
        @Override
        public void onPointSelected(Point location) {
            if (location == null) {
                cartTab.setNum(CartManager.getTotalCount());
            } else {
                playAddToCartAnimation(location);
            }
        }
    };
    /**
     * Handles the "addtocart" action sent from web pages.
     */
    private AdjBaseWebView.OnProcessListener webJsListener = new AdjBaseWebView.OnProcessListener(){

        @Override
        public void onProcess(String action, UrlParams params) {
            if("addtocart".equals(action)) {
                AppCommand.computeCartAnimationPoint(MainActivity.this, topGuideBarHeight, params, new NotifyListener() {
                    @Override
                    public void onNotify(Object from, Object data) {
                        Point location = (Point)data;
                        playAddToCartAnimation(location);
                    }
                });
            }
        }
    };

    private void playAddToCartAnimation(Point location) {
        int[] cartLocation = new int[2];
        cartTab.getLocationInWindow(cartLocation);
        int xCart = cartTab.getLeft() + cartTab.getWidth() / 2;
        int xLocate = location.x;
        int yCart = cartLocation[1] - cartTab.getHeight() / 4;
        int yLocate = location.y;
        float xOff = xLocate - xCart;
        float yOff = yCart - yLocate;
        float a = yOff / (xOff * xOff);
        float b = -2 * yOff / xOff;
        AnimationUtil.setMotion((int) xOff, a, b, 0);
        AnimationUtil.playMotion(new NotifyListener() {
            @Override
            public void onNotify(Object from, Object data) {
                cartTab.setNum(CartManager.getTotalCount());
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
        controller = new MainPresenter(this);
        controller.dispatchIntent(getIntent());
        topGuideBarHeight = CommonUtils.getDimensionPx(this, R.dimen.top_guide_bar_height);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        tabLayout = (MainTabLayout) findViewById(R.id.main_tab_layout);
        tabLayout.resetTabs();
        homeTab = new TabIconItemView(this);
        nearTab = new TabIconItemView(this);
        cartTab = new TabIconItemView(this);
        mineTab = new TabIconItemView(this);
        int vPadding = CommonUtils.getResInt(this, R.dimen.index_page_tab_widget_padding);
        homeTab.setVerticalPadding(vPadding);
        nearTab.setVerticalPadding(vPadding);
        cartTab.setVerticalPadding(vPadding);
        mineTab.setVerticalPadding(vPadding);
        lifeCircleFragment = new HomePanel(this);
        homeFragment = new NewHomePanel(this);
        cartFragment = new ShoppingCartPanel(this);
        mineFragment = new MinePanel(this);
        setupTabs();
    }

    @Override
    protected void initListeners() {
        AppCommand.addOffsetListener(lifeCircleFragment);
        AppCommand.addOffsetListener(homeFragment);
        AppCommand.addOffsetListener(mineFragment);
        lifeCircleFragment.setOnOpenMessageListener(this);
        mineFragment.setOnOpenMessageListener(this);
        homeFragment.setOnClickPointListener(addToCartListener);
        homeFragment.setOnProcessListener(webJsListener);
        AppCommand.addBaseView(lifeCircleFragment);
        AppCommand.addDataListener(cartFragment);
        AppCommand.addBaseView(mineFragment);
        AppCommand.addBaseView(this);
        AppCommand.addHouseListener(mineFragment);
        AppCommand.addSessionListener(mineFragment);
        AppCommand.addDataListener(lifeCircleFragment);
        AppCommand.addDataListener(mineFragment);
        AppCommand.addDataListener(this);
        AppCommand.addStopListener(lifeCircleFragment);
        AppCommand.addCartListener(this);
        ImHelper.registerEventReceiver(this);
        tabLayout.setOnTabSelectListener(this);
        AppCommand.updateOffset(false, ImHelper.getUnreadCount());
    }

    @Override
    protected void initExtra() {
        controller.dispatch();
        UpdateManager.getInstance().checkForUpdate(this, true);
    }

    @Override
    public void onResume() {
        super.onResume();

        lifeCircleFragment.onConfirm();
        homeFragment.onConfirm();
        cartFragment.onShow();
        mineFragment.onConfirm();
        tabLayout.selectTab(currentTabIndex);
        controller.reportCityStat();
        controller.handleClipboardCode();
        NotificationHelper.getInstance(getApplication()).cancelAll();
        AppCommand.addRefreshListener(this);
        CommonUtils.postToUiThreadDelayed(1000, new Runnable() {
            @Override
            public void run() {
                AppCommand.updateOffset(false, ImHelper.getUnreadCount());
            }
        });
        setupBadgeLayout();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        controller.scheduleDialog(hasFocus);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        controller.handleIntent(intent);
    }

    @Override
    public void onDestroy() {
        lifeCircleFragment.unregisterListeners();
        homeFragment.onPause();
        cartFragment.onHide();
        mineFragment.onDestroy();
        AnimationUtil.clearViews();
        AppCommand.removePageListener(lifeCircleFragment);
        AppCommand.removeDataListener(cartFragment);
        AppCommand.removeBaseView(mineFragment);
        AppCommand.removeBaseView(this);
        AppCommand.removeBaseView(lifeCircleFragment);
        AppCommand.removeHouseListener(mineFragment);
        AppCommand.removeSessionListener(mineFragment);
        AppCommand.removeDataListener(lifeCircleFragment);
        AppCommand.removeDataListener(mineFragment);
        AppCommand.removeDataListener(this);
        AppCommand.removeOffsetListener(lifeCircleFragment);
        AppCommand.removeOffsetListener(homeFragment);
        AppCommand.removeOffsetListener(mineFragment);
        AppCommand.removeRefreshListener(this);
        AppCommand.removeStopListener(lifeCircleFragment);
        AppCommand.removeCartListener(this);
        ImHelper.unregisterEventReceiver(this);
        lifeCircleFragment = null;
        homeFragment = null;
        cartFragment = null;
        mineFragment = null;
        ClipboardUtil.getInstance(this).release();
        super.onDestroy();
    }

    @Override
    public void onStatusChanged(boolean changed) {
    }

    @Override
    public void setHomeTab() {
        homeTab.setImage(R.drawable.img_tab_life_circle);
        homeTab.setTextWithColor(CommonUtils.getResString(this, R.string.tuchao_home),
                R.color.tab_widget_item_text);
    }

    @Override
    public void updateHomeTab(String tabName, String icon, String iconSelected) {
        homeTab.setTextWithColor(tabName, R.color.tab_widget_item_text);
        homeTab.setImages(icon, iconSelected);
    }

    @Override
    public void setNearTab() {
        nearTab.setImage(R.drawable.img_tab_near);
        nearTab.setTextWithColor(CommonUtils.getResString(this, R.string.fbi),
                R.color.tab_widget_item_text);
    }

    @Override
    public void updateNearTab(String tabName, String icon, String iconSelected) {
        nearTab.setTextWithColor(tabName, R.color.tab_widget_item_text);
        nearTab.setImages(icon, iconSelected);
    }

    @Override
    public void setCartTab() {
        cartTab.setImage(R.drawable.img_tab_cart);
        cartTab.setTextWithColor(CommonUtils.getResString(this, R.string.cart),
                R.color.tab_widget_item_text);
    }

    @Override
    public void updateCartTab(String tabName, String icon, String iconSelected) {
        cartTab.setTextWithColor(tabName, R.color.tab_widget_item_text);
        cartTab.setImages(icon, iconSelected);
    }

    @Override
    public void setCenterTab() {
        //do nothing
    }

    @Override
    public void setMineTab() {
        mineTab.setImage(R.drawable.img_tab_mine);
        mineTab.setTextWithColor(CommonUtils.getResString(this, R.string.mine),
                R.color.tab_widget_item_text);
    }

    @Override
    public void updateMineTab(String tabName, String icon, String iconSelected) {
        mineTab.setTextWithColor(tabName, R.color.tab_widget_item_text);
        mineTab.setImages(icon, iconSelected);
    }

    @Override
    public void showGoodDialog(String title, final String icon, final String preload, final View.OnClickListener onClickListener) {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_good, null);
        View rootView = dialogView.findViewById(R.id.ll_content);
        final ContentPopupWindow popupWindow = new ContentPopupWindow(dialogView, 0.8f);
        Button btn_see = (Button) dialogView.findViewById(R.id.btn_see);
        AdjImageView iv_cancel = (AdjImageView) dialogView.findViewById(R.id.iv_cancel);
        final AdjImageView iv_good = (AdjImageView) dialogView.findViewById(R.id.iv_good);
        AdjTextView tv_good = (AdjTextView) dialogView.findViewById(R.id.tv_good);
        tv_good.setText(title);
        iv_good.loadImage(preload, new AppUtils.ImageLoadListener() {
            @Override
            public void onLoadingComplete(String uri, View view, Bitmap loadedImage) {
                if (!isFinishing()) {
                    popupWindow.showCenter();
                    iv_good.setImage(icon);
                }
            }

            @Override
            public void onLoadingFailed(String uri, View view, FailReason failReason) {
                popupWindow.dismiss();
            }
        });
        btn_see.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                    popupWindow.dismiss();

                }
            }
        });
        iv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setWindowAlpha(0.5f);
        AnimationHelper.getInstance().playAnimations(this, rootView, iv_cancel);
    }

    @Override
    public void setTab1(String title, String normalPic, String activePic) {
        updateHomeTab(title, normalPic, activePic);
    }

    @Override
    public void setTab2(String title, String normalPic, String activePic) {
        updateNearTab(title, normalPic, activePic);
    }

    @Override
    public void setTab3(String title, String normalPic, String activePic) {
        updateCartTab(title, normalPic, activePic);
    }

    @Override
    public void setTab4(String title, String normalPic, String activePic) {
        updateMineTab(title, normalPic, activePic);
    }

    @Override
    public void clearTab1() {
        setHomeTab();
    }

    @Override
    public void clearTab2() {
        setNearTab();
    }

    @Override
    public void clearTab3() {
        setCartTab();
    }

    @Override
    public void clearTab4() {
        setMineTab();
    }

    @Override
    public void updateTabLayout() {
        setCenterTab();
    }

    @Override
    public void showGroupBuy(String title, String imageUrl, String url, View.OnClickListener listener) {
        showGoodDialog(title, imageUrl, imageUrl, listener);
    }

    @Override
    public void setCommunityReady(boolean ready) {
        onStatusChanged(ready);
    }

    @Override
    public void updateCacheTime(long timestamp) {
        onCommunityLoaded(timestamp);
    }

    @Override
    public void selectTab(int tab) {
        currentTabIndex = tab;
        tabLayout.selectTab(tab);
    }

    @Override
    public void handleResultExtra(long shopId, String shopName) {
    }

    @Override
    public void refreshUserInfo() {
        refreshMineFragment();
    }

    @Override
    public void openNotice(int noticeId) {
        ActivityLauncher.startActivityWithExtras(this, NoticeDetailActivity.class, new UrlParams().put("id", noticeId));
    }

    @Override
    public void setPropertyEnabled(boolean enabled) {
    }

    @Override
    public void onCommunitySwitched(long communityId, String communityName) {
        //切换到新小区
        lifeCircleFragment.switchCommunity(communityId, communityName);
    }

    @Override
    public void onCommunityUpdated(long communityId, String communityName) {
    }

    @Override
    public void onCommunityCleared(boolean isNeedUpdateFragment) {
    }

    @Override
    public void onCommunityLoaded(long settled) {
        lifeCircleFragment.loadHomeInfo(false, settled);
        onItemChecked(settled, false);
        lifeCircleFragment.loadCommunityAndFunctions(this);
        lifeCircleFragment.loadNeighborhoodHome(this);
        lifeCircleFragment.loadNeighborhoodBanner(this);
        Log.d("newHometest", "mainActivity"+settled);
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    @Override
    public void showMessageRes(int msgId) {
        CommonUtils.showToastRes(this, msgId);
    }

    @Override
    public void showMessage(String msg) {
        CommonUtils.showToast(this, msg);
    }

    @Override
    public void refreshTabs(boolean refreshUser) {
        tabLayout.selectTab(currentTabIndex);
        if (refreshUser) {
            controller.loadUserInfo();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        controller.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void refreshTabFragment(int tabIndex) {
        switch (tabIndex) {
            case 2://购物车
                if (cartFragment != null && !cartFragment.canSwitch()) {
                    tabLayout.selectTab(2);
                    cartFragment.onSwitched();
                }
                break;
            case 3:
                if (mineFragment != null && !mineFragment.canSwitch()) {
                    tabLayout.selectTab(3);
                    mineFragment.onSwitched();
                }
                break;
            case 4:
                if(homeFragment != null && !homeFragment.canSwitch()){
                    tabLayout.selectTab(1);
                    homeFragment.onSwitched();
                }
                break;
        }
    }

    @Override
    public void onLoadFinished(long c) {
        lifeCircleFragment.stopRefresh();
    }
    @Override
    public void refreshMineFragment() {
        mineFragment.refreshUserInfo();
    }

    @Override
    public void onFinish() {
        if (!AppSettings.isLoggedIn()) {
            AppCommand.addRefreshListener(this);
            AppCommand.openLoginForResult(this, 61);
        } else {
            AppCommand.openMessageActivity(this,null);
        }
    }

    @Override
    public void onTabSelected(int index) {
        currentTabIndex = index;
        controller.updateProperty(index);
        Log.d(tag, "onTabSelect:index=" + index);
    }

    @Override
    public void onCancel() {
        controller.updateTabs();
        controller.loadTabs();
    }

    /**
     * 设置角标
     */
    public void setupBadgeLayout() {
        /**
         * 角标只需被定位一次那个就行了
         */
        badgePositioned = false;
        cartTab.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!badgePositioned && cartTab.getWidth() > 0) {
                    badgePoint = CommonUtils.getLocationOnScreen(cartTab);
                    AnimationUtil.showDrawableViews(MainActivity.this,
                            getResources().getDrawable(R.drawable.bg_num),
                            badgePoint.x + cartTab.getWidth() / 2,
                            badgePoint.y + cartTab.getHeight() / 4);
                    badgePositioned = true;
                }
                if (badgePositioned) {
                    cartTab.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    public void onEventMainThread(MessageBaseEvent event) {
        AppCommand.updateOffset(false, ImHelper.getUnreadCount());
    }

    public void onEvent(LoginStateChangeEvent event) {
        event.getReason();
        AppCommand.loginAndReport(this);
    }

    @Override
    public void onItemChecked(long communityId, boolean isChecked) {
        setupTabs();
    }

    /**
     * 设置底部tab选项
     */
    public void setupTabs() {
        boolean hasProperty = AppSettings.getCommunityReturnInfo() != null && AppSettings.getCommunityReturnInfo().getCommunityInfo() != null && AppSettings.getCommunityReturnInfo().getCommunityInfo().hasProperty();
        if (hasProperty) {

        }
        tabLayout.refreshTabs();
        tabLayout.addTabView(homeTab, lifeCircleFragment);
        tabLayout.addTabView(nearTab, homeFragment);
        tabLayout.addTabView(cartTab, cartFragment);
        tabLayout.addTabView(mineTab, mineFragment);
        tabLayout.setTabItemStyle(1, 4);
        tabLayout.setTabItemStyle(2, 4);
        tabLayout.selectTab(0);
        tabLayout.setShowSelectBottomLine(false);
        tabLayout.setOpenDoorListener(this);
    }

    @Override
    public void refreshTabs() {
        cartTab.setNum(CartManager.getTotalCount());
    }

    @Override
    public void onRefresh() {
        refreshTabs();
    }

    @Override
    public void onOpenDoorClick() {
        if (!AppSettings.isLoggedIn()) {
            AppCommand.addRefreshListener(this);
            AppCommand.openLoginForResult(this, 61);
        } else {
            Intent intent = new Intent(this, OpenDoorActivity.class);
            startActivity(intent);
        }
    }
}
