/*
 * Drives a product detail screen. dispatchIntent reads the product id and context, and dispatch
 * fetches the detail. The callback parses the response into goodDetail and goodInfo, copies the
 * to-home and special flags, requests the shop's red-packet list, sets the sale-mode badges and
 * pushes every field into the view through bindAll. The bind methods share goodInfo, goodDetail,
 * special, toHome and saleEnded, so their output depends on a prior successful load. The remaining
 * public methods handle clicks and results from other screens by routing, reporting analytics or
 * calling back into the view.
 */
package com.selnora.tuchao.modules.checkout;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TableRow;

import com.selnora.tuchao.AppConfig;
import com.selnora.tuchao.R;
import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.api.AppCommand;
import com.selnora.tuchao.api.AppSettings;
import com.selnora.tuchao.api.FeatureSupport;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.helper.HomeAdManager;
import com.selnora.tuchao.analytics.AnalyticsHelper;
import com.selnora.tuchao.cart.CartManager;
import com.selnora.tuchao.config.OnlineConfig;
import com.selnora.tuchao.link.UrlRouter;
import com.selnora.tuchao.wechat.WxShareHelper;
import com.selnora.tuchao.modules.contract.OrderContract;
import com.selnora.tuchao.storage.ActivityNavigator;
import com.selnora.tuchao.storage.entity.BannerInfo;
import com.selnora.tuchao.storage.entity.CartGoodInfo;
import com.selnora.tuchao.storage.entity.ExpressAddressInfo;
import com.selnora.tuchao.storage.entity.GoodDetailInfo;
import com.selnora.tuchao.storage.entity.GoodInfo;
import com.selnora.tuchao.storage.entity.HongbaoInfo;
import com.selnora.tuchao.storage.entity.ShopBriefInfo;
import com.selnora.tuchao.storage.entity.TeamStandardInfo;
import com.selnora.tuchao.utils.CommonUtils;
import com.selnora.tuchao.utils.DistanceUtils;

import java.util.ArrayList;
import java.util.List;

import almedex.adjcommon.error.ErrorCode;
import ycw.base.callback.NotifyListener;
import ycw.base.ui.AdjTextView;
import ycw.base.util.JsonUtils;

/**
 * Holds the view callback plus the parsed detail state for one product id; each successful reload
 * through loadGoodDetail overwrites goodDetail, goodInfo, toHome and special.
 */
public class GoodDetailPresenter implements OrderContract.OrderActionView {
    /**
     * Receives every display call; its getViewContext also supplies the context used for requests
     * and resources.
     */
    private OrderContract.OrderPresenter view;
    /**
     * Stays null until dispatchIntent runs, so dispatchIntent must come before dispatch and any
     * click handler.
     */
    private Context context;
    /**
     * Is -1 when the intent has no "id" extra, and that value is still sent to getTeamDetail.
     */
    private long goodId;
    private GoodInfo goodInfo;
    private boolean toHome;
    /**
     * Serves as the log tag, the source passed to UrlRouter and the value of one analytics event.
     */
    private final String tag = getClass().getSimpleName();
    private boolean special;
    /**
     * Becomes true only in applySaleMode, so isLoaded reports whether at least one detail response
     * was parsed far enough to bind.
     */
    private boolean loaded;
    /**
     * Carries the server time (getSysTime) that the stock, countdown and buy-state bindings
     * compare against.
     */
    private GoodDetailInfo goodDetail;
    private BannerInfo banner;
    /**
     * Set only by bindCountdown once a special sale is past its end time; bindGoodState then shows
     * the ended state whatever the server state code says.
     */
    private boolean saleEnded;

    /**
     * Filled asynchronously by loadHongbao; onHongbaoClick indexes it by the clicked position.
     */
    private List<HongbaoInfo> hongbaoList;

    public GoodDetailPresenter(OrderContract.OrderPresenter view) {
        this.view = view;
    }

    @Override
    public void dispatchIntent(Intent intent) {
        this.context = view.getViewContext();
        // Falls back to -1L when the extra is missing.
        this.goodId = ActivityLauncher.getLongExtra(intent, "id", -1L);

        this.banner = HomeAdManager.getInstance().getFbiAd();
    }

    @Override
    public void dispatch() {
        this.loadGoodDetail();
    }

    public boolean isLoaded() {
        return this.loaded;
    }

    /**
     * 加载详情
     */
    public void loadGoodDetail() {
        // The callback stops silently, leaving the view unchanged, on a request error, a null
        // response, an unparsable body or a detail without good info.
        ApiRequests.getTeamDetail(context, goodId, new NotifyListener() {
            @Override
            public void onNotify(Object err, Object response) {
                if (err != ErrorCode.NO_ERROR) {
                    Log.v(tag, "get good detail failed, err = " + err);
                    return;
                }
                if (response == null) {
                    return;
                }
                goodDetail = JsonUtils.fromJson(String.valueOf(response), GoodDetailInfo.class);
                if (goodDetail == null) {
                    return;
                }
                goodInfo = goodDetail.getGoodInfo();
                if (goodInfo == null) {
                    return;
                }
                toHome = goodInfo.isToHome();
                special = goodInfo.isSpecail();
                // The red-packet request starts before binding, and its answer may arrive after
                // bindAll has finished.
                loadHongbao();
                // Badges and layout are applied before bindAll, and loaded is set even if a later
                // bind step fails.
                applySaleMode();
                bindAll();
            }
        });
    }

    private void applySaleMode() {
        if (special) {
            view.showSpecialBadge();
            view.showSpecialCountdown();
        } else {
            view.showNormalBadge();
        }
        view.updateDetailLayout();
        loaded = true;
    }

    /**
     * 加载红包
     */
    public void loadHongbao() {
        // Without shop info the list is hidden and no request is made, since the shop id is the
        // request key.
        if (goodInfo.getShopBriefInfo() == null) {
            view.hideHongbaoList();
            return;
        }

        long shopId = goodInfo.getShopBriefInfo().getId();
        ApiRequests.getPartnerHbSetting(context, shopId, new NotifyListener() {
            @Override
            public void onNotify(Object err, Object response) {
                if (err != ErrorCode.NO_ERROR) {
                    return;
                }

                // A null parse result hides the list, while an empty list is still handed to
                // showHongbaoList.
                hongbaoList = JsonUtils.fromJsonList(response.toString(), HongbaoInfo.class);
                if (hongbaoList == null) {
                    view.hideHongbaoList();
                } else {
                    view.showHongbaoList(hongbaoList);
                }
            }
        });
    }

    /**
     * Order matters: shop info first, then the mode-specific views, then the common ones.
     * bindCountdown inside bindSpecialViews sets saleEnded before bindBuyState at the end of
     * bindGoodViews reads it.
     */
    public void bindAll() {
        bindShopInfo();
        if (special) {
            bindSpecialViews();
        } else {
            bindNormalViews();
        }
        bindGoodViews();
    }

    private void bindSpecialViews() {
        this.bindCountdown();
        this.bindSpecialImage();
    }

    private void bindNormalViews() {

    }

    private void bindShopInfo() {
        bindShopBrief();
        view.showRule(goodInfo.getRule());
    }

    private void bindGoodViews() {
        // The share button appears only when the item allows sharing and WeChat sharing is
        // supported on the device.
        if (goodInfo.canShare() && FeatureSupport.supportsWeixinShare(context)) {
            view.showShareButton();
        } else {
            view.hideShareButton();
        }
        bindSubTitle();
        view.showTitleBar(goodInfo.getName());
        bindGoodName();
        bindTopImages();
        bindPrice();
        bindStock();
        bindSaleState();
        bindLabels();
        bindDetail();
        bindStandards();
        bindImages();
        bindDeliveryMode();
        bindDeliveryFee();
        bindBuyState();
    }

    /**
     * 绑定配送标签（到家或快递）
     */
    public void bindSaleState() {
        if (goodInfo == null) {
            return;
        }
        // The to-home flag picks between the two delivery labels, and the shared delivery label is
        // shown in both cases.
        if (toHome) {
            view.showToHomeLabel();
        } else {
            view.showExpressLabel();
        }
        view.showDeliveryLabel();
    }

    /**
     * 绑定商家信息
     */
    public void bindShopBrief() {
        if (goodInfo == null || goodInfo.getShopBriefInfo() == null) {
            return;
        }
        ShopBriefInfo shopBriefInfo = goodInfo.getShopBriefInfo();
        view.showShopBanner(shopBriefInfo.getBannerUrl());
        view.showShopName(shopBriefInfo.getShopName());
        String distance = DistanceUtils.formatDistance(AppCommand.getCurrentLocation(), shopBriefInfo.getLocation());
        // The distance row is skipped when the formatter returns an empty string, for example when
        // a location is not available to it.
        if (!TextUtils.isEmpty(distance)) {
            view.showShopDistance(distance);
        }
        view.showShopAddress(shopBriefInfo.getAddress());
    }

    /**
     * 绑定规格
     */
    private void bindStandards() {
        List<TableRow> list = new ArrayList<>();
        int count = 0;
        for (TeamStandardInfo standardInfo : goodInfo.getTeamStandardInfos()){
            count = standardInfo.getStandardName().length() > count ? standardInfo.getStandardName().length() : count;
        }
        int i = 0;
        // The first standard gets the top-row background and every later one the middle-row
        // background.
        for (TeamStandardInfo standardInfo : goodInfo.getTeamStandardInfos()){
            list.add(createStandardRow(standardInfo.getStandardName(), standardInfo.getStandardValue() , i == 0));
            i++;
        }
        // With no standards, showStandards is never called.
        if (list.size() > 0){
            view.showStandards(list);
        }
    }

    private void bindGoodName() {
        view.showGoodName(goodInfo.getName());
    }

    /**
     * 绑定商品子标题
     */
    private void bindSubTitle() {
        String subTitle = goodInfo.getSubTitle();
        if (!TextUtils.isEmpty(subTitle)) {
            view.showSubTitle(subTitle);
        } else {
            view.hideSubTitle();
        }
    }

    /**
     * 获取顶部图片
     */
    public void bindTopImages() {
        if (goodInfo == null) {
            return;
        }
        // Top images take priority; the detail gallery is used as a fallback only when there are
        // no top images.
        if (!showTopImages()) {
            showDetailImages();
        }
    }

    /**
     * 显示顶部图片
     */
    private boolean showTopImages() {
        boolean result = false;
        List<String> topImages = goodInfo.getLstTopImagesArr();
        if (topImages != null && topImages.size() > 0) {
            view.showImages(topImages);
            result = true;
        }
        return result;
    }

    /**
     * 显示详情页图集
     */
    private boolean showDetailImages() {
        boolean result = false;
        List<String> detailImages = goodInfo.getLstImageUrls();
        // The gallery is capped at the online-configured count, e.g. a limit of 3 with 5 images
        // shows the first 3, and 2 images show both. A null list shows nothing and returns false.
        if (detailImages != null && detailImages.size() > OnlineConfig.getGoodIntroPicNum(context)) {
            view.showImages(detailImages.subList(0, OnlineConfig.getGoodIntroPicNum(context)));
            result = true;
        } else if (detailImages != null) {
            view.showImages(detailImages);
            result = true;
        }
        return result;
    }

    /**
     * 绑定价格
     */
    public void bindPrice() {
        if (goodInfo == null) {
            return;
        }

        // Special items use the special price call with an empty second argument. In both modes
        // the original price is shown afterwards.
        if (special) {
            view.showSpecialPrice(goodInfo.getCurPrice(), "");
        } else {
            view.showPrice(goodInfo.getCurPrice());
        }
        view.showOriginalPrice(goodInfo.getOriPrice());
    }

    /**
     * 绑定库存
     */
    public void bindStock() {
        if (goodDetail == null || goodInfo == null) {
            return;
        }
        // Remaining stock is total minus sold (e.g. 100 total and 30 sold gives 70), passed
        // through AppCommand.clampNonNegative before display.
        int stock = goodInfo.getTotalNum() - goodInfo.getSoldNum();
        stock = AppCommand.clampNonNegative(stock);

        // Stock is shown only when the item's display flag is set and its begin time has been
        // reached by server time, e.g. begin 1000 and sysTime 900 hides it.
        if (goodInfo.isDisplayNumber() && goodInfo.getBeginTime() <= goodDetail.getSysTime()) {
            view.showStock(stock, goodInfo.getUnit());
        } else {
            view.hideStock();
        }
    }

    /**
     * 绑定倒计时
     */
    public void bindCountdown() {
        if (goodDetail == null || goodInfo == null || !special) {
            return;
        }

        // The countdown area is shown before the operation check, so a null operation leaves the
        // area visible with no countdown set.
        view.showCountdownArea();

        long sysTime = goodDetail.getSysTime();
        GoodInfo.Operation operation = goodInfo.getOperation();
        if (operation == null) {
            return;
        }
        // With begin 1000 and end 5000: sysTime 500 counts 500 to the start in green, sysTime 3000
        // counts 2000 to the end in red. sysTime 5000 or later marks the sale ended. sysTime equal
        // to begin falls into the second branch.
        if (operation.getBeginTime() > sysTime) {
            view.setCountdownColor(R.color.fbi_green_light);
            view.setCountdownLabel(R.string.time_left_to_begin);
            view.showCountdown(operation.getBeginTime() - sysTime);
        } else if (operation.getEndTime() > sysTime) {
            view.setCountdownColor(R.color.adj_red);
            view.setCountdownLabel(R.string.time_left);
            view.showCountdown(operation.getEndTime() - sysTime);
        } else {
            this.saleEnded = true;
            view.showSaleEnded();
        }
    }

    /**
     * 绑定特价图片
     */
    private void bindSpecialImage() {
        //默认是隐藏的
        view.showSpecialImage("");

        // The empty-image call above clears any previous image first, so a non-special item or a
        // null operation leaves it cleared.
        if (!special) {
            return;
        }
        GoodInfo.Operation operation = goodInfo.getOperation();
        if (operation == null) {
            return;
        }

        String specialImg = operation.getSpecailImg();
        view.showSpecialImage(specialImg);
    }

    /**
     * 绑定商品标签（促销、可见）
     */
    public void bindLabels() {
        if (goodInfo == null) {
            return;
        }

        // The three labels are bound independently; each shows or hides its own view.
        bindCutPrice(goodInfo.getOperation());
        bindLimitLabel(goodInfo);
        bindNewUserLabel(goodInfo);
    }

    /**
     * 绑定新用户专享
     */
    private void bindNewUserLabel(GoodInfo goodInfo) {
        if (goodInfo.isNewUserOnly()) {
            view.showNewUserLabel();
        } else {
            view.hideNewUserLabel();
        }
    }

    /**
     * 绑定限时促销信息
     */
    private void bindCutPrice(GoodInfo.Operation operation) {
        if (operation == null) {
            view.hideCutPrice();
            return;
        }
        // The promotion label is hidden when both the daily and total amounts are zero.
        if (operation.getDayAmount() == 0 && operation.getTotalAmount() == 0) {
            view.hideCutPrice();
            return;
        }

        // The text is the prefix, then the daily part if nonzero, then a comma only when both
        // parts exist, then the total part. For example, day 5 and total 0 give the prefix plus
        // the daily text.
        StringBuilder builder = new StringBuilder(CommonUtils.getResString(context, R.string.good_label_cut_price));
        if (operation.getDayAmount() != 0) {
            builder.append(CommonUtils.formatResString(context, R.string.good_label_cut_price_day,
                    String.valueOf(operation.getDayAmount())));
        }
        if (operation.getTotalAmount() != 0) {
            if (operation.getDayAmount() != 0) {
                builder.append(",");
            }
            builder.append(CommonUtils.formatResString(context, R.string.good_label_cut_price_total,
                    String.valueOf(operation.getTotalAmount())));
        }

        view.showCutPrice(builder.toString(), operation.getActivityUrl());
    }

    /**
     * 绑定商品可见情况
     */
    private void bindLimitLabel(GoodInfo goodInfo) {
        // The label is hidden only when none of the three visibility flags is set.
        if (!goodInfo.isHot() && !goodInfo.isTagGroup() && !goodInfo.isTagUser()) {
            view.hideLimitLabel();
            return;
        }

        StringBuilder builder = new StringBuilder();
        // The group restriction takes precedence over the hot-area text; only one of the two is
        // appended.
        if (goodInfo.isTagGroup()) {
            //团购权限
            builder.append(CommonUtils.getResString(context, R.string.good_label_limit_purchase_taggroup));
        } else if (goodInfo.isHot()) {
            //热点区域
            builder.append(CommonUtils.formatResString(context, R.string.good_label_limit_purchase_tag,
                    String.valueOf(goodInfo.getCap())));
        }

        // The user-tag text uses the comma-prefixed resource when earlier text exists and the
        // no_pre resource otherwise.
        if (goodInfo.isTagUser()) {
            if (builder.length() > 0) {
                builder.append(",");
                builder.append(CommonUtils.formatResString(context, R.string.good_label_limit_purchase_taguser,
                        String.valueOf(goodInfo.getTagUser())));
            } else {
                builder.append(CommonUtils.formatResString(context, R.string.good_label_limit_purchase_taguser_no_pre,
                        String.valueOf(goodInfo.getTagUser())));
            }
        }

        view.showLimitLabel(builder.toString());
    }

    /**
     * 绑定地址
     */
    public void bindAddress() {
        ExpressAddressInfo address = AppSettings.getExpressAddress();
        String addressStr;
        // Without a saved express address, the name from the stored POI info is used instead.
        if (address == null) {
            addressStr = AppSettings.getPoiReturnInfo().getName();
        } else {
            addressStr = address.getCombinedAddress();
        }

        // Until privacy is accepted, the address is passed to the placeholder display rather than
        // the normal one.
        if (!AppSettings.isPrivacyAccepted()) {
            view.showAddressPlaceholder(addressStr);
        } else {
            view.showAddress(addressStr);
        }
    }

    /**
     * 绑定详情
     */
    public void bindDetail() {
        if (goodInfo == null) {
            return;
        }
        view.showDetail(goodInfo.getDetail());
    }

    /**
     * 绑定详情图列表
     */
    public void bindImages() {
        if (goodInfo == null) {
            return;
        }
        view.showDetailImages(goodInfo.getLstImageUrls());
    }

    /**
     * 绑定按钮
     */
    public void bindDeliveryMode() {
        // Cart and buy buttons are shown together only for cartable, non-presale items.
        // bindDeliveryFee and onBuyClick branch on the same condition.
        if (CartManager.isGoodCartable(goodInfo) && !goodInfo.isPreSale()) {
            view.showCartButton();
            view.showBuyButton();
        } else {
            view.hideCartButton();
            view.hideBuyButton();
        }
    }

    /**
     * 绑定配送费
     */
    public void bindDeliveryFee() {
        if (goodInfo == null) {
            return;
        }
        if (CartManager.isGoodCartable(goodInfo) && !goodInfo.isPreSale()) {
            bindSaleDeliveryFee();
        } else {
            bindNormalDeliveryFee();
        }
    }

    private void bindSaleDeliveryFee() {
        view.resetDeliveryFee();

        // The shop's cart total and its three thresholds are handed to the view, which decides the
        // fee text; the shop info must be present here.
        float totalPrice = CartManager.getTotalPrice(goodInfo.getShopBriefInfo(), true);
        float deliveryBeginMoney = goodInfo.getShopBriefInfo().getDeliveryBeginMoney();
        float deliveryFee = goodInfo.getShopBriefInfo().getDeliveryFee();
        // The shop's delivery end money is passed as the free-delivery threshold.
        float freeDeliveryBeginMoney = goodInfo.getShopBriefInfo().getDeliveryEndMoney();

        view.showDeliveryFee(toHome, totalPrice, deliveryBeginMoney, deliveryFee, freeDeliveryBeginMoney);
    }

    private void bindNormalDeliveryFee() {
        // Presale items show their close time; other non-cartable items get the plain delivery
        // display.
        if (goodInfo.isPreSale()) {
            view.showCloseTime(goodInfo.getCloseTime());
        } else {
            view.resetDeliveryFee();
            view.showNormalDelivery();
        }
    }

    /**
     * 绑定购买状态
     */
    public void bindBuyState() {
        if (goodInfo == null) {
            return;
        }
        bindGoodState();
    }

    private void bindGoodState() {
        // An ended special sale overrides the server-computed state.
        if (special && saleEnded) {
            view.showStateEnded();
            return;
        }

        // The state code is computed against server time. Each listed code maps to one view state,
        // and any other code, 4 included, shows the unknown state.
        switch (goodInfo.getGoodState(goodDetail.getSysTime())) {
            case 6:
                view.showStateInvalid();
                break;
            case 0:
                view.showStateNotStart();
                break;
            case 1:
                view.showStateEnded();
                break;
            case 2:
                view.showStateSoldOut();
                break;
            case 3:
                view.showStateLimited();
                break;
            case 5:
                view.showStateBuyLimit();
                break;
            default:
                view.showStateUnknown();
                break;
        }
    }

    //------------------------------Event Listeners-------------------------------------

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes above 40 are handed to ActivityNavigator and not examined further.
        if (requestCode > 40) {
            ActivityNavigator.getInstance().navigate(context, requestCode);
            return;
        }
        switch (requestCode) {
            case 9:
                // Only an OK result carries an address, read as JSON from the common string extra.
                if (resultCode == Activity.RESULT_OK) {
                    String expressAddressStr = data.getStringExtra("common_intent_string_extra");
                    ExpressAddressInfo expressAddressInfo = JsonUtils.fromJson(expressAddressStr, ExpressAddressInfo.class);
                    if (expressAddressInfo != null) {
                        //检测是否有不合法的商品
                        List<CartGoodInfo> disabledGoods = CartManager.getUnavailableGoods();
                        // When the cart holds unavailable goods and the new address supports
                        // express, their names and ids are shown for confirmation instead of
                        // saving. Otherwise the address is saved directly.
                        if (disabledGoods != null && disabledGoods.size() > 0
                                && expressAddressInfo.isSupportExpress()) {
                            List<String> disabledGoodNames = new ArrayList<String>();
                            List<Long> disabledGoodIds = new ArrayList<Long>();
                            for (CartGoodInfo each : disabledGoods) {
                                disabledGoodNames.add(each.getGoodInfo().getName());
                                disabledGoodIds.add(each.getGoodInfo().getId());
                            }
                            view.showExpressCheck(disabledGoodNames, disabledGoodIds, expressAddressInfo);
                        } else {
                            AppCommand.saveExpressAddress(expressAddressInfo);
                        }
                    }
                }
                break;
        }
    }

    public void onShareClick() {
        if (goodInfo == null) {
            return;
        }

        view.showShareDialog(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                String id = String.valueOf(goodId);
                String createTime = String.valueOf(goodInfo.getCreateTime());
                // The share link carries the id and an MD5 of the id concatenated with the create
                // time, e.g. id "42" and time "1000" hash "421000".
                String pageUrl = String.format(AppConfig.shareTeamUrl, id, CommonUtils.md5(id + createTime));
                String desc = goodInfo.getName();
                String title = CommonUtils.getResString(context, R.string.share_good);
                String imgUrl = goodInfo.getIconUrl();

                // The dialog's first option (which 0) passes true to the share helper and every
                // other option passes false.
                WxShareHelper.shareWebpageWithImageUrl(context, "good", pageUrl, title, which == 0, desc, imgUrl);
            }
        });
    }

    public void onReduceClick(String url) {
        // An empty URL is ignored and no analytics event is sent.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        UrlRouter.getInstance().openUrl(context, url, tag);
        AnalyticsHelper.reportEvent(context, "kumDetailedpageSaleReducePrice");
    }

    public void onAddressClick() {
        AnalyticsHelper.reportEvent(context, "kumDetailedpageSwitchAddress");
        // Users past the guide get the address picker; otherwise the app restarts to login.
        if (AppSettings.isGuideShown()) {
            view.openAddressPicker();
        } else {
            AppCommand.restartToLogin();
        }
    }

    public void onCartClick() {
        if (goodInfo == null) {
            return;
        }

        AnalyticsHelper.reportEventWithValue(context, "kUMDetailShoppingCart",
                String.valueOf(goodInfo.getCategoryId()));
        view.openShopCart(goodInfo.getShopBriefInfo().getId());
    }

    public void onBuyClick() {
        if (goodInfo == null) {
            return;
        }
        // The direct-buy path is taken for non-cartable or presale items, and the else path adds
        // to the cart.
        if (!CartManager.isGoodCartable(goodInfo) || goodInfo.isPreSale()) {
            AnalyticsHelper.reportEvent(context, "kUMTeamBuy");
            AnalyticsHelper.reportEventWithValue(context, "kUMTeamDetailColumn",
                    String.valueOf(goodInfo.getCategoryId()));
            AnalyticsHelper.reportEventWithValue(context, "kUMTeamDetailLast", String.valueOf(tag));

            // Checkout opens only while total exceeds sold, the detail serializes to non-empty
            // JSON, and the item is either already in the cart or reported available.
            if (goodInfo.getTotalNum() > goodInfo.getSoldNum()) {
                String json = JsonUtils.toJson(goodDetail);
                if (!TextUtils.isEmpty(json) &&
                        (CartManager.getGoodNum(goodInfo) > 0 || AppCommand.isGoodInfoAvailable(context, goodInfo))) {
                    view.openCheckout(json);
                }
            }
        } else {
            if (AppCommand.isGoodInfoAvailable(context, goodInfo)) {
                AnalyticsHelper.reportEventWithValue(context, "kUMDetailAddToCart",
                        String.valueOf(goodInfo.getCategoryId()));
                view.showAddedToCart();
            }
        }
    }

    public void onCouponChanged(long couponAmount, boolean isAnonymousCoupon) {
        // Coupon changes only rebind the buy state; the arguments are not read.
        bindBuyState();
    }

    public void onCartChanged(List<Long> shopId) {
        // The address is refreshed, the given ids are removed from the cart, and the buy button is
        // shown again.
        bindAddress();
        CartManager.removeGoodsByIds(shopId);
        view.showBuyButton();
    }

    public void onMapClick() {
        if (goodDetail == null || goodInfo == null || goodInfo.getShopBriefInfo() == null) {
            return;
        }
        ShopBriefInfo briefInfo = goodInfo.getShopBriefInfo();
        double longi = briefInfo.getLongi();
        double lati = briefInfo.getLati();
        // Coordinates of exactly (0, 0) count as missing; the map opens if either value is
        // nonzero.
        if (longi != 0.0 || lati != 0.0) {
            view.showMap(lati, longi, briefInfo.getAddress());
        }
    }

    public void onShopClick() {
        if (goodDetail == null || goodInfo == null || goodInfo.getShopBriefInfo() == null) {
            return;
        }

        view.openShopPage(goodInfo.getShopId());
        AnalyticsHelper.reportEventWithKeyValue(context, "KUMDetailShop", "from", "\u5546\u54c1\u8be6\u60c5\u9875");
    }

    public void onPhoneClick() {
        if (goodDetail == null || goodInfo == null || goodInfo.getShopBriefInfo() == null) {
            return;
        }

        String phone = goodInfo.getShopBriefInfo().getTelephone();
        // The shop's phone number is shown as a toast only when it is non-empty.
        if (!TextUtils.isEmpty(phone)) {
            CommonUtils.showToastMessage(context, phone);
        }
    }

    /**
     * 领取红包
     *
     * @param position 红包在列表的位置
     */
    public void onHongbaoClick(final int position) {
        if (goodInfo == null) {
            return;
        }

        // Users who have not passed the guide are sent to login instead of claiming.
        if (!AppSettings.isGuideShown()) {
            AppCommand.openLogin(context);
            return;
        }

        // The position indexes hongbaoList, so the list must already be loaded and match what the
        // view shows.
        ApiRequests.receivePartnerHb(context, goodInfo.getShopId(), hongbaoList.get(position).getId(), new NotifyListener() {
            @Override
            public void onNotify(Object err, Object response) {
                if (err != ErrorCode.NO_ERROR) {
                    return;
                }

                CommonUtils.showLayoutToast(context, R.layout.toast_get_hongbao);
                // Only a successful claim marks the item claimed in the view and shows the toast.
                view.markHongbaoClaimed(position);
                AppCommand.notifyConnectivityChanged(true);
            }
        });
    }

    /**
     * 刷新商品下架
     */
    public void onRefresh() {
        // The ended state is shown first; a successful reload then rebinds the whole view.
        view.showSaleEnded();
        loadGoodDetail();
    }

    /**
     * Builds one two-cell row at 14sp. Both cells share a single LayoutParams with equal top,
     * bottom and left margins, and isTop selects the first-row background.
     */
    private TableRow createStandardRow(final String standardName, final String standardValue, boolean isTop){
        TableRow row = new TableRow(context);
        AdjTextView nameView = new AdjTextView(context);
        nameView.setText(standardName);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        nameView.setTextColor(context.getResources().getColor(R.color.gray_text3));
        row.addView(nameView);
        AdjTextView valueView = new AdjTextView(context);
        valueView.setText(standardValue);
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        valueView.setTextColor(context.getResources().getColor(R.color.normal_text));
        row.addView(valueView);
        row.setGravity(Gravity.CENTER_VERTICAL);
        TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
        params.topMargin = CommonUtils.getDimensionPx(context, R.dimen.list_top_margin);
        params.bottomMargin = CommonUtils.getDimensionPx(context, R.dimen.list_top_margin);
        params.leftMargin = CommonUtils.getDimensionPx(context, R.dimen.list_top_margin);
        valueView.setLayoutParams(params);
        nameView.setLayoutParams(params);
        row.setBackgroundResource(isTop ? R.drawable.btn_config_top : R.drawable.btn_config_mid);
        row.setClickable(false);
        return row;
    }
}
