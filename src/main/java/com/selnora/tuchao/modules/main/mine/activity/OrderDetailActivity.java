/*
 * Shows the detail page for one order as a passive view driven by OrderDetailPresenter. The
 * presenter is built from the launching intent and fills the page through the
 * PresenterHost.PresenterCallback methods, most of which forward to this class's own show and hide
 * helpers. Every user action goes back to the presenter through onClick, the goods adapter
 * listener, onActivityResult and onBack. Each page section is switched between VISIBLE and GONE on
 * its own, so the presenter decides which sections a given order shows. Bottom action views carry
 * an integer tag that the presenter reads in onActionClick, and the activity is a session listener
 * between initExtra and onDestroy.
 */
package com.selnora.tuchao.modules.main.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.analytics.AnalyticsHelper;
import com.selnora.tuchao.api.AppCommand;
import com.selnora.tuchao.api.OrderActions;
import com.selnora.tuchao.listener.BackListener;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.helper.HomeAdManager;
import com.selnora.tuchao.link.UrlParams;
import com.selnora.tuchao.modules.BaseActivity;
import com.selnora.tuchao.modules.checkout.OrderDetailPresenter;
import com.selnora.tuchao.modules.contract.PresenterHost;
import com.selnora.tuchao.modules.main.home.adapter.CartGoodsAdapter;
import com.selnora.tuchao.modules.main.home.activity.GoodDetailActivity;
import com.selnora.tuchao.modules.main.home.activity.ShopDetailActivity;
import com.selnora.tuchao.modules.main.mine.adapter.SplenishGoodAdapter;
import com.selnora.tuchao.modules.main.mine.widget.OrderStateList;
import com.selnora.tuchao.storage.entity.GoodInfo;
import com.selnora.tuchao.storage.entity.OrderBriefInfo;
import com.selnora.tuchao.storage.entity.OrderDetailInfo;
import com.selnora.tuchao.utils.CommonUtils;
import com.selnora.tuchao.utils.PriceFormatter;

import java.util.List;

import ycw.base.ui.AdjImageView;
import ycw.base.ui.StepDisplayer;
import ycw.base.ui.TopGuideBar;
import ycw.base.ui.config.ConfigCommonItem;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener, BackListener, PresenterHost.PresenterCallback {

    private TopGuideBar topGuideBar;

    /**
     * Container for stateText; showStateText and hideStateLayout toggle the whole block, not just
     * the text.
     */
    private View stateLayout;
    private TextView stateText;
    private AdjImageView successBannerImage;

    /**
     * stepLayout and stepDisplayer are always shown or hidden together, so a caller never has to
     * touch only one of them.
     */
    private View stepLayout;
    private StepDisplayer stepDisplayer;

    private TextView nameText;
    private TextView telText;
    private TextView addressText;
    private View tohomeInfoLayout;
    private ConfigCommonItem deliverTimeItem;
    private View orderMsgLayout;
    private TextView orderMsgText;

    /**
     * codeLayout and codeImage are likewise always toggled as a pair by showConsumeCode and
     * hideConsumeCode.
     */
    private View codeLayout;
    private ImageView codeImage;

    private ConfigCommonItem consumeCodeStateItem;
    private ConfigCommonItem abholungAddressItem;
    private ConfigCommonItem deadlineItem;

    private View consumeCodeTipLayout;
    private View replenishLayout;
    private ConfigCommonItem replenishItem;
    private ListView replenishGoodList;
    private SplenishGoodAdapter replenishAdapter;

    private ConfigCommonItem shopItem;
    private TextView complainText;
    private ListView goodsList;
    private CartGoodsAdapter goodsAdapter;

    private ConfigCommonItem deliverFeeItem;
    private ConfigCommonItem hongbaoItem;
    private ConfigCommonItem realPayedItem;

    /**
     * These three layouts are reused for several actions. Each show* call sets both the label and
     * the tag, so the last call on a layout decides which action a tap on it means.
     */
    private View opsLeftLayout;
    private View opsCenterLayout;
    private View opsRightLayout;

    private TextView opsLeftText;
    private TextView opsCenterText;
    private TextView opsRightText;
    private ConfigCommonItem refundItem;

    private OrderStateList orderStateList;
    /**
     * Like the ops layouts, these two buttons get a new integer tag from each show*Button call,
     * and the presenter tells the actions apart by that tag.
     */
    private Button opsLeftButton;
    private Button opsRightButton;

    /**
     * Null until initViews runs, which is why getOrderId checks it before use.
     */
    private OrderDetailPresenter presenter;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void initViews() {
        // The presenter receives the launch intent. The extras that openReplenishOrder puts in
        // (isReplenisOrder, detail) reach a new copy of this screen by this route.
        presenter = new OrderDetailPresenter(this);
        presenter.dispatchIntent(getIntent());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Every view is looked up once here and kept in a field. All show and hide methods below
        // dereference these fields, so none of them may run before this method.
        topGuideBar = (TopGuideBar) findViewById(R.id.top_guide_bar);

        stateLayout = findViewById(R.id.ll_state);
        stateText = (TextView) findViewById(R.id.tv_state);
        successBannerImage = (AdjImageView) findViewById(R.id.succeses_banner_img);
        stepLayout = findViewById(R.id.ll_stepdisplayer);
        stepDisplayer = (StepDisplayer) findViewById(R.id.step_displayer);

        nameText = (TextView) findViewById(R.id.tv_name);
        telText = (TextView) findViewById(R.id.tv_tel);
        addressText = (TextView) findViewById(R.id.tv_address);
        tohomeInfoLayout = findViewById(R.id.ll_tohome_info);
        deliverTimeItem = (ConfigCommonItem) findViewById(R.id.cci_deliver_time);
        orderMsgLayout = findViewById(R.id.area_ordermsg);
        orderMsgText = (TextView) findViewById(R.id.order_msg);

        codeLayout = findViewById(R.id.ll_code);
        codeImage = (ImageView) findViewById(R.id.iv_code);

        deadlineItem = (ConfigCommonItem) findViewById(R.id.cci_deadline);
        abholungAddressItem = (ConfigCommonItem) findViewById(R.id.cci_abholung_address);
        consumeCodeStateItem = (ConfigCommonItem) findViewById(R.id.cci_consume_code_state);
        consumeCodeTipLayout = findViewById(R.id.ll_consume_code_tip);

        replenishLayout = findViewById(R.id.ll_replenish);
        replenishItem = (ConfigCommonItem) findViewById(R.id.cci_replenish);

        replenishGoodList = (ListView) findViewById(R.id.lv_replenish_good);
        // The replenish list has its own adapter; it stays empty until showReplenishOrders hands
        // it a list.
        replenishAdapter = new SplenishGoodAdapter(this);
        replenishGoodList.setAdapter(replenishAdapter);

        shopItem = (ConfigCommonItem) findViewById(R.id.cci_shop);
        complainText = (TextView) findViewById(R.id.btn_complain);

        goodsList = (ListView) findViewById(R.id.lv_good);
        goodsAdapter = new CartGoodsAdapter(this);
        // Rows show each good's quantity.
        goodsAdapter.setShowQuantity(true);
        goodsList.setAdapter(goodsAdapter);

        deliverFeeItem = (ConfigCommonItem) findViewById(R.id.cci_deliver_fee);
        hongbaoItem = (ConfigCommonItem) findViewById(R.id.cci_hongbao);
        realPayedItem = (ConfigCommonItem) findViewById(R.id.cci_real_payed);

        opsLeftLayout = findViewById(R.id.ll_ops_left);
        opsCenterLayout = findViewById(R.id.ll_ops_center);
        opsRightLayout = findViewById(R.id.ll_ops_right);

        opsLeftText = (TextView) findViewById(R.id.tv_ops_left);
        opsCenterText = (TextView) findViewById(R.id.tv_ops_center);
        opsRightText = (TextView) findViewById(R.id.tv_ops_right);

        refundItem = (ConfigCommonItem) findViewById(R.id.cci_refund);

        orderStateList = (OrderStateList) findViewById(R.id.order_state);
        opsLeftButton = (Button) findViewById(R.id.btn_ops_left);
        opsRightButton = (Button) findViewById(R.id.btn_ops_right);

        // Three rows get the simple style. Subtitles are turned on only for the delivery-fee and
        // consume-code rows, because those rows are written through getSubTitleView; refundItem
        // turns its subtitle on later in showRefundMoney.
        hongbaoItem.applySimpleStyle();
        deliverFeeItem.applySimpleStyle();
        refundItem.applySimpleStyle();
        deliverFeeItem.setSubTitleVisibility(true);
        consumeCodeStateItem.setSubTitleVisibility(true);
    }

    @Override
    protected void initListeners() {
        opsLeftButton.setOnClickListener(this);
        opsRightButton.setOnClickListener(this);

        opsLeftLayout.setOnClickListener(this);
        opsCenterLayout.setOnClickListener(this);
        opsRightLayout.setOnClickListener(this);
        shopItem.setOnClickListener(this);

        // A tap anywhere on the replenish block goes to presenter.syncReplenishOrder.
        replenishLayout.setOnClickListener(this);
        // The inner item is made non-clickable so it doesn't consume the tap, and the tap reaches
        // replenishLayout's listener instead.
        replenishItem.setClickable(false);
        complainText.setOnClickListener(this);

        // Each goods row tap passes the tapped GoodInfo to the presenter, which decides what to
        // open.
        goodsAdapter.setGoodClickListener(new CartGoodsAdapter.OnGoodClickListener() {
            @Override
            public void onGoodClick(GoodInfo good) {
                presenter.onGoodClicked(good);
            }
        });
    }

    @Override
    protected void initExtra() {
        // The presenter starts its work only after listeners are installed, so any state it pushes
        // to the page can already react to taps.
        presenter.dispatch();
        // Pairs with removeSessionListener in onDestroy.
        AppCommand.addSessionListener(this);
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so the registration made in initExtra doesn't outlive
        // this screen.
        AppCommand.removeSessionListener(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Every ops view goes to onActionClick with the view itself, so the presenter can read its id
        // and tag.
        switch (v.getId()) {
            case R.id.btn_ops_left:
            case R.id.tv_right_text:
            case R.id.btn_ops_right:
            case R.id.ll_ops_left:
            case R.id.ll_ops_center:
            case R.id.ll_ops_right:
                presenter.onActionClick(v);
                break;
            case R.id.cci_shop:
                presenter.openShop();
                break;
            case R.id.ll_replenish:
                presenter.syncReplenishOrder();
                break;
            case R.id.btn_complain:
                presenter.openOrderCheck();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded unchanged, including the one for request code 20 started by
        // openRefund.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBack() {
        // Returning here through BackListener makes the presenter load the order detail again.
        presenter.reloadDetail();
    }

    public void shareOrder(OrderDetailInfo orderDetail) {
        // The popup is built from the detail object passed in.
        HomeAdManager.getInstance().showOrderPopup(this, orderDetail);
    }

    /**
     * The back button goes to the main activity instead of the previous screen; showPayHeader
     * selects this variant.
     */
    public void showBackToHome() {
        topGuideBar.setButtonVisibility(true, false);
        topGuideBar.setBackBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppCommand.openMainActivity();
            }
        });
    }

    /**
     * The back button behaves like the system back key; showNormalHeader selects this variant.
     */
    public void showBackToPrevious() {
        topGuideBar.setButtonVisibility(true, false);
        topGuideBar.setBackBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void setTitleRes(int textRes) {
        topGuideBar.setTitle(CommonUtils.getResString(this, textRes));
    }

    /**
     * The click handler captures orderDetail at call time. Every tap dispatches action 1 with that
     * object and a null last argument, so after a reload this must be called again to act on the
     * fresh order.
     */
    public void showCancelButton(final int actionId, final OrderDetailInfo orderDetail) {
        topGuideBar.setButtonVisibility(true, true);
        topGuideBar.setRightBtnText(R.string.cancel_order);
        topGuideBar.setRightBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderActions.dispatchAction(OrderDetailActivity.this, 1, orderDetail, null);
            }
        });
    }

    /**
     * Clearing the listener drops the captured order from any earlier showCancelButton.
     */
    public void hideRightButton() {
        topGuideBar.setButtonVisibility(true, false);
        topGuideBar.setRightBtnClickListener(null);
    }

    public void showStateText(int stateRes) {
        stateLayout.setVisibility(View.VISIBLE);
        // stateRes is a string resource id, not literal text.
        stateText.setText(stateRes);
    }

    public void hideStateLayout() {
        stateLayout.setVisibility(View.GONE);
    }

    /**
     * Each call replaces the click listener, so a tap always opens the linkUrl from the most
     * recent call.
     */
    @Override
    public void showBanner(String bannerImageUrl, final String linkUrl) {
        successBannerImage.setVisibility(View.VISIBLE);
        successBannerImage.setImage(bannerImageUrl);
        successBannerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openBanner(linkUrl);
            }
        });
    }

    @Override
    public void hideBanner() {
        successBannerImage.setVisibility(View.GONE);
    }

    /**
     * Makes both step views visible and moves to the given step; the step labels come separately
     * from showSteps.
     */
    public void showStep(int step) {
        stepLayout.setVisibility(View.VISIBLE);
        stepDisplayer.setVisibility(View.VISIBLE);
        stepDisplayer.setCurrentStep(step);
    }

    public void hideStep() {
        stepLayout.setVisibility(View.GONE);
        stepDisplayer.setVisibility(View.GONE);
    }

    /**
     * Same visibility handling as showStep, but the step is set through setGroupCurrentStep.
     */
    public void showStepWithProgress(int step, int total, int current) {
        stepLayout.setVisibility(View.VISIBLE);
        stepDisplayer.setVisibility(View.VISIBLE);
        stepDisplayer.setGroupCurrentStep(step);
    }

    public void showInfoLayout() {
        tohomeInfoLayout.setVisibility(View.VISIBLE);
    }

    public void hideInfoLayout() {
        tohomeInfoLayout.setVisibility(View.GONE);
    }

    /**
     * All three receiver fields are shown together, even when one of the strings is empty.
     */
    public void showReceiverInfo(String name, String tel, String address) {
        nameText.setVisibility(View.VISIBLE);
        telText.setVisibility(View.VISIBLE);
        addressText.setVisibility(View.VISIBLE);

        nameText.setText(name);
        telText.setText(tel);
        addressText.setText(address);
    }

    public void hideReceiverInfo() {
        nameText.setVisibility(View.GONE);
        telText.setVisibility(View.GONE);
        addressText.setVisibility(View.GONE);
    }

    public void showDeliverTime(String time) {
        deliverTimeItem.setVisibility(View.VISIBLE);
        deliverTimeItem.setSubTitle(time);
    }

    /**
     * Changes only the row title; the row appears only once showDeliverTime makes it visible.
     */
    public void setDeliverTimeTitle(String title) {
        deliverTimeItem.setTitle(title);
    }

    public void hideDeliverTime() {
        deliverTimeItem.setVisibility(View.GONE);
    }

    @Override
    public void showOrderMsg(String orderMsg) {
        orderMsgLayout.setVisibility(View.VISIBLE);
        orderMsgText.setVisibility(View.VISIBLE);
        orderMsgText.setText(orderMsg);
    }

    @Override
    public void hideOrderMsg() {
        orderMsgLayout.setVisibility(View.GONE);
        orderMsgText.setVisibility(View.GONE);
    }

    /**
     * The image shows the bitmap it is given, and tapping it asks the presenter to show the
     * discount code.
     */
    public void showConsumeCode(String code, Bitmap bitmap) {
        codeLayout.setVisibility(View.VISIBLE);
        codeImage.setVisibility(View.VISIBLE);
        codeImage.setImageBitmap(bitmap);
        codeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.showDiscountCode();
            }
        });
    }

    public void hideConsumeCode() {
        codeLayout.setVisibility(View.GONE);
        codeImage.setVisibility(View.GONE);
    }

    /**
     * showConsumeCodeUnused and showConsumeCodeUsed build the same title: the colon label in
     * normal text, then the code in orange. They differ only in the gray subtitle, which reads
     * payed here and consumed in the other method.
     */
    public void showConsumeCodeUnused(String consumeCode) {
        consumeCodeStateItem.setVisibility(View.VISIBLE);
        consumeCodeStateItem.getTitleView()
                .begin(this, R.string.consume_code_with_colon, R.color.normal_text)
                .append(this, consumeCode, R.color.orange)
                .apply();
        consumeCodeStateItem.getSubTitleView()
                .begin(this, R.string.payed, R.color.gray_text)
                .apply();
    }

    public void showConsumeCodeUsed(String consumeCode) {
        consumeCodeStateItem.setVisibility(View.VISIBLE);
        consumeCodeStateItem.getTitleView()
                .begin(this, R.string.consume_code_with_colon, R.color.normal_text)
                .append(this, consumeCode, R.color.orange)
                .apply();
        consumeCodeStateItem.getSubTitleView()
                .begin(this, R.string.consumed, R.color.gray_text)
                .apply();
    }

    public void hideConsumeCodeState() {
        consumeCodeStateItem.setVisibility(View.GONE);
    }

    /**
     * The listener is attached to the whole row, so a tap anywhere on the address acts on it.
     */
    public void showAbholungAddress(String address, View.OnClickListener listener) {
        abholungAddressItem.setVisibility(View.VISIBLE);
        abholungAddressItem.setSubTitle(address);
        abholungAddressItem.setOnClickListener(listener);
    }

    public void hideAbholungAddress() {
        abholungAddressItem.setVisibility(View.GONE);
    }

    public void showDeadline(String deadline) {
        deadlineItem.setVisibility(View.VISIBLE);
        deadlineItem.setSubTitle(deadline);
    }

    public void showConsumeCodeTip() {
        consumeCodeTipLayout.setVisibility(View.VISIBLE);
    }

    public void hideConsumeCodeTip() {
        consumeCodeTipLayout.setVisibility(View.GONE);
    }

    public void hideDeadline() {
        deadlineItem.setVisibility(View.GONE);
    }

    @Override
    public void showReplenish() {
        replenishLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideReplenish() {
        replenishLayout.setVisibility(View.GONE);
    }

    /**
     * The title is always the fixed replenish-order label in orange; only the subtitle, a string
     * resource, varies.
     */
    public void showReplenishTitle(int replenishTextRes) {
        replenishItem.setVisibility(View.VISIBLE);
        replenishItem.getTitleView()
                .begin(this, R.string.replenish_order, R.color.orange)
                .apply();
        replenishItem.setSubTitle(CommonUtils.getResString(this, replenishTextRes));
    }

    /**
     * Gives the replenish adapter a new order list; the list's visibility is controlled through
     * showReplenish and hideReplenish.
     */
    public void showReplenishOrders(List<OrderBriefInfo> replenishOrders) {
        replenishAdapter.setOrders(replenishOrders);
    }

    @Override
    public void showShopName(String shopName) {
        shopItem.setVisibility(View.VISIBLE);
        shopItem.setTitle(shopName);
    }

    /**
     * Also makes the shop row visible, while hideShopArrow hides only the arrow and leaves the row
     * showing.
     */
    public void showShopArrow() {
        shopItem.setVisibility(View.VISIBLE);
        shopItem.setArrowVisibility(true);
    }

    public void hideShopArrow() {
        shopItem.setArrowVisibility(false);
    }

    public void setShopEnabled(boolean enabled) {
        // Disabling the row affects the shop-row tap that onClick routes to presenter.openShop.
        shopItem.setEnabled(enabled);
    }

    public void showComplainButton(int complainTextRes) {
        complainText.setVisibility(View.VISIBLE);
        complainText.setText(complainTextRes);
    }

    @Override
    public void hideComplainButton() {
        complainText.setVisibility(View.GONE);
    }

    public void setComplainEnabled(boolean enabled) {
        complainText.setEnabled(enabled);
    }

    public void setComplainTextColor(int colorRes) {
        // colorRes must be a color resource id; it is resolved through getResources().getColor, so
        // passing a raw color value would look up the wrong resource.
        complainText.setTextColor(getResources().getColor(colorRes));
    }

    public void showGoods(List<OrderBriefInfo> goods, boolean showMarker) {
        goodsAdapter.setOrderGoods(goods);
        // showMarker sets whether goods rows are enabled.
        goodsAdapter.setRowsEnabled(showMarker);
    }

    /**
     * The fee text is shown as given, in the given color resource; showFreeDeliverFee writes the
     * free label into the same subtitle instead.
     */
    public void showDeliverFee(String fee, int feeTextColorRes) {
        deliverFeeItem.setVisibility(View.VISIBLE);
        deliverFeeItem.getSubTitleView()
                .begin(this, fee, feeTextColorRes)
                .apply();
    }

    public void showFreeDeliverFee(int feeTextColorRes) {
        deliverFeeItem.setVisibility(View.VISIBLE);
        deliverFeeItem.getSubTitleView()
                .begin(this, R.string.free, feeTextColorRes)
                .apply();
    }

    public void hideDeliverFee() {
        deliverFeeItem.setVisibility(View.GONE);
    }

    @Override
    public void showHongbao(float hongbao, int hongbaoTextColorRes) {
        hongbaoItem.setVisibility(View.VISIBLE);
        hongbaoItem.getTitleView()
                .begin(this, R.string.hongbao_discount, hongbaoTextColorRes)
                .apply();
        // A minus sign is put before the formatted amount, so callers pass a positive value. For
        // example, 3.5 becomes "-" followed by the formatter's text for 3.5.
        hongbaoItem.setSubTitle("-" + PriceFormatter.formatPriceFixed(hongbao));
    }

    @Override
    public void hideHongbao() {
        hongbaoItem.setVisibility(View.GONE);
    }

    public void showRealPayed(float realPayed) {
        realPayedItem.setVisibility(View.VISIBLE);
        // The amount is formatted the same way as the other prices and passed with true, which
        // setSubTitleWithTypeface takes as its typeface flag.
        realPayedItem.setSubTitleWithTypeface(PriceFormatter.formatPriceFixed(realPayed), true);
    }

    public void hideRealPayed() {
        realPayedItem.setVisibility(View.GONE);
    }

    public void hideOpsLeftLayout() {
        opsLeftLayout.setVisibility(View.GONE);
    }

    public void hideOpsCenterLayout() {
        opsCenterLayout.setVisibility(View.GONE);
    }

    public void hideOpsRightLayout() {
        opsRightLayout.setVisibility(View.GONE);
    }

    public void showContactSellerButton() {
        opsRightLayout.setVisibility(View.VISIBLE);
        opsRightText.setText(R.string.contact_seller);
        // Tag 10 is the only tag this file ever puts on the right ops layout.
        opsRightLayout.setTag(10);
    }

    public void showRefundButton() {
        opsLeftLayout.setVisibility(View.VISIBLE);
        opsLeftText.setText(R.string.refund_application);
        // The left ops layout is shared by refund (tag 12) and custom service (tag 11); whichever
        // of the two ran last decides what a tap means.
        opsLeftLayout.setTag(12);
    }

    public void showCustomServiceButton() {
        opsLeftLayout.setVisibility(View.VISIBLE);
        opsLeftText.setText(R.string.custom_service_in);
        opsLeftLayout.setTag(11);
    }

    public void showContactExpressButton() {
        opsCenterLayout.setVisibility(View.VISIBLE);
        opsCenterText.setText(R.string.contact_express);
        // Tag 13 is the only tag this file puts on the center ops layout.
        opsCenterLayout.setTag(13);
    }

    public void showRefundMoney(float refundMoney) {
        refundItem.setVisibility(View.VISIBLE);
        // The subtitle is switched on here because initData gives this row only the simple style.
        refundItem.setSubTitleVisibility(true);
        refundItem.getTitleView()
                .begin(this, R.string.refund_money, R.color.orange)
                .apply();
        refundItem.getSubTitleView()
                .begin(this, PriceFormatter.formatPriceFixed(refundMoney), R.color.orange)
                .apply();
    }

    public void hideRefundItem() {
        refundItem.setVisibility(View.GONE);
    }

    public void showOrderStates(boolean isReorder, OrderDetailInfo orderDetail) {
        // A replenish order fills only the replenish fields. Both branches show the order number
        // as the md5 passed through OrderActions.encodeText.
        if (isReorder) {
            orderStateList.setReplenishOrderNo(OrderActions.encodeText(orderDetail.getMd5()));
            orderStateList.setReplenishCreateTime(orderDetail.getDealTime());
            orderStateList.setReplenishSendTime(orderDetail.getDeliveringTime());
            orderStateList.setReplenishDeliverTime(orderDetail.getDelivering2Time());
            orderStateList.setReplenishAcceptTime(orderDetail.getDeliveredTime());
        } else {
            orderStateList.setOrderNo(OrderActions.encodeText(orderDetail.getMd5()));
            orderStateList.setCreateTime(orderDetail.getDealTime());
            orderStateList.setCancelTime(orderDetail.getCancelTime());
            orderStateList.setPayTime(orderDetail.getPayTime());
            orderStateList.setDeliveringTime(orderDetail.getDeliveringTime());
            orderStateList.setDelivering2Time(orderDetail.getDelivering2Time());
            orderStateList.setDeliveredTime(orderDetail.getDeliveredTime());
            orderStateList.setRefundReqTime(orderDetail.getRefundreqTime());
            orderStateList.setArbitratingTime(orderDetail.getArbitratingTime());
            orderStateList.setRefundedTime(orderDetail.getRefundedTime());
            // The consume time is set only for orders that are not delivered to home.
            if (!orderDetail.isToHome()) {
                orderStateList.setConsumeTime(orderDetail.getConsumeTime());
            }
            // The replenish time is read only when a replenish order exists, so a normal order
            // without one doesn't dereference null.
            if (orderDetail.getReplenishOrder() != null) {
                orderStateList.setReplenishTime(orderDetail.getReplenishOrder().getDealTime());
            }
        }
        // Runs after all setters, so the list is rebuilt once from the complete set of new values.
        orderStateList.refreshItems();
    }

    public void hideOpsLeftButton() {
        opsLeftButton.setVisibility(View.GONE);
    }

    public void hideOpsRightButton() {
        opsRightButton.setVisibility(View.GONE);
    }

    /**
     * opsLeftButton is styled only here (background, white text, tag 3), so this styling is not
     * undone anywhere in this file.
     */
    public void showSendHongbaoButton() {
        opsLeftButton.setVisibility(View.VISIBLE);
        opsLeftButton.setBackgroundResource(R.drawable.bg_hongbao);
        opsLeftButton.setText(R.string.send_hongbao);
        opsLeftButton.setTag(3);
        opsLeftButton.setTextColor(getResources().getColor(R.color.white));
    }

    public void showAssureAcceptButton() {
        opsRightButton.setVisibility(View.VISIBLE);
        opsRightButton.setText(R.string.assure_accept);
        // Tag 5 marks the plain accept action for the presenter.
        opsRightButton.setTag(5);
    }

    public void showAssureAcceptPayedButton() {
        opsRightButton.setVisibility(View.VISIBLE);
        opsRightButton.setText(R.string.assure_acceptpayed);
        // This button and the one from showAssureAcceptPayedAltButton show the same text; the
        // presenter can tell them apart only by tag 14 versus 15.
        opsRightButton.setTag(14);
    }

    public void showAssureAcceptPayedAltButton() {
        opsRightButton.setVisibility(View.VISIBLE);
        opsRightButton.setText(R.string.assure_acceptpayed);
        opsRightButton.setTag(15);
    }

    public void showCommentButton() {
        opsRightButton.setVisibility(View.VISIBLE);
        opsRightButton.setText(R.string.comment1);
        opsRightButton.setTag(4);
    }

    public void showPayButton() {
        opsRightButton.setVisibility(View.VISIBLE);
        opsRightButton.setText(R.string.pay);
        // Tag 6 marks payment; showCancelButton() shows this button together with the top-bar
        // cancel button.
        opsRightButton.setTag(6);
    }

    public void showBackToIndexButton() {
        opsRightButton.setVisibility(View.VISIBLE);
        opsRightButton.setText(R.string.back_to_index_page);
        // Tag 2 marks the return-to-index action.
        opsRightButton.setTag(2);
    }

    public void openConsumeCodeDisplay(String code) {
        // The consume code is passed to the display screen under the "code" extra.
        ActivityLauncher.startActivityWithExtras(
                this,
                ConsumeCodeDisplayActivity.class,
                new UrlParams()
                        .put("code", code)
        );
    }

    public void openGoodDetail(long goodId) {
        // An analytics event is reported before the goods screen opens. The "from" extra tells the
        // goods screen it was opened from here.
        AnalyticsHelper.reportEventWithKeyValue(this, "KUMDetailTeam", "from", "订单详情");
        ActivityLauncher.startActivityWithExtras(
                this,
                GoodDetailActivity.class,
                new UrlParams()
                        .put("id", goodId)
                        .put("from", "OrderDetailActivity")
        );
    }

    public void openShopDetail(long shopId) {
        AnalyticsHelper.reportEventWithKeyValue(this, "KUMDetailShop", "from", "订单详情");
        ActivityLauncher.startActivityWithExtras(
                this,
                ShopDetailActivity.class,
                new UrlParams()
                        .put("id", shopId)
                        .put("from", "OrderDetailActivity")
        );
    }

    /**
     * Opens another copy of this same activity. The new copy's presenter receives these two extras
     * through dispatchIntent in initViews.
     */
    public void openReplenishOrder(String detailJson) {
        ActivityLauncher.startActivityWithExtras(
                this,
                OrderDetailActivity.class,
                new UrlParams()
                        .put("isReplenisOrder", true)
                        .put("detail", detailJson)
        );
    }

    public void openRefund(String id, boolean fullRefund) {
        // Started for a result with request code 20, which comes back through onActivityResult to
        // the presenter. The "type" extra carries fullRefund, and "complain" is always true.
        ActivityLauncher.startActivityForResultWithExtras(
                this,
                RefundActivity.class,
                new UrlParams()
                        .put("id", id)
                        .put("type", fullRefund)
                        .put("complain", true),
                20
        );
    }

    @Override
    public void openMap(double longitude, double latitude, String address) {
        AppCommand.openMap(this, longitude, latitude, address);
    }

    public void finishPage() {
        finish();
    }

    // The presenter's calls (PresenterHost.PresenterCallback), pointed at this screen's own methods.
    @Override
    public void showTitle() {
        // The plain title also removes any cancel button left in the top bar, because
        // hideRightButton clears its listener.
        setTitleRes(R.string.order);
        hideRightButton();
    }

    @Override
    public void showNormalHeader() {
        showBackToPrevious();
    }

    @Override
    public void showPayHeader() {
        showBackToHome();
    }

    @Override
    public void showError() {
        // Shows the no-order message and closes the screen at once.
        showToastRes(R.string.have_no_relative_order);
        finishPage();
    }

    @Override
    public void showStateTip(int resId) {
        showStateText(resId);
    }

    @Override
    public void hideStateTip() {
        hideStateLayout();
    }

    @Override
    public void resetStatusHint() {
        // Puts the contact-seller action (tag 10) on the right ops layout.
        showContactSellerButton();
    }

    @Override
    public void showSteps(int step1, int step2, int step3) {
        // Sets only the three step labels; the steps become visible through setStepIndex, which
        // calls showStep.
        stepDisplayer.setStepTexts(step1, step2, step3);
    }

    @Override
    public void setStepIndex(int index) {
        showStep(index);
    }

    @Override
    public void hideSteps() {
        hideStep();
    }

    @Override
    public void showOrderInfo(boolean isReplenish, OrderDetailInfo orderDetail) {
        showOrderStates(isReplenish, orderDetail);
    }

    @Override
    public void showBriefInfos(List<OrderBriefInfo> briefInfos, boolean showLink) {
        showGoods(briefInfos, showLink);
    }

    @Override
    public void showCancelOrder(int resId, OrderDetailInfo orderDetail) {
        showCancelButton(resId, orderDetail);
    }

    @Override
    public void showHongbaoShare(OrderDetailInfo orderDetail) {
        shareOrder(orderDetail);
    }

    @Override
    public void showShareHongbao() {
        showSendHongbaoButton();
    }

    @Override
    public void showSplenishTitle(int resId) {
        setTitleRes(resId);
    }

    @Override
    public void showReplenishBriefs(List<OrderBriefInfo> briefInfos) {
        showReplenishOrders(briefInfos);
    }

    @Override
    public void showReplenishStatus(int resId) {
        showReplenishTitle(resId);
    }

    @Override
    public void showReplenishOrder(String detailJson) {
        openReplenishOrder(detailJson);
    }

    @Override
    public void showShopAddress(String address, View.OnClickListener listener) {
        showAbholungAddress(address, listener);
    }

    @Override
    public void hideShopAddress() {
        hideAbholungAddress();
    }

    @Override
    public void showShopMap() {
        showShopArrow();
    }

    @Override
    public void setShopMapVisible(boolean visible) {
        shopItem.setArrowVisibility(visible);
    }

    @Override
    public void hideShopLink() {
        hideShopArrow();
    }

    @Override
    public void showComplainTip(int resId) {
        showComplainButton(resId);
    }

    @Override
    public void setComplainColor(int colorRes) {
        setComplainTextColor(colorRes);
    }

    @Override
    public void setComplainVisible(boolean visible) {
        setComplainEnabled(visible);
    }

    @Override
    public void showPrice(float price) {
        showRealPayed(price);
    }

    @Override
    public void hideOrderPrice() {
        hideRealPayed();
    }

    @Override
    public void showDeliveryFee(String fee, int colorRes) {
        showDeliverFee(fee, colorRes);
    }

    @Override
    public void setDeliveryFeeColor(int colorRes) {
        // Despite taking only a color, this writes the free-delivery label into the fee subtitle
        // and makes the row visible.
        showFreeDeliverFee(colorRes);
    }

    @Override
    public void hideDeliveryFee() {
        hideDeliverFee();
    }

    @Override
    public void showRefundAmount(float amount) {
        showRefundMoney(amount);
    }

    @Override
    public void hideRefundAmount() {
        hideRefundItem();
    }

    @Override
    public void showDiscountCode(String code) {
        openConsumeCodeDisplay(code);
    }

    @Override
    public void hideDiscount() {
        hideConsumeCodeState();
    }

    @Override
    public void showAddress(String name, String tel, String address) {
        showReceiverInfo(name, tel, address);
    }

    @Override
    public void hideAddress() {
        hideReceiverInfo();
    }

    @Override
    public void showExpectLabel(String label) {
        setDeliverTimeTitle(label);
    }

    @Override
    public void showExpectTime(String time) {
        showDeliverTime(time);
    }

    @Override
    public void hideExpectTime() {
        hideDeliverTime();
    }

    @Override
    public void showTimeRange(String range) {
        showDeadline(range);
    }

    @Override
    public void hideTimeRow() {
        hideOpsLeftLayout();
    }

    @Override
    public void showCode(String code, Bitmap barcode) {
        showConsumeCode(code, barcode);
    }

    @Override
    public void showPayCode(String code) {
        showConsumeCodeUnused(code);
    }

    @Override
    public void showConsumeCode(String code) {
        showConsumeCodeUsed(code);
    }

    @Override
    public void hideCode() {
        hideConsumeCode();
    }

    @Override
    public void hideCodeActions() {
        hideConsumeCodeTip();
    }

    @Override
    public void showExpressFlag() {
        showContactExpressButton();
    }

    @Override
    public void showExpressInfo() {
        hideInfoLayout();
    }

    @Override
    public void hideExpressRow() {
        hideOpsCenterLayout();
    }

    @Override
    public void showToHomeInfo() {
        showInfoLayout();
    }

    @Override
    public void hideYhdRow() {
        hideOpsRightLayout();
    }

    @Override
    public void hideSelfPickup() {
        hideDeadline();
    }

    @Override
    public void showDeliveringTip() {
        showRefundButton();
    }

    @Override
    public void showRefundDeniedTip() {
        showCustomServiceButton();
    }

    @Override
    public void showContactShop() {
        showAssureAcceptPayedButton();
    }

    @Override
    public void showContactSteward() {
        showAssureAcceptPayedAltButton();
    }

    @Override
    public void showPayActions() {
        showConsumeCodeTip();
    }

    @Override
    public void showPayResultButton() {
        showBackToIndexButton();
    }

    @Override
    public void showPrimaryButton() {
        showAssureAcceptButton();
    }

    @Override
    public void showCancelButton() {
        // Shows the top-bar cancel button using the presenter's current order, then the pay button
        // (tag 6) at the bottom.
        showCancelButton(1, presenter.getOrderDetail());
        showPayButton();
    }

    @Override
    public void showReviewButton() {
        showCommentButton();
    }

    @Override
    public void hideSubmitBar() {
        hideOpsRightButton();
    }

    @Override
    public void hideFooter() {
        hideOpsLeftButton();
    }

    @Override
    public void showGoodDetail(long goodId) {
        openGoodDetail(goodId);
    }

    @Override
    public void openShop(long shopId) {
        openShopDetail(shopId);
    }

    @Override
    public void goToOrder(String orderId, boolean toHome) {
        // Opens the refund screen with request code 20, passing toHome as its type extra.
        openRefund(orderId, toHome);
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    public void showToastRes(int strRes) {
        CommonUtils.showToastRes(this, strRes);
    }

    public void showToast(String text) {
        CommonUtils.openUrl(this, text);
    }

    public String getOrderId() {
        // Returns null if called before initViews has created the presenter.
        return presenter != null ? presenter.getOrderId() : null;
    }
}
