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

import ycw.base.ui.HtmlTextView;

public interface CheckoutContract {

    interface CheckoutView extends IntentDispatcher {

        void onCheckoutStart();

        void onCheckoutEnd();

        void refresh();

        void setTotal(float value);

        /**
         * The view exposes pre-pay info, shop info, cart count and pay state for the presenter
         * side to read.
         */
        PostPrePayInfo getPrePayInfo();

        ShopBriefInfo getShopInfo();

        int getCartCount();

        boolean isPayEnabled();

    }

    /**
     * setLocation takes longitude before latitude, the reverse of MapPresenter.moveTo and
     * OrderPresenter.updateLocation; both are doubles, so swapping them compiles silently.
     */
    interface CheckoutPresenter extends MessageView {

        void loadCheckout();

        boolean isPaymentChecked();

        // 设置配送地址
        void setLocation(double longitude, double latitude, String address);

        // 打开地址列表
        void openAddressList();

        void setDeliveryFee(float fee);

        /**
         * payable is a float while the other three are BigDecimal; new BigDecimal("0.10") is
         * exact, but 0.1f is not, so converting between them can shift the last cent.
         */
        void setAmounts(float payable, BigDecimal cartFee, BigDecimal tip, BigDecimal deliveryFee);

        /**
         * addressId comes first, then shopId; both are longs, so a swapped call still compiles.
         */
        void setShopAndAddress(long addressId, long shopId);

        // 设置订单配送地址
        void setAddressId(long addressId);

        // 设置配送时间
        void setTimeSlot(long timeMills, long timeSlots, long selectedTimeSlot, int shopId, int tuchaoServiceReqFrom);

        void showGoods(List<CartGoodInfo> list);

        void showTexts(List<String> names, List<String> prices);

        void setInvoiceTitle(String rise);

        void setTipId(long id);

        void setRemark(String rmk);

        void setExpressNote(String note);

        void setServiceTime(String serviceTime);

        void setPackingId(long id);

        void setPackingFee(float fee);

        void setPaymentEnabled(boolean enabled);

        void setLoading(boolean loading);

        void setPhoneAndName(String phone, String name);

        void openCouponList();

        /**
         * positiveText is an int and negativeText a boolean, unlike the String texts that
         * setPayInfo takes.
         */
        void showOptionDialog(String title, int gravity, String message, int positiveText, boolean negativeText);

        void setPayInfo(String title, String message, int gravity, String buttonText);

        /**
         * The price is a long here, while the other amounts are float or BigDecimal.
         */
        void setCouponText(long price, String confirm);

        void showErrors(List<PlaceOrderErrorInfo> errorList, List<OrderBriefInfo> orderList);

        void submitOrder();

        void refreshPrice();

        void showEmptyCart();

        void hideEmptyCart();

        void hideCouponDialog();

        void showCouponDialog();

        String getRemark();

        void openDeliveryPicker();

        void closeDeliveryPicker();

        void hidePayDialog();

        void showPayDialog();

        void startPay();

        void finishPay();

        void stopRefresh();

        void refreshCart();

        void clearSelection();

        void hideNetworkError();

        void showNetworkError();

        void showRetry();

        void bindItem(Object item);

        void showActionLink(String text, View.OnClickListener listener);

        HtmlTextView getDetailView();

        int getSelectedCount();

    }

}
