/*
 * Runs a checkout page for one shop's cart. dispatchIntent must run first: it parses the good
 * detail JSON from the launching intent into goodInfo, shopInfo and the shop's fee settings.
 * dispatch then checks login and loads the default address, cart items, delivery modes, prices and
 * hints into the view. The homeSelected flag switches between home delivery and in-shop pickup,
 * and it drives the fee, validation, the pre-pay fields and which address views are shown. Server
 * replies for the default address, the default hongbao and the price check arrive through
 * NotifyListener callbacks, which store results in shared fields and rerun recalcPrice. Address
 * and hongbao picks come back through onActivityResult and feed the same state.
 */
package com.selnora.tuchao.modules.checkout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.selnora.tuchao.AppConfig;
import com.selnora.tuchao.R;
import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.api.AppCommand;
import com.selnora.tuchao.api.AppSettings;
import com.selnora.tuchao.api.OrderActions;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.cart.CartManager;
import com.selnora.tuchao.config.OnlineConfig;
import com.selnora.tuchao.modules.contract.CheckoutContract.CheckoutPresenter;
import com.selnora.tuchao.modules.contract.CheckoutContract.CheckoutView;
import com.selnora.tuchao.storage.entity.CartGoodInfo;
import com.selnora.tuchao.storage.entity.ExpressAddressInfo;
import com.selnora.tuchao.storage.entity.GoodDetailInfo;
import com.selnora.tuchao.storage.entity.GoodInfo;
import com.selnora.tuchao.storage.entity.HongbaoInfo;
import com.selnora.tuchao.storage.entity.OrderBriefInfo;
import com.selnora.tuchao.storage.entity.OrderCheck;
import com.selnora.tuchao.storage.entity.ShopBriefInfo;
import com.selnora.tuchao.storage.entity.post.PostCheckPrice;
import com.selnora.tuchao.storage.entity.post.PostPrePayInfo;
import com.selnora.tuchao.utils.CommonUtils;
import com.selnora.tuchao.utils.DialogUtil;
import com.selnora.tuchao.utils.PriceFormatter;
import com.selnora.tuchao.utils.TimeUtils;

import almedex.adjcommon.error.ErrorCode;
import ycw.base.callback.NotifyListener;
import ycw.base.util.JsonUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckoutPresenterImpl implements CheckoutView {

    /**
     * True when CartManager.isGoodCartable accepts the good; passed with shopInfo to the
     * CartManager cart and total lookups and to buildOrderBriefs, so it selects which cart items
     * this page works on.
     */
    private boolean preSale;
    /**
     * Shop id, sent with the address, hongbao and price-check requests and used to open shop,
     * partner and picker pages.
     */
    private long partnerId;
    /**
     * Id of the default address returned by fetchDeliveryAddress; handed to the address picker.
     */
    private long addressId;
    /**
     * Chosen delivery time in seconds; 0 until set by the good's close time, the YHD 48-hour
     * preset or the time picker, and validateOrder rejects values of 0 or less for goods that are
     * not pre-sale.
     */
    private long expectTime;
    /**
     * Reference time in seconds that validateOrder compares expectTime against; taken from the
     * server's time in the good detail and reset to the device time each time the picker opens.
     */
    private long sysTime;

    /**
     * Page callback object; every UI change and page navigation goes through it.
     */
    private CheckoutPresenter view;

    //we need context
    private Context context;

    //whether the shop has a partner status
    private boolean hasPartner;

    //current good
    private GoodInfo goodInfo;

    /**
     * Parsed intent payload; chooseDeliveryTime reads the daily delivery window from its good
     * info.
     */
    private GoodDetailInfo goodDetail;

    //item sold by
    private ShopBriefInfo shopInfo;

    //currently selected delivery address
    private ExpressAddressInfo address;

    //shopping cart
    private List<CartGoodInfo> cartGoods;

    //delivery fee solely depending on shop itself
    private float deliveryFee;

    //amount needed to free shipping fee,defined by shop
    private float freeDeliveryAmount;

    //amount needed for shop to start delivering,defined by shop
    private float beginAmount;

    //total price of all shopping cart items
    private float totalPrice;

    //delivery fee based on cart total and current delivery mode
    private float computedDeliveryFee;

    /**
     * Point count from the last successful price check; null until then and passed as is to
     * showPrice.
     */
    private BigDecimal pointNum;

    private BigDecimal pointAmount;

    private BigDecimal totalPointNum;

    //whether order price has exceeded begin amount or not
    private boolean amountEnough;

    //current hongbao selected
    private HongbaoInfo hongbao;

    //amount of applicable hongbao,defined by server
    private float hongbaoAmount;

    /**
     * True for home delivery, false for in-shop pickup; in pickup mode the fee is 0, validateOrder
     * passes without checks and buildPrePayInfo sends no time, fee or address.
     */
    private boolean homeSelected = false;

    //whether the shop is a YHD shop
    private boolean yhd;

    //to switch preset delivery method
    private boolean toHome;

    /**
     * Value of the "from" extra, or "default" when it is missing or empty; passed to
     * OrderActions.handleFrom.
     */
    private String fromSource;

    //when set, an empty cart is shown instead of closing the page
    private boolean loadFailed;

    /**
     * Only stores the view; context stays null until dispatchIntent runs.
     */
    public CheckoutPresenterImpl(CheckoutPresenter view) {
        this.view = view;
    }


    /**
     * Order matters: parseDetail must set shopInfo before loadShopFees reads the fees from it.
     */
    @Override
    public void dispatchIntent(Intent intent) {
        context = view.getViewContext();
        String dataExtra = ActivityLauncher.getStringExtra(intent, "detail");
        fromSource = ActivityLauncher.getStringExtra(intent, "from");
        if (TextUtils.isEmpty(fromSource))
            fromSource = "default";
        parseDetail(dataExtra);
        loadShopFees();
    }

    /**
     * Each failure path shows a toast and closes the page, leaving the later fields unset.
     */
    private void parseDetail(String dataExtra) {
        goodDetail = JsonUtils.fromJson(dataExtra, GoodDetailInfo.class);
        if (goodDetail == null) {
            CommonUtils.showToast(context, "商品信息为空");
            view.closePage();
        } else {
            sysTime = goodDetail.getSysTime();
            // Prefers the server time from the payload so the time check matches the server clock;
            // a missing or non-positive value falls back to the device clock.
            if (sysTime <= 0) {
                sysTime = TimeUtils.currentTime();
            }
            goodInfo = goodDetail.getGoodInfo();
            preSale = CartManager.isGoodCartable(goodInfo);
            if (goodInfo == null) {
                CommonUtils.showToast(context, "商品信息为空");
                view.closePage();
                return;
            }
            shopInfo = goodInfo.getShopBriefInfo();
            if (shopInfo == null) {
                CommonUtils.showToast(context, "店铺信息为空");
                view.closePage();
                return;
            }
            toHome = shopInfo.isToHome();
            partnerId = shopInfo.getId();
            yhd = shopInfo.isYHD();
            // Any non-zero partner status counts, and then updateSubmitHint shows the partner tip
            // instead of the start-amount hint.
            hasPartner = shopInfo.getPartnerStatus() != 0;
        }
    }

    /**
     * Also rerun by updateDeliveryInfo after the address changes, so the fees are read again from
     * AppCommand.
     */
    private void loadShopFees() {
        deliveryFee = AppCommand.getDeliveryFee(shopInfo);
        beginAmount = AppCommand.getBeginAmount(shopInfo);
        freeDeliveryAmount = AppCommand.getFreeDeliveryAmount(shopInfo);
    }



    /**
     * A user who is not logged in is sent to login and the page closes before anything loads.
     */
    @Override
    public void dispatch() {

        if (!AppSettings.isLoggedIn()) {
            AppCommand.startLogin(context);
            view.closePage();
            return;
        }

        updateButtons();
        // Only shops that deliver to the home, alone or alongside pickup, ask the server for a
        // default address.
        if (toHome||shopInfo.isBoth())
            fetchDeliveryAddress();
        refreshCart();
        refreshAll();
    }

    /**
     * YHD shops get the delivery views without the time view; other shops that deliver get both;
     * pickup-only shops get neither.
     */
    private void updateButtons() {
        if (yhd) {
            view.showDeliveryViews();
        } else if (toHome||shopInfo.isBoth()) {
            view.showDeliveryViews();
            view.showDeliveryTimeView();
        }
    }

    /**
     * Given to setShopAddress in pickup mode so tapping the shop address shows the shop's
     * coordinates and name.
     */
    private View.OnClickListener shopClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String shopName=shopInfo.getShopName();
            double longi=shopInfo.getLongi();
            double lati=shopInfo.getLati();
            view.showShopLocation(longi,lati ,shopName);
        }
    };



    /**
     * Does nothing when the cart serializes to "[]". Otherwise it disables submit and clears
     * hongbao, so the server's default hongbao replaces it. The orders sent are handed to the
     * callback, which drops replies that no longer match the cart.
     */
    public void refreshCart() {
        if(!"[]".equals(AppCommand.toCartInfo(buildOrderBriefs()))){
            view.setSubmitEnabled(false);
            hongbao = null;
            List<OrderBriefInfo> orders=buildOrderBriefs();
            OrderCheckCallback callback=new OrderCheckCallback();
            callback.setOrders(orders);
            ApiRequests.getDefaultHongbao(context, orders,callback);
        }
    }

    /**
     * build the order briefs of this shop's cart
     */
    private List<OrderBriefInfo> buildOrderBriefs() {
       return AppCommand.buildOrderBriefs(shopInfo,preSale);
    }

    /**
     * On success an unparsable reply still rebinds the current address; a parsed one is stored and
     * also rebuilds the delivery modes. Error replies are ignored.
     */
    public void fetchDeliveryAddress() {
        ApiRequests.getDefaultExpress(context, partnerId, AppSettings.getUserId(), new NotifyListener() {
            @Override
            public void onNotify(Object err, Object data) {
                if (err == ErrorCode.NO_ERROR) {
                    ExpressAddressInfo addressInfo = JsonUtils.fromJson(data.toString(), ExpressAddressInfo.class);
                    if (addressInfo == null)
                        bindAddress();
                    else {
                        address = addressInfo;
                        addressId = addressInfo.getId();
                        //display address
                        bindAddress();
                        refreshDeliveryMode();
                    }
                }
            }
        });
    }

    @Override
    public void onAmountChanged(float amount) {
    }

    /**
     * Returns null when validateOrder fails, so callers must check for null before submitting.
     */
    @Override
    public PostPrePayInfo buildPrePayInfo() {
        if (!validateOrder())
            return null;
        PostPrePayInfo orderInfo = new PostPrePayInfo();
        orderInfo.setCoinConsumed(0);
        //final price to pay
        orderInfo.setPrice(PriceFormatter.format(totalPrice));
        // 1 when choosing to use points, otherwise 0
        orderInfo.isUsePoint = view.isUsePoint()? 1 : 0;
        //delivery to home or not
        orderInfo.setToHome(homeSelected);
        //hongbao to apply
        if (hongbao != null && hongbao.getId() > 0) {
            orderInfo.setHongbaoId(hongbao.getId());
            orderInfo.setHongbaoAmountUsed(Float.parseFloat(PriceFormatter.format(hongbaoAmount)));
        }
        orderInfo.setCartInfo(AppCommand.toCartInfo(buildOrderBriefs()));
        int channel = view.getPayChannel();
        orderInfo.setPayType(AppConfig.PayChannel.channelToName(channel));
        // Stores the chosen channel's index as the remembered pay channel.
        AppSettings.setPayChannel(AppConfig.PayChannel.channelToIndex(channel));
        if (homeSelected) {
            String orderMessage = view.getOrderMessage();
            if (!TextUtils.isEmpty(orderMessage)) {
                orderInfo.setOrderMessage(orderMessage);
            }
            // Pre-sale or delayed-shipping goods use the good's close time with no end. Other
            // goods use a window, e.g. an expectTime of 3000 with a 30-minute interval gives an
            // end of 3000 + 1800 = 4800.
            if (goodInfo.isPreSale() || shopInfo.getDelayDays() > 0) {
                orderInfo.setExpectTime(goodInfo.getCloseTime());
                orderInfo.setExpectEndTime(0L);
            } else {
                orderInfo.setExpectTime(expectTime);
                orderInfo.setExpectEndTime(expectTime + shopInfo.getIntervalTime() * 60);
            }
        }
        if (homeSelected) {
            // The fee is formatted and parsed back, so it carries PriceFormatter's rounding; the
            // address is non-null here because validateOrder rejects a null address in home mode.
            orderInfo.setDeliverFee(Float.parseFloat(PriceFormatter.format(computedDeliveryFee)));
            orderInfo.setExpressId(address.getId());
        }
        orderInfo.setUdid(CommonUtils.getUdid());
        return orderInfo;
    }

    /**
     * loadCartItems must run before updateCartCount, which iterates the cartGoods it sets;
     * recalcPrice then refreshes settlement and the hint with the new cart.
     */
    public void refreshAll() {
        if (toHome ||shopInfo.isBoth()) {
            bindAddress();
            prepareYhdTime();
        }
        loadCartItems();
        refreshDeliveryMode();
        updateCartCount();
        updateHongbaoView();
        recalcPrice();
        updateSubmitHint();
    }

    /**
     * For shops offering both modes, or home delivery only, it selects home delivery (the first
     * mode); for pickup-only shops it sets pickup and shows the shop address. Only the pickup
     * branch calls refreshAddressView.
     */
    @Override
    public void refreshDeliveryMode() {
        List<String> modeTitles = new ArrayList<String>();
        List<String> modeSubtitles = new ArrayList<String>();
        if (shopInfo.isBoth()) {
            //现场送和进门取都支持
            modeTitles.add(CommonUtils.getString(context, R.string.type_tohome));
            modeTitles.add(CommonUtils.getString(context, R.string.use_in_shop));
            String bsString = CommonUtils.getString(context, R.string.get_code_toshop) + shopInfo.getBusinessHours();
            modeSubtitles.add(buildRemark());
            modeSubtitles.add(bsString);
            // Pre-sale or delayed goods get a fixed delivery time, the good's close time, instead
            // of one picked by the user.
            if (goodInfo.isPreSale() || shopInfo.getDelayDays() > 0) {
                expectTime = goodInfo.getCloseTime();
                view.setExpectTime(expectTime);
            }
            view.setDeliveryModes(modeTitles, modeSubtitles);
            view.selectFirstMode();
            homeSelected = true;
            view.hideMultiGoodTip();
            view.setToHome(true);
        } else if (toHome) {
            //只支持现场送
            modeTitles.add(CommonUtils.getString(context, R.string.type_tohome));
            modeSubtitles.add(buildRemark());
            view.setDeliveryModes(modeTitles, modeSubtitles);
            view.selectFirstMode();
            homeSelected = true;
            view.hideMultiGoodTip();
            view.setToHome(true);

            if (goodInfo.isPreSale() || shopInfo.getDelayDays() > 0) {
                expectTime = goodInfo.getCloseTime();
                view.setExpectTime(expectTime);
            }
        } else {
            //只支持进门取
            modeTitles.add(CommonUtils.getString(context, R.string.use_in_shop));
            modeSubtitles.add(CommonUtils.getString(context, R.string.get_code_toshop) + shopInfo.getBusinessHours());
            view.setDeliveryModes(modeTitles, modeSubtitles);
            homeSelected = false;
            updateCartCount();
            view.setToHome(false);
            refreshAddressView();
        }
    }

    /**
     * Clears the address views first, then shows either the delivery address or the shop's address
     * with the pickup time window.
     */
    public void refreshAddressView() {
        view.resetAddressViews();
        if (homeSelected){
            view.showDeliveryAddress();
        }else {
            view.showPickupAddress();
            String address=shopInfo.getAddress();
            view.setShopAddress(address,shopClickListener);

            showDeliveryTime(goodInfo.isPreSale(),goodInfo.getEndTime());
            view.showPickupViews();
        }
    }


    /**
     * Window starts at the current time for normal goods or at the close time for pre-sale goods,
     * and always ends at endTime; the two formatted times are joined with "至".
     */
    private void showDeliveryTime(boolean isPreSale,long endTime){
        String timeDuration;
        if (!isPreSale){
            timeDuration=TimeUtils.formatTime(TimeUtils.currentTime())+"至" +TimeUtils.formatTime(endTime);
            view.setPickupTime(timeDuration);
        }else {
            timeDuration=TimeUtils.formatTime(goodInfo.getCloseTime())+"至"+TimeUtils.formatTime(endTime);
            view.setPickupTime(timeDuration);
        }
    }


    /**
     * With a start amount the remark lists the fee and start amount; without one but with a free
     * threshold it lists only the fee; otherwise it says delivery is free. Free thresholds of
     * 100000 or more are left out, e.g. fee 5, start 20 and free threshold 50 give all three
     * figures.
     */
    private String buildRemark() {
        String remark = "";
        if (beginAmount > 0) {
            remark = "备注说明：配送费" + PriceFormatter.formatDisplay(deliveryFee) + ",满" + PriceFormatter.formatDisplay(beginAmount) + "起送";
            if (freeDeliveryAmount < 100000f)
                remark += ",满" + PriceFormatter.formatDisplay(freeDeliveryAmount) + "免配送费";
        } else {
            if (freeDeliveryAmount > 0) {
                remark = "备注说明：配送费" + PriceFormatter.formatDisplay(deliveryFee);
                if (freeDeliveryAmount < 100000f)
                    remark += ",满" + PriceFormatter.formatDisplay(freeDeliveryAmount) + "免配送费";
            } else {
                remark = "备注说明：免费配送";
            }
        }
        return remark;
    }

    /**
     * Passes this presenter and the current address, which may be null, to OrderActions to fill
     * the address views.
     */
    public void bindAddress() {
        OrderActions.updateExpressAddress(view,this,address);
    }

    @Override
    public void refreshAddress() {
        OrderActions.refreshView(view);
    }


    /**
     * Only for YHD shops; overwrites any earlier time with now plus 172800 seconds, and runs again
     * after each address change.
     */
    public void prepareYhdTime() {
        if (yhd) {
            //YHD店设置可选时间为48小时后
            view.setDeliveryTimeHint(OnlineConfig.getDeliveryTimeHint(context));
            expectTime = TimeUtils.currentTime() + 172800L;
        }
    }

    /**
     * A null or empty cart closes the page unless onLoadFailed set loadFailed, in which case the
     * empty list is shown instead.
     */
    public void loadCartItems() {
        cartGoods = CartManager.getCartGoods(shopInfo, preSale);
        if (cartGoods == null || cartGoods.size() == 0) {
            if (loadFailed)
                view.showCartGoods(cartGoods);
            else
                view.closePage();
        } else {
            view.showCartGoods(cartGoods);
        }
    }


    /**
     * Pickup always shows the buy button. In home mode a cart that can settle shows the pre-sale
     * button when preSale is false and the buy button otherwise, and one that cannot settle
     * disables submit.
     */
    public void updateSettlement() {
        if (!homeSelected) {
            view.showBuyButton();
            view.hideSettleInfo();
        } else {
            boolean settle = AppCommand.canSettle(context, toHome, view.getSelectedTime(), null, CartManager.getTotalPrice(shopInfo, preSale), beginAmount, deliveryFee,freeDeliveryAmount);
            boolean isNewUser=AppSettings.getUser().isNewUser();
            if (settle) {
                //立即购买，预购
                if (!preSale)
                    view.showPreSaleButton();
                else
                    view.showBuyButton();
            } else {
                view.disableSubmit();
            }

            // New users whose cart total reaches the start amount get the buy button, replacing a
            // pre-sale button set above.
            if (settle&&isNewUser&&CommonUtils.compare(CartManager.getTotalPrice(shopInfo,preSale),beginAmount)>=0)
                view.showBuyButton();

        }
    }

    /**
     * In pickup mode the tip is shown when there is more than one cart line or any line has a
     * quantity above 1, e.g. one line of 2 items; home delivery always hides it.
     */
    public void updateCartCount() {
        if (!homeSelected) {
            boolean hasMultiGood = false;
            for (CartGoodInfo item : cartGoods)
                hasMultiGood = hasMultiGood || (item.getNum() > 1);

            if (cartGoods.size() > 1 || hasMultiGood)
                view.showMultiGoodTip();
            else
                view.hideMultiGoodTip();
        } else {
            view.hideMultiGoodTip();
        }
    }


    /**
     * totalPrice is seeded from the cart total only while it is 0; after that only checkPrice
     * changes it. The fee is always recomputed from the current cart total.
     */
    @Override
    public void recalcPrice() {
        if (totalPrice == 0) {
            totalPrice=CartManager.getTotalPrice(shopInfo,preSale);
        }
        computedDeliveryFee = computeDeliveryFee(CartManager.getTotalPrice(shopInfo,preSale), deliveryFee, beginAmount, freeDeliveryAmount);
        if (computedDeliveryFee == 0)
            view.showFreeDelivery();
        else
            view.showDeliveryFee(computedDeliveryFee);
        view.showGoodsAmount(CartManager.getTotalPrice(shopInfo,preSale));
        updateSettlement();

        updateSubmitHint();

        // A real hongbao's own amount replaces hongbaoAmount, even right after checkPrice set it
        // from the server reply.
        if (hongbao != null && hongbao.getId() > 0)
            hongbaoAmount = hongbao.getAmount();

        view.showPrice(totalPrice, pointNum, pointAmount,totalPointNum);
    }


    /**
     * Also sets amountEnough, which validateOrder reads. With fee 5, start 20 and free threshold
     * 50: a total of 15 gives 0 and not enough, 30 gives 5, and 60 gives 0. Pickup always gives 0
     * and enough.
     */
    private float computeDeliveryFee(float amount100, float deliveryFee, float deliveryBeginAmount,float deliveryEndMoney) {
        //计算配送费
        //如果是进门取则配送费为零
        //如果价格低于起送价则配送费为零
        //价格高于起送价==》如果未到免配送费价格则等于正常配送价
        float result = 0f;
        if (!homeSelected) {
            result = 0f;
            amountEnough = true;
        } else {
            if (deliveryFee == 0f) {
                result = 0f;
                amountEnough = CommonUtils.compare(amount100, deliveryBeginAmount) < 0 ? false : true;
            } else {
                if (CommonUtils.compare(amount100, deliveryBeginAmount) < 0){
                    result = 0f;
                    amountEnough = false;
                } else {
                    if (CommonUtils.compare(amount100, deliveryEndMoney) < 0) {
                        result = deliveryFee;
                        amountEnough = true;
                    }else {
                        result = 0f;
                        amountEnough = true;
                    }
                }
            }
        }

        return result;
    }

    /**
     * No hongbao shows the no-hongbao text without an arrow; a hongbao with a positive id shows
     * "-" plus hongbaoAmount; any other hongbao shows the not-selected text; both of the last two
     * show the arrow.
     */
    public void updateHongbaoView() {
        String hongbaoTitle = CommonUtils.getString(context, R.string.hongbao_discount);
        String hongbaoSubtitle = null;
        boolean arrowVisible = false;
        if (hongbao == null) {
            hongbaoSubtitle = CommonUtils.getString(context, R.string.no_available_hongbao);
        } else if (hongbao.getId() > 0) {
            arrowVisible = true;
        } else {
            arrowVisible = true;
            hongbaoSubtitle = CommonUtils.getString(context, R.string.not_selected);
        }
        view.setHongbaoItem(
                hongbaoTitle,
                R.color.color_666666,
                hongbaoSubtitle == null ? "-" + PriceFormatter.formatDisplay(hongbaoAmount) : hongbaoSubtitle,
                R.color.color_999999,
                arrowVisible);
    }

    /**
     * The partner tip takes priority and skips the start-amount check. In home mode a total of
     * 12.5 against a start of 20 shows a still-needed 7.5.
     */
    public void updateSubmitHint() {
        String hint = "";

        if (hasPartner) {
            view.showPartnerTip();
            return;
        }

        if (CommonUtils.compare(CartManager.getTotalPrice(shopInfo,preSale), beginAmount) < 0 && homeSelected) {
            hint = CommonUtils.getString(this.context, R.string.still_need)
                    + PriceFormatter.formatDisplay(beginAmount - CartManager.getTotalPrice(shopInfo,preSale))
                    + CommonUtils.getString(this.context, R.string.begin_amount_to_deliver);
            view.showBeginAmountTip(hint);
        } else {
            view.hideBeginAmountTip();
        }
    }


    /**
     * Checks run in this order: empty cart, then the delivery time for goods that are not
     * pre-sale, then the address, then the start amount. A missing or past time opens the picker
     * as well as showing a toast.
     */
    public boolean validateOrder() {
        if (!homeSelected)
            return true;
        if("[]".equals(AppCommand.toCartInfo(buildOrderBriefs()))){
            view.showToast(R.string.no_good_can_buy);
            return false;
        }
        if (!goodInfo.isPreSale()) {
            if (expectTime <= 0) {
                chooseDeliveryTime();
                view.showToast(R.string.you_have_not_reserved);
                return false;
            }
            if (sysTime > expectTime) {
                chooseDeliveryTime();
                view.showToast(R.string.time_not_invalid);
                return false;
            }
        }
        if (address == null) {
            view.showToast(R.string.receiver_address_cannot_be_empty);
            return false;
        }

        // amountEnough comes from the last computeDeliveryFee run, so recalcPrice must have run
        // after the latest cart change.
        if(!amountEnough){
            view.showMessage(CommonUtils.formatString(context, R.string.have_to_consume_more_than,
                    PriceFormatter.format(shopInfo.getDeliveryBeginMoney())));
            return false;
        }

        return true;
    }

    public void openShop() {
        view.openShop(partnerId);
    }

    public void openAddressPicker() {
        view.openAddressPicker(partnerId, addressId);
    }

    public void reloadTimes() {
        chooseDeliveryTime();
    }

    /**
     * A zero delivery-hours setting becomes 0.5 hours (1800 seconds), and zero delivery days
     * becomes 2. The earliest slot is rounded up to a 10-minute mark, e.g. now 1000 + 1800 = 2800,
     * rounded to 3000; a value already on a multiple of 600 is kept.
     */
    public void chooseDeliveryTime() {
        sysTime = TimeUtils.currentTime();
        float hours = shopInfo.getDeliverHours();
        if (hours == 0f)
            hours = 0.5f;
        long deliverTime = (long) (hours * 60 * 60);
        DialogUtil.showLoading(context, true, null);

        int deliverDays = shopInfo.getDeliverDays();
        if (deliverDays == 0)
            deliverDays = 2;
        long beginTime = sysTime + deliverTime;
        long tempEndTime = beginTime;
        // round up to the next 10 minutes
        if (beginTime % 600L != 0)
            tempEndTime = (beginTime / 600L + 1) * 600L;
        long dayBeginTime = goodDetail.getGoodInfo().getDayBeginTime();
        long dayEndTime = goodDetail.getGoodInfo().getDayEndTime();
        int intervalTime = shopInfo.getIntervalTime();
        view.showTimePicker(tempEndTime, dayBeginTime, dayEndTime, intervalTime, deliverDays);
    }


    /**
     * Sets the chosen delivery time text and its time.
     */
    public void setDeliveryTime(String value, long endtime) {
        view.setDeliveryTimeText(value);
        this.expectTime = endtime;
    }

    public void openPartnerPage() {
        view.openPartnerPage(partnerId);
    }

    public void selectHongbao() {
        // The picked hongbao comes back through onActivityResult with request code 17.
        view.openSelectHongbao(partnerId, JsonUtils.toJson(buildOrderBriefs()));
    }

    /**
     * Removing a good reloads the cart, the prices and the default hongbao through onCartUpdated.
     */
    public void removeGood(CartGoodInfo good) {
        CartManager.removeGood(good);
        onCartUpdated();
    }

    /**
     * Sends -1 as the hongbao id when no hongbao with a positive id is selected.
     */
    public void submitOrder() {
        long hongbaoId = -1;
        if (hongbao != null && hongbao.getId() > 0)
            hongbaoId = hongbao.getId();
        String jsonString = JsonUtils.toJson(buildOrderBriefs());
        view.submitOrder(hongbaoId, jsonString);
    }

    public void handleFromSource() {
        OrderActions.handleFrom(view, this, fromSource);
    }

    @Override
    public int getCodeType() {
        // 3 for YHD shops, 1 for all others.
        return yhd==true?3:1;
    }

    @Override
    public ShopBriefInfo getShopInfo() {
        return shopInfo;
    }

    @Override
    public boolean isPreSale() {
        return preSale;
    }


    /**
     * Results that are not RESULT_OK are ignored. Codes 8 and 9 return an address: an empty result
     * clears the address, and one that fails to parse is dropped by switchAddress. Code 17 returns
     * a hongbao and then rechecks the price.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 8:
            case 9:
                if (resultCode == Activity.RESULT_OK) {
                    String result = data.getStringExtra("common_intent_string_extra");
                    if (!TextUtils.isEmpty(result)) {
                        ExpressAddressInfo express = JsonUtils.fromJson(result, ExpressAddressInfo.class);
                        Log.d("xunhuan","onActivityResult+switchAddress");
                        switchAddress(express);
                    }else{
                        address=null;
                        Log.d("xunhuan","onActivityResult+refreshDeliveryAddress");
                        bindAddress();
                    }
                }
                break;
            case 17:
                if (resultCode == Activity.RESULT_OK) {
                    if(data!=null){
                        String hongbaoString = data.getStringExtra("common_intent_string_extra");
                        // A null hongbao string keeps the current selection; with no data at all,
                        // an empty HongbaoInfo replaces it.
                        if (hongbaoString != null)
                            hongbao = JsonUtils.fromJson(hongbaoString, HongbaoInfo.class);
                    }else {
                        hongbao=new HongbaoInfo();
                    }
                    checkPrice();
                }
                break;
        }
    }

    private void switchAddress(ExpressAddressInfo express){
//        如果有地址要更换地址
            if(express!=null){
                updateDeliveryInfo(express);
            }
    }


    /**
     * Saves the new address through AppCommand, then rebinds the address views, reapplies the YHD
     * time, reloads the fees and recalculates the price.
     */
    private void updateDeliveryInfo(ExpressAddressInfo express) {
        Log.d("xunhuan","updateDeliveryInfo");
        address = express;
        AppCommand.saveAddress(address);
        //配送信息
        bindAddress();
        //YHD店时间
        prepareYhdTime();
        //店铺配送费
        loadShopFees();

        recalcPrice();
    }

    /**
     * Sets the flag before reloading so an empty cart is shown rather than the page closing.
     */
    public void onLoadFailed() {
        loadFailed = true;
        reloadAll();
    }

    public void onCartUpdated() {
        reloadAll();
        updateCartCount();
    }

    public void showMessage(Object string) {
        view.showMessage(String.valueOf(string));
    }

    public void onCartChanged(CartGoodInfo good) {
        CartManager.updateGood(good);
        reloadAll();
    }




    /**
     * 0 switches to home delivery and 1 to pickup; any other value keeps the mode. Both the local
     * and the server price are always refreshed afterwards.
     */
    public void onPayTypeChanged(int paymentType) {
        switch (paymentType) {
            case 0:
                view.hideMultiGoodTip();
                homeSelected = true;
                view.setToHome(true);
                refreshAddressView();
                break;
            case 1:
                homeSelected = false;
                view.setToHome(false);
                refreshAddressView();
                break;
        }
        recalcPrice();
        checkPrice();
    }


    /**
     * Reloads the cart items first so recalcPrice and the new default-hongbao request use the
     * current cart.
     */
    private void reloadAll() {
        loadCartItems();
        recalcPrice();
        refreshCart();
    }

    /**
     * On success it overwrites totalPrice, the point values and hongbaoAmount, then calls
     * recalcPrice. A server price of 0 makes recalcPrice reseed totalPrice from the cart total.
     * Error replies leave everything unchanged.
     */
    public void checkPrice() {
        PostCheckPrice request = new PostCheckPrice();
        request.partnerId = partnerId;
        if (hongbao != null && hongbao.getId() > 0)
            request.hongbaoId = hongbao.getId();
        request.teamIds = AppCommand.toCartInfo(buildOrderBriefs());
        // The server expects "Y" for home delivery and "N" for pickup.
        request.tohome = homeSelected == true ? "Y" : "N";
        request.isUsePoint = view.isUsePoint() ? 1 : 0;
        if (address != null)
            request.express_id = address.getId();
        ApiRequests.checkPrice(view.getViewContext(), request, new NotifyListener() {
            @Override
            public void onNotify(Object obj, Object obj2) {
                if (obj == ErrorCode.NO_ERROR) {
                    OrderCheck info = JsonUtils.fromJson(obj2.toString(), OrderCheck.class);
                    totalPrice = info.price.floatValue();
                    pointNum = info.pointNum;
                    pointAmount=info.pointAmount;
                    hongbaoAmount = info.hongbaoAmount.floatValue();
                    totalPointNum=info.totalPointNum;
                    view.showPrice(totalPrice, pointNum, pointAmount,totalPointNum);
                    recalcPrice();
                    updateHongbaoView();
                }
            }
        });
    }

    /**
     * Handles the default-hongbao reply only while the cart still matches the orders it was sent
     * with, so a reply for an older cart neither enables submit nor changes the hongbao.
     */
    private class OrderCheckCallback implements NotifyListener{
        private List<OrderBriefInfo> orders;
        public void setOrders(List<OrderBriefInfo> orders){
            this.orders=orders;
        }

        @Override
        public void onNotify(Object obj, Object o) {
            List<CartGoodInfo> goods=CartManager.getCartGoods(shopInfo,preSale);
            // Mismatched line counts mean the cart changed since the request; for duplicate team
            // ids the map keeps the last quantity.
            if(orders==null||orders.size()!=goods.size())
                return;
            Map<Long,Integer> countMap=new HashMap<>();
            for(OrderBriefInfo order:orders){
                countMap.put(order.getTeamId(),order.getQuantity());
            }

            // Every cart good must have the same quantity as in the orders sent, otherwise submit
            // stays disabled.
            for (CartGoodInfo good : goods) {
                long id = good.getGoodInfo().getId();
                if (countMap.containsKey(id) && countMap.get(id) == good.getNum()) {

                } else {
                    return;
                }
            }

            // Submit is enabled even on an error reply, and the price check below also runs in
            // both cases.
            view.setSubmitEnabled(true);
            if (obj == ErrorCode.NO_ERROR) {
                if (o != null) {
                    // A reply that fails to parse keeps hongbao null, as refreshCart left it.
                    HongbaoInfo hongbaoInfo = JsonUtils.fromJson(o.toString(), HongbaoInfo.class);
                    if (hongbaoInfo != null)
                        hongbao = hongbaoInfo;
                }
                recalcPrice();
                updateHongbaoView();
            }
            checkPrice();
        }
    }
}
