/*
 * Declares the goods detail and ordering page. OrderActionView is an empty marker extending
 * IntentDispatcher. OrderPresenter extends MessageView and groups calls into navigation actions,
 * view setters for goods, shop, price, stock and countdown, sale-state display, a share dialog,
 * and express, hongbao and specification lists.
 */
package com.selnora.tuchao.modules.contract;

import android.content.DialogInterface;
import android.widget.TableRow;

import com.selnora.tuchao.modules.IntentDispatcher;
import com.selnora.tuchao.modules.MessageView;
import com.selnora.tuchao.storage.entity.ExpressAddressInfo;
import com.selnora.tuchao.storage.entity.HongbaoInfo;

import java.util.List;

public interface OrderContract {

    interface OrderActionView extends IntentDispatcher {
    }

    interface OrderPresenter extends MessageView {

        // Actions

        void openAddressPicker();

        void openShopCart(long shopId);

        void openCheckout(String detail);

        void openShopPage(long shopId);

        void showAddedToCart();

        // View setters

        void showSpecialBadge();

        void showSpecialCountdown();

        void showNormalBadge();

        void updateDetailLayout();

        void showTitleBar(String title);

        void showRule(String rule);

        void showShopBanner(String url);

        void showShopName(String name);

        void showShopDistance(String distance);

        void showShopAddress(String address);

        void showGoodName(String name);

        void showSubTitle(String subTitle);

        void hideSubTitle();

        void showImages(List<String> imageUrls);

        /**
         * The special price comes with a unit string, while showPrice and showOriginalPrice take
         * only the float.
         */
        void showSpecialPrice(float price, String unit);

        void showPrice(float price);

        void showOriginalPrice(float price);

        void showStock(int stock, String unit);

        void hideStock();

        void showCountdownArea();

        /**
         * The color arrives as a plain int, and setCountdownLabel likewise takes an int.
         */
        void setCountdownColor(int colorRes);

        void setCountdownLabel(int labelRes);

        /**
         * The countdown is a long, the same type showCloseTime uses.
         */
        void showCountdown(long countdown);

        void showSaleEnded();

        void showSpecialImage(String url);

        void showNewUserLabel();

        void hideNewUserLabel();

        void showCutPrice(String title, String url);

        void hideCutPrice();

        void showLimitLabel(String title);

        void hideLimitLabel();

        void showAddressPlaceholder(String address);

        void showAddress(String address);

        void showDetail(String detail);

        void showDetailImages(List<String> imageUrls);

        void showToHomeLabel();

        void showExpressLabel();

        void showDeliveryLabel();

        void showShareButton();

        void hideShareButton();

        void showCartButton();

        void hideCartButton();

        void showBuyButton();

        void hideBuyButton();

        // State modifiers

        void showMap(double latitude, double longitude, String address);

        /**
         * The four money figures are all floats in the order totalPrice, beginMoney, deliveryFee,
         * freeBeginMoney, so swapped arguments still compile.
         */
        void showDeliveryFee(boolean toHome, float totalPrice, float beginMoney, float deliveryFee, float freeBeginMoney);

        void resetDeliveryFee();

        void showCloseTime(long closeTime);

        void showNormalDelivery();

        /**
         * Seven argument-free showState methods run from here to showStateUnknown, one per sale
         * state.
         */
        void showStateEnded();

        void showStateInvalid();

        void showStateNotStart();

        void showStateSoldOut();

        void showStateLimited();

        void showStateBuyLimit();

        void showStateUnknown();

        // Dialog action

        void showShareDialog(DialogInterface.OnClickListener listener);

        // Misc

        void showExpressCheck(List<String> goodNames, List<Long> goodIds, ExpressAddressInfo addressInfo);

        void showHongbaoList(List<HongbaoInfo> hongbaoList);

        void hideHongbaoList();

        /**
         * Takes a list position, not a hongbao id.
         */
        void markHongbaoClaimed(int position);

        /**
         * Receives ready-built TableRow views, not data.
         */
        void showStandards(List<TableRow> rows);
    }

}
