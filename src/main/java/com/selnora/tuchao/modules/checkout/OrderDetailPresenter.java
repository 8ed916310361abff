/*
 * Drives an order detail screen by reading launch extras, holding the current order in orderDetail
 * and pushing every section of it to the PresenterHost view callback. dispatchIntent must run
 * first: it sets context and decides whether the order comes from JSON in the intent or must be
 * fetched by id. dispatch then fetches through ApiRequests.payOrder or renders the intent data
 * directly. Each successful response replaces orderDetail and calls refreshAll, which runs the
 * section updaters in a fixed order. The payResult, paySuccess and isReplenish flags change which
 * sections, texts and buttons appear in nearly every updater.
 */
package com.selnora.tuchao.modules.checkout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.selnora.tuchao.R;
import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.api.AppCommand;
import com.selnora.tuchao.api.AppSettings;
import com.selnora.tuchao.api.FeatureSupport;
import com.selnora.tuchao.api.OrderActions;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.analytics.AnalyticsHelper;
import com.selnora.tuchao.config.OnlineConfig;
import com.selnora.tuchao.link.UrlRouter;
import com.selnora.tuchao.modules.contract.PresenterHost;
import com.selnora.tuchao.storage.entity.BannerInfo;
import com.selnora.tuchao.storage.entity.ExpressAddressInfo;
import com.selnora.tuchao.storage.entity.GoodInfo;
import com.selnora.tuchao.storage.entity.OrderDetailInfo;
import com.selnora.tuchao.storage.entity.ShopBriefInfo;
import com.selnora.tuchao.utils.CommonUtils;
import com.selnora.tuchao.utils.PriceFormatter;
import com.selnora.tuchao.utils.TimeUtils;

import almedex.adjcommon.error.ErrorCode;
import ycw.base.callback.NotifyListener;
import ycw.base.util.JsonUtils;

public class OrderDetailPresenter implements PresenterHost.Presenter {
    /**
     * Simple class name, passed to UrlRouter as the source whenever this presenter opens a URL.
     */
    private final String tag = getClass().getSimpleName();
    /**
     * Assigned in dispatchIntent rather than the constructor, so loadOrder, updateDeliveryTime and
     * updateCodeView (which casts it to Activity) depend on dispatchIntent having run.
     */
    private Context context;
    private PresenterHost.PresenterCallback view;

    /**
     * Starts as an empty placeholder and is replaced by the intent JSON or by each server
     * response; parsing can yield null, which is why most updaters check it.
     */
    private OrderDetailInfo orderDetail = new OrderDetailInfo();

    private String orderId;
    /**
     * Raw order JSON from the intent; when the screen was opened by id, the first successful load
     * fills it with the re-serialized response and later loads leave it alone.
     */
    private String detail;
    /**
     * Set only when the intent has no JSON but does carry a non-empty id.
     */
    private boolean loadById;
    /**
     * True when the screen was opened as a payment result; loadOrder clears it for states other
     * than pay or unpay, and the callback for action 1 clears it too.
     */
    private boolean payResult;
    private boolean isReplenish;
    /**
     * Defaults to true when the extra is absent, so only an explicit false marks a failed payment.
     */
    private boolean paySuccess;
    /**
     * Guards the hongbao share prompt so dispatch and loadOrder together show it at most once per
     * presenter.
     */
    private boolean hongbaoShown;


    public OrderDetailPresenter(PresenterHost.PresenterCallback view) {
        this.view = view;
    }

    @Override
    public void dispatchIntent(Intent intent) {
        // There are three outcomes: JSON present (parse it, error if the result is null or has no
        // id), no JSON and an empty id (error), or no JSON with an id (load by id later in
        // dispatch).
        context = view.getViewContext();
        detail = ActivityLauncher.getStringExtra(intent, "detail");
        payResult = ActivityLauncher.getBooleanExtra(intent, "isPayResult", false);
        isReplenish = ActivityLauncher.getBooleanExtra(intent, "isReplenisOrder", false);
        paySuccess = ActivityLauncher.getBooleanExtra(intent, "isPaySuccess", true);
        orderId = ActivityLauncher.getStringExtra(intent, "id");
        if (detail == null) {
            if (TextUtils.isEmpty(orderId)) {
                view.showError();
            } else {
                loadById = true;
            }
        } else {
            orderDetail = JsonUtils.fromJson(detail, OrderDetailInfo.class);
            if (orderDetail == null || TextUtils.isEmpty(orderDetail.getId())) {
                view.showError();
            }
        }
    }

    @Override
    public void dispatch() {
        // Opened by id, the order is fetched with loading shown; a plain open re-fetches using the
        // parsed id; a pay-result or replenish open renders the intent data as is, with no network
        // call.
        if (loadById) {
            loadOrder(orderId, true);
        } else if (!payResult && !isReplenish) {
            loadOrder(orderDetail.getId(), false);
        } else {
            view.showBriefInfos(orderDetail.getBriefInfos(), true);
            refreshAll();
        }

        if (payResult) {
            view.showPayHeader();
        } else {
            view.showNormalHeader();
        }

        // Checked against whatever orderDetail holds right now; when loading by id that is still
        // the empty placeholder, so loadOrder repeats this check once data arrives.
        if (!hongbaoShown && paySuccess && orderDetail.canShareHongbao() && FeatureSupport.supportsWeixinShare(context)) {
            hongbaoShown = true;
            view.showHongbaoShare(orderDetail);
        }
    }

    public OrderDetailInfo getOrderDetail() {
        return orderDetail;
    }

    /**
     * The server call carries payResult && paySuccess, so a successful pay-result screen sends
     * true and every other case sends false. Only ErrorCode.NO_ERROR is handled; any other code
     * leaves the current order and UI untouched.
     */
    public void loadOrder(String orderId, boolean showLoading) {
        ApiRequests.payOrder(context, orderId, payResult && isPaySuccess(), new NotifyListener() {
            @Override
            public void onNotify(Object cmd, Object data) {
                if (cmd == ErrorCode.NO_ERROR) {
                    orderDetail = JsonUtils.fromJson(data.toString(), OrderDetailInfo.class);
                    if (detail == null) {
                        detail = JsonUtils.toJson(orderDetail);
                    }
                    // 仅已支付或待支付的订单保留支付结果展示
                    if (!"pay".equals(orderDetail.getState()) && !"unpay".equals(orderDetail.getState()))
                        payResult = false;
                    // Runs after payResult may have been cleared, so every section reads the
                    // adjusted flag.
                    refreshAll();
                    // Limited to the by-id path because in the other paths dispatch already
                    // evaluated the prompt against the intent data.
                    if (loadById && !hongbaoShown && paySuccess && orderDetail.canShareHongbao() && FeatureSupport.supportsWeixinShare(context)) {
                        hongbaoShown = true;
                        view.showHongbaoShare(orderDetail);
                    }
                }
            }
        });
    }

    public boolean isPaySuccess() {
        return paySuccess;
    }

    private void updateSplenishTitle() {
        if (isReplenish)
            view.showSplenishTitle(R.string.splenish_order);

    }

    /**
     * The cancel-order title action appears only for an unpay order whose payment did not succeed,
     * for example a failed pay-result screen; every other case gets the plain title.
     */
    public void updateTitle() {
        if (orderDetail == null) {
            view.showTitle();
        } else {
            if ("unpay".equals(orderDetail.getState()) && !paySuccess)
                view.showCancelOrder(R.string.cancel_order, orderDetail);
            else
                view.showTitle();
        }
    }

    /**
     * Maps the replenish sub-order state to a status string; a state other than pay, delivering,
     * delivering2 or delivered shows the section without changing its status text.
     */
    public void updateReplenish() {

        if (orderDetail == null || orderDetail.getReplenishOrder() == null) {
            view.hideReplenish();
        } else {
            view.showReplenish();
            view.showReplenishBriefs(orderDetail.getReplenishOrder().getBriefInfos());
            String state = orderDetail.getReplenishOrder().getState();
            if ("pay".equals(state)) {
                view.showReplenishStatus(R.string.order_receive);
            } else if ("delivering".equals(state)) {
                view.showReplenishStatus(R.string.prepare_goods);
            } else if ("delivering2".equals(state)) {
                view.showReplenishStatus(R.string.manager_delivering);
            } else if ("delivered".equals(state)) {
                view.showReplenishStatus(R.string.signed);
            }
        }
    }

    public void updateShop() {
        if (orderDetail != null) {
            updateShopName(orderDetail);
            updateComplain(orderDetail);
        }
    }

    /**
     * Reads the orderDetail field for shop data. A missing shop or displayType 1 hides the shop
     * link, displayType 2 adds a map that starts hidden, and any other type leaves the link as it
     * is.
     */
    private void updateShopName(OrderDetailInfo orderInfo) {
        ShopBriefInfo shopInfo = orderDetail.getShopInfo();
        if (shopInfo != null) view.showShopName(shopInfo.getShopName());
        if (shopInfo != null && shopInfo.getDisplayType() != 1) {
            if (shopInfo.getDisplayType() == 2) {
                view.showShopMap();
                view.setShopMapVisible(false);
            }
        } else {
            view.hideShopLink();
        }
    }

    /**
     * unpay, cancel or a YHD shop hide the complain button, and other states show the complain
     * tip.
     */
    private void updateComplain(OrderDetailInfo orderInfo) {
        String state = orderInfo.getState();
        if ("unpay".equals(state) || "cancel".equals(state)) {
            view.hideComplainButton();
        } else if (orderInfo.getShopInfo() != null && orderInfo.getShopInfo().isYHD()) {
            view.hideComplainButton();
        } else {
            view.showComplainTip(R.string.complain_text);
        }

        // Runs after the state branch so that an existing complaint (time > 0) overrides it with
        // the already-complained text, a hidden button and the normal colour.
        if (orderInfo.getComplainTime() > 0) {
            view.showComplainTip(R.string.has_complain_text);
            view.setComplainVisible(false);
            view.setComplainColor(R.color.normal_text);
        }
    }

    public void updatePrice() {
        if (orderDetail != null) {
            boolean showBriefLink = true;
            // The brief-item link is shown only for displayType 1, the same type that hides the
            // shop link in updateShopName.
            if (orderDetail.getShopInfo() == null || orderDetail.getShopInfo().getDisplayType() != 1) {
                showBriefLink = false;
            }
            view.showBriefInfos(orderDetail.getBriefInfos(), showBriefLink);
            updateHongbao(orderDetail);
            updateTotalPrice(orderDetail);
            updateDeliveryFee(orderDetail);
        }
    }
    private void updateHongbao(OrderDetailInfo orderDetail) {
        if (orderDetail.getHongbaoId() > 0) {
            view.showHongbao(orderDetail.getHongbaoAmount(), R.color.orange);
        } else {
            view.hideHongbao();
        }
    }

    private void updateTotalPrice(OrderDetailInfo info) {
        if (isReplenish) {
            view.hideOrderPrice();
        } else {
            view.showPrice(info.getPrice());
        }
    }

    /**
     * A to-home order with a zero fee only changes the row colour and shows no amount; a non-zero
     * fee is shown as text from PriceFormatter.formatPriceFixed.
     */
    private void updateDeliveryFee(OrderDetailInfo orderDetail) {
        float deliveryFee = orderDetail.getDeliveryFee();
        if (orderDetail.isToHome()) {
            if (deliveryFee == 0) {
                view.setDeliveryFeeColor(R.color.gray_text);
            } else {
                view.showDeliveryFee(PriceFormatter.formatPriceFixed(deliveryFee), R.color.gray_text);
            }

        } else {
            view.hideDeliveryFee();
        }
    }

    public void updateStatusButtons() {
        if (orderDetail != null) {
            // All three status rows are hidden first, so a row shown by an earlier refresh does
            // not linger after a state change.
            view.hideTimeRow();
            view.hideExpressRow();
            view.hideYhdRow();
            String orderState = orderDetail.getState();
            if (orderDetail.getShopInfo() != null && orderDetail.getShopInfo().isYHD()) {
                updateYhdStatus(orderState, orderDetail.getDelivering2Time());
            } else {
                updateExpressStatus(orderState, orderDetail.isExpress());
            }
        }
    }

    private void updateExpressStatus(String orderState, boolean isExpress) {
        if (isExpress) {
            view.showExpressFlag();
        }
        view.resetStatusHint();
        // A paid replenish order gets no delivering tip, while the delivering state gets it
        // whether or not the order is a replenish order.
        if (("pay".equals(orderState) && !isReplenish) || "delivering".equals(orderState)) {
            view.showDeliveringTip();
        } else if ("refunddeny".equals(orderState)) {
            view.showRefundDeniedTip();
        }
    }

    private void updateYhdStatus(String orderState, long delivering2Time) {
        view.showExpressFlag();
        // For YHD shops, delivering alone is not enough: the tip also needs a positive
        // second-phase delivery time.
        if ("delivering".equals(orderState) && delivering2Time > 0) {
            view.showDeliveringTip();
        } else if ("refunddeny".equals(orderState)) {
            view.showRefundDeniedTip();
        }
    }

    public void updateRefund() {
        if (orderDetail != null) {
            float refundAmount = orderDetail.getRefundAmount();
            if (refundAmount > 0) {
                view.showRefundAmount(orderDetail.getRefundAmount());
            } else {
                view.hideRefundAmount();
            }
        }
    }

    public void updateOrderInfo() {
        if (orderDetail != null) {
            view.showOrderInfo(isReplenish, orderDetail);
        }
    }

    /**
     * The first matching state picks the tip. Both the expiry reason and the partner reason use
     * the same partner-cancel string.
     */
    public void updateStateHint() {
        if (orderDetail != null) {
            String state = orderDetail.getState();
            if ("cancel".equals(state)) {
                view.showStateTip(R.string.tohome_order_refund_cancel_user);
            } else if ("unpay".equals(state)) {
                view.showStateTip(R.string.waiting_for_paying_detail);
            } else if ("pay".equals(state) && !orderDetail.isToHome()) {
                view.showStateTip(R.string.pay_success_not_consumed);
            } else if ("delivering2".equals(state)
                    && orderDetail.getDelivering2Time() > 0 && orderDetail.hasDistribution()) {
                view.showStateTip(R.string.left_time_to_assure_accept_automatically3);
            } else if ("refunddeny".equals(state)) {
                view.showStateTip(R.string.tohome_order_refund_rejected);
            } else if ("refundreq".equals(state)) {
                view.showStateTip(R.string.tohome_order_refund_waiting_for_seller);
            } else if ("refunded".equals(state)) {
                view.showStateTip(R.string.tohome_order_refund_canceled);
            } else if ("refunding".equals(state)) {
                if (orderDetail.isReasonOfExpire()) view.showStateTip(R.string.tohome_order_refund_cancel_partner);
                else if (orderDetail.isReasonOfParnter()) view.showStateTip(R.string.tohome_order_refund_cancel_partner);
                else {
                    // A successful pay-result screen on a refunding order shows the pay-fail
                    // refund text and returns, skipping the buy-failed override below.
                    if (paySuccess && payResult) {
                        view.showStateTip(R.string.payfail_returnmoney);
                        return;
                    } else
                        view.showStateTip(R.string.tohome_order_refund_processing);
                }
            } else if ("arbitrating".equals(state)) {
                view.showStateTip(R.string.tohome_order_refund_arbitrating);
            } else if ("replenishing".equals(state)) {
                view.showStateTip(R.string.has_replenish_for_you);
            } else if ("consume".equals(state)) {
                view.hideStateTip();
            } else
                view.hideStateTip();
            // A failed pay-result screen overrides whatever tip the state chain picked.
            if (payResult && !paySuccess)
                view.showStateTip(R.string.buy_failed);
        }
    }

    /**
     * The banner appears only on a successful pay-result screen whose banner has a non-empty
     * image; every other case with an order hides it.
     */
    public void showBuySuccessBanner() {
        if (orderDetail != null) {
            if (payResult && paySuccess) {
                BannerInfo bannerInfo = orderDetail.getBuySuccessBanner();
                if (bannerInfo != null && !TextUtils.isEmpty(bannerInfo.getImg())) {
                    view.showBanner(bannerInfo.getImg(), bannerInfo.getUrl());
                    return;
                }
            }
            view.hideBanner();
        }
    }

    public void updateHomeSteps() {
        if (orderDetail != null) {
            if (orderDetail.isToHome()) {
                updateSteps(orderDetail);
            } else {
                view.hideSteps();
            }
        }
    }

    /**
     * The steps are shown before the state is checked, so an unknown state first shows them and
     * then hides them. Index values: pay 1, delivering with no second-phase time 2, delivering
     * with that time 3, replenishing 4, delivered or userappraised 5.
     */
    private void updateSteps(OrderDetailInfo orderDetail) {
        String state = orderDetail.getState();

        int step1 = R.string.tohome_step_one;
        int step2 = R.string.tohome_step_two;
        int step3 = R.string.tohome_step_three;
        view.showSteps(step1, step2, step3);

        if ("delivering".equals(state)) {
            if (orderDetail.getDelivering2Time() <= 0) {
                view.setStepIndex(2);
            } else {
                view.setStepIndex(3);
            }
        } else if ("delivered".equals(state)) {
            view.setStepIndex(5);
        } else if ("userappraised".equals(state)) {
            view.setStepIndex(5);
        } else if ("pay".equals(state)) {
            view.setStepIndex(1);
        } else if("replenishing".equals(state)) {
            view.setStepIndex(4);
        }else {
            view.hideSteps();
        }
    }

    public void updateDelivery() {
        if (orderDetail != null) {
            if (orderDetail.isToHome()) {
                view.showToHomeInfo();
            } else {
                view.showExpressInfo();
            }
            updateAddress(orderDetail);
            updateDeliveryTime(orderDetail);
            updateOrderMsg(orderDetail);
        }
    }

    private void updateAddress(OrderDetailInfo orderDetail) {
        ExpressAddressInfo info = orderDetail.getAddressInfo();
        if (orderDetail.isToHome() && info != null) {
            view.showAddress(info.getName(), info.getTel(), info.getCombinedAddress());
        } else {
            view.hideAddress();
        }
    }

    /**
     * YHD shops show a configured expect-time text. Other to-home orders with delayDays below 1
     * whose first item is not pre-sale show a window built as day, start time, "~" and end time.
     * Everything else shows the predict label with a single date-time.
     */
    private void updateDeliveryTime(OrderDetailInfo orderDetail) {
        if (orderDetail.isToHome()) {
            if (orderDetail.getShopInfo() != null && orderDetail.getShopInfo().isYHD()) {
                view.showExpectTime(OnlineConfig.getYhdExpectTime(context));
            } else {
                if (orderDetail.getShopInfo() != null && orderDetail.getShopInfo().getDelayDays() < 1 && !orderDetail.getBriefInfos().get(0).getGoodInfo().isPreSale()) {
                    view.showExpectTime(TimeUtils.formatDay(orderDetail.getExpectTime())
                            + " " + TimeUtils.formatTime(orderDetail.getExpectTime()) + "~" +
                            TimeUtils.formatTime(orderDetail.getExpectEndTime()));
                } else {
                    view.showExpectLabel(CommonUtils.getResString(context, R.string.predict_time));
                    view.showExpectTime(TimeUtils.formatDateTime(orderDetail.getExpectTime()));
                }
            }
        } else {
            view.hideExpectTime();
        }

        // 支付失败之后不显示时间
        if ( payResult && !paySuccess)
            view.hideExpectTime();
    }

    private void updateOrderMsg(OrderDetailInfo orderDetail) {
        String orderMsg = orderDetail.getOrderMsg();
        if (!TextUtils.isEmpty(orderMsg)) {
            view.showOrderMsg(orderMsg);
        } else {
            view.hideOrderMsg();
        }
    }

    /**
     * Code, discount, shop address and self-pickup views are hidden up front, so a to-home order
     * or a null order leaves them all hidden.
     */
    public void updateCodeView() {
        view.hideCode();
        view.hideDiscount();
        view.hideShopAddress();
        view.hideSelfPickup();
        //非到家订单才展示
        if (orderDetail != null && !orderDetail.isToHome()) {
            bindShopAddress(orderDetail.getState(), orderDetail.getShopInfo());

            String state = orderDetail.getState();
            String oneCode = orderDetail.getDiscountCode();
            // Barcode width is the screen width minus a padding dimension; a null bitmap hides the
            // code row instead.
            Bitmap b = CommonUtils.createBarcode(oneCode,
                    CommonUtils.getScreenWidth((Activity) context) - CommonUtils.getResInt(context,
                            R.dimen.one_dimen_code_width_padding),
                    CommonUtils.getResInt(context, R.dimen.one_dimen_code_height));
            if (b != null) {
                view.showCode(oneCode, b);
            } else {
                view.hideCode();
            }
            view.hideCodeActions();
            // pay shows the code with its actions and consume shows the consumed code; unpay and
            // cancel return before the validity range; any other state falls through to the range.
            if ("pay".equals(state)) {
                view.showPayCode(oneCode);
                view.showPayActions();
            } else if ("consume".equals(state)) {
                view.showConsumeCode(oneCode);
            } else if ("unpay".equals(state)
                    || "cancel".equals(state)) {
                return;
            }
            // Validity starts at the pay time, or at the first item's close time when that item is
            // pre-sale, and ends at the deadline, joined with "至".
            long dateTime = orderDetail.getPayTime();
            if (orderDetail.getBriefInfos().get(0).getGoodInfo().isPreSale()){
              dateTime =  orderDetail.getBriefInfos().get(0).getGoodInfo().getCloseTime();
            }

            view.showTimeRange(TimeUtils.formatDateTime(dateTime)
                    + "至" + TimeUtils.formatDateTime(orderDetail.getDeadline()));
        }
    }

    /**
     * With no shop, or in the unpay or cancel state, the address is hidden. Otherwise a click
     * records an analytics event and opens the map at the shop's coordinates.
     */
    private void bindShopAddress(String state, final ShopBriefInfo shop) {
        if (shop == null || "unpay".equals(state)
                || "cancel".equals(state)) {
            view.hideShopAddress();

        } else {
            String address = shop.getAddress();
            view.showShopAddress(address, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsHelper.reportEvent(context, "kumSelfPickUpAdd");
                    String shopName = shop.getShopName();
                    double longitude = shop.getLongi();
                    double latitude = shop.getLati();
                    view.openMap(longitude, latitude, shopName);
                }
            });
        }
    }

    /**
     * updateBottom runs last because it hides the submit bar and footer before re-showing the
     * buttons that apply.
     */
    public void refreshAll() {
        updateTitle();
        updateSplenishTitle();
        updateStateHint();
        showBuySuccessBanner();
        updateHomeSteps();
        updateDelivery();
        updateCodeView();
        // On a screen that is itself a replenish order, the replenish section is not updated and
        // keeps its prior state.
        if (!isReplenish)// 非补差价
            updateReplenish();
        updateShop();
        updatePrice();
        updateStatusButtons();
        updateRefund();
        updateOrderInfo();
        updateBottom();
    }

    public void updateBottom() {
        view.hideSubmitBar();
        view.hideFooter();
        if (orderDetail != null) {
            String state = orderDetail.getState();
            updateShareHongbao(state);
            updateBottomButtons(orderDetail);
        }
    }

    private void updateShareHongbao(String state) {
        // The share button needs shareable hongbao, WeChat share support, a state other than unpay
        // and a non-replenish screen.
        if (orderDetail.canShareHongbao() && FeatureSupport.supportsWeixinShare(context) && !"unpay".equals(state) && !isReplenish) {
            view.showShareHongbao();
        }
    }

    private void updateBottomButtons(OrderDetailInfo orderDetail) {
        String state = orderDetail.getState();
        //价差商品单独处理
        if (isReplenish) {
            view.hideFooter();
        } else {
            // The main button follows the state: a paid order on a pay-result screen gets the
            // pay-result button, in-progress and dispute states get the primary button, delivered
            // or consume get review, and unpay gets cancel.
            if ("pay".equals(state) && payResult) {
                view.showPayResultButton();
            } else if ("delivering".equals(state)
                    || "delivering2".equals(state)
                    || "refunddeny".equals(state)
                    || "refundreq".equals(state)
                    || "arbitrating".equals(state)
                    || "replenishing".equals(state)) {
                view.showPrimaryButton();
            } else if ("delivered".equals(state)
                    || "consume".equals(state)) {
                view.showReviewButton();
            } else if ("unpay".equals(state)) {
                view.showCancelButton();
            }

            // Self-pickup orders in the pay state also get a contact button; a shop with id 3420
            // gets the steward contact instead of the shop contact.
            if (!orderDetail.isToHome() && "pay".equals(state)) {
                //自取订单未消费时显示联系按钮
                if (orderDetail.getShopInfo() != null && orderDetail.getShopInfo().getId() == 3420) {
                    view.showContactSteward();
                } else {
                    view.showContactShop();
                }
            }
        }
    }

    public void onGoodClicked(GoodInfo goodInfo) {
        if (goodInfo != null && orderDetail != null) {
            long id = goodInfo.getId();
            long groupBuyId = orderDetail.getSettingId();
            // For originOrderType 1 the URL is the configured group-buy address with settingId
            // appended, so config "X" and settingId 57 open "X57"; an empty config opens nothing.
            // Other types open the goods detail by item id.
            if (orderDetail.getOriginOrderType() == 1) {
                String url = OnlineConfig.getGroupbuyTeamUrl(context);
                if (!TextUtils.isEmpty(url)) {
                    UrlRouter.getInstance().openUrl(context, url + groupBuyId, tag);
                }
            } else {
                view.showGoodDetail(id);
            }
        }
    }

    public void showDiscountCode() {
        OrderDetailInfo info = getOrderDetail();
        if (info != null) {
            String discountCode = info.getDiscountCode();
            if (!TextUtils.isEmpty(discountCode)) {
                view.showDiscountCode(discountCode);
            }

        }
    }

    /**
     * Re-fetches silently, with loading off, using the id of the order currently held.
     */
    public void reloadDetail() {
        if (orderDetail != null && orderDetail.getId() != null) {
            loadOrder(orderDetail.getId(), false);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request codes 11 and 20 with RESULT_OK change anything; other codes or results are
        // ignored.
        switch (requestCode) {
            case 11:
                if (resultCode == Activity.RESULT_OK) {
                    view.hideComplainButton();
                    AppCommand.refreshUserInfo(context);
                }
                break;
            case 20:
                if (resultCode == Activity.RESULT_OK) {
                    view.showComplainTip(R.string.has_complain_text);
                    view.setComplainVisible(false);
                }
                break;
        }
    }

    public void onActionClick(View v) {
        if (orderDetail != null) {
            // The action number comes from an Integer view tag; a view without one does nothing.
            final Object tag = v.getTag();
            if (tag != null && tag instanceof Integer) {
                final int action = (Integer) tag;
                OrderActions.dispatchAction(context, action, orderDetail, new NotifyListener() {
                    @Override
                    public void onNotify(Object cmd, Object data) {
                        // The callback does not check cmd, so these run for any notification.
                        // Action 1 only clears payResult without re-rendering, and 14 or 15
                        // trigger a silent reload.
                        if (action == 1) {
                            payResult = false;
                        }
                        if (action == 14 || action == 15) {
                            loadOrder(orderDetail.getId(), false);
                        }
                    }
                });
            }
        }
    }

    public void openShop() {
        if (orderDetail != null) {
            view.openShop(orderDetail.getShopInfo().getId());
        }
    }

    /**
     * A missing address or shop on the replenish sub-order is copied from the parent order into
     * the held object before it is serialized for the replenish screen, so that screen receives
     * them.
     */
    public void syncReplenishOrder() {
        if (orderDetail != null && orderDetail.getReplenishOrder() != null) {
            if (orderDetail.getReplenishOrder().getAddressInfo() == null) {
                orderDetail.getReplenishOrder().setAddressInfo(orderDetail.getAddressInfo());
            }
            if (orderDetail.getShopInfo() != null && orderDetail.getReplenishOrder().getShopInfo() == null) {
                orderDetail.getReplenishOrder().setShopInfo(orderDetail.getShopInfo());
            }
            String detailJson = JsonUtils.toJson(orderDetail.getReplenishOrder());
            if (detailJson != null) {
                view.showReplenishOrder(detailJson);
            }
        }
    }

    public void openOrderCheck() {
        if (orderDetail != null) {
            view.goToOrder(orderDetail.getId(), orderDetail.isToHome());
        }
    }

    public void openBanner(String url) {
        // The analytics event name depends on whether the current user is new; the URL opens the
        // same way in both cases.
        if (AppSettings.getUserInfo().isNewUser()) {
            AnalyticsHelper.reportEvent(view.getViewContext(), "kUMOrderSuccessBannerFBIOnly");
        } else {
            AnalyticsHelper.reportEvent(view.getViewContext(), "kUMOrderSuccessBanner");
        }

        UrlRouter.getInstance().openUrl(context, url, tag);
    }

    public String getOrderId() {
        // The loaded order's id takes precedence, then the intent id if it is non-empty, otherwise
        // null.
        return orderDetail != null && orderDetail.getId() != null ? orderDetail.getId() : !TextUtils.isEmpty(orderId) ? orderId : null;
    }
}
