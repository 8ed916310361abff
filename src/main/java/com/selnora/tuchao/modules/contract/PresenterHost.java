/*
 * Declares the contract between the order detail presenter and its screen. The presenter side adds
 * nothing to IntentDispatcher. The screen side is a long set of show, hide and navigation calls
 * that fill in each section of an order: steps, replenish order, shop, complaint, prices, address,
 * time, codes, delivery and footer buttons. Most sections have their own show and hide pair, so
 * the caller chooses what is visible and the view only renders it.
 */
package com.selnora.tuchao.modules.contract;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.selnora.tuchao.modules.IntentDispatcher;
import com.selnora.tuchao.storage.entity.OrderBriefInfo;
import com.selnora.tuchao.storage.entity.OrderDetailInfo;

import java.util.List;

/**
 * Pairs the order detail presenter with the screen it drives: Presenter is the presenter side,
 * PresenterCallback the screen.
 */
public interface PresenterHost {

    /**
     * Declares no methods of its own; everything a presenter offers comes from IntentDispatcher.
     */
    interface Presenter extends IntentDispatcher {
    }

    interface PresenterCallback {

        /**
         * Gives the presenter a Context through the view for its resources and requests.
         */
        Context getViewContext();

        void showTitle();

        void showNormalHeader();

        void showPayHeader();

        void showError();

        /**
         * Takes an int resource id; hideStateTip removes the tip again.
         */
        void showStateTip(int resId);

        void hideStateTip();

        void resetStatusHint();

        /**
         * Takes three step values; setStepIndex then marks the current one and hideSteps removes
         * the whole row.
         */
        void showSteps(int step1, int step2, int step3);

        void setStepIndex(int index);

        void hideSteps();

        void showOrderInfo(boolean isReplenish, OrderDetailInfo orderDetail);

        void showBriefInfos(List<OrderBriefInfo> briefInfos, boolean showLink);

        void showCancelOrder(int resId, OrderDetailInfo orderDetail);

        void showHongbaoShare(OrderDetailInfo orderDetail);

        void showShareHongbao();

        void showSplenishTitle(int resId);

        void showReplenish();

        void hideReplenish();

        void showReplenishBriefs(List<OrderBriefInfo> briefInfos);

        void showReplenishStatus(int resId);

        /**
         * The replenish order arrives as a raw JSON string, unlike the main order, which is passed
         * as a parsed OrderDetailInfo.
         */
        void showReplenishOrder(String detailJson);

        void showShopName(String shopName);

        /**
         * The listener handles taps on the address row; hideShopAddress removes that row.
         */
        void showShopAddress(String address, View.OnClickListener listener);

        void hideShopAddress();

        void showShopMap();

        void setShopMapVisible(boolean visible);

        void hideShopLink();

        void showComplainTip(int resId);

        /**
         * Colours in this interface, here and in showHongbao, showDeliveryFee and
         * setDeliveryFeeColor, are passed as int values named colorRes, not as strings.
         */
        void setComplainColor(int colorRes);

        void setComplainVisible(boolean visible);

        void hideComplainButton();

        void showHongbao(float amount, int colorRes);

        void hideHongbao();

        /**
         * Price, hongbao and refund amounts are floats, but the delivery fee reaches the screen as
         * an already formatted String.
         */
        void showPrice(float price);

        void hideOrderPrice();

        void showDeliveryFee(String fee, int colorRes);

        void setDeliveryFeeColor(int colorRes);

        void hideDeliveryFee();

        void showRefundAmount(float amount);

        void hideRefundAmount();

        void showDiscountCode(String code);

        void hideDiscount();

        void showBanner(String imageUrl, String linkUrl);

        void hideBanner();

        void showAddress(String name, String tel, String address);

        void hideAddress();

        void showExpectLabel(String label);

        void showExpectTime(String time);

        void hideExpectTime();

        void showTimeRange(String range);

        void hideTimeRow();

        void showOrderMsg(String orderMsg);

        void hideOrderMsg();

        /**
         * Only showCode takes a barcode Bitmap along with the code; showPayCode and
         * showConsumeCode take the string alone.
         */
        void showCode(String code, Bitmap barcode);

        void showPayCode(String code);

        void showConsumeCode(String code);

        void hideCode();

        void hideCodeActions();

        void showExpressFlag();

        void showExpressInfo();

        void hideExpressRow();

        void showToHomeInfo();

        void hideYhdRow();

        void hideSelfPickup();

        void showDeliveringTip();

        void showRefundDeniedTip();

        void showContactShop();

        void showContactSteward();

        void showPayActions();

        void showPayResultButton();

        void showPrimaryButton();

        void showCancelButton();

        void showReviewButton();

        void hideSubmitBar();

        void hideFooter();

        /**
         * These are navigation calls: the screen, not the presenter, opens the page for a good, a
         * shop, a map location or an order.
         */
        void showGoodDetail(long goodId);

        void openShop(long shopId);

        /**
         * Longitude comes first here, as OrderDetailPresenter passes it.
         */
        void openMap(double longitude, double latitude, String address);

        /**
         * toHome travels with the order id to whatever page the screen opens.
         */
        void goToOrder(String orderId, boolean toHome);

    }

}
