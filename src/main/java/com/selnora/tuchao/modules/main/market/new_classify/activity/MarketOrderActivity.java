/*
 * Checkout screen for a market order: it builds the page, renders whatever the
 * CheckoutPresenterImpl pushes into it, and forwards taps, cart quantity changes and activity
 * results back to that presenter. The presenter is created in initViews with the launching intent,
 * and presenter.dispatch() in initExtra starts the flow. The address, buyer-message and pickup
 * sections are ViewStubs inflated on demand, and their view fields stay null until that happens.
 * Pay channel, point usage, order message and picked time are read back from this class when the
 * order is priced or submitted.
 */
package com.selnora.tuchao.modules.main.market.new_classify.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnora.tuchao.AppConfig;
import com.selnora.tuchao.R;
import com.selnora.tuchao.api.AppCommand;
import com.selnora.tuchao.api.AppSettings;
import com.selnora.tuchao.api.OrderActions;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.link.UrlParams;
import com.selnora.tuchao.modules.BaseActivity;
import com.selnora.tuchao.modules.checkout.CheckoutPresenterImpl;
import com.selnora.tuchao.modules.contract.CheckoutContract;
import com.selnora.tuchao.modules.main.home.activity.AddAddressActivity;
import com.selnora.tuchao.modules.main.home.activity.AddressHistoryActivity;
import com.selnora.tuchao.modules.main.home.activity.SelectHongbaoActivity;
import com.selnora.tuchao.modules.main.home.activity.ShopDetailActivity;
import com.selnora.tuchao.modules.main.home.adapter.CartGoodsAdapter;
import com.selnora.tuchao.modules.main.home.widget.RadioSelecter;
import com.selnora.tuchao.modules.main.home.widget.ReserveTimePicker;
import com.selnora.tuchao.storage.entity.CartGoodInfo;
import com.selnora.tuchao.storage.entity.OrderBriefInfo;
import com.selnora.tuchao.storage.entity.PlaceOrderErrorInfo;
import com.selnora.tuchao.utils.CommonUtils;
import com.selnora.tuchao.utils.DialogUtil;
import com.selnora.tuchao.utils.PriceFormatter;
import com.selnora.tuchao.utils.TimeUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import ycw.base.ui.AdjEditText;
import ycw.base.ui.HtmlTextView;
import ycw.base.ui.NumberSetter;
import ycw.base.ui.TopGuideBar;
import ycw.base.ui.config.ConfigCommonItem;

/**
 * Acts as the presenter's view: each render method touches only its own widgets, and the methods
 * for stub sections dereference fields filled by the matching inflate listener, so they need that
 * section inflated first.
 */
public class MarketOrderActivity extends BaseActivity implements View.OnClickListener,CheckoutContract.CheckoutPresenter {

    private CheckoutPresenterImpl presenter;
    private TopGuideBar topGuideBar;
    /**
     * Each stub's getParent() becomes null once it is inflated, which the inflate methods use to
     * make repeat calls no-ops.
     */
    private ViewStub addressStub,buyerMsgStub,abholungStub;
    private ListView goodList;
    private CartGoodsAdapter goodAdapter;
    private ListView errorGoodList;
    private CartGoodsAdapter errorGoodAdapter;
    private ConfigCommonItem buyMoreItem;
    private View consumeCodeTip;
    private RadioSelecter payTypeSelecter;
    private RadioSelecter postTypeSelecter;
    private ConfigCommonItem deliverFeeItem;
    private ConfigCommonItem hongbaoItem;
    private HtmlTextView coinConsumedText;
    private HtmlTextView pointText;
    private Button buyNowButton;
    /**
     * Holds a color resource id, not a resolved color, because appendColored is given resource
     * ids, as the other R.color arguments show.
     */
    private int grayTextColor;
    /**
     * Toggled by the point icon and read by the presenter through isUsePoint().
     */
    private boolean pointChecked = false;

    private View currentAddressLayout;
    private HtmlTextView receiverText;
    private TextView mobileText;
    private HtmlTextView deliverAddressText;
    private TextView stateText;
    private ConfigCommonItem selectTimeItem;
    private ReserveTimePicker deliverTimeSelecter;
    private AdjEditText buyerMsgEdit;
    private TextView buyerMsgCountText;
    private View abholungLayout;
    private ConfigCommonItem abholungAddressItem;
    private ConfigCommonItem validTimeItem;
    private ConfigCommonItem addAddressItem;
    private View abholungTipLayout;
    private TextView abholungTipText;
    private TextView totalPriceText;
    private ImageView pointIcon;
    private RadioSelecter weixinPaySelecter;

    //数量切换监听
    private NumberSetter.OnNumberChangeListener goodNumberListener= new NumberSetter.OnNumberChangeListener() {
        // Any quantity change recomputes the whole order through refreshAll rather than patching
        // one row, so totals, fees and points stay consistent.
        @Override
        public void onNumberChanged(Object good, boolean add,int number) {
            presenter.refreshAll();
        }

        @Override
        public void onMaxReached(Object good) {

        }

        // A delete request is handed to the presenter with the raw good object, and onMaxReached
        // is left empty, so hitting the limit gives no feedback here.
        @Override
        public void onDeleteRequested(Object good) {
            presenter.showMessage(good);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_market;
    }

    /**
     * Every other method that calls presenter depends on this assignment having run first;
     * dispatchIntent hands the presenter the launch extras before dispatch() runs in initExtra.
     */
    @Override
    protected void initViews() {
        presenter = new CheckoutPresenterImpl(this);
        presenter.dispatchIntent(getIntent());
        grayTextColor = R.color.gray_text3;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Only views that are always in the layout are looked up here; fields for the stub
        // sections are set later, inside their inflate listeners.
        topGuideBar = (TopGuideBar) findViewById(R.id.top_guide_bar);

        addressStub = (ViewStub) findViewById(R.id.stub_delivery_address_and_time);
        buyerMsgStub = (ViewStub) findViewById(R.id.stub_buyer_msg);
        abholungStub = (ViewStub) findViewById(R.id.stub_abholung);

        goodList = (ListView) findViewById(R.id.lv_good);
        errorGoodList = (ListView) findViewById(R.id.lv_error_good);
        buyMoreItem = (ConfigCommonItem) findViewById(R.id.cci_buy_more);
        consumeCodeTip = findViewById(R.id.ll_consume_code_tip);
        payTypeSelecter = (RadioSelecter) findViewById(R.id.rs_pay_type);
        weixinPaySelecter = (RadioSelecter) findViewById(R.id.weixin_pay);
        totalPriceText = (TextView) findViewById(R.id.tv_money);
        postTypeSelecter = (RadioSelecter) findViewById(R.id.rs_post_type);
        deliverFeeItem = (ConfigCommonItem) findViewById(R.id.cci_deliver_fee);
        hongbaoItem = (ConfigCommonItem) findViewById(R.id.cci_hongbao);
        coinConsumedText = (HtmlTextView) findViewById(R.id.tv_coin_consumed);
        buyNowButton = (Button) findViewById(R.id.tv_buy_right_now);
        pointText = (HtmlTextView) findViewById(R.id.tv_point);
        pointIcon = (ImageView) findViewById(R.id.iv_point);

        // Moving focus onto the top bar means the page starts with focus on the bar rather than on
        // an input field.
        topGuideBar.setFocusable(true);
        topGuideBar.setFocusableInTouchMode(true);
        topGuideBar.requestFocus();

        // Valid goods and goods with errors use two separate adapters of the same class, one per
        // list.
        goodAdapter = new CartGoodsAdapter(this);
        goodList.setAdapter(goodAdapter);

        errorGoodAdapter = new CartGoodsAdapter(this);
        errorGoodList.setAdapter(errorGoodAdapter);

        pointIcon.setOnClickListener(this);
        initPayTypes();
    }

    @Override
    protected void initListeners() {
        goodAdapter.setNumberChangeListener(goodNumberListener);
        hongbaoItem.setOnClickListener(this);
        buyNowButton.setOnClickListener(this);
        buyMoreItem.setOnClickListener(this);
    }

    @Override
    protected void initExtra() {
        presenter.dispatch();
    }

    /**
     * The names double as the item values, and the picked position is passed to
     * presenter.onPayTypeChanged; the listener is attached before the items are set.
     */
    @Override
    public void setDeliveryModes(List<String> postTypeNames, List<String> postTypeTimes) {
        List<Object> items = new ArrayList<Object>();
        items.addAll(postTypeNames);
        postTypeSelecter.setOnSelectionChangeListener(new RadioSelecter.OnSelectionChangeListener() {
            @Override
            public void onSelected(int position) {
                presenter.onPayTypeChanged(position);
            }
        });

        postTypeSelecter.setItemsWithSubtitle(postTypeNames, postTypeTimes, items);
    }

    public void resetPostType() {
        postTypeSelecter.setNoticeVisible(0, false);
    }

    /**
     * The guard makes this idempotent: once inflated, the stub has no parent, so a second call
     * returns before registering another listener.
     */
    public void inflateAddressView() {
        if (addressStub == null || addressStub.getParent() == null) {
            return;
        }

        addressStub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                addAddressItem = (ConfigCommonItem) inflated.findViewById(R.id.cci_add_address);
                currentAddressLayout = inflated.findViewById(R.id.ll_current_address);
                receiverText = (HtmlTextView) inflated.findViewById(R.id.tv_receiver);
                deliverAddressText = (HtmlTextView) inflated.findViewById(R.id.tv_deliver_address);
                mobileText = (TextView) inflated.findViewById(R.id.tv_mobile);
                stateText = (TextView) inflated.findViewById(R.id.tv_state);
                selectTimeItem = (ConfigCommonItem) inflated.findViewById(R.id.cci_select_time);

                // The picker comes from ReserveTimePicker.getInstance() and is released in
                // onDestroy; getSelectedTime reports 0 until this has run.
                deliverTimeSelecter = ReserveTimePicker.getInstance();
                addAddressItem.setOnClickListener(MarketOrderActivity.this);
                currentAddressLayout.setOnClickListener(MarketOrderActivity.this);
                selectTimeItem.setOnClickListener(MarketOrderActivity.this);
            }
        });
        addressStub.inflate();
    }

    /**
     * Needs the address stub inflated, since currentAddressLayout and the text views are only set
     * in its inflate listener.
     */
    @Override
    public void showExpressAddress(String receiver, String deliverAddress, int tag, String mobile) {
        currentAddressLayout.setVisibility(View.VISIBLE);
        receiverText
                .appendColored(this, receiver, R.color.main_normal_text)
                .display();
        mobileText.setText(mobile);

        // A tag of 0 or any value outside 1 to 3 maps to resource 0, which selects the plain
        // colored text; a known tag embeds its label image through displayWithImages.
        int tagRes = getAddressLabelRes(tag);
        if (tagRes == 0) {
            deliverAddressText
                    .appendColored(this, deliverAddress, grayTextColor)
                    .display();
        }
        else {
            deliverAddressText
                    .appendImage(this, deliverAddress, grayTextColor, tagRes)
                    .displayWithImages();
        }
    }

    // 1 = home, 2 = school, 3 = company
    private int getAddressLabelRes(int addressLabel) {
        int addressLabelImageRes;

        switch (addressLabel) {
            case 1:
                addressLabelImageRes = R.drawable.label_home;
                break;

            case 2:
                addressLabelImageRes = R.drawable.label_school;
                break;

            case 3:
                addressLabelImageRes = R.drawable.label_company;
                break;

            // 0 is the no-label result that showExpressAddress checks for.
            default:
                addressLabelImageRes = 0;
        }

        return addressLabelImageRes;
    }

    @Override
    public void hideExpressDetail() {
        currentAddressLayout.setVisibility(View.GONE);
    }

    @Override
    public void showAddExpressHint() {
        addAddressItem.setVisibility(View.VISIBLE);
    }

    @Override
    public void showExpressDetail() {
        addAddressItem.setVisibility(View.GONE);
    }

    @Override
    public void resetView() {
        stateText.setVisibility(View.GONE);
    }

    /**
     * The picker is anchored to the top bar with a vertical offset of minus the bar height; on
     * selection the shown text and its timestamp both go to presenter.setDeliveryTime.
     */
    @Override
    public void showTimePicker(long min, long max, long current, int span, int dayCount) {

        Log.d("shangmenshijian", min + "..." + max + "..." + current + "..." + span + "..." + dayCount);
        deliverTimeSelecter.initTimeOptions(min, max, current, span, dayCount);
        deliverTimeSelecter.show(this, topGuideBar, 0, - CommonUtils.getResInt(MarketOrderActivity.this, R.dimen.top_guide_bar_height), new ReserveTimePicker.OnTimeSelectListener() {
            @Override
            public void onTimeSelected(int position, String label) {
                String displayText = deliverTimeSelecter.getSelectedTimeText();
                long realTime = deliverTimeSelecter.getSelectedTimestamp();
                presenter.setDeliveryTime(displayText, realTime);
            }
        });

      DialogUtil.requireNetwork(this, false, null);
    }

    /**
     * Text mode makes the time row an enabled, clickable entry with an arrow and clock icon, so a
     * tap reaches reloadTimes through onClick.
     */
    @Override
    public void setDeliveryTimeText(String title) {
        selectTimeItem.setVisibility(View.VISIBLE);
        selectTimeItem.setSubTitle(title);
        selectTimeItem.setTitleColor(R.color.color_333333);
        selectTimeItem.setArrowVisibility(true);
        selectTimeItem.setEnabled(true);
        selectTimeItem.setClickable(true);
        selectTimeItem.setIcon(R.drawable.icon_list_clock);
    }


    /**
     * Hint mode is the read-only form: the title is reset to the deliver_time string, the arrow
     * hidden and the row disabled.
     */
    @Override
    public void setDeliveryTimeHint(String title) {
        selectTimeItem.setVisibility(View.VISIBLE);
        selectTimeItem.setTitleColor(R.color.color_333333);
        selectTimeItem.setTitle(CommonUtils.getResString(this, R.string.deliver_time));
        selectTimeItem.setSubTitle(title);
        selectTimeItem.hideArrow();
        selectTimeItem.setEnabled(false);
        selectTimeItem.setIcon(R.drawable.icon_list_clock);
    }

    public void inflateBuyerMsgView() {
        // Same stub guard as inflateAddressView, so repeated showDeliveryViews calls inflate only
        // once.
        if (buyerMsgStub == null || buyerMsgStub.getParent() == null) {
            return;
        }
        buyerMsgStub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                buyerMsgEdit = (AdjEditText) inflated.findViewById(R.id.edit_buyer_msg);
                buyerMsgCountText = (TextView) inflated.findViewById(R.id.tv_number);

                buyerMsgEdit.setEmojiEnabled(true);
                buyerMsgEdit.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // The counter shows the current length against 100, e.g. typing "hello"
                        // gives "5/100"; it only displays the count.
                        buyerMsgCountText.setText(buyerMsgEdit.getText().toString().length() + "/100");
                    }
                });
            }
        });
        buyerMsgStub.inflate();
    }

    @Override
    public String getOrderMessage() {
        // Returns null, not an empty string, when the message section was never inflated, such as
        // on a pickup-only order.
        return buyerMsgEdit == null ? null : buyerMsgEdit.getText().toString();
    }

    public void inflateAbholungView() {
        // Unlike the address stub, the pickup views are looked up through the activity's
        // findViewById, not on the inflated view.
        if (abholungStub == null || abholungStub.getParent() == null) {
            return;
        }
        abholungStub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                abholungLayout = findViewById(R.id.ll_abholung);
                abholungAddressItem = (ConfigCommonItem) findViewById(R.id.cci_abholung_address);
                validTimeItem = (ConfigCommonItem) findViewById(R.id.cci_valid_time);
                abholungTipLayout = findViewById(R.id.ll_abholung_tip);
                abholungTipText = (TextView) findViewById(R.id.tv_abholung_tip);
            }
        });
        abholungStub.inflate();
    }

    public void showAbholungView() {
        abholungLayout.setVisibility(View.VISIBLE);
    }

    public void hideAbholungView() {
        abholungLayout.setVisibility(View.GONE);
    }

    /**
     * The row is shown disabled with the address as its subtitle; the passed click listener is not
     * attached.
     */
    @Override
    public void setShopAddress(String address, View.OnClickListener onClickListener) {
        abholungAddressItem.setVisibility(View.VISIBLE);
        abholungAddressItem.setSubTitle(address);
        abholungAddressItem.setEnabled(false);
    }

    @Override
    public void showPickupViews() {
        abholungTipLayout.setVisibility(View.VISIBLE);
        abholungTipText.setVisibility(View.VISIBLE);
    }

    @Override
    public void setPickupTime(String time) {
        validTimeItem.setVisibility(View.VISIBLE);
        validTimeItem.setSubTitle(time);
        validTimeItem.hideArrow();
    }

    @Override
    public void showCartGoods(List<CartGoodInfo> goods) {
        // The quantity listener is attached again each time goods are shown, besides the
        // attachment in initListeners.
        goodAdapter.setCartGoods(goods);
        goodAdapter.setNumberChangeListener(goodNumberListener);
    }

    @Override
    public void showItemErrors(List<PlaceOrderErrorInfo> badGoods, List<OrderBriefInfo> allGoods) {
        // The error list shows quantities and gets both the failing entries and the full brief
        // list.
        errorGoodAdapter.setShowQuantity(true);
        errorGoodAdapter.setErrors(badGoods);
        errorGoodAdapter.setOrderGoods(allGoods);
    }

    public void showBuyMore() {
        buyMoreItem.setVisibility(View.VISIBLE);
        buyMoreItem.getSubTitleView()
                .appendResource(this, R.string.buy_more, R.color.orange)
                .display();
    }

    @Override
    public void hideBeginAmountTip() {
        buyMoreItem.setVisibility(View.GONE);
    }

    public HtmlTextView getBuyMoreTitleView() {
        return buyMoreItem.getTitleView();
    }

    @Override
    public void showPartnerTip() {
        buyMoreItem.hideArrow();
        buyMoreItem.setSubTitleVisibility(false);
    }

    /**
     * Three cases decide the points row: a start requirement of exactly 0 hides the toggle and
     * shows a fixed no-points text; a nonzero point money shows the toggle with an amount line;
     * otherwise the toggle shows unselected with empty text.
     */
    @Override
    public void showPrice(float max, BigDecimal currentNeedPoints, BigDecimal currentPointMoney,BigDecimal startNeedPoints) {
        // A null startNeedPoints falls through to the else branch, so only an explicit zero counts
        // as having no points.
        if (startNeedPoints != null && startNeedPoints.floatValue() == 0) {
            pointText.setText("目前暂无积分可抵扣");
            pointIcon.setBackgroundResource(R.drawable.radio_normal);
            pointIcon.setVisibility(View.INVISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pointText.getLayoutParams();
            layoutParams.rightMargin = 0;
            pointText.setLayoutParams(layoutParams);
        }
        else{
            // When the icon is visible the text gets a 15dp right margin; the other branch sets it
            // to 0 to reclaim the hidden icon's space.
            pointIcon.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pointText.getLayoutParams();
            layoutParams.rightMargin = CommonUtils.dpToPx(this,15);
            pointText.setLayoutParams(layoutParams);
            if (currentPointMoney != null && currentPointMoney.floatValue() != 0) {
                // The selected drawable is set only if points are on and the total max is at least
                // 1; with points on and max below 1, the background is left as it was.
                if (pointChecked) {
                    if (max >= 1) {
                        pointIcon.setBackgroundResource(R.drawable.radio_select);
                    }
                } else {
                    pointIcon.setBackgroundResource(R.drawable.radio_normal);
                }
                // Both values must be nonzero for an amount line; e.g. need 100 and money 1.00
                // print the points then "￥1.0", because the money is rounded to 2 places and then
                // turned into a float, which drops a trailing zero.
                if (currentNeedPoints.floatValue() != 0 && currentPointMoney.floatValue() != 0) {
                    //当前积分和起始积分相同
                    if (startNeedPoints != null && startNeedPoints.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue() ==currentNeedPoints.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue()){
                        // Equal start and current points (both rounded to 2 places) give the plain
                        // "can deduct" wording; any difference gives the "usable" wording.
                        pointText
                                .appendColored(this, currentNeedPoints + "积分可抵扣", R.color.color_999999)
                                .appendIfNotEmpty(this, "￥"+currentPointMoney.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue(), R.color.tuchao_theme_color)
                                .display();
                    }else {
                        pointText
                                .appendColored(this, "可用"+currentNeedPoints + "积分抵扣", R.color.color_999999)
                                .appendIfNotEmpty(this, "￥"+currentPointMoney.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue(), R.color.tuchao_theme_color)
                                .display();
                    }
                } else {
                    // Zero points needed with nonzero money clears the text and forces the icon
                    // back to unselected.
                    pointText.setText("");
                    pointIcon.setBackgroundResource(R.drawable.radio_normal);
                }

            } else {
                // Point money null or zero leaves the line effectively blank and the toggle
                // unselected.
                pointText.appendRaw("");
                pointIcon.setBackgroundResource(R.drawable.radio_normal);
            }
        }


        // The subtotal line is drawn after the point logic in every case, formatted by
        // PriceFormatter.formatPriceFixed.
        coinConsumedText
                .appendResource(this, R.string.stotal, R.color.gray_text)
                .appendMaybeFaced(this, PriceFormatter.formatPriceFixed(max), R.color.adj_red, true)
                .display();
    }



    @Override
    public void showMultiGoodTip() {
        consumeCodeTip.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideMultiGoodTip() {
        consumeCodeTip.setVisibility(View.GONE);
    }


    /*
     * 初始化支付方式列表
     */
    public void initPayTypes() {
        // The labels are the channel names and the item values the channel indices. Drawables 0
        // and 1 assume the alipay-then-weixin order of the labels.
        payTypeSelecter.setItems(AppConfig.PayChannel.getTitles(AppConfig.PayChannel.getLabels()),
                AppConfig.PayChannel.getValues(AppConfig.PayChannel.getLabels()));
        payTypeSelecter.setItemDrawable(0, R.drawable.icon_alipay);
        payTypeSelecter.setItemDrawable(1, R.drawable.icon_weixin);
        // With one channel there is no choice, so index 0 is selected; with more, the starting
        // position comes from AppSettings.getSlideVersion().
        if (AppConfig.PayChannel.getLabels().size() == 1) {
            payTypeSelecter.select(0);
        }
        else{
            int position = AppSettings.getSlideVersion();
            payTypeSelecter.select(position);
        }
    }

    @Override
    public int getPayChannel() {
        // Falls back to 0 if the selector is missing or nothing is selected; otherwise the
        // selected value, a channel index set by initPayTypes, is unboxed.
        return payTypeSelecter != null && payTypeSelecter.getSelectItem() != null ? (Integer) payTypeSelecter.getSelectItem() : 0;
    }

    @Override
    public boolean isUsePoint() {
        return pointChecked;
    }

    @Override
    public void showDeliveryFee(float fee) {
        deliverFeeItem.setVisibility(View.VISIBLE);
        deliverFeeItem.setSubTitle(PriceFormatter.formatPriceFixed(fee));
    }

    @Override
    public void showFreeDelivery() {
        deliverFeeItem.setVisibility(View.VISIBLE);
        deliverFeeItem.setSubTitle(CommonUtils.getResString(this, R.string.free));
    }

    @Override
    public void hideSettleInfo() {
        deliverFeeItem.setVisibility(View.GONE);
    }

    @Override
    public void setHongbaoItem(String title, int titleColorRes, String content, int contentColorRes, boolean hasSelected) {
        hongbaoItem.setVisibility(View.VISIBLE);
        // A color resource of 0 means plain text through setTitle; any other value is rendered as
        // colored text; the subtitle below follows the same rule, and hasSelected is not read.
        if (titleColorRes == 0) {
            hongbaoItem.setTitle(title);
        }
        else {
            hongbaoItem.getTitleView()
                    .appendColored(this, title, titleColorRes)
                    .display();
        }

        hongbaoItem.setSubTitleVisibility(true);
        if (contentColorRes == 0) {
            hongbaoItem.setSubTitle(content);
        }
        else {
            hongbaoItem.getSubTitleView()
                    .appendColored(this, content, contentColorRes)
                    .display();
        }
    }

    @Override
    public void showGoodsAmount(float totalPrice) {
        totalPriceText.setText(PriceFormatter.formatPriceFixed(totalPrice));
    }

    @Override
    public void showBuyButton() {
        buyNowButton.setText("立即支付");
        setSubmitEnabled(true);
    }

    public void showPayButtonText(String text) {
        buyNowButton.setText(text);
        setSubmitEnabled(false);
    }

    public void showShopClosed() {
        buyNowButton.setText(R.string.shop_closed);
        setSubmitEnabled(false);
    }

    /**
     * Enabled and clickable always change together, so a disabled button cannot still take taps.
     */
    @Override
    public void setSubmitEnabled(boolean enabled) {
        if (enabled) {
            buyNowButton.setEnabled(true);
            buyNowButton.setClickable(true);
        }
        else {
            buyNowButton.setEnabled(false);
            buyNowButton.setClickable(false);
        }
    }

    /**
     * The confirm handler forwards the good only if it is a CartGoodInfo; null or any other type
     * closes the dialog with no cart change.
     */
    public void showRemoveGoodDialog(Object good) {
        DialogUtil.showAlertDialog(this, R.string.remove_from_cart, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (good != null && good instanceof CartGoodInfo) {
                    presenter.onCartChanged((CartGoodInfo) good);
                }
            }
        });
    }

    @Override
    public void showErrorHtml(String title, String msg) {
        DialogUtil.showConfirmDialog(this, title, msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onLoadFailed();
            }
        }, null);
    }

    @Override
    public void setToHome(boolean visible) {
        // Once inflated, a ViewStub forwards setVisibility to its inflated layout, so this shows
        // or hides the whole address-and-time section.
        addressStub.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The predicted-time form is read-only: disabled, no arrow, no icon, and the subtitle is the
     * formatted timestamp.
     */
    @Override
    public void setExpectTime(long time) {
        selectTimeItem.hideArrow();
        selectTimeItem.setEnabled(false);
        selectTimeItem.setTitleColor(R.color.normal_text);
        selectTimeItem.setIcon(0);
        selectTimeItem.setSubTitle(TimeUtils.formatTime(time));
        selectTimeItem.setTitle(CommonUtils.getResString(this, R.string.predict_time));
    }

    public void openAddAddress(long id) {
        // Request code 8; the result comes back through onActivityResult to the presenter, which
        // picks the case by this code.
        ActivityLauncher.startActivityForResultWithExtras(this, AddAddressActivity.class, new UrlParams().put("id", id), 8);
    }

    /**
     * Request code 9, with addr_type fixed to 1 and the sub id passed as express_id.
     */
    @Override
    public void openAddressPicker(long id, long subId) {
        ActivityLauncher.startActivityForResultWithExtras(this,
                AddressHistoryActivity.class,
                new UrlParams().put("id", id).put("express_id", subId).put("addr_type", 1),
                9);
    }

    @Override
    public void openShop(long id) {
        ActivityLauncher.startActivityWithExtras(this,
                ShopDetailActivity.class,
                new UrlParams().put("id", id).put("from", tag));
    }

    /**
     * Request code 17; the goods JSON travels as the detail extra for the red-packet picker.
     */
    @Override
    public void openSelectHongbao(long id, String goodJSON) {
        ActivityLauncher.startActivityForResultWithExtras(this,
                SelectHongbaoActivity.class,
                new UrlParams().put("id", id).put("detail", goodJSON),
                17);
    }

    @Override
    public void showShopLocation(double lng, double lat, String name) {
        AppCommand.openMap(this, lng, lat, name);
    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    @Override
    public void showMessageRes(int messageRes) {
        CommonUtils.showToastRes(this, messageRes);
    }

    /**
     * The string goes to CommonUtils.openUrl, not to a toast, unlike showMessageRes.
     */
    @Override
    public void showMessage(String msg) {
        CommonUtils.openUrl(this,msg);
    }

    /**
     * Dispatch is by view id; views whose ids have no case, such as ones created before their stub
     * is inflated, fall into default and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.cci_hongbao:
                presenter.selectHongbao();
                break;
            case R.id.cci_buy_more:
                presenter.openPartnerPage();
                break;
            case R.id.iv_point:
                // The flag is toggled before the price check, so the presenter reads the new value
                // through isUsePoint().
                pointChecked = !pointChecked;
                presenter.checkPrice();
                break;
            case R.id.tv_buy_right_now:
                presenter.submitOrder();
                break;
            case R.id.cci_add_address:
                // Needs presenter.getShopInfo() to be non-null by the time the add-address row is
                // tapped.
                openAddAddress(presenter.getShopInfo().getId());
                break;
            case R.id.ll_current_address:
                presenter.openAddressPicker();
                break;
            case R.id.cci_select_time:
                presenter.reloadTimes();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // All request codes (8, 9, 17) go to the presenter after the base class has seen the
        // result; this class does no result handling of its own.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    private boolean unusedFlag = false;

    @Override
    public void showToast(int resId) {
        showMessageRes(resId);
    }

    @Override
    public void finishCheckout() {
        finish();
    }

    @Override
    public void openPartnerPage(long id) {
        openShop(id);
    }

    @Override
    public void showDeliveryViews() {
        inflateAddressView();
        inflateBuyerMsgView();
    }

    @Override
    public void showDeliveryTimeView() {
        selectTimeItem.setVisibility(View.VISIBLE);
    }

    @Override
    public void selectFirstMode() {
        postTypeSelecter.select(0);
    }

    @Override
    public void resetAddressViews() {
        setToHome(false);
        if (abholungLayout != null) {
            hideAbholungView();
        }
    }

    @Override
    public void showDeliveryAddress() {
        setToHome(true);
    }

    @Override
    public void showPickupAddress() {
        inflateAbholungView();
        showAbholungView();
    }

    @Override
    public void showBeginAmountTip(String hint) {
        showBuyMore();
        getBuyMoreTitleView().setText(hint);
    }

    @Override
    public void showPreSaleButton() {
        buyNowButton.setText("立即预购");
        setSubmitEnabled(true);
    }

    @Override
    public void disableSubmit() {
        setSubmitEnabled(false);
    }

    /**
     * The flag is passed unchanged to setSubmitEnabled, so true enables the button and false
     * disables it.
     */
    @Override
    public void setLoading(boolean loading) {
        setSubmitEnabled(loading);
    }

    @Override
    public long getSelectedTime() {
        // Returns 0 when the picker was never created, which happens if the address stub was never
        // inflated.
        return deliverTimeSelecter == null ? 0 : deliverTimeSelecter.getSelectedTimestamp();
    }

    /**
     * The hongbao id parameter is not passed on; OrderActions.submitOrder gets the activity, the
     * presenter and the order briefs.
     */
    @Override
    public void submitOrder(long hongbaoId, String orderBriefs) {
        OrderActions.submitOrder(this, presenter, orderBriefs);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The picker exists only after address inflation, so the null check covers pages that
        // never showed the delivery section.
        if (deliverTimeSelecter != null) {
            deliverTimeSelecter.release();
        }
    }
}
