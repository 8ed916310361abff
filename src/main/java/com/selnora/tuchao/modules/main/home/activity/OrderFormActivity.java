/*
 * Checkout screen that acts as the view for a CheckoutPresenterImpl. initViews creates the
 * presenter and passes it the launch intent, initData binds the views and fills the pay-type
 * selector, and initExtra calls presenter.dispatch(). From then on the presenter drives the page
 * through the callback methods below. The delivery address and time block, the buyer message and
 * the self-pickup block sit in ViewStubs that are inflated once on demand, so their fields stay
 * null until the matching inflate method runs. User actions (quantity changes, point toggle,
 * red-packet, address, time and submit taps) reach the presenter through onClick and
 * numberListener, and the presenter reads choices back through getPayChannel, getOrderMessage,
 * getSelectedTime and isUsePoint.
 */
package com.selnora.tuchao.modules.main.home.activity;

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
 * OrderFormActivity 订单确认页面
 */
public class OrderFormActivity extends BaseActivity implements View.OnClickListener, CheckoutContract.CheckoutPresenter {
    /**
     * Anchor view for the delivery-time popup, and the view that takes focus when the page opens.
     */
    private TopGuideBar topGuideBar;
    /**
     * Delivery address and time block, inflated by inflateAddressStub and shown or hidden by
     * setToHome.
     */
    private ViewStub addressStub;
    private ViewStub buyerMsgStub;
    private ViewStub abholungStub;

    // 商品列表
    private ListView goodList;
    /**
     * Adapter for the normal cart goods; its NumberSetter callbacks go to numberListener.
     */
    private CartGoodsAdapter goodAdapter;

    // 错误信息商品列表
    private ListView errorGoodList;
    /**
     * Separate adapter instance for goods that come back with order errors, filled by
     * showItemErrors.
     */
    private CartGoodsAdapter errorGoodAdapter;

    // 地址栏
    private View currentAddressView;
    /**
     * These address-block views are bound by the address stub's inflate listener and stay null
     * until inflateAddressStub has run.
     */
    private HtmlTextView receiverView;
    private HtmlTextView deliverAddressView;
    private TextView mobileView;
    private TextView stateView;
    private ConfigCommonItem addAddressItem;

    // 买家留言
    private AdjEditText buyerMsgEdit;
    /**
     * Shows the buyer message length in the form "n/100".
     */
    private TextView wordCountView;

    // 核销码提示
    private View consumeCodeTipLayout;

    // 自提
    private View abholungLayout;
    /**
     * Bound in inflateAbholungStub and null before it.
     */
    private ConfigCommonItem abholungAddressItem;
    private ConfigCommonItem validTimeItem;
    private View abholungTipLayout;
    private TextView abholungTipView;

    /**
     * Item values are the pay channel values from AppConfig.PayChannel; getPayChannel reads the
     * selected one back.
     */
    private RadioSelecter payTypeSelecter;
    /**
     * Delivery-mode selector, filled by setDeliveryModes.
     */
    private RadioSelecter postTypeSelecter;
    private ConfigCommonItem deliverFeeItem;
    /**
     * Obtained through ReserveTimePicker.getInstance() when the address stub inflates, and
     * released in onDestroy.
     */
    private ReserveTimePicker deliveryTimeSelector;

    private ConfigCommonItem hongbaoItem;

    private ConfigCommonItem buyMoreItem;
    private ConfigCommonItem deliverTimeItem;

    private CheckoutPresenterImpl presenter;
    private RadioSelecter weixinPaySelecter;
    private HtmlTextView coinConsumedView;

    //积分
    private HtmlTextView pointView;
    private ImageView pointIcon;
    /**
     * Whether point deduction is chosen. The point icon toggles it, showPrice draws the icon from
     * it, and the presenter reads it through isUsePoint.
     */
    private boolean pointChecked = false;

    private Button buyNowButton;
    private TextView moneyView;

    /**
     * Holds a color resource id rather than a resolved color, because appendColored is given
     * R.color ids everywhere in this class.
     */
    private int grayTextColor;

    // 选中的配送时间
    private long selectedTime;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_form;
    }

    @Override
    protected void initViews() {
        // The presenter is built before initData binds any view, and the launch intent is handed
        // to it so that dispatch in initExtra has its input.
        presenter = new CheckoutPresenterImpl(this);
        presenter.dispatchIntent(getIntent());
        grayTextColor = R.color.gray_text3;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        topGuideBar = (TopGuideBar) findViewById(R.id.top_guide_bar);
        addressStub = (ViewStub) findViewById(R.id.stub_delivery_address_and_time);
        buyerMsgStub = (ViewStub) findViewById(R.id.stub_buyer_msg);
        abholungStub = (ViewStub) findViewById(R.id.stub_abholung);//自提
        goodList = (ListView) findViewById(R.id.lv_good);
        errorGoodList = (ListView) findViewById(R.id.lv_error_good);//错误信息商品列表

        buyMoreItem = (ConfigCommonItem) findViewById(R.id.cci_buy_more);

        consumeCodeTipLayout = findViewById(R.id.ll_consume_code_tip);
        payTypeSelecter = (RadioSelecter) findViewById(R.id.rs_pay_type);//支付方式
        weixinPaySelecter = (RadioSelecter) findViewById(R.id.weixin_pay);
        moneyView = (TextView) findViewById(R.id.tv_money);
        postTypeSelecter = (RadioSelecter) findViewById(R.id.rs_post_type);
        deliverFeeItem = (ConfigCommonItem) findViewById(R.id.cci_deliver_fee);

        hongbaoItem = (ConfigCommonItem) findViewById(R.id.cci_hongbao);

        coinConsumedView = (HtmlTextView) findViewById(R.id.tv_coin_consumed);
        buyNowButton = (Button) findViewById(R.id.tv_buy_right_now);

        pointView = (HtmlTextView) findViewById(R.id.tv_point);//积分
        pointIcon = (ImageView) findViewById(R.id.iv_point);

        // Giving the top bar focus keeps focus off the edit fields when the page opens.
        topGuideBar.setFocusable(true);
        topGuideBar.setFocusableInTouchMode(true);
        topGuideBar.requestFocus();

        // Normal goods and error goods use two adapter instances so each list renders its own
        // data.
        goodAdapter = new CartGoodsAdapter(this);
        goodList.setAdapter(goodAdapter);

        errorGoodAdapter = new CartGoodsAdapter(this);
        errorGoodList.setAdapter(errorGoodAdapter);
        pointIcon.setOnClickListener(this);//选择积分抵扣按钮
        // Runs after payTypeSelecter is bound, since initPayTypes fills and selects it.
        initPayTypes();
    }

    //绑定的事件
    @Override
    protected void initListeners() {
        // The same listener is set again in showCartGoods after each new goods list.
        goodAdapter.setNumberChangeListener(numberListener);
        hongbaoItem.setOnClickListener(this);
        buyNowButton.setOnClickListener(this);
        buyMoreItem.setOnClickListener(this);
    }

    @Override
    protected void initExtra() {
        // Starts the presenter's loading; the view callbacks below are driven from here on.
        presenter.dispatch();
    }

    @Override
    public void setDeliveryModes(List<String> expressList, List<String> timeList) {
        // The selector takes Object values, so the express names are copied in as each item's
        // value.
        List<Object> expressIds = new ArrayList<>();
        expressIds.addAll(expressList);

        postTypeSelecter.setOnSelectionChangeListener(new RadioSelecter.OnSelectionChangeListener() {
            @Override
            public void onSelected(int pos) {
                // The selected delivery-mode position goes to presenter.onPayTypeChanged.
                presenter.onPayTypeChanged(pos);
            }
        });

        postTypeSelecter.setItemsWithSubtitle(expressList, timeList, expressIds);
    }

    public void hideFirstPostTypeNotice() {
        // Hides the notice on the first delivery mode only.
        postTypeSelecter.setNoticeVisible(0, false);
    }

    public void inflateAddressStub() {
        // A ViewStub loses its parent once inflated, so this guard makes inflation happen once and
        // later calls do nothing.
        if (addressStub != null && addressStub.getParent() != null) {
            addressStub.setOnInflateListener(new ViewStub.OnInflateListener() {
                @Override
                public void onInflate(ViewStub stub, View inflated) {
                    addAddressItem = (ConfigCommonItem) inflated.findViewById(R.id.cci_add_address);//添加地址按钮
                    currentAddressView = inflated.findViewById(R.id.ll_current_address);
                    receiverView = (HtmlTextView) inflated.findViewById(R.id.tv_receiver);
                    deliverAddressView = (HtmlTextView) inflated.findViewById(R.id.tv_deliver_address);
                    mobileView = (TextView) inflated.findViewById(R.id.tv_mobile);
                    stateView = (TextView) inflated.findViewById(R.id.tv_state);
                    deliverTimeItem = (ConfigCommonItem) inflated.findViewById(R.id.cci_select_time);//配送时间
                    // The time picker is created only here, so the time methods need this stub to
                    // have been inflated.
                    deliveryTimeSelector = ReserveTimePicker.getInstance();

                    // All three views route their taps through onClick.
                    addAddressItem.setOnClickListener(OrderFormActivity.this);
                    currentAddressView.setOnClickListener(OrderFormActivity.this);
                    deliverTimeItem.setOnClickListener(OrderFormActivity.this);
                }
            });
            addressStub.inflate();
        }
    }

    @Override
    public void showExpressAddress(String receiver, String address, int type, String mobile) {
        // Assumes the address stub is inflated, since all these fields come from it.
        currentAddressView.setVisibility(View.VISIBLE);
        receiverView.appendColored(this, receiver, R.color.main_normal_text).display();
        mobileView.setText(mobile);
        // For example, type 2 gives label_school and the address is drawn with that image. Type 0
        // or 4 gives 0, and the address is drawn as plain gray text.
        int resId = labelIconRes(type);// 地址标签图标
        if (resId == 0) {
            deliverAddressView.appendColored(this, address, grayTextColor).display();
        } else {
            deliverAddressView.appendImage(this, address, grayTextColor, resId).displayWithImages();//显示图标
        }
    }

    /**
     * Maps the address label type 1, 2 or 3 to its drawable; any other value returns 0, which
     * means no icon.
     */
    private int labelIconRes(int type) {
        int resId;
        switch (type) {
            case 1:// 家
                resId = R.drawable.label_home;
                break;
            case 2:// 学校
                resId = R.drawable.label_school;
                break;
            case 3:// 公司
                resId = R.drawable.label_company;
                break;
            default:
                resId = 0;
        }
        return resId;
    }

    @Override
    public void hideExpressDetail() {
        currentAddressView.setVisibility(View.GONE);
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
        stateView.setVisibility(View.GONE);//配送状态
    }

    @Override
    public void showTimePicker(long startTime, long endTime, long serverTime, int timeInterval, int firstTimeInterval) {
        Log.d("shangmenshijian",startTime+"..." + endTime+"..."+serverTime+"..."+timeInterval+"..."+firstTimeInterval);
        // The start, end and server times and both intervals come from the presenter and fix the
        // options the picker offers.
        deliveryTimeSelector.initTimeOptions(startTime, endTime, serverTime, timeInterval, firstTimeInterval);
        deliveryTimeSelector.show(this, topGuideBar, 0, -CommonUtils.getResInt(this, R.dimen.top_guide_bar_height), new ReserveTimePicker.OnTimeSelectListener() {
            // The position and label arguments are not used. The label and time are read back from the
            // picker, and this local serverTime shadows the method parameter and holds the
            // selected time.
            @Override
            public void onTimeSelected(int position, String label) {
                String timeText = deliveryTimeSelector.getSelectedTimeText();
                long serverTime = selectedTime = deliveryTimeSelector.getSelectedTimestamp();
                // The presenter gets both the display text and the timestamp; the same timestamp
                // is kept in selectedTime for getSelectedTime.
                presenter.setDeliveryTime(timeText, serverTime);
            }
        });
        DialogUtil.requireNetwork(OrderFormActivity.this, false, null);
    }

    @Override
    public void setDeliveryTimeText(String text) {
        // The selectable form keeps the arrow and stays enabled and clickable, so a tap reaches
        // chooseDeliveryTime through onClick.
        deliverTimeItem.setVisibility(View.VISIBLE);
        deliverTimeItem.setSubTitle(text);
        deliverTimeItem.setTitleColor(R.color.color_333333);
        deliverTimeItem.setArrowVisibility(true);
        deliverTimeItem.setEnabled(true);
        deliverTimeItem.setClickable(true);
        deliverTimeItem.setIcon(R.drawable.icon_list_clock);
    }

    @Override//配送时间
    public void setDeliveryTimeHint(String text) {
        // Read-only form: the arrow is hidden and the item is disabled, so a disabled view fires
        // no click and taps never reach chooseDeliveryTime.
        deliverTimeItem.setVisibility(View.VISIBLE);
        deliverTimeItem.setTitleColor(R.color.color_333333);
        deliverTimeItem.setTitle(CommonUtils.getResString(this, R.string.deliver_time));
        deliverTimeItem.setSubTitle(text);
        deliverTimeItem.hideArrow();
        deliverTimeItem.setEnabled(false);
        deliverTimeItem.setIcon(R.drawable.icon_list_clock);
    }

    //买家留言
    public void inflateBuyerMsgStub() {
        // Same one-time guard as the address stub: after inflation the stub has no parent.
        if (buyerMsgStub != null && buyerMsgStub.getParent() != null) {
            buyerMsgStub.setOnInflateListener(new ViewStub.OnInflateListener() {
                @Override
                public void onInflate(ViewStub stub, View inflated) {
                    buyerMsgEdit = (AdjEditText) inflated.findViewById(R.id.edit_buyer_msg);
                    wordCountView = (TextView) inflated.findViewById(R.id.tv_number);
                    buyerMsgEdit.setEmojiEnabled(true);
                    buyerMsgEdit.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // 此处修改留言字数的显示
                            wordCountView.setText(buyerMsgEdit.getText().toString().length() + "/100");
                        }
                    });
                }
            });
            buyerMsgStub.inflate();
        }
    }

    @Override
    public String getOrderMessage() {
        // Returns null when the buyer message stub was never inflated; otherwise returns the text,
        // which may be empty.
        return buyerMsgEdit == null ? null : buyerMsgEdit.getText().toString();
    }

    //自提
    public void inflateAbholungStub() {
        // One-time inflation. showAbholung, setShopAddress, showPickupViews and setPickupTime
        // dereference the fields set here and require this to run first.
        if (abholungStub != null && abholungStub.getParent() != null) {
            abholungStub.setOnInflateListener(new ViewStub.OnInflateListener() {
                @Override
                public void onInflate(ViewStub stub, View inflated) {
                    // The activity-wide findViewById finds these views because ViewStub attaches
                    // the inflated layout before it calls the listener.
                    abholungLayout = findViewById(R.id.ll_abholung);
                    abholungAddressItem = (ConfigCommonItem) findViewById(R.id.cci_abholung_address);
                    validTimeItem = (ConfigCommonItem) findViewById(R.id.cci_valid_time);
                    abholungTipLayout = findViewById(R.id.ll_abholung_tip);
                    abholungTipView = (TextView) findViewById(R.id.tv_abholung_tip);
                }
            });
            abholungStub.inflate();
        }
    }

    public void showAbholung() {
        abholungLayout.setVisibility(View.VISIBLE);
    }

    public void hideAbholung() {
        abholungLayout.setVisibility(View.GONE);
    }

    @Override
    public void setShopAddress(String text, View.OnClickListener listener) {
        // The item is disabled, so it only shows the shop address and does not take taps.
        abholungAddressItem.setVisibility(View.VISIBLE);
        abholungAddressItem.setSubTitle(text);
        abholungAddressItem.setEnabled(false);
    }

    @Override
    public void showPickupViews() {
        abholungTipLayout.setVisibility(View.VISIBLE);
        abholungTipView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setPickupTime(String text) {
        // Shows the pickup validity text without an arrow.
        validTimeItem.setVisibility(View.VISIBLE);
        validTimeItem.setSubTitle(text);
        validTimeItem.hideArrow();
    }


    @Override
    public void showCartGoods(List<CartGoodInfo> cartGoods) {
        // The number listener is set again after each new goods list.
        goodAdapter.setCartGoods(cartGoods);//普通商品展示
        goodAdapter.setNumberChangeListener(numberListener);
    }

    //错误信息商品列表
    @Override
    public void showItemErrors(List<PlaceOrderErrorInfo> errors, List<OrderBriefInfo> goods) {
        // Error goods are shown with their quantities, next to the matching error entries.
        errorGoodAdapter.setShowQuantity(true);
        errorGoodAdapter.setErrors(errors);
        errorGoodAdapter.setOrderGoods(goods);
    }

    public void showBuyMore() {
        buyMoreItem.setVisibility(View.VISIBLE);
        // The subtitle gets the buy-more text in orange; showBeginAmountTip then overwrites the
        // title.
        buyMoreItem.getSubTitleView().appendResource(this, R.string.buy_more, R.color.orange).display();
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
        // Hides the arrow and the subtitle of the buy-more row.
        buyMoreItem.hideArrow();
        buyMoreItem.setSubTitleVisibility(false);
    }

    @Override
    public void showPrice(float totalPrice, BigDecimal point, BigDecimal needOfPointMoney, BigDecimal userPoint) {
        //用户没有可用积分
        if (userPoint != null && userPoint.floatValue() == 0) {
            pointView.setText("目前暂无积分可抵扣");
            pointIcon.setBackgroundResource(R.drawable.radio_normal);
            pointIcon.setVisibility(View.INVISIBLE);
            RelativeLayout.LayoutParams pointViewLayoutParams = (RelativeLayout.LayoutParams) pointView.getLayoutParams();
            pointViewLayoutParams.rightMargin = 0;
            pointView.setLayoutParams(pointViewLayoutParams);
        } else {
            pointIcon.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams pointViewLayoutParams = (RelativeLayout.LayoutParams) pointView.getLayoutParams();
            // The 15dp margin leaves room for the visible radio icon.
            pointViewLayoutParams.rightMargin = CommonUtils.dpToPx(this, 15.0F);
            pointView.setLayoutParams(pointViewLayoutParams);
            // With a non-zero deduction amount, the icon follows pointChecked. When the box is
            // checked but totalPrice is under 1, the icon's background is left as it was.
            if (needOfPointMoney != null && needOfPointMoney.floatValue() != 0) {
                if (pointChecked) {
                    if (totalPrice >= 1) {
                        pointIcon.setBackgroundResource(R.drawable.radio_select);
                    }
                } else {
                    pointIcon.setBackgroundResource(R.drawable.radio_normal);
                }

                if (point.floatValue() != 0 && needOfPointMoney.floatValue() != 0) {
                    //当前是可以在本次结算中全部抵扣完的
                    if (userPoint != null && userPoint.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue() == point.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue()) {
                        // The amount is the float of the rounded value, so 5.50 prints as "￥5.5".
                        pointView.appendColored(this, point + "积分可抵扣", R.color.color_999999)
                                .appendIfNotEmpty(this, "￥" + needOfPointMoney.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue(), R.color.tuchao_theme_color)
                                .display();
                    } else {
                        pointView.appendColored(this, "可用" + point + "积分抵扣", R.color.color_999999)
                                .appendIfNotEmpty(this, "￥" + needOfPointMoney.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue(), R.color.tuchao_theme_color)
                                .display();
                    }
                } else {
                    // Only the view is reset here; pointChecked keeps its value.
                    pointView.setText("");
                    pointIcon.setBackgroundResource(R.drawable.radio_normal);

                }
            } else {
                pointView.appendRaw("");
                pointIcon.setBackgroundResource(R.drawable.radio_normal);
            }
        }

        // The subtotal line is rewritten on every call, whatever the point branch was.
        coinConsumedView.appendResource(this, R.string.stotal, R.color.gray_text).
                appendMaybeFaced(this, PriceFormatter.formatPriceFixed(totalPrice), R.color.adj_red, true).display();
    }

    //核销码提示
    @Override
    public void showMultiGoodTip() {
        consumeCodeTipLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideMultiGoodTip() {
        consumeCodeTipLayout.setVisibility(View.GONE);
    }

    public void initPayTypes() {
        // Titles and values both come from the PayChannel labels, so position i in the selector
        // matches label i.
        payTypeSelecter.setItems(com.selnora.tuchao.AppConfig.PayChannel.getTitles(AppConfig.PayChannel.getLabels()),
                com.selnora.tuchao.AppConfig.PayChannel.getValues(AppConfig.PayChannel.getLabels()));
        // The drawables are set on positions 0 and 1 whatever the number of labels.
        payTypeSelecter.setItemDrawable(0, R.drawable.icon_alipay);
        payTypeSelecter.setItemDrawable(1, R.drawable.icon_weixin);

        // With one label that label is selected; otherwise the index comes from
        // AppSettings.getSlideVersion().
        if (com.selnora.tuchao.AppConfig.PayChannel.getLabels().size() == 1) {// 若只有一种支付方式可供选择,则默认选择此方式
            payTypeSelecter.select(0);
        } else {
            int selected = AppSettings.getSlideVersion();
            payTypeSelecter.select(selected);
        }
    }

    @Override//获取支付类型，微信支付，支付宝支付
    public int getPayChannel() {
        // The selected value is cast to Integer, so the PayChannel values must be Integers or a
        // ClassCastException is thrown. Returns 0 when the selector is unbound or nothing is
        // selected.
        return payTypeSelecter != null && payTypeSelecter.getSelectItem() != null ? ((Integer) payTypeSelecter.getSelectItem()).intValue() : 0;
    }

    @Override
    public void showDeliveryFee(float deliverFee) {
        deliverFeeItem.setVisibility(View.VISIBLE);
        deliverFeeItem.setSubTitle(PriceFormatter.formatPriceFixed(deliverFee));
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
    public void setHongbaoItem(String title, int titleColor, String subtitle, int subtitleColor, boolean enabled) {
        hongbaoItem.setVisibility(View.VISIBLE);
        // A color of 0 means plain text; any other value is used as a color resource id through
        // appendColored.
        if (titleColor == 0) {
            hongbaoItem.setTitle(title);
        } else {
            hongbaoItem.getTitleView().appendColored(this, title, titleColor).display();
        }

        // The subtitle is made visible again, since showPartnerTip-style calls can hide subtitles.
        hongbaoItem.setSubTitleVisibility(true);
        if (subtitleColor == 0) {
            hongbaoItem.setSubTitle(subtitle);
        } else {
            hongbaoItem.getSubTitleView().appendColored(this, subtitle, subtitleColor).display();
        }
    }

    //显示应付金额
    @Override
    public void showGoodsAmount(float totalPrice) {
        moneyView.setText(PriceFormatter.formatPriceFixed(totalPrice));
    }

    @Override
    public void showBuyButton() {
        buyNowButton.setText("立即支付");
        // Enables the submit button again after it was disabled by disableBuy, showShopClosed or
        // disableSubmit.
        setSubmitEnabled(true);
    }

    public void disableBuy(String text) {
        buyNowButton.setText(text);
        setSubmitEnabled(false);
    }

    public void showShopClosed() {
        buyNowButton.setText(R.string.shop_closed);
        setSubmitEnabled(false);
    }

    @Override
    public void setSubmitEnabled(boolean enabled) {
        // Enabled and clickable are always set together, so the button never looks active while
        // ignoring taps, or the reverse.
        if (enabled) {
            buyNowButton.setEnabled(true);
            buyNowButton.setClickable(true);
        } else {
            buyNowButton.setEnabled(false);
            buyNowButton.setClickable(false);
        }
    }

    //弹出对话框
    public void showRemoveDialog(final Object data) {
        DialogUtil.showAlertDialog(OrderFormActivity.this, R.string.remove_from_cart, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only CartGoodInfo items are removed; any other data is ignored after the dialog
                // confirms.
                if (data != null && data instanceof CartGoodInfo) {
                    presenter.removeGood((CartGoodInfo) data);
                }
            }
        });
    }

    @Override
    public void showErrorHtml(String title, String toast) {
        // After the confirm tap, the presenter reloads the cart through onCartUpdated.
        DialogUtil.showConfirmDialog(OrderFormActivity.this, title, toast, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onCartUpdated();
            }
        }, null);
    }

    @Override
    public void setToHome(boolean show) {
        // After inflation, ViewStub.setVisibility applies to the inflated layout, so this shows or
        // hides the whole address and time block.
        addressStub.setVisibility(show ? View.VISIBLE : View.GONE);
    }


    //预计送达时间
    @Override
    public void setExpectTime(long deadline) {
        // Switches the time item to a read-only estimated-arrival display; icon 0 removes the
        // clock icon.
        deliverTimeItem.hideArrow();
        deliverTimeItem.setEnabled(false);
        deliverTimeItem.setTitleColor(R.color.normal_text);
        deliverTimeItem.setIcon(0);
        deliverTimeItem.setSubTitle(TimeUtils.formatDateTime(deadline));
        deliverTimeItem.setTitle(CommonUtils.getResString(this, R.string.predict_time));
    }

    //跳转 添加地址页
    public void openAddAddress(long id) {
        // Request codes 8 (add address), 9 (address picker) and 17 (red packet) return through
        // onActivityResult to the presenter, which tells them apart.
        ActivityLauncher.startActivityForResultWithExtras(this, AddAddressActivity.class, new UrlParams().put("id", id), 8);
    }

    @Override//跳转 选择收货地址页
    public void openAddressPicker(long id, long express) {
        // addr_type 1 and the express id are passed along with the shop id.
        ActivityLauncher.startActivityForResultWithExtras(this, AddressHistoryActivity.class, new UrlParams()
                .put("id", id).put("express_id", express).put("addr_type", 1), 9);
    }

    @Override
    public void openShop(long id) {
        // tag comes from BaseActivity and tells the shop page where it was opened from.
        ActivityLauncher.startActivityWithExtras(this, ShopDetailActivity.class, new UrlParams().put("id", id).put("from", tag));
    }

    @Override
    public void openSelectHongbao(long id, String type) {//跳转 选择红包页
        ActivityLauncher.startActivityForResultWithExtras(this, SelectHongbaoActivity.class, new UrlParams()
                .put("id", id)
                .put("detail", type), 17);
    }

    @Override
    public void showShopLocation(double longi, double lati, String address) {
        // Opens a map at the shop's coordinates, labelled with its address.
        AppCommand.openMap(this, longi, lati, address);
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
    public void showToast(int resId) {
        CommonUtils.showToastRes(this, resId);
    }

    @Override
    public void showMessage(String message) {
        CommonUtils.openUrl(this, message);
    }

    /**
     * 商品数量增加/减少监听
     */
    private NumberSetter.OnNumberChangeListener numberListener = new NumberSetter.OnNumberChangeListener() {
        @Override
        public void onMaxReached(Object data) {

        }

        @Override
        public void onDeleteRequested(Object data) {
            // A delete request first asks for confirmation through showRemoveDialog.
            showRemoveDialog(data);
        }

        @Override
        public void onNumberChanged(Object data, boolean add, int count) {
            // Each quantity change, up or down, makes the presenter recalculate the cart.
            presenter.onCartUpdated();// 所选商品有变
        }
    };

    @Override
    public void onClick(View v) {
        // Taps are told apart by view id; the views are registered in initData, initListeners and
        // the address stub's inflate listener.
        switch (v.getId()) {

            case R.id.cci_hongbao:// 红包列表
                presenter.selectHongbao();
                break;
            case R.id.cci_buy_more:// 更多说明
                presenter.openPartnerPage();
                break;
            case R.id.iv_point:
                // The flag is flipped before the presenter is told, so isUsePoint() already
                // returns the new state when checkPrice runs.
                pointChecked = !pointChecked;
                presenter.checkPrice();
                break;
            case R.id.tv_buy_right_now://立即下单
                presenter.submitOrder();
                break;
            case R.id.cci_add_address://添加配送地址
                // Uses the shop id the presenter holds.
                openAddAddress(presenter.getShopInfo().getId());
                break;
            case R.id.ll_current_address://当前地址点击
                presenter.openAddressPicker();
                break;

            case R.id.cci_select_time://配送时间显示框点击
                presenter.chooseDeliveryTime();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its request code, is handed to the presenter after super.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    private boolean flagP = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The picker exists only if the address stub was inflated, hence the null check.
        if (deliveryTimeSelector != null) {
            deliveryTimeSelector.release();
        }
    }

    @Override
    public void showMessageRes(int resId) {
        showToast(resId);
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
        // Both stubs guard against repeated inflation, so calling this again changes nothing.
        inflateAddressStub();
        inflateBuyerMsgStub();
    }

    @Override
    public void showDeliveryTimeView() {
        // Needs the address stub to be inflated, because deliverTimeItem is bound there.
        deliverTimeItem.setVisibility(View.VISIBLE);
    }

    @Override
    public void selectFirstMode() {
        postTypeSelecter.select(0);
    }

    @Override
    public void resetAddressViews() {
        // The pickup layout may never have been inflated, so it is hidden only when bound.
        setToHome(false);
        if (abholungLayout != null) {
            hideAbholung();
        }
    }

    @Override
    public void showDeliveryAddress() {
        setToHome(true);
    }

    @Override
    public void showPickupAddress() {
        // Inflation must come first so abholungLayout is bound before showAbholung uses it.
        inflateAbholungStub();
        showAbholung();
    }

    @Override
    public void showBeginAmountTip(String hint) {
        showBuyMore();
        // The hint replaces the title after showBuyMore has set the subtitle.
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

    @Override
    public void setLoading(boolean loading) {
        setSubmitEnabled(loading);
    }

    @Override
    public long getSelectedTime() {
        // Stays 0 until a time is picked in the popup.
        return selectedTime;
    }

    @Override
    public void submitOrder(long hongbaoId, String orderBriefs) {
        // The request is sent by OrderActions using the presenter and the order-briefs string.
        OrderActions.submitOrder(this, presenter, orderBriefs);
    }

    @Override
    public boolean isUsePoint() {
        // Reflects the latest toggle in onClick.
        return pointChecked;
    }
}
