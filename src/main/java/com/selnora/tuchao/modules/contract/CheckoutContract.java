/*
 * Declares the two halves of the checkout screen. CheckoutView extends IntentDispatcher and offers
 * order inputs plus refresh, price and submit triggers. CheckoutPresenter extends MessageView and
 * carries the display calls for delivery modes, addresses, times, prices, hongbao, errors and the
 * submit button. It also reads back the user's choices: points, pay channel, message and selected
 * time. Both are interfaces only and hold no behavior.
 */
package com.selnora.tuchao.modules.contract;

import android.view.View;

import com.selnora.tuchao.modules.IntentDispatcher;
import com.selnora.tuchao.modules.MessageView;
import com.selnora.tuchao.storage.entity.CartGoodInfo;
import com.selnora.tuchao.storage.entity.OrderBriefInfo;
import com.selnora.tuchao.storage.entity.PlaceOrderErrorInfo;
import com.selnora.tuchao.storage.entity.ShopBriefInfo;
import com.selnora.tuchao.storage.entity.post.PostPrePayInfo;

import java.math.BigDecimal;
import java.util.List;

public interface CheckoutContract {

    interface CheckoutView extends IntentDispatcher {

        /**
         * The amount arrives as a float, while showPrice reports point figures as BigDecimal.
         */
        void onAmountChanged(float amount);

        /**
         * The presenter exposes pre-pay info, shop info, code type and pre-sale state for
         * OrderActions to read.
         */
        PostPrePayInfo buildPrePayInfo();

        ShopBriefInfo getShopInfo();

        int getCodeType();

        boolean isPreSale();

        void refreshDeliveryMode();

        void refreshAddress();

        void recalcPrice();

        void loadCartItems();

        void submitOrder();

    }

    /**
     * showShopLocation takes longitude before latitude, the reverse of MapPresenter.moveTo and
     * OrderPresenter.showMap; both are doubles, so swapping them compiles silently.
     */
    interface CheckoutPresenter extends MessageView {

        void closePage();

        void finishCheckout();

        // 设置配送地址
        void showShopLocation(double longitude, double latitude, String address);

        // 打开地址列表
        void openAddressPicker(long shopId, long addressId);

        void openShop(long shopId);

        void openPartnerPage(long shopId);

        void openSelectHongbao(long shopId, String orderBriefs);

        void showDeliveryFee(float fee);

        void showFreeDelivery();

        void showGoodsAmount(float amount);

        /**
         * payable is a float, while the three point figures are BigDecimal, so callers mix the two
         * number types in one call.
         */
        void showPrice(float payable, BigDecimal pointNum, BigDecimal pointAmount, BigDecimal totalPointNum);

        // 设置配送时间
        void showTimePicker(long earliestTime, long dayBeginTime, long dayEndTime, int intervalTime, int deliverDays);

        void setDeliveryTimeText(String text);

        void setDeliveryTimeHint(String hint);

        void setExpectTime(long expectTime);

        /**
         * Returns the chosen time as a long, the same type that setExpectTime and showTimePicker
         * use for times.
         */
        long getSelectedTime();

        void showCartGoods(List<CartGoodInfo> list);

        /**
         * Names and remarks arrive as two separate lists; nothing in the signature ties their
         * lengths together.
         */
        void setDeliveryModes(List<String> names, List<String> remarks);

        void selectFirstMode();

        void setToHome(boolean toHome);

        void showDeliveryViews();

        void showDeliveryTimeView();

        void resetAddressViews();

        void showDeliveryAddress();

        void showPickupAddress();

        void showPickupViews();

        void setShopAddress(String address, View.OnClickListener listener);

        void setPickupTime(String time);

        void showMultiGoodTip();

        void hideMultiGoodTip();

        /**
         * Both colors are passed as plain ints beside their texts. arrowVisible controls the arrow
         * separately.
         */
        void setHongbaoItem(String title, int titleColor, String subtitle, int subtitleColor, boolean arrowVisible);

        void showPartnerTip();

        void showBeginAmountTip(String hint);

        void hideBeginAmountTip();

        void showPreSaleButton();

        void showBuyButton();

        void disableSubmit();

        void hideSettleInfo();

        /**
         * Sits beside the argument-free disableSubmit, so there are two ways to turn submission
         * off.
         */
        void setSubmitEnabled(boolean enabled);

        void setLoading(boolean loading);

        boolean isUsePoint();

        int getPayChannel();

        String getOrderMessage();

        void showToast(int resId);

        /**
         * Errors and order briefs arrive as two separate lists.
         */
        void showItemErrors(List<PlaceOrderErrorInfo> errorList, List<OrderBriefInfo> orderList);

        void showErrorHtml(String title, String html);

        /**
         * Unlike CheckoutView.submitOrder, this takes the chosen hongbao id and the order briefs
         * as a String, the same form openSelectHongbao receives.
         */
        void submitOrder(long hongbaoId, String orderBriefs);

        void showAddExpressHint();

        void showExpressDetail();

        void hideExpressDetail();

        /**
         * The address type is a plain int beside the name, address and phone strings.
         */
        void showExpressAddress(String name, String address, int type, String phone);

        void resetView();

    }

}
