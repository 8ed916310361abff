/*
 * Shows one shop's header, coupon strip and goods list, with a price bar and a cart widget for
 * adding goods. onCreate reads the shop id, binds the views and then starts two requests. loadShop
 * fills shopInfo and, through refreshShopInfo and updateCategoryBar, the goods and the category
 * bar; loadHongbaos fills hongbaoInfos and the coupon views. categoryOffsets links bar indexes to
 * list positions, so picking a category scrolls the list and scrolling re-selects the bar. The
 * screen registers with AppCommand as a connectivity listener, unregisters in onDestroy, and
 * reloads its coupons in onVisibilityChanged.
 */
package com.selnora.tuchao.modules.main.home.activity;

import almedex.adjcommon.error.ErrorCode;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.analytics.AnalyticsHelper;
import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.api.AppCommand;
import com.selnora.tuchao.api.AppSettings;
import com.selnora.tuchao.api.OrderActions;
import com.selnora.tuchao.listener.GoodListener;
import com.selnora.tuchao.listener.VisibilityListener;
import com.selnora.tuchao.cart.CartManager;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.modules.BaseActivity;
import com.selnora.tuchao.modules.auth.activity.LoginActivity;
import com.selnora.tuchao.modules.main.fbi.widget.ShoppingCartWidget;
import com.selnora.tuchao.modules.main.home.adapter.FbiCategoryAdapter;
import com.selnora.tuchao.modules.main.home.widget.BarSelector;
import com.selnora.tuchao.modules.main.home.widget.HongbaoView;
import com.selnora.tuchao.modules.main.mine.activity.ShoppingCartActivity;
import com.selnora.tuchao.storage.entity.FbiCategoryInfo;
import com.selnora.tuchao.storage.entity.GoodDetailInfo;
import com.selnora.tuchao.storage.entity.GoodInfo;
import com.selnora.tuchao.storage.entity.HongbaoInfo;
import com.selnora.tuchao.storage.entity.ShopInfo;
import com.selnora.tuchao.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import ycw.base.callback.NotifyListener;
import ycw.base.util.JsonUtils;
import ycw.base.ui.AdjImageView;
import ycw.base.ui.AdjTextView;
import ycw.base.ui.HtmlTextView;
import ycw.base.ui.TopGuideBar;

/**
 * 网点详情界面, 包括网点信息以及商品信息
 */
public class ShopDetailActivity extends BaseActivity implements View.OnClickListener, VisibilityListener {

  private TopGuideBar topGuideBar;
  private View barSelectorLayout;
  private AdjImageView shopIcon;
  private TextView shopNameText;
  private AdjTextView businessHoursView;
  private AdjTextView addressView;
  private AdjTextView blankView;
  private BarSelector barSelector;
  private RecyclerView goodsRecycler;
  private FbiCategoryAdapter goodsAdapter;
  private GridLayoutManager layoutManager;
  private ShoppingCartWidget shoppingCartWidget;
  private View hongbaoScroll;
  private LinearLayout hongbaoLayout;

  /**
   * Adapter position of each category's first row, in the same order as shopInfo.getLstCategory().
   * updateCategoryBar builds it, and scrollListener and scrollToCategory read it. It stays empty
   * for shops without shelves.
   */
  private List<Integer> categoryOffsets = new ArrayList<>();
  private long shopId;

  /**
   * Null until loadShop succeeds; refreshPriceInfo, refreshShopInfo and the address click each
   * check it before use.
   */
  private ShopInfo shopInfo;
  /**
   * Last coupon list parsed from the server; obtainHongbao indexes into it with the position
   * captured when each coupon view was built.
   */
  private List<HongbaoInfo> hongbaoInfos;

  private View opsLayout;
  private HtmlTextView coinConsumedView;
  private HtmlTextView deliverFeeView;
  private Button buyButton;
  private TextView spaceView;
  private TextView staticView;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_shop_detail);
    Intent intent = getIntent();
    shopId = ActivityLauncher.getLongExtra(intent, "id", -1L);
    // -1 is the default when "id" is missing. finish here skips all setup, but onDestroy still
    // runs with shoppingCartWidget null, and its null check handles that.
    if (shopId == -1) finish();
    else {
      String channel = ActivityLauncher.getStringExtra(intent, "channel");
      if (!TextUtils.isEmpty(channel)) AppCommand.saveCacheValue(shopId, channel);
      initView();
      // reset buy right now button
      buyButton.setVisibility(View.GONE);
      spaceView.setVisibility(View.VISIBLE);
      staticView.setText("");
      addListeners();
      // Span count is 1, so each adapter position is one row; the values in categoryOffsets count
      // in these positions.
      layoutManager = new GridLayoutManager(this, 1);
      goodsRecycler.setLayoutManager(layoutManager);
      goodsAdapter = new FbiCategoryAdapter(this);
      goodsRecycler.setAdapter(goodsAdapter);
      goodsRecycler.addOnScrollListener(scrollListener);
      // add click listener
      topGuideBar.setRightBtnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          AnalyticsHelper.reportEvent(ShopDetailActivity.this, "kUMContactStore");
          if (shoppingCartWidget != null) {
            OrderActions.contactShop(ShopDetailActivity.this, shopInfo, true);
          }
        }
      });
      // The two requests run independently and may finish in either order; the coupon strip does
      // not depend on shopInfo.
      loadShop(shopId);
      loadHongbaos(shopId);
      // set item listener
      goodsAdapter.setItemClickListener(new GoodListener() {
        @Override
        public void onGoodSelectedAt(GoodInfo goodInfo, final Point position) {
          GoodDetailInfo newGoodDetailInfo = new GoodDetailInfo();
          // The good is tied to the loaded shop before it is wrapped, so the availability check
          // receives the shop along with the good.
          goodInfo.setShopBriefInfo(shopInfo);
          newGoodDetailInfo.setGoodInfo(goodInfo);
          if(AppCommand.isGoodDetailAvailable(ShopDetailActivity.this, newGoodDetailInfo)) {
            // The fly animation starts at the tapped point, and only its callback refreshes the
            // price bar and plays the cart animation. The analytics event below is sent at once,
            // not after the animation ends.
            shoppingCartWidget.startFlyAnimation(position, new NotifyListener() {
              @Override public void onNotify(Object errCode, Object result) {
                refreshPriceInfo();
                shoppingCartWidget.playCartAnimation();
              }
            });
            AnalyticsHelper.reportEventWithValue(ShopDetailActivity.this, "kUMListAddToCart", String.valueOf(goodInfo.getCategoryId()));
          }
        }
        // Opens the good's detail page, passing this screen's name as the last argument.
        @Override public void onGoodSelected(GoodInfo good) {
          AppCommand.openGoodDetail(ShopDetailActivity.this, good, "ShopDetailActivity");
        }
      });
      AppCommand.addConnectivityListener(this);
      // add address click listener
      addressView.setOnClickListener(this);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Runs on every return to this screen, so the cart count and price bar show cart changes made
    // elsewhere; refreshPriceInfo does nothing until loadShop succeeds.
    shoppingCartWidget.observeLayout();
    refreshCart();
    refreshPriceInfo();
  }

  private void loadShop(long shopId) {
    ApiRequests.toHomeMarketShelf(this, shopId, new NotifyListener() {
      @Override public void onNotify(Object cmd, Object result) {
        // Success is matched by reference against ErrorCode.NO_ERROR. Any other result, or JSON
        // that parses to null, leaves the screen without shop data and shows nothing.
        if (cmd == ErrorCode.NO_ERROR) {
          shopInfo = JsonUtils.fromJson(result.toString(), ShopInfo.class);
          if (shopInfo != null) {
            // Shops that are not cartable hide both the ops/price bar and the cart widget.
            if (shopInfo.isCartable()) {
              opsLayout.setVisibility(View.VISIBLE);
              shoppingCartWidget.setVisibility(View.VISIBLE);
            } else {
              opsLayout.setVisibility(View.GONE);
              shoppingCartWidget.setVisibility(View.GONE);
            }
            // refreshPriceInfo drew nothing from onResume while shopInfo was null, so it runs
            // again here once the shop is known.
            refreshPriceInfo();
            refreshCart();
            refreshShopInfo();
          }
        }
      }
    });
  }

  private void loadHongbaos(long shopId) {
    ApiRequests.getPartnerHbSetting(this, shopId, new NotifyListener() {
      @Override public void onNotify(Object cmd, Object result) {
        if (cmd == ErrorCode.NO_ERROR) {
          hongbaoInfos = JsonUtils.fromJsonList(result.toString(), HongbaoInfo.class);
          // A null parse hides the strip. An empty list goes on to showHongbaos, which returns
          // without changing visibility.
          if (hongbaoInfos == null) hongbaoScroll.setVisibility(View.GONE);
          else showHongbaos(hongbaoInfos);
        }
      }
    });
  }

  private void receiveHongbao(long shopId, long hongbaoId) {
    ApiRequests.receivePartnerHb(this, shopId, hongbaoId, new NotifyListener() {
      @Override public void onNotify(Object cmd, Object result) {
        if (cmd == ErrorCode.NO_ERROR) {
          CommonUtils.showLayoutToast(ShopDetailActivity.this, R.layout.toast_get_hongbao);
          // Signals a change with true; this screen hears it too and reloads its coupons.
          AppCommand.notifyConnectivityChanged(true);
        }
      }
    });
  }

  /**
   * Appends one HongbaoView per coupon to hongbaoLayout and never removes the old ones, so a
   * reload must clear the layout first, as onVisibilityChanged does. A single coupon is bound and
   * sized with false; several are each bound and sized with true.
   */
  private void showHongbaos(List<HongbaoInfo> hongbaoInfos) {
    if (hongbaoInfos == null || hongbaoInfos.size() == 0) return;
    hongbaoScroll.setVisibility(View.VISIBLE);
    int num = hongbaoInfos.size();
    if (num == 1) {
      HongbaoView hongbaoView = new HongbaoView(this);
      hongbaoView.bind(hongbaoInfos.get(0), false);
      hongbaoView.setOnObtainHongbaoListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          obtainHongbao(0);
        }
      });
      hongbaoLayout.addView(hongbaoView);
      hongbaoView.adjustWidth(false);
    } else {
      for (int i = 0; i < num; i++) {
        HongbaoView hongbaoView = new HongbaoView(this);
        hongbaoView.bind(hongbaoInfos.get(i), true);
        // Final copy of the loop index for the anonymous listener, so each view asks for its own
        // coupon.
        final int index = i;
        hongbaoView.setOnObtainHongbaoListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            obtainHongbao(index);
          }
        });
        hongbaoLayout.addView(hongbaoView);
        hongbaoView.adjustWidth(true);
      }
    }
  }

  private void obtainHongbao(int index) {
    AnalyticsHelper.reportEvent(this, "kUMGetHongbaoInStore");
    // When AppSettings.isGuideShown() is false, no coupon is requested and the login screen opens
    // instead.
    if (AppSettings.isGuideShown()) {
      receiveHongbao(shopId, hongbaoInfos.get(index).getId());
    } else {
      ActivityLauncher.startActivity(this, LoginActivity.class);
    }
  }

  /**
   * Passes the shop's to-home flag, this shop's cart total from CartManager and the three delivery
   * amounts to AppCommand.showDeliveryFee, which fills the coin and delivery-fee views. It also
   * updates the cart badge.
   */
  private void refreshPriceInfo() {
    if (shopInfo != null) {
      float sendStarPrice = shopInfo.getDeliveryBeginMoney();
      float sendStartPrice = shopInfo.getDeliveryFee();
      float sendEndPrice = shopInfo.getDeliveryEndMoney();
      float goodsTotalPrices = CartManager.getTotalPrice(shopInfo, true);
      AppCommand.showDeliveryFee(this, shopInfo.isToHome(), coinConsumedView, deliverFeeView, goodsTotalPrices, sendStarPrice, sendStartPrice, sendEndPrice);
      shoppingCartWidget.updateCartNum();
    }
  }

  /**
   * 显示商品信息
   */
  private void refreshShopInfo() {
    if (shopInfo != null) {
      topGuideBar.setTitle(shopInfo.getShopName());
      // Shelf shops get categorized goods plus the category bar; other shops get a flat goods list
      // and no bar.
      if (shopInfo.isSupportShelf()) {
        goodsAdapter.setCategories(shopInfo.getLstCategory(), shopInfo);
        updateCategoryBar(true);
      } else {
        goodsAdapter.setGoods(shopInfo.getLstGoodInfo(), shopInfo);
        updateCategoryBar(false);
      }
      // Each header field is set only when it is non-empty, so a missing value keeps whatever the
      // layout already shows.
      if (!TextUtils.isEmpty(shopInfo.getBannerUrl())) {
        shopIcon.setImage(shopInfo.getBannerUrl());
      }
      if (!TextUtils.isEmpty(shopInfo.getShopName())) {
        shopNameText.setText(shopInfo.getShopName());
      }
      if (!TextUtils.isEmpty(shopInfo.getBusinessHours())) {
        businessHoursView.setText(shopInfo.getBusinessHours());
      }
      if (!TextUtils.isEmpty(shopInfo.getAddress())) {
        addressView.setText(shopInfo.getAddress());
      }
    }
  }

  private void updateCategoryBar(boolean showBar) {
    if (showBar) {
      barSelectorLayout.setVisibility(View.VISIBLE);
      blankView.setVisibility(View.VISIBLE);
      List<FbiCategoryInfo> categoryInfos = shopInfo.getLstCategory();
      // When the category list is null the bar is shown but not populated, and categoryOffsets
      // keeps its previous contents.
      if (categoryInfos != null) {
        final List<String> names = new ArrayList<>();
        final List<String> icons = new ArrayList<>();
        for (FbiCategoryInfo category : categoryInfos) {
          names.add(category.getName());
          icons.add(category.getIcon());
        }
        categoryOffsets.clear();
        int count = 0;
        for (int i = 0; i < names.size(); i++) {
          categoryOffsets.add(count);
          // Each row holds two goods, so a category takes (goods + 1) / 2 rows. For goods counts
          // 5, 2 and 0 the offsets become 0, 3 and 4, and the last category adds no rows.
          count += ((categoryInfos.get(i).getLstGood().size() + 1) / 2); // 计算偏移量(每个分类占多少行)
        }
        barSelector.populate(names, icons, null);
        // The first category starts selected; the listener below turns a bar tap into
        // scrollToCategory.
        barSelector.select(0);
        barSelector.setOnSelectListner(new BarSelector.OnSelectListener() {
          @Override public void onSelect(int index) {
            AnalyticsHelper.reportEventWithValue(ShopDetailActivity.this, "kUMToHomeCategoryNav", names.get(index));
            scrollToCategory(index);
          }
        });
      }
    } else {
      barSelectorLayout.setVisibility(View.GONE);
    }
  }

  private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
      super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
      super.onScrolled(recyclerView, dx, dy);
      int startPosition = layoutManager.findFirstVisibleItemPosition(); // 得到第一个出现在屏幕上的条目的位置
      int middlePosition = (layoutManager.findFirstVisibleItemPosition() + startPosition + startPosition) /2;
      boolean found = false;
      // Picks the category whose offset range holds the first visible position. With offsets 0, 3,
      // 4: position 2 first meets offset 3 and selects 0, position 3 matches exactly and selects
      // 1, and position 6 exceeds every offset and falls back to the last index, 2.
      int firstCategoryPosition = categoryOffsets.size() - 1;
      for (int i = 0; i < categoryOffsets.size(); i++) {
        if (i == 0 && categoryOffsets.get(0) > startPosition) { // 第一个标题位置大于当前位置
          firstCategoryPosition = 0;
          found = true;
          break;
        }
        if (categoryOffsets.get(i) == startPosition) { // 获得表分类条目对应的标题位置数组中对应的下标
          firstCategoryPosition = i; // 第i个标题
          found = true;
          break;
        }
        if (categoryOffsets.get(i) > startPosition) { // 标题位置大于当前位置
          firstCategoryPosition = i - 1; // 这个条目肯定就是在标题位置数组中对应条目的前一个了
          found = true;
          break;
        }
      }
      if (!found) firstCategoryPosition = categoryOffsets.size() - 1;
      barSelector.select(firstCategoryPosition);
    }
  };

  /**
   * Only an index inside categoryOffsets scrolls. The jump runs with every scroll listener on the
   * recycler removed, not only this screen's, so onScrolled cannot re-select another category
   * while the list moves. scrollListener is added back 300 ms later.
   */
  private void scrollToCategory(int position) {
    if (categoryOffsets.size() >= 0 && categoryOffsets.size() > position) {
      goodsRecycler.clearOnScrollListeners();
      CommonUtils.postToUiThreadDelayed(300L, new Runnable() {
        @Override public void run() {
          goodsRecycler.addOnScrollListener(scrollListener);
        }
      });
      Log.d("ShopDetailActivity", "scroll to position=" + position);
      layoutManager.scrollToPositionWithOffset(categoryOffsets.get(position), 0);
    }
  }

  private void refreshCart() {
    if (shoppingCartWidget != null) shoppingCartWidget.updateCartNum();
  }

  /**
   * 添加购物车点击监听器
   */
  private void addListeners() {
    shoppingCartWidget.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    // The cart widget and the address text both use this activity as their click listener, and the
    // view id tells them apart.
    switch (v.getId()) {
      case R.id.widget_shopping_cart:
        AnalyticsHelper.reportEvent(this, "kUMListShoppingCart");
        ActivityLauncher.startActivity(this, ShoppingCartActivity.class);
        break;
      case R.id.tv_shop_address:
        AnalyticsHelper.reportEvent(this, "kumShopDetailAdd");
        if (shopInfo != null) {
          // The map opens only after shopInfo has loaded; longitude is passed before latitude.
          openMap(shopInfo.getLongi(), shopInfo.getLati(), shopInfo.getShopName());
        }
        break;
    }
  }

  private void openMap(double lng, double lat, String name) {
    AppCommand.openMap(this, lng, lat, name);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Unregisters the listener added in onCreate; the widget's null check covers the early finish
    // in onCreate.
    if (shoppingCartWidget != null) shoppingCartWidget.reset();
    AppCommand.removeConnectivityListener(this);
  }

  /**
   * The flag is not used. The coupon strip is emptied first because showHongbaos only appends
   * views.
   */
  @Override public void onVisibilityChanged(boolean isVisible) {
    // A coupon was taken here or on another screen: the server tells which ones are obtained.
    hongbaoLayout.removeAllViews();
    loadHongbaos(shopId);
  }

  /**
   * Binds every view field. It must run before the buy-button reset and addListeners in onCreate,
   * which use these fields.
   */
  private void initView() {
    topGuideBar = (TopGuideBar) findViewById(R.id.top_guide_bar);
    barSelectorLayout = findViewById(R.id.ll_bar_selector);
    shopIcon = (AdjImageView)findViewById(R.id.iv_shop_icon);
    shopNameText = (TextView)findViewById(R.id.tv_shop_name);
    businessHoursView = (AdjTextView)findViewById(R.id.tv_shop_business_hours);
    addressView = (AdjTextView)findViewById(R.id.tv_shop_address);
    blankView = (AdjTextView)findViewById(R.id.tv_blank);
    barSelector = (BarSelector) findViewById(R.id.bar_selector);
    goodsRecycler = (RecyclerView) findViewById(R.id.recycler_goods);
    shoppingCartWidget = (ShoppingCartWidget) findViewById(R.id.widget_shopping_cart);

    hongbaoScroll = findViewById(R.id.sv_hongbao);
    hongbaoLayout = (LinearLayout) findViewById(R.id.ll_hongbao);

    opsLayout = findViewById(R.id.ll_ops);
    coinConsumedView = (HtmlTextView) findViewById(R.id.tv_coin_consumed);
    deliverFeeView = (HtmlTextView) findViewById(R.id.tv_deliver_fee);
    buyButton = (Button) findViewById(R.id.tv_buy_right_now);
    spaceView = (TextView) findViewById(R.id.space1);
    staticView = (TextView) findViewById(R.id.tv_static);
  }
}
