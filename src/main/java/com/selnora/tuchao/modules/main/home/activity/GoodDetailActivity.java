/*
 * Displays one goods item's detail page as the view side of GoodDetailPresenter, which is built
 * with this activity, handed the launching intent in initViews, and started by dispatch() in
 * initExtra. Much of the layout sits in ViewStubs that showSpecialCountdown, showSpecialBadge or
 * showNormalBadge, updateDetailLayout and showAddress inflate on demand. Their inflate listeners
 * fill the view fields, so the setters that use those fields only work after the matching inflate
 * call. Clicks, coupon checks, visibility changes and activity results all go to the presenter,
 * which answers through the show, hide and open methods. The activity registers itself with
 * AppCommand as a data and connectivity listener and removes itself in onDestroy.
 */
package com.selnora.tuchao.modules.main.home.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.api.AppCommand;
import com.selnora.tuchao.api.AppSettings;
import com.selnora.tuchao.api.FeatureSupport;
import com.selnora.tuchao.listener.CheckListener;
import com.selnora.tuchao.listener.VisibilityListener;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.link.UrlParams;
import com.selnora.tuchao.modules.BaseActivity;
import com.selnora.tuchao.modules.checkout.GoodDetailPresenter;
import com.selnora.tuchao.modules.contract.OrderContract;
import com.selnora.tuchao.modules.main.fbi.widget.FbiCountDownTextView;
import com.selnora.tuchao.modules.main.fbi.widget.ShoppingCartWidget;
import com.selnora.tuchao.modules.main.home.adapter.ImageListAdapter;
import com.selnora.tuchao.modules.main.home.widget.HongbaoView;
import com.selnora.tuchao.modules.main.home.widget.IndexedImagePager;
import com.selnora.tuchao.modules.main.life.widget.WatchedScrollView;
import com.selnora.tuchao.modules.main.mine.activity.ShoppingCartActivity;
import com.selnora.tuchao.storage.ActivityNavigator;
import com.selnora.tuchao.storage.entity.ExpressAddressInfo;
import com.selnora.tuchao.storage.entity.HongbaoInfo;
import com.selnora.tuchao.utils.CommonUtils;
import com.selnora.tuchao.utils.DialogUtil;
import com.selnora.tuchao.utils.PriceFormatter;
import com.selnora.tuchao.utils.TimeUtils;

import java.util.List;

import ycw.base.AppUtils;
import ycw.base.callback.NotifyListener;
import ycw.base.ui.AdjImageView;
import ycw.base.ui.AdjTextView;
import ycw.base.ui.HtmlTextView;
import ycw.base.ui.TopGuideBar;
import ycw.base.ui.config.ConfigCommonItem;

public class GoodDetailActivity extends BaseActivity implements View.OnClickListener,
        CheckListener, VisibilityListener, OrderContract.OrderPresenter {
    /**
     * Every user action and lifecycle hook here goes through this presenter, so any method that
     * uses it relies on initViews having assigned it.
     */
    private GoodDetailPresenter presenter;

    private TopGuideBar topGuideBar;
    private IndexedImagePager slideShowPager;
    /**
     * Holds the price, unit, inventory and countdown views until showSpecialCountdown inflates it;
     * after that it has no parent and later calls to that method do nothing.
     */
    private ViewStub numAndCountdownStub;
    private ViewStub topStub;
    /**
     * Assigned only inside stub inflate listeners: curPriceText and oriPriceText by either the
     * countdown stub or the normal top badge, unitText only by the countdown stub. They stay null
     * until one of those inflates has run.
     */
    private AdjTextView curPriceText;
    private TextView oriPriceText;
    private TextView unitText;
    private TextView inventoryText;

    private ViewStub addressStub;
    /**
     * Stays null until the first showAddress call inflates addressStub; showStewardSendTo
     * dereferences it without a check.
     */
    private ConfigCommonItem sendToItem;

    private ViewStub bottomStub;
    private View shopInfoLayout;
    private AdjImageView shopIcon;
    private AdjTextView shopNameText;
    private AdjTextView distanceText;
    private ConfigCommonItem shopAddressItem;
    private View phoneLayout;
    private TableLayout productDetailTable;
    private TextView useRuleText;

    /**
     * This group is set from showSpecialCountdown's or showSpecialBadge's inflate listener, so the
     * countdown, special-image and hongbao setters need the matching stub to be inflated first.
     */
    private View fbiInfoLayout;
    private TextView stateText;
    private FbiCountDownTextView countDownText;
    private TextView finishedText;
    private AdjImageView fbiInstructionImage;
    private View specialLayout;
    private AdjImageView specialImage;
    private TextView goodNameText;
    private TextView goodSubnameText;
    private TextView toHomeText;
    private TextView refundText;
    private View hongbaoLayout;
    private LinearLayout hongbaoContainer;
    private ConfigCommonItem cutPriceItem;
    private ConfigCommonItem newUserOnlyItem;
    private ConfigCommonItem limitPurchaseItem;

    private View goodDetailLayout;
    private ListView goodImageList;
    private TextView descriptionText;
    private ImageListAdapter imageAdapter;
    private WatchedScrollView scrollView;
    private ShoppingCartWidget shoppingCartWidget;
    private TextView spacer;
    private Button buyButton;
    private HtmlTextView coinConsumedText;
    private HtmlTextView deliverFeeText;
    private TextView staticText;

    //地址确认框是否已显示(防止重复)
    private boolean confirmShowing = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_good_detail;
    }

    @Override
    protected void initViews() {
        // Creating the presenter before any listener exists matters: the click handlers and
        // onResume all call into it.
        presenter = new GoodDetailPresenter(this);
        presenter.dispatchIntent(getIntent());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        scrollView = (WatchedScrollView) findViewById(R.id.scroll_view);
        scrollView.smoothScrollTo(0, 20);
        topGuideBar = (TopGuideBar) findViewById(R.id.top_guide_bar);
        slideShowPager = (IndexedImagePager) findViewById(R.id.vp_slide_show);

        numAndCountdownStub = (ViewStub) findViewById(R.id.stub_num_and_countdown);
        topStub = (ViewStub) findViewById(R.id.stub_good_detail_top);
        addressStub = (ViewStub) findViewById(R.id.stub_select_address);
        bottomStub = (ViewStub) findViewById(R.id.stub_good_detail_bottom);

        goodNameText = (TextView) findViewById(R.id.tv_good_name);
        goodSubnameText = (TextView) findViewById(R.id.tv_good_subname);
        cutPriceItem = (ConfigCommonItem) findViewById(R.id.cci_cut_price);
        newUserOnlyItem = (ConfigCommonItem) findViewById(R.id.cci_new_user_only);
        limitPurchaseItem = (ConfigCommonItem) findViewById(R.id.cci_limit_purchase);

        goodDetailLayout = findViewById(R.id.ll_good_detail);
        descriptionText = (AdjTextView) findViewById(R.id.tv_good_description);
        goodImageList = (ListView) findViewById(R.id.lv_good_image);
        // The drawable is passed as the adapter's default image for each detail image row; the
        // adapter is attached before any URLs arrive, and showDetailImages fills it later.
        imageAdapter = new ImageListAdapter(this, R.drawable.bg_default_640x280);
        goodImageList.setAdapter(imageAdapter);
        shoppingCartWidget = (ShoppingCartWidget) findViewById(R.id.widget_shopping_cart);
        buyButton = (Button) findViewById(R.id.tv_buy_right_now);
        spacer = (TextView) findViewById(R.id.space1);
        staticText = (TextView) findViewById(R.id.tv_static);
        coinConsumedText = (HtmlTextView) findViewById(R.id.tv_coin_consumed);
        deliverFeeText = (HtmlTextView) findViewById(R.id.tv_deliver_fee);
        fbiInstructionImage = (AdjImageView) findViewById(R.id.iv_fbi_instruction);

        // The share button appears only when FeatureSupport reports Weixin sharing for this
        // context; its click is wired in initListeners to presenter.onShareClick.
        if (FeatureSupport.supportsWeixinShare(this)) {
            showShareButton();
        }
    }

    @Override
    protected void initListeners() {
        topGuideBar.setRightBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onShareClick();
            }
        });
        // The cart widget and the buy button share this activity's onClick and are told apart by
        // view id there.
        shoppingCartWidget.setOnClickListener(this);
        buyButton.setOnClickListener(this);

        // These two registrations are undone in onDestroy; each add here needs its matching remove
        // there.
        AppCommand.addDataListener(this);
        AppCommand.addConnectivityListener(this);
    }

    @Override
    protected void initExtra() {
        presenter.dispatch();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, including request codes 9 from openAddressPicker and 62 from openCheckout,
        // reaches the presenter after the superclass has seen it.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Called on every resume so the cart count follows changes made on other screens. The
        // delivery fee is rebound only once the presenter reports its data loaded, so a resume
        // before the first load skips it.
        shoppingCartWidget.observeLayout();
        refreshShoppingCart();
        if (presenter.isLoaded()) {
            presenter.bindDeliveryFee();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // countDownText exists only if the countdown stub was inflated, so the null check covers
        // pages that never showed a countdown.
        if (countDownText != null) {
            countDownText.cancelCountDown();
        }
        if (shoppingCartWidget != null) {
            shoppingCartWidget.reset();
        }
        AppCommand.removeDataListener(this);
        AppCommand.removeConnectivityListener(this);
    }

    /**
     * Horizontal distance from the cart widget's right edge to the buy button's centre, used as
     * the fall animation's offset. Example: cart at x 20, width 100 gives a right edge of 120;
     * button at x 400, width 300 gives a target of 400 + 150 = 550, so the offset is 430.
     * getWidth() / 2 is integer division, so an odd width of 301 also gives 150.
     */
    private int calculateCartOffset() {
        float cartRight = shoppingCartWidget.getX() + shoppingCartWidget.getWidth();
        float target = buyButton.getX() + buyButton.getWidth() / 2;
        return (int) (target - cartRight);
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    @Override
    public void showSpecialCountdown() {
        // A ViewStub leaves its parent once inflated, so a null parent means it was already
        // inflated, and the method returns without inflating twice. The listener has to be set
        // before inflate() because it is called during that call.
        if(numAndCountdownStub != null && numAndCountdownStub.getParent() != null) {
            numAndCountdownStub.setOnInflateListener(new ViewStub.OnInflateListener() {
                @Override
                public void onInflate(ViewStub viewStub, View view) {
                    curPriceText = (AdjTextView) view.findViewById(R.id.tv_cur_price);
                    oriPriceText = (TextView) view.findViewById(R.id.tv_ori_price);
                    unitText = (TextView) view.findViewById(R.id.tv_unit);

                    // These lookups use the activity's findViewById rather than the inflated view,
                    // so they find the ids wherever they sit in the window once inflation has
                    // added them.
                    inventoryText = (TextView) findViewById(R.id.tv_invetory_num);

                    fbiInfoLayout = findViewById(R.id.ll_good_info_fbi);
                    stateText = (TextView) findViewById(R.id.tv_state);
                    countDownText = (FbiCountDownTextView) findViewById(R.id.tv_time_left);
                    finishedText = (TextView) findViewById(R.id.tv_finished);

                    countDownText.setOnFinishListener(new FbiCountDownTextView.OnFinishListener() {
                        @Override
                        public void onFinish() {
                            // When the countdown reaches zero the presenter refreshes, so the page
                            // can move to the next sale state without user action.
                            presenter.onRefresh();
                        }
                    });
                }
            });
            numAndCountdownStub.inflate();
        }
    }

    @Override
    public void showSpecialBadge() {
        // topStub is shared with showNormalBadge. Whichever method runs first picks the layout, and
        // the other then does nothing.
        if(topStub != null && topStub.getParent() != null) {
            topStub.setLayoutResource(R.layout.layout_good_detail_top_countdown);
            topStub.setOnInflateListener(new ViewStub.OnInflateListener() {
                @Override
                public void onInflate(ViewStub viewStub, View view) {
                    // Fills the hongbao, special-image, to-home and refund fields that
                    // showHongbaoList, showSpecialImage, showToHomeLabel and hideRefund rely on.
                    hongbaoLayout = findViewById(R.id.sv_hongbao);
                    hongbaoContainer = (LinearLayout) findViewById(R.id.ll_hongbao);
                    specialLayout = findViewById(R.id.ll_special);
                    specialImage = (AdjImageView) findViewById(R.id.iv_specail);
                    toHomeText = (TextView) findViewById(R.id.tv_to_home);
                    refundText = (TextView) findViewById(R.id.tv_unconditional_refund);
                }
            });
            topStub.inflate();
        }
    }

    @Override
    public void showNormalBadge() {
        // Same single-use stub as showSpecialBadge. This version binds the price and inventory
        // views but not the special image, so showSpecialImage needs the countdown layout.
        if(topStub != null && topStub.getParent() != null) {
            topStub.setLayoutResource(R.layout.layout_good_detail_top);
            topStub.setOnInflateListener(new ViewStub.OnInflateListener() {
                @Override
                public void onInflate(ViewStub viewStub, View view) {
                    curPriceText = (AdjTextView) view.findViewById(R.id.tv_cur_price);
                    oriPriceText = (TextView) view.findViewById(R.id.tv_ori_price);

                    inventoryText = (TextView) view.findViewById(R.id.tv_invetory_num);
                    hongbaoLayout = findViewById(R.id.sv_hongbao);
                    hongbaoContainer = (LinearLayout) findViewById(R.id.ll_hongbao);
                    toHomeText = (TextView) view.findViewById(R.id.tv_to_home);
                    refundText = (TextView) findViewById(R.id.tv_unconditional_refund);
                }
            });
            topStub.inflate();
        }
    }

    @Override
    public void updateDetailLayout() {
        // Same one-shot stub pattern: the bottom layout is inflated at most once, and only after
        // that do the shop, phone, product table and use-rule setters have views to act on.
        if(bottomStub != null && bottomStub.getParent() != null) {
            bottomStub.setLayoutResource(R.layout.layout_good_detail_bottom);
            bottomStub.setOnInflateListener(new ViewStub.OnInflateListener() {
                @Override
                public void onInflate(ViewStub viewStub, View view) {
                    shopInfoLayout = view.findViewById(R.id.ll_shop_info);
                    shopIcon = (AdjImageView) view.findViewById(R.id.iv_shop_icon);
                    shopNameText = (AdjTextView) view.findViewById(R.id.tv_shop_name);
                    distanceText = (AdjTextView) findViewById(R.id.tv_distance);
                    shopAddressItem = (ConfigCommonItem) view.findViewById(R.id.cci_shop_address);
                    phoneLayout = view.findViewById(R.id.ll_phone);
                    productDetailTable = (TableLayout) view.findViewById(R.id.table_product_detail);
                    useRuleText = (TextView) view.findViewById(R.id.tv_use_rule);

                    // The three bottom-area click targets share onClick with the cart and buy
                    // button and are told apart there by id.
                    shopAddressItem.setOnClickListener(GoodDetailActivity.this);
                    phoneLayout.setOnClickListener(GoodDetailActivity.this);
                    shopInfoLayout.setOnClickListener(GoodDetailActivity.this);
                }
            });
            bottomStub.inflate();
        }
    }

    @Override
    public void showTitleBar(String title) {
        topGuideBar.setTitle(title);
    }

    @Override
    public void showShareDialog(DialogInterface.OnClickListener listener) {
        DialogUtil.showItemsDialogRes(this, R.array.share, listener);
    }

    @Override
    public void showShareButton() {
        topGuideBar.setRightBtnImage(R.drawable.btn_right_share_shadow, R.drawable.btn_right_share);
    }

    @Override
    public void hideShareButton() {
        // Passes true and false for the two button flags; the share button was set as the
        // right-hand button in showShareButton.
        topGuideBar.setButtonVisibility(true, false);
    }

    @Override
    public void showImages(List<String> imageUrls) {
        slideShowPager.setVisibility(View.VISIBLE);
        slideShowPager.setImages(imageUrls);
    }

    @Override
    public void showSpecialPrice(float curPrice, String unit) {
        // Requires the countdown stub, since only its inflate listener assigns unitText. The first
        // character of the formatted price takes the cur_price_unit style and characters 1 to the
        // end take cur_price_number: for a formatted string of length 5, the spans cover 0 to 1
        // and 1 to 5.
        curPriceText.setVisibility(View.VISIBLE);
        unitText.setVisibility(View.VISIBLE);
        SpannableString span = new SpannableString(PriceFormatter.formatPriceFixed(curPrice));
        span.setSpan(new TextAppearanceSpan(this, R.style.cur_price_unit), 0, 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new TextAppearanceSpan(this, R.style.cur_price_number), 1, span.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        curPriceText.setText(span, TextView.BufferType.SPANNABLE);
        // With an empty or null unit, unitText is still made visible but keeps whatever text it
        // had, for example the layout's own text.
        if(!TextUtils.isEmpty(unit)) {
            unitText.setText("/" + unit);
        }
    }

    /**
     * Same split styling as showSpecialPrice, with orange styles and no unit text.
     */
    @Override
    public void showPrice(float curPrice) {
        curPriceText.setVisibility(View.VISIBLE);
        SpannableString span = new SpannableString(PriceFormatter.formatPriceFixed(curPrice));
        span.setSpan(new TextAppearanceSpan(this, R.style.price_unit_orange), 0, 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new TextAppearanceSpan(this, R.style.price_number_orange), 1, span.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        curPriceText.setText(span, TextView.BufferType.SPANNABLE);
    }

    @Override
    public void showOriginalPrice(float oriPrice) {
        oriPriceText.setVisibility(View.VISIBLE);
        oriPriceText.setText(PriceFormatter.formatPriceFixed(oriPrice));
    }

    @Override
    public void showStock(int inventory, String unit) {
        inventoryText.setVisibility(View.VISIBLE);
        // The text is the formatted remaining-count string followed by the default_good_unit
        // resource; the unit argument does not feed into it.
        String left = CommonUtils.formatResString(this,
                R.string.item_hot_good_list_left_num1, String.valueOf(inventory));
        String defaultUnit = CommonUtils.getResString(this, R.string.default_good_unit);
        inventoryText.setText(left + defaultUnit);
    }

    @Override
    public void hideStock() {
        inventoryText.setVisibility(View.GONE);
    }

    @Override
    public void setCountdownLabel(int stateRes) {
        stateText.setVisibility(View.VISIBLE);
        stateText.setText(stateRes);
    }

    @Override
    public void showCountdown(long countdown) {
        countDownText.setVisibility(View.VISIBLE);
        // The FbiCountDownTextView runs the countdown itself and calls the OnFinishListener set at
        // inflate time, which triggers presenter.onRefresh.
        countDownText.setCounDown(countdown);
    }

    @Override
    public void setCountdownColor(int colorRes) {
        // colorRes is a color resource id, resolved through getResources() before it is applied as
        // the countdown panel's background.
        fbiInfoLayout.setBackgroundColor(getResources().getColor(colorRes));
    }

    /**
     * showSaleEnded and showCountdownArea are exact opposites over the state, countdown and finished
     * views.
     */
    @Override
    public void showSaleEnded() {
        stateText.setVisibility(View.GONE);
        countDownText.setVisibility(View.GONE);
        finishedText.setVisibility(View.VISIBLE);
    }

    @Override
    public void showCountdownArea() {
        stateText.setVisibility(View.VISIBLE);
        countDownText.setVisibility(View.VISIBLE);
        finishedText.setVisibility(View.GONE);
    }
    @Override
    public void showGoodName(String name) {
        goodNameText.setVisibility(View.VISIBLE);
        goodNameText.setText(name);
    }

    @Override
    public void showSubTitle(String subname) {
        goodSubnameText.setVisibility(View.VISIBLE);
        goodSubnameText.setText(subname);
    }

    @Override
    public void hideSubTitle() {
        goodSubnameText.setVisibility(View.GONE);
    }

    @Override
    public void showSpecialImage(String url) {
        specialLayout.setVisibility(View.VISIBLE);
        // specialLayout and specialImage are assigned only in showSpecialBadge's inflate listener.
        specialImage.setImage(url);
    }

    @Override
    public void showToHomeLabel() {
        // Only shows the label with its current text, while showExpressLabel also replaces that
        // text with to_shop; after showExpressLabel the to_shop text therefore stays.
        toHomeText.setVisibility(View.VISIBLE);
    }

    @Override
    public void showExpressLabel() {
        toHomeText.setVisibility(View.VISIBLE);
        toHomeText.setText(R.string.to_shop);
    }

    public void hideRefund() {
        refundText.setVisibility(View.GONE);
    }

    @Override
    public void showCutPrice(String title, final String url) {
        cutPriceItem.setVisibility(View.VISIBLE);
        cutPriceItem.setTitle(title);
        // With a URL, a tap sends it to presenter.onReduceClick; with none the row is shown
        // without an arrow and gets no new click listener.
        if(!TextUtils.isEmpty(url)) {
            cutPriceItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    presenter.onReduceClick(url);
                }
            });
        } else {
            cutPriceItem.setArrowVisibility(false);
        }
    }

    @Override
    public void hideCutPrice() {
        cutPriceItem.setVisibility(View.GONE);
    }

    @Override
    public void showNewUserLabel() {
        newUserOnlyItem.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNewUserLabel() {
        newUserOnlyItem.setVisibility(View.GONE);
    }

    @Override
    public void showLimitLabel(String title) {
        limitPurchaseItem.setVisibility(View.VISIBLE);
        limitPurchaseItem.setTitle(title);
    }

    @Override
    public void hideLimitLabel() {
        limitPurchaseItem.setVisibility(View.GONE);
    }

    @Override
    public void showHongbaoList(final List<HongbaoInfo> hongbaoList) {
        hongbaoLayout.setVisibility(View.VISIBLE);
        // The container is cleared first so children line up with list indexes; markHongbaoClaimed
        // depends on that match.
        hongbaoContainer.removeAllViews();
        int count = hongbaoList.size();
        // One hongbao is bound and sized with false, several with true, so a single entry gets a
        // different layout from each item in a list. An empty list goes to the else branch, adds
        // nothing and leaves the empty area visible.
        if(count == 1) {
            HongbaoView hongbaoView = new HongbaoView(this);
            hongbaoView.bind(hongbaoList.get(0), false);
            hongbaoView.setOnObtainHongbaoListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    presenter.onHongbaoClick(0);
                }
            });
            hongbaoContainer.addView(hongbaoView);
            hongbaoView.adjustWidth(false);
        } else {
            for(int i = 0; i < count; i++) {
                HongbaoView hongbaoView = new HongbaoView(this);
                hongbaoView.bind(hongbaoList.get(i), true);
                // Each listener captures its own final copy of the index, so a tap reports the
                // position of the view that was tapped.
                final int position = i;
                hongbaoView.setOnObtainHongbaoListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        presenter.onHongbaoClick(position);
                    }
                });
                hongbaoContainer.addView(hongbaoView);
                hongbaoView.adjustWidth(true);
            }
        }
    }

    /**
     * Switches the HongbaoView at position, the one just received, to its obtained state.
     */
    @Override
    public void markHongbaoClaimed(int position) {
        hongbaoLayout.setVisibility(View.VISIBLE);
        // getChildAt returns null for an index outside the container, and the instanceof test then
        // skips the update rather than failing.
        View child = hongbaoContainer.getChildAt(position);
        if(child instanceof HongbaoView) {
            ((HongbaoView) child).setObtainedState();
        }
    }

    @Override
    public void hideHongbaoList() {
        hongbaoLayout.setVisibility(View.GONE);
    }

    @Override
    public void showShopBanner(String iconUrl) {
        shopIcon.setImage(iconUrl);
    }

    @Override
    public void showShopName(String name) {
        shopNameText.setText(name);
    }

    @Override
    public void showShopDistance(String distance) {
        distanceText.setText(distance);
    }

    @Override
    public void showShopAddress(String address) {
        shopAddressItem.setTitle(address);
    }

    @Override
    public void showAddress(String receiverName) {
        if (sendToItem == null) {
            // ViewStub.inflate may be called only once, so the null check on sendToItem makes this
            // the only inflate; later calls reuse the same item.
            sendToItem = (ConfigCommonItem) addressStub.inflate().findViewById(R.id.cci_select_address);
            sendToItem.setOnClickListener(this);
        }
        sendToItem.setVisibility(View.VISIBLE);
        sendToItem.getTitleView()
                .startText(this, R.string.send_to1, R.color.normal_text)
                .appendText(this, receiverName, R.color.gray_text)
                .apply();
        sendToItem.setSubTitleVisibility(false);
    }

    public void showStewardSendTo(String receiverName) {
        // Requires an earlier showAddress call, since only that assigns sendToItem. Unlike
        // showAddress it keeps the subtitle and styles it with the steward_send text.
        sendToItem.setVisibility(View.VISIBLE);
        sendToItem.getTitleView()
                .startText(this, R.string.send_to1, R.color.normal_text)
                .appendText(this, receiverName, R.color.gray_text)
                .apply();
        sendToItem.setSubTitleStyle(R.drawable.bg_round_check_order, R.color.cur_price, R.string.steward_send);
    }

    @Override
    public void showRule(String useRule) {
        // The detail area turns white when a rule is shown; useRuleText is set only after
        // updateDetailLayout has inflated the bottom stub.
        goodDetailLayout.setBackgroundColor(Color.WHITE);
        useRuleText.setText(useRule);
    }

    @Override
    public void showDetail(String description) {
        descriptionText.setVisibility(View.VISIBLE);
        descriptionText.setText(description);
    }

    @Override
    public void showDetailImages(List<String> imageUrls) {
        imageAdapter.setUrls(imageUrls);
    }

    @Override
    public void showExpressCheck(List<String> skuNames, final List<Long> couponIds,
                               final ExpressAddressInfo address) {
        // The flag stops a second dialog while one is pending. Both buttons clear it; only the
        // confirm button saves the express address and then tells the presenter which coupon ids
        // changed, in that order.
        if(!confirmShowing) {
            confirmShowing = true;
            final String message = AppCommand.buildRemoveCartMessage(skuNames);
            // Posting to the decor view defers the dialog to a later pass of the main thread's
            // message queue instead of opening it inside the caller's current step.
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    AppUtils.showConfirmDialog(GoodDetailActivity.this,
                            null, message, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    confirmShowing = false;
                                    AppCommand.saveExpressAddress(address);
                                    presenter.onCartChanged(couponIds);
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    confirmShowing = false;
                                }
                            });
                }
            });
        }
    }

    @Override
    public void showCartButton() {
        shoppingCartWidget.setVisibility(View.VISIBLE);
        // The spacer and the cart widget swap visibility here and in hideCartButton, so exactly
        // one of them takes the slot next to the buy button.
        spacer.setVisibility(View.GONE);
    }

    @Override
    public void showAddedToCart() {
        //飞入动画
        int cartOffset = calculateCartOffset();
        // The cart count, cart animation and delivery fee are updated only in the callback when
        // the fall animation completes, not when it starts.
        shoppingCartWidget.startFallAnimation(cartOffset, new NotifyListener() {
            @Override
            public void onNotify(Object o, Object o1) {
                shoppingCartWidget.updateCartNum();
                shoppingCartWidget.playCartAnimation();
                presenter.bindDeliveryFee();
            }
        });
    }

    public void refreshShoppingCart() {
        shoppingCartWidget.updateCartNum();
    }

    @Override
    public void hideCartButton() {
        shoppingCartWidget.setVisibility(View.GONE);
        spacer.setVisibility(View.VISIBLE);
    }

    @Override
    public void showDeliveryFee(boolean isConsumed, float normalPrice, float coinPrice,
                                 float personalPrice, float retailPrice) {
        // Restores staticText's normal color; the coin and fee text views are then filled by
        // AppCommand.showDeliveryFee from the flag and the four prices.
        staticText.setTextColor(getResources().getColor(R.color.normal_text));

        AppCommand.showDeliveryFee(this, isConsumed,
                coinConsumedText, deliverFeeText,
                normalPrice, coinPrice, personalPrice, retailPrice);
    }

    @Override
    public void resetDeliveryFee() {
        // INVISIBLE keeps the views' space, so the layout does not shift when the fee is shown
        // again.
        coinConsumedText.setVisibility(View.INVISIBLE);
        staticText.setVisibility(View.INVISIBLE);
    }

    public void hideStatic() {
        staticText.setVisibility(View.INVISIBLE);
    }

    /**
     * The value is formatted by TimeUtils.formatDate. The left padding of 30 is in raw pixels, as
     * setPadding takes it.
     */
    @Override
    public void showCloseTime(long coinPrice) {
        coinConsumedText.setVisibility(View.VISIBLE);
        // staticText is GONE here, unlike the INVISIBLE used by resetDeliveryFee and hideStatic,
        // so its space is removed while the close time shows.
        staticText.setVisibility(View.GONE);
        String price = TimeUtils.formatDate(coinPrice);

        coinConsumedText.setPadding(30, 0, 0, 0);
        coinConsumedText.startText(this, price, R.color.orange)
                .appendText(this, " 发货", R.color.normal_text).apply();
    }

    @Override
    public void showNormalDelivery() {
        deliverFeeText.setVisibility(View.GONE);
    }

    @Override
    public void showStateNotStart() {
        // Each state method sets the text, background and enabled flag, but only showBuyButton and
        // hideBuyButton set the text color, so the last color set by one of them carries into any
        // later state.
        buyButton.setText(CommonUtils.getResString(this, R.string.about_to_begin));
        buyButton.setBackgroundResource(R.drawable.btn_begin);
        buyButton.setEnabled(false);
    }

    @Override
    public void showStateEnded() {
        buyButton.setText(R.string.finished);
        buyButton.setBackgroundResource(R.drawable.btn_main);
        buyButton.setEnabled(false);
    }

    @Override
    public void showStateSoldOut() {
        buyButton.setText(CommonUtils.getResString(this, R.string.fbi_good_sold_out));
        buyButton.setBackgroundResource(R.drawable.btn_main);
        buyButton.setEnabled(false);
    }

    @Override
    public void showStateLimited() {
        buyButton.setText(R.string.un_support_delivery);
        buyButton.setBackgroundResource(R.drawable.btn_main);
        buyButton.setEnabled(false);
    }

    @Override
    public void showBuyButton() {
        // The only state that shows add_to_cart, with white text on the orange color and the
        // button enabled.
        buyButton.setText(R.string.add_to_cart);
        buyButton.setTextColor(getResources().getColor(R.color.white));
        buyButton.setBackgroundResource(R.color.orange);
        buyButton.setEnabled(true);
    }

    @Override
    public void showStateInvalid() {
        buyButton.setText(CommonUtils.getResString(this, R.string.shop_closed));
        buyButton.setBackgroundResource(R.drawable.btn_main);
        buyButton.setEnabled(false);
    }

    @Override
    public void hideBuyButton() {
        // Despite the name, this leaves the button enabled and shows buy_right_now in brown on the
        // btn_main background.
        buyButton.setText(R.string.buy_right_now);
        buyButton.setBackgroundResource(R.drawable.btn_main);
        buyButton.setTextColor(getResources().getColor(R.color.brown));
        buyButton.setEnabled(true);
    }

    @Override
    public void showStandards(List<TableRow> rows) {
        // Rows are appended after any rows already in the table and nothing is removed first; an
        // empty list leaves the table's visibility unchanged.
        for(View row : rows) {
            productDetailTable.setVisibility(View.VISIBLE);
            productDetailTable.addView(row);
        }
    }

    @Override
    public void openAddressPicker() {
        // The result comes back with request code 9 through onActivityResult and goes on to the
        // presenter.
        ActivityLauncher.startActivityForResultWithExtras(this, AddressHistoryActivity.class,
                new UrlParams().put("isorderaddress", true), 9);
    }

    @Override
    public void openShopCart(long couponId) {
        ActivityLauncher.startActivityWithExtras(this, ShoppingCartActivity.class,
                new UrlParams().put("id", couponId));
    }

    @Override
    public void openCheckout(String orderForm) {
        UrlParams params = new UrlParams()
                .put("detail", orderForm)
                .put("isgroup", false)
                .put("from", tag);
        // Until AppSettings reports the guide as shown, the checkout parameters are stored on
        // ActivityNavigator and login is opened with request code 62. Otherwise OrderFormActivity
        // opens directly with the same parameters.
        if (!AppSettings.isGuideShown()) {
            ActivityNavigator.getInstance().setExtras(params);
            AppCommand.openLoginForResult(this, 62);
        } else {
            ActivityLauncher.startActivityWithExtras(this, OrderFormActivity.class, params);
        }
    }

    @Override
    public void openShopPage(long shopId) {
        // tag, from the base class, is passed as the from extra, as in openCheckout.
        ActivityLauncher.startActivityWithExtras(this, ShopDetailActivity.class,
                new UrlParams().put("from", tag).put("id", shopId));
    }

    @Override
    public void showMap(double latitude, double longitude, String shopName) {
        ActivityLauncher.startActivityWithExtras(this, MapActivity.class,
                new UrlParams()
                        .put("lati", latitude)
                        .put("longi", longitude)
                        .put("title", shopName));
    }

    @Override
    public void showAddressPlaceholder(String address) {
        // Passes the address through showAddress, so it fills the receiver-name slot and inflates
        // the address stub on first use.
        showAddress(address);
    }

    @Override
    public void showDeliveryLabel() {
        toHomeText.setVisibility(View.VISIBLE);
    }

    @Override
    public void showStateBuyLimit() {
        // Only enables the button; the text, color and background stay as the previous state
        // method left them. showStateUnknown does the same.
        buyButton.setEnabled(true);
    }

    @Override
    public void showStateUnknown() {
        buyButton.setEnabled(true);
    }

    @Override
    public void showMessageRes(int res) {
        CommonUtils.showToastRes(this, res);
    }

    @Override
    public void showMessage(String message) {
        CommonUtils.openUrl(this, message);
    }

    @Override
    public void onClick(View view) {
        // Address, shop and phone ids are registered only after their stubs are inflated, so those
        // cases can occur only after updateDetailLayout or showAddress has run.
        switch (view.getId()) {
            case R.id.widget_shopping_cart:
                presenter.onCartClick();
                break;
            case R.id.cci_shop_address:
                presenter.onMapClick();
                break;
            case R.id.ll_shop_info:
                presenter.onShopClick();
                break;
            case R.id.ll_phone:
                presenter.onPhoneClick();
                break;
            case R.id.cci_select_address:
                presenter.onAddressClick();
                break;
            case R.id.tv_buy_right_now:
                presenter.onBuyClick();
                break;
        }
    }

    @Override
    public void onItemChecked(long id, boolean isConfirmAddress) {
        // Called through CheckListener; the coupon id and the address-confirmation flag go to the
        // presenter unchanged.
        presenter.onCouponChanged(id, isConfirmAddress);
    }

    @Override
    public void onVisibilityChanged(boolean isInView) {
        // The hongbao list is reloaded on every visibility change, whatever the value of isInView.
        presenter.loadHongbao();
    }
}
