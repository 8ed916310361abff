package com.selnora.tuchao.modules.contract;

import android.content.DialogInterface;
import android.widget.TableRow;

import com.selnora.tuchao.modules.IntentDispatcher;
import com.selnora.tuchao.modules.MessageView;
import com.selnora.tuchao.storage.entity.ExpressAddressInfo;
import com.selnora.tuchao.storage.entity.HongbaoInfo;

import java.util.List;

/**
 * OrderActionView adds nothing to IntentDispatcher, so all order-page behaviour is declared on
 * OrderPresenter, which extends MessageView.
 */
public interface OrderContract {

    interface OrderActionView extends IntentDispatcher {
    }

    interface OrderPresenter extends MessageView {

        // Actions

        void openAddressPage();

        void openCouponPage();

        void openDeliveryTimePage();

        void openInvoicePage();

        void openRemarkPage();

        void openPaymentPage();

        void openHongbaoPage();

        void openCartPage();

        void openOrderDetail();

        void openShopPage();

        void openContactPage();

        void loadOrder();

        // View setters

        void setPrice(float value);

        /**
         * The discount comes in as display text here but as a float in setDiscount, so the two are
         * not kept in sync by type.
         */
        void setAmount(float value, String discount);

        void setCount(int value, String waiting);

        void setPayType(String value);

        void setDiscount(float value);

        void setTip(int value);

        void setOrderId(long value);

        void setShopId(long value);

        void setStatus(int value);

        void setCouponId(long value);

        void setQuantity(int value);

        void setExpressId(long value);

        void setTitle(String value);

        void setNote(String value);

        void setSubtitle(String value);

        void setCity(String value);

        void setAddress(String value);

        void setMessage(String value);

        void setPhone(String value);

        void setHint(String value);

        void setName(String value);

        void setRemark(String value);

        void setCode(String value);

        void setUrl(String value);

        // State modifiers

        void updateLocation(double latitude, double longitude, String address);

        /**
         * Every price is a float, so sums built from these values carry binary rounding; for
         * example, 0.1f is not exactly one tenth.
         */
        void updateDiscount(boolean useDiscount, float basePrice, float discount, float deliveryFee, float originalDiscount);

        void refreshPrices();

        void enableSubmit();

        void disableSubmit();

        void clearItems();

        void clearSelection();

        void reset();

        void retry();

        // Dialog action

        void showConfirmDialog(DialogInterface.OnClickListener listener);

        /**
         * showDialog and hideDialog take no arguments; the dialog's content has to be set through
         * the setters above beforehand.
         */
        void showDialog();

        void hideDialog();

        // Messages

        void showError(String message);

        void showToast();

        void showLoading();

        void dismissLoading();

        void showInfo(String title, String info);

        // Misc

        void submitOrder(List<String> items, List<Long> ids, ExpressAddressInfo addressInfo);

        void goBack();

        void hideKeyboard();

        void finishPage();

        void notifyChanged();

        void refreshView();

        void showEmpty();

        void hideEmpty();

        void showHongbaos(List<HongbaoInfo> hongbaoList);

        void showTimes(List<String> times);

        void showItems(List<String> items);

        /**
         * The caller builds the TableRow views itself and hands them over ready to insert.
         */
        void showRows(List<TableRow> rows);

        void startLoading();

        void stopLoading();
    }

}
