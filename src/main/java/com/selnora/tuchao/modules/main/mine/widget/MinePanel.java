/*
 * Builds the signed-in user's account tab: it inflates its layout, binds rows and badges, and
 * sends each tap to a screen or to the login flow, depending on whether AppSettings.isGuideShown()
 * is true. That flag is the signed-in test used throughout. When the panel is shown, resumed or
 * switched to, it fires server requests (order counts, pending applications, credits, unread
 * messages, cart total), and their callbacks write the results straight into views.
 * refreshUserInfo() rebuilds the header and row subtitles from AppSettings and the count fields.
 * initViews() must run first, because every other method reads the views and the badge array it
 * fills.
 */
package com.selnora.tuchao.modules.main.mine.widget;

import almedex.adjcommon.base.entity.UserInfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnora.tuchao.AppConfig;
import com.selnora.tuchao.R;
import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.api.AppCommand;
import com.selnora.tuchao.api.AppSettings;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.analytics.AnalyticsHelper;
import com.selnora.tuchao.config.OnlineConfig;
import com.selnora.tuchao.link.UrlParams;
import com.selnora.tuchao.link.UrlRouter;
import com.selnora.tuchao.listener.BackListener;
import com.selnora.tuchao.listener.CheckListener;
import com.selnora.tuchao.listener.FinishListener;
import com.selnora.tuchao.listener.IndexListener;
import com.selnora.tuchao.modules.H5Activity;
import com.selnora.tuchao.modules.auth.OnCompleteListener;
import com.selnora.tuchao.modules.auth.activity.HouseActivity;
import com.selnora.tuchao.modules.main.home.activity.AddressHistoryActivity;
import com.selnora.tuchao.modules.main.life.activity.MyCommunityActivity;
import com.selnora.tuchao.modules.main.market.activity.MarketCartActivity;
import com.selnora.tuchao.modules.main.market.bean.ShoppingCartResult;
import com.selnora.tuchao.modules.main.market.cart.CartManager;
import com.selnora.tuchao.modules.main.mine.activity.ConfigActivity;
import com.selnora.tuchao.modules.main.mine.activity.HongbaoActivity;
import com.selnora.tuchao.modules.main.mine.activity.MyCarActivity;
import com.selnora.tuchao.modules.main.mine.activity.MyCoinActivity;
import com.selnora.tuchao.modules.main.mine.activity.MyConsumeCodeActivity;
import com.selnora.tuchao.modules.main.mine.activity.MyOrderActivity;
import com.selnora.tuchao.modules.main.mine.activity.ProfileActivity;
import com.selnora.tuchao.modules.main.mine.activity.RefundOrderActivity;
import com.selnora.tuchao.modules.main.mine.activity.SunShineActivity;
import com.selnora.tuchao.modules.widget.ExpressNoticeWidget;
import com.selnora.tuchao.storage.AppSessionStorage;
import com.selnora.tuchao.storage.entity.CreditsBalance;
import com.selnora.tuchao.storage.entity.OrderCount;
import com.selnora.tuchao.storage.entity.UpdateTokenInfo;
import com.selnora.tuchao.utils.CommonUtils;
import com.selnora.tuchao.utils.PriceFormatter;

import org.json.JSONException;
import org.json.JSONObject;

import almedex.adjcommon.error.ErrorCode;
import almedex.adjcommon.base.listener.CartListener;
import ycw.base.callback.NotifyListener;
import ycw.base.util.JsonUtils;
import ycw.base.ui.AdjImageView;
import ycw.base.ui.TopGuideBar;
import ycw.base.ui.config.ConfigCommonItem;
import app.base.ui.tab.TabCallback;
import app.base.ui.tab.TabStateLayout;

public class MinePanel extends TabStateLayout implements
        View.OnClickListener, CheckListener, IndexListener, BackListener, OnCompleteListener, TabCallback,
        CartListener {
    /**
     * Five badge objects, one per order status slot: 0 to pay, 1 to send, 2 to receive, 3 to
     * evaluate, 4 to refund. initViews() fills every slot, and setOrderCount(), clearBadges() and
     * onDestroy() then index all five, so these calls must not come before initViews().
     */
    com.a.a.b_2[] orderBadges = new com.a.a.b_2[5];

    private TopGuideBar topGuideBar;
    private View userRow;
    private TextView blockText;
    private ExpressNoticeWidget expressNoticeWidget;
    private TextView checkOrderText;
    private AdjImageView avatarView;
    private TextView userSurnameText;
    private TextView communityText;
    private TextView creditsText;
    private ConfigCommonItem sunshinePropertyItem;
    private ConfigCommonItem myOrderItem;
    private ConfigCommonItem myHouseItem;
    private RelativeLayout myHouseRow;
    private ImageView houseCountBadge;
    private ConfigCommonItem myCouponItem;
    private ConfigCommonItem myCarItem;
    private TextView cartNumText;
    private ConfigCommonItem myCoinItem;
    private ConfigCommonItem myParcelItem;
    private ConfigCommonItem configItem;
    private ConfigCommonItem myHongbaoItem;
    private ConfigCommonItem myDiscountCodeItem;
    private ConfigCommonItem myGroupItem;
    private ConfigCommonItem myDeliveryAddressItem;
    private ConfigCommonItem myGroupbuyItem;
    private ConfigCommonItem myCartItem;
    private ConfigCommonItem changeUrlItem;

    private OrderCount orderCount;
    /**
     * Both counts start at -1. refreshUserInfo() shows a subtitle only when a count is above 0, so
     * the starting value leaves the order and coupon subtitles empty.
     */
    private int unconsumedCount = -1;
    private int unsignedCount = -1;
    /**
     * The red-packet row shows this amount formatted by PriceFormatter only when it is above 0. At
     * 0 the subtitle is cleared.
     */
    private float balanceAmount = 0f;
    /**
     * updateExpressNotice() shows the express notice only when this is positive. onVisible()
     * resets it to 0 when the user is not signed in.
     */
    private int expressNoticeCount = 0;
    private int badgeTotal = 0;
    /**
     * Set when the user taps the notice's cancel button, so later refreshes keep the notice
     * hidden. onVisible() clears it again only in the signed-out branch.
     */
    private boolean noticeDismissed;

    /**
     * Called from the top bar's right button when signed in. It may be null, so that click does
     * nothing until setOnOpenMessageListener() supplies one.
     */
    private FinishListener openMessageListener;
    /**
     * Stored by initViews() and used by every request, launch and resource lookup. Launches that
     * cast it to Activity expect it to be one.
     */
    private Context context;
    private ImageView orderHavingInBadge;
    private ImageView orderLatelyBadge;
    private ImageView waitReceiveBadge;
    private ImageView pendingEvaluationBadge;
    private ImageView refundBadge;

    public MinePanel(Context context) {
        super(context);
        initViews(context);
    }

    @Override
    public void onConfirm() {
        // Signed in, the panel reloads order and application counts, the credits balance and the
        // cart total. Signed out, it blanks the credits text and resets all five order badges.
        super.onConfirm();
        Log.d("MinePanel","MinePanel的onResume");
        if (AppSettings.isGuideShown()) {
            getMyCount();
            getCreditsCount();
            getCartNum();
        } else {
            clearBadges();
        }
    }

    /**
     * Resets the view state that belongs to a signed-in user: the credits label and all five order
     * badge slots.
     */
    private void clearBadges() {
        creditsText.setText("");

        for(int index = 0 ; index < 5 ; index++){
            orderBadges[index].a();
        }
    }

    @Override
    public void onVisible(boolean isVisible) {
        // The header is refreshed first, whichever branch runs. Signed out, the notice state is
        // reset so that a later sign-in starts with no express notice and nothing dismissed.
        refreshUserInfo();

        if (AppSettings.isGuideShown()) {
            getUnreadMessage();
            getMyCount();
        } else {
            expressNoticeCount = 0;
            noticeDismissed = false;
        }
    }

    /**
     * A cart change (AppCommand.notifyCartChanged) reloads the cart count.
     */
    @Override
    public void onRefresh() {
        getCartNum();
    }

    @Override
    public boolean canSwitch() {
        return false;
    }

    @Override
    public void onSwitched() {
        // Unlike onVisible(), this always requests the unread count. getUnreadMessage() itself
        // returns early when the user is not signed in.
        AnalyticsHelper.reportEvent(context, "");
        refreshUserInfo();
        getUnreadMessage();

        if (AppSettings.isGuideShown()) {
            getMyCount();
        }
    }

    /**
     * 获取积分余额
     */
    public void getCreditsCount() {
        ApiRequests.getBalance(context, new NotifyListener() {
            @Override
            public void onNotify(Object code, Object data) {
                // Only a NO_ERROR response is parsed. A failed request or a body that parses to
                // null leaves the previous credits text unchanged.
                if(code == ErrorCode.NO_ERROR){
                    CreditsBalance balance = JsonUtils.fromJson(data.toString(), CreditsBalance.class);
                    if(balance!=null){
                        creditsText.setText(balance.getBalance()+"");
                    }
                }
            }
        });
    }

    /**
     * Does the same as the first request in getMyCount(): it fetches the order counts and passes
     * them to setOrderCount().
     */
    private void getOrderCount() {
        ApiRequests.getOrderCount(context, new NotifyListener() {
            @Override
            public void onNotify(Object code, Object data) {
                if (code == ErrorCode.NO_ERROR) {
                    orderCount = JsonUtils.fromJson(data.toString(), OrderCount.class);
                    Log.d("orderCount", orderCount.toString());
                    setOrderCount(orderCount);
                }
            }
        });
    }

    @Override
    public void onComplete() {
        // The completion, back, item-checked and index-changed callbacks below each trigger one of
        // the panel's refresh paths: the header, the counts, or the unread-message icon.
        refreshUserInfo();
    }

    @Override
    public void onBack() {
        getMyCount();
    }

    @Override
    public void onItemChecked(long id, boolean checked) {
        refreshUserInfo();
    }

    @Override
    public void onIndexChanged(int index) {
        getUnreadMessage();
    }

    public void onDestroy() {
        // Removes the cart listener that initViews() registered, so cart changes no longer call
        // onRefresh() on this panel. It then resets all five badges.
        AppCommand.removeCartListener(this);

        for(int index = 0 ; index < 5 ; index++){
            orderBadges[index].a();
        }
    }

    /**
     * 刷新用户数据
     */
    public void refreshUserInfo() {
        // The express notice is re-evaluated on every header refresh, so a sign-out hides it here.
        updateExpressNotice();

        // Signed-out header: the avatar is a gender default from the stored user info, the
        // subtitles are cleared, and a login-or-register prompt replaces the welcome text.
        if (!AppSettings.isGuideShown()) {
            communityText.setVisibility(View.GONE);

            int avatar = AppSettings.getUserInfo().isMale() ? R.drawable.avatar_male : R.drawable.avatar_female;
            avatarView.setImage(avatar);
            myOrderItem.setSubTitle("");
            myCouponItem.setSubTitle("");
            myParcelItem.setSubTitle("");

            userSurnameText.setText(getResources().getString(R.string.tip_login_or_reg));
        } else {//展示登录后的界面
            // The right button is made visible only here, in the signed-in branch. Its click
            // handler in initViews() still routes signed-out taps to login.
            topGuideBar.setBtnRightVisibility(VISIBLE);
            communityText.setVisibility(View.GONE);

            UserInfo userInfo = AppSettings.getUserInfo();
            if (userInfo != null) {
                // A null avatar falls back to the male or female drawable, the same choice the
                // signed-out branch makes.
                if (userInfo.getAvatar()!=null) {
                    avatarView.setImage(userInfo.getAvatar());
                } else {
                    int avatar = AppSettings.getUserInfo().isMale() ? R.drawable.avatar_male : R.drawable.avatar_female;
                    avatarView.setImage(avatar);
                }
                // With a real name the welcome string is formatted with it. An empty or null name
                // uses the variant with no name.
                if(!TextUtils.isEmpty(userInfo.getRealName())){
                    userSurnameText.setText(CommonUtils.formatResString(context, R.string.mine_item_user_welcome, userInfo.getRealName()));
                }else{
                    userSurnameText.setText(CommonUtils.getResString(context, R.string.mine_item_user_welcome_noname));
                }

                // Example: if unsignedCount is 2, the order row subtitle becomes the unsigned_num
                // string formatted with "2". Values of 0 or -1 clear it.
                if (unsignedCount > 0) {
                    myOrderItem.setSubTitle(CommonUtils.formatResString(context, R.string.unsigned_num, String.valueOf(unsignedCount)));
                } else {
                    myOrderItem.setSubTitle("");
                }
                if (unconsumedCount > 0) {
                    myCouponItem.setSubTitle(CommonUtils.formatResString(context, R.string.unconsumed_num, String.valueOf(unconsumedCount)));
                } else {
                    myCouponItem.setSubTitle("");
                }
                if (balanceAmount>0) {
                    myHongbaoItem.setSubTitle(PriceFormatter.formatPriceFixed(balanceAmount));
                } else {
                    myHongbaoItem.setSubTitle("");
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Read once per click. Each gated case below opens its screen when signed in and otherwise
        // calls requireLogin() with the request code of that case.
        boolean hasLogin = AppSettings.isGuideShown();

        switch (v.getId()) {
            case R.id.rl_user:
                AnalyticsHelper.reportEvent(context, "");
                if (hasLogin) {
                    ActivityLauncher.startActivityForResult((Activity) context, ProfileActivity.class, 1);
                } else {
                    requireLogin(46);
                }
                break;
            case R.id.order_all:
                AnalyticsHelper.reportEvent(context, "");
                if(hasLogin){
                    ActivityLauncher.startActivity(context, MyOrderActivity.class);
                }else{
                    requireLogin(47);
                }
                break;
            case R.id.ll_order_having_in:
                AnalyticsHelper.reportEvent(context, "");
                if(hasLogin){
                    // The order tabs share MyOrderActivity and pass an "index" extra: 1 for the
                    // first status tab up to 4 for pending evaluation. The refund tab opens
                    // RefundOrderActivity instead.
                    ActivityLauncher.startActivityWithExtras(context, MyOrderActivity.class, new UrlParams().put("index", 1));
                }else{
                    requireLogin(47);
                }
                break;
            case R.id.ll_order_lately:
                AnalyticsHelper.reportEvent(context, "");
                if(hasLogin){
                    ActivityLauncher.startActivityWithExtras(context, MyOrderActivity.class, new UrlParams().put("index", 2));
                }else{
                    requireLogin(66);
                }
                break;
            case R.id.ll_wait_receive:
                AnalyticsHelper.reportEvent(context, "");
                if(hasLogin){
                    ActivityLauncher.startActivityWithExtras(context, MyOrderActivity.class, new UrlParams().put("index", 3));
                }else{
                    requireLogin(66);
                }
                break;
            case R.id.ll_pending_evaluation:
                AnalyticsHelper.reportEvent(context, "");
                if(hasLogin){
                    ActivityLauncher.startActivityWithExtras(context, MyOrderActivity.class, new UrlParams().put("index",4));
                }else{
                    requireLogin(47);
                }
                break;
            case R.id.ll_refund:
                AnalyticsHelper.reportEvent(context, "");
                if(hasLogin){
                    ActivityLauncher.startActivity(context, RefundOrderActivity.class);
                }else{
                    requireLogin(47);
                }
                break;
            // The cart and config rows open without a sign-in check.
            case R.id.cci_my_cart:
                ActivityLauncher.startActivity(context, MarketCartActivity.class);
                break;
            case R.id.cci_my_hongbao:
                AnalyticsHelper.reportEvent(context, "");
                if (hasLogin) {
                    ActivityLauncher.startActivity(context, HongbaoActivity.class);
                } else {
                    requireLogin(51);
                }
                break;
            case R.id.cci_my_discount_code:
                AnalyticsHelper.reportEvent(context, "");
                if (hasLogin) {
                    // Credits open the points mall URL through UrlRouter rather than a local
                    // activity.
                    UrlRouter.getInstance().openUrl(context, AppConfig.pointsMallUrl, "MyCredits");
                } else {
                    requireLogin(52);
                }
                break;
            case R.id.cci_my_house:
                AnalyticsHelper.reportEvent(context, "");
                if (hasLogin) {
                    ActivityLauncher.startActivity(context, HouseActivity.class);
                } else {
                    requireLogin(64);
                }
                break;
            case R.id.rcci_my_house:
                AnalyticsHelper.reportEvent(context, "");
                if (hasLogin) {
                    // With no access token stored, the house row opens HouseActivity directly.
                    // Otherwise the token's expiry is checked before the project web page opens.
                    if(TextUtils.isEmpty(AppSettings.getUserInfo().getAccessToken())){
                        ActivityLauncher.startActivity(context, HouseActivity.class);
                    } else {
                        checkTokenAndOpen();
                    }
                } else {
                    requireLogin(64);
                }
                break;
            case R.id.cci_my_car:
                if (hasLogin) {
                    ActivityLauncher.startActivity(context, MyCarActivity.class);
                } else {
                    requireLogin(0);
                }
                break;
            case R.id.cci_my_parcel:
                if (hasLogin) {
                    // The parcel row is the only one that both starts for a result, with request
                    // code 2, and reports its analytics event after the launch.
                    ActivityLauncher.startActivityForResultWithExtras((Activity) context, MyCommunityActivity.class, new UrlParams(), 2);
                    AnalyticsHelper.reportEvent(context, "");
                } else {
                    requireLogin(50);
                }
                break;
            case R.id.cci_sunshine_property:
                if (hasLogin) {
                    ActivityLauncher.startActivity(context, SunShineActivity.class);
                } else {
                    requireLogin(0);
                }
                break;
            case R.id.cci_my_order://全部订单
                AnalyticsHelper.reportEvent(context, "");
                if (hasLogin) {
                    ActivityLauncher.startActivity(context, MyOrderActivity.class);
                } else {
                    requireLogin(47);
                }
                break;
            case R.id.cci_my_group:
                AnalyticsHelper.reportEvent(context, "");
                if (hasLogin) {
                    String groupUrl = OnlineConfig.getMyGroupListUrl(context);
                    // The group list URL is the activity base URL joined with the path from
                    // OnlineConfig, with no separator added here.
                    UrlRouter.getInstance().openUrl(context, AppConfig.activityBaseUrl + groupUrl, "group");
                } else {
                    requireLogin(53);
                }
                break;
            case R.id.cci_my_coupon://我的消费码
                AnalyticsHelper.reportEvent(context, "");
                if(hasLogin){
                    ActivityLauncher.startActivity(context, MyConsumeCodeActivity.class);
                }else{
                    requireLogin(48);
                }
                break;
            case R.id.cci_my_delivery_address:
                AnalyticsHelper.reportEvent(context, "");
                if (hasLogin) {
                    // The "addr_type" extra is 0 for this delivery-address entry.
                    ActivityLauncher.startActivityWithExtras(context, AddressHistoryActivity.class, new UrlParams().put("addr_type", 0));
                } else {
                    requireLogin(45);
                }
                break;
            case R.id.cci_my_groupbuy:
                if(hasLogin){
                    AppCommand.openUrlWithTitle(context, OnlineConfig.getMyGroupbuyUrl(context), "");
                }else{
                    requireLogin(0);
                }
                break;
            case R.id.cci_my_coin:
                AnalyticsHelper.reportEvent(context, "");
                if (hasLogin) {
                    ActivityLauncher.startActivity(context, MyCoinActivity.class);
                } else {
                    requireLogin(49);
                }
                break;
            case R.id.widget_express_notice:
                // A tap on the express notice opens the order list at index 2, the same
                // destination as the notice's own tip click.
                ActivityLauncher.startActivityWithExtras(context, MyOrderActivity.class, new UrlParams().put("index", 2));
                break;
            case R.id.cci_config:
                AnalyticsHelper.reportEvent(context, "");
                ActivityLauncher.startActivity(context, ConfigActivity.class);
                break;
        }
    }

    private void checkTokenAndOpen() {
        // The expiry time is compared in seconds against the current epoch seconds. Example: if
        // the expiry is 1000 and the clock reads 1001000 ms (1001 s), the token is refreshed
        // first. If the expiry is 1001 or later, the page opens at once.
        if (AppSettings.getUserInfo().getExpiryTime() < System.currentTimeMillis()/1000) {
            refreshAccessToken();
        } else {
            openProjectPage();
        }
    }

    private void refreshAccessToken() {
        UserInfo userInfo = AppSettings.getUserInfo();

        // The project page opens only after a successful refresh. On any error code nothing
        // happens and the user stays on this panel.
        ApiRequests.refreshToken(context, userInfo.getId(), false, new NotifyListener() {
            @Override
            public void onNotify(Object code, Object data) {
                if (code == ErrorCode.NO_ERROR) {
                    UpdateTokenInfo tokenInfo = JsonUtils.fromJson(data.toString(), UpdateTokenInfo.class);
                    UserInfo userInfo = AppSettings.getUserInfo();
                    userInfo.setAccessToken(tokenInfo.getAccessToken());
                    userInfo.setExpiryTime(tokenInfo.getExpiryTime());
                    userInfo.setPid(tokenInfo.getPid());
                    // The new access token, expiry and pid are written into the stored user info
                    // and saved under the existing token before the page opens. The next click
                    // then skips the refresh until the new expiry passes.
                    AppSettings.setUserInfo(userInfo.getToken(), userInfo);

                    openProjectPage();
                }
            }
        });
    }

    private void openProjectPage() {
        // Opens the H5 container with the "/user/project" code and an empty title.
        Intent intent = new Intent(context, H5Activity.class);
        intent.putExtra("h5_code", "/user/project");
        intent.putExtra("h5_title", "");
        context.startActivity(intent);
    }

    public TopGuideBar getTopGuideBar() {
        return topGuideBar;
    }


    /**
     * The host supplies the action for the top bar's message button. See the click handler in
     * initViews().
     */
    public void setOnOpenMessageListener(FinishListener listener) {
        this.openMessageListener = listener;
    }

    private void initViews(Context context) {
        // Inflating with this as the parent attaches the layout to the panel, so root and this
        // hold the same view tree.
        View root = LayoutInflater.from(context).inflate(R.layout.panel_mime, this);
        this.context = context;
        topGuideBar = (TopGuideBar) root.findViewById(R.id.top_guide_bar);
        blockText = (TextView) root.findViewById(R.id.tv_block);
        expressNoticeWidget = (ExpressNoticeWidget) root.findViewById(R.id.widget_express_notice);

        checkOrderText = (TextView) root.findViewById(R.id.tv_check_order);
        checkOrderText.setText(R.string.to_comment);

        userRow = root.findViewById(R.id.rl_user);
        avatarView = (AdjImageView) root.findViewById(R.id.iv_user);
        userSurnameText = (TextView) root.findViewById(R.id.tv_user_surname);
        communityText = (TextView) root.findViewById(R.id.tv_community);
        sunshinePropertyItem = (ConfigCommonItem) root.findViewById(R.id.cci_sunshine_property);
        myOrderItem = (ConfigCommonItem) root.findViewById(R.id.cci_my_order);
        myHouseItem = (ConfigCommonItem) root.findViewById(R.id.cci_my_house);
        myHouseRow = (RelativeLayout) root.findViewById(R.id.rcci_my_house);
        houseCountBadge = (ImageView) root.findViewById(R.id.cci_my_house_count);
        myCouponItem = (ConfigCommonItem) root.findViewById(R.id.cci_my_coupon);
        myCarItem = (ConfigCommonItem) root.findViewById(R.id.cci_my_car);
        cartNumText = (TextView) root.findViewById(R.id.tv_cart_num);
        myCoinItem = (ConfigCommonItem) root.findViewById(R.id.cci_my_coin);
        myParcelItem = (ConfigCommonItem) root.findViewById(R.id.cci_my_parcel);
        configItem = (ConfigCommonItem) root.findViewById(R.id.cci_config);
        myHongbaoItem = (ConfigCommonItem) root.findViewById(R.id.cci_my_hongbao);
        myDiscountCodeItem = (ConfigCommonItem) root.findViewById(R.id.cci_my_discount_code);
        myGroupItem = (ConfigCommonItem) root.findViewById(R.id.cci_my_group);
        myDeliveryAddressItem = (ConfigCommonItem) root.findViewById(R.id.cci_my_delivery_address);
        myGroupbuyItem = (ConfigCommonItem) root.findViewById(R.id.cci_my_groupbuy);
        myCartItem = (ConfigCommonItem) root.findViewById(R.id.cci_my_cart);
        changeUrlItem = (ConfigCommonItem) root.findViewById(R.id.cci_changeUrl);

        creditsText = (TextView) root.findViewById(R.id.tv_credits);
        orderHavingInBadge = (ImageView) root.findViewById(R.id.iv_order_having_in);
        orderLatelyBadge = (ImageView) root.findViewById(R.id.iv_order_lately);
        waitReceiveBadge = (ImageView) root.findViewById(R.id.iv_wait_receive);
        pendingEvaluationBadge = (ImageView) root.findViewById(R.id.iv_pending_evaluation);
        refundBadge = (ImageView) root.findViewById(R.id.iv_refund);

        expressNoticeWidget.setOnClickListener(this);
        // The notice has two separate callbacks. Cancel marks it dismissed and hides it, while the
        // tip opens the order list at index 2.
        expressNoticeWidget.setOnExpressNoticeClickListenerListener(new ExpressNoticeWidget.OnExpressNoticeClickListener() {
            @Override
            public void onCancelClick() {
                noticeDismissed = true;
                hideExpressNotice();
            }

            @Override
            public void onTipClick() {
                AnalyticsHelper.reportEvent(MinePanel.this.context, "");
                ActivityLauncher.startActivityWithExtras(MinePanel.this.context,MyOrderActivity.class,new UrlParams().put("index",2));
            }
        });
        userRow.setOnClickListener(this);
        myOrderItem.setOnClickListener(this);
        myHouseItem.setOnClickListener(this);
        myCouponItem.setOnClickListener(this);
        myCoinItem.setOnClickListener(this);
        myParcelItem.setOnClickListener(this);
        configItem.setOnClickListener(this);
        myHongbaoItem.setOnClickListener(this);
        myDiscountCodeItem.setOnClickListener(this);
        myGroupItem.setOnClickListener(this);
        myDeliveryAddressItem.setOnClickListener(this);
        myGroupbuyItem.setOnClickListener(this);
        sunshinePropertyItem.setOnClickListener(this);
        myCarItem.setOnClickListener(this);
        myCartItem.setOnClickListener(this);
        changeUrlItem.setOnClickListener(this);
        myHouseRow.setOnClickListener(this);

        topGuideBar.setRightBtnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AppSettings.isGuideShown()) {
                    // A signed-out tap on the top bar opens login with request code 0. A signed-in
                    // tap goes to the host's listener, if one is set.
                    AppCommand.openLoginForResult(MinePanel.this.context, 0);
                } else  if (openMessageListener != null) {
                    openMessageListener.onFinish();
                }
            }
        });

        root.findViewById(R.id.order_all).setOnClickListener(this);
        root.findViewById(R.id.ll_order_having_in).setOnClickListener(this);
        root.findViewById(R.id.ll_order_lately).setOnClickListener(this);
        root.findViewById(R.id.ll_wait_receive).setOnClickListener(this);
        root.findViewById(R.id.ll_pending_evaluation).setOnClickListener(this);
        root.findViewById(R.id.ll_refund).setOnClickListener(this);

        // Registers this panel for cart changes, which arrive in onRefresh(). onDestroy() removes
        // the registration.
        AppCommand.addCartListener(this);

        // The host mode from AppSessionStorage is used directly as an index into
        // AppConfig.envNames, so it must stay within that array's bounds.
        changeUrlItem.setNoticeText(AppConfig.envNames[AppSessionStorage.getInstance().getHostMode()]);
        for(int index = 0 ; index < 5 ; index++){
            // Each slot gets its own object built with the same settings, so the five statuses can
            // be set or reset separately.
            orderBadges[index] = com.a.a.a_2.a(context).c(Color.WHITE).a(14,14).b(10).e(53).a(1).b(10,0);
        }
        // Runs last, once every view and badge slot is bound, so the first render already matches
        // the sign-in state.
        refreshUserInfo();
    }

    private void setOrderCount(OrderCount orderCount){
        // Each status is handled the same way. Example: if getToPayCount() returns 3, slot 0
        // receives d(3) and is then given orderHavingInBadge. If it returns 0, slot 0 gets a()
        // instead.
        if(orderCount.getToPayCount()> 0){
            Log.d("xiaohongdian","待付款数目大于0");
            orderBadges[0].d(orderCount.getToPayCount()).a(orderHavingInBadge);
        }else{
            Log.d("xiaohongdian","待付款数目小于等于0");
            orderBadges[0].a();
        }

        if(orderCount.getToSendCount()> 0){
            orderBadges[1].d(orderCount.getToSendCount()).a(orderLatelyBadge);
        }else{
            orderBadges[1].a();
        }

        if(orderCount.getToReceiveCount()> 0){
            orderBadges[2].d(orderCount.getToReceiveCount()).a(waitReceiveBadge);
        }else{
            orderBadges[2].a();
        }

        if(orderCount.getToEvaluateCount()> 0){
            orderBadges[3].d(orderCount.getToEvaluateCount()).a(pendingEvaluationBadge);
        }else{
            orderBadges[3].a();
        }

        if(orderCount.getToRefundCount()> 0){
            orderBadges[4].d(orderCount.getToRefundCount()).a(refundBadge);
        }else{
            orderBadges[4].a();
        }
    }

    private void updateExpressNotice() {
        // All three conditions must allow it. Signed out, a count of 0 or below, or a dismissed
        // notice each hide the widget.
        if (!AppSettings.isGuideShown() || expressNoticeCount <= 0 || noticeDismissed) {
            hideExpressNotice();
        } else {
            // The notice and blockText are shown one at a time. Showing the notice hides the block
            // text, and hideExpressNotice() does the reverse.
            expressNoticeWidget.setVisibility(View.VISIBLE);
            blockText.setVisibility(View.GONE);

            expressNoticeWidget.setTip(expressNoticeCount);
        }
    }

    private void hideExpressNotice() {
        expressNoticeWidget.setVisibility(View.GONE);
        blockText.setVisibility(View.VISIBLE);
    }

    private void requireLogin(int requestCode) {
        // The request code identifies which row asked for login, so the result can be matched to
        // that row.
        AppCommand.openLoginForResult(context, requestCode);
    }

    private void getMyCount(){
        // Sends two independent requests. Their callbacks may return in either order, and each
        // touches only its own views.
        ApiRequests.getOrderCount(context, new NotifyListener() {
            @Override
            public void onNotify(Object code, Object data) {
                if (code == ErrorCode.NO_ERROR) {
                    orderCount = JsonUtils.fromJson(data.toString(), OrderCount.class);
                    Log.d("orderCount", orderCount.toString());
                    setOrderCount(orderCount);
                }
            }
        });
        ApiRequests.getApplyCount(context, AppSettings.getCacheTimestamp(), new NotifyListener() {
            @Override
            public void onNotify(Object code, Object data) {
                if (code == ErrorCode.NO_ERROR) {
                    int count = 0;
                    try {
                        // A missing or malformed "applyingCount" leaves count at 0, which hides
                        // the house badge.
                        count = new JSONObject(data.toString()).getInt("applyingCount");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Example: applyingCount 2 shows the house badge and 0 hides it. The number
                    // itself is not displayed.
                    houseCountBadge.setVisibility(count > 0 ? VISIBLE : GONE);
                }
            }
        });
    }

    public void getCartNum()
    {
        // Only onCountChanged is used here. The other cart callbacks are left empty, so load
        // failures leave the last shown count in place.
        CartManager.loadCart(context, 0 , new CartManager.CartCallback() {
            @Override
            public void onAddResult(boolean isSuccess) {

            }

            @Override
            public void onUpdateResult(boolean isSuccess) {

            }

            @Override
            public void onCartLoaded(ShoppingCartResult result) {

            }

            @Override
            public void onCountChanged(int total) {
                // Example: a total of 3 shows the label with "3". A total of 0 or less hides the
                // label instead of showing "0".
                if(total > 0){
                    cartNumText.setVisibility(VISIBLE);
                    cartNumText.setText(total + "");
                }else{
                    cartNumText.setVisibility(GONE);
                }
            }

            @Override
            public void onQueryResult(boolean isSuccess) {

            }

            @Override
            public void onFailed(String msg) {

            }
        });
    }

    /**
     * 远程同步消息的数量
     */
    public void getUnreadMessage() {
        // Signed out, no request is made and the message icon keeps its current image.
        if (!AppSettings.isGuideShown()) {
            return;
        }

        ApiRequests.getUnreadMsgCount(context, AppSettings.getCacheTimestamp(), new NotifyListener() {
            @Override
            public void onNotify(Object code, Object data) {
                if (code == ErrorCode.NO_ERROR) {
                    // An empty body is ignored. A non-empty body is parsed as an integer, so the
                    // server must return a bare number.
                    if (!TextUtils.isEmpty(data.toString())) {
                        int nReadCount = Integer.parseInt(data.toString());
                        // Example: "0" restores the plain mail icon, and "4" switches to the
                        // new-notification icon. The count itself is not shown.
                        if (nReadCount <= 0) {
                            topGuideBar.setRightBtnImage(R.drawable.home_mail);
                        } else {
                            topGuideBar.setRightBtnImage(R.drawable.img_new_notification);
                        }
                    }
                }
            }
        });
    }
}
