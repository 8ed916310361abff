/*
 * Loads one supermarket item through VegetablePresenter using the itemId extra and fills the page
 * in showVegetableDetail, which also stores the result in detail. The add button does something
 * only after that callback has arrived and while the item isn't closed, so a tap before loading
 * does nothing. Cart state comes from CartManager: the first loadCart and each add report through
 * a CartListener, whose onCountChanged updates the badge. The presenter reports back through the
 * VegetableView methods, and this activity serves as its context and its message display.
 */
package com.selnora.tuchao.modules.main.market.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.modules.BaseActivity;
import com.selnora.tuchao.modules.main.market.bean.ShoppingCartResult;
import com.selnora.tuchao.modules.main.market.bean.VegetableDetailResult;
import com.selnora.tuchao.modules.main.market.callback.VegetableContracts;
import com.selnora.tuchao.modules.main.market.cart.CartManager;
import com.selnora.tuchao.modules.main.market.presenter.VegetablePresenter;
import com.selnora.tuchao.modules.main.market.view.MarketDetailCartWidget;
import com.selnora.tuchao.utils.CommonUtils;

import ycw.base.ui.AdjImageView;

/**
 * 超市商品详情：图片、名称、价格、已售、描述和规格；加入购物车，购物车角标。
 * 由商品行、购物车、搜索、分类和链接 VMGoodsDetail 打开，附带 itemId。
 */
public class MarketShopDetailActivity extends BaseActivity implements VegetableContracts.VegetableView {

    private AdjImageView goodImage;
    private TextView nameText;
    private TextView priceText;
    private TextView oriPriceText;
    private TextView soldText;
    private TextView descText;
    private TextView specText;
    private TextView addCartButton;
    private MarketDetailCartWidget cartWidget;
    private VegetableDetailResult detail;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_market_shop_detail;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        goodImage = (AdjImageView) findViewById(R.id.iv_good);
        nameText = (TextView) findViewById(R.id.tv_good_name);
        priceText = (TextView) findViewById(R.id.tv_cur_price);
        oriPriceText = (TextView) findViewById(R.id.tv_ori_price);
        soldText = (TextView) findViewById(R.id.tv_sold);
        descText = (TextView) findViewById(R.id.tv_desc);
        specText = (TextView) findViewById(R.id.tv_spec);
        addCartButton = (TextView) findViewById(R.id.tv_add_cart);
        cartWidget = (MarketDetailCartWidget) findViewById(R.id.market_car);
        cartWidget.setOnClickListener(v -> ActivityLauncher.startActivity(this, MarketCartActivity.class));
        addCartButton.setOnClickListener(v -> addToCart());

        // A missing itemId gives 0, which is still passed to the presenter.
        new VegetablePresenter(this).loadDetail(ActivityLauncher.getLongExtra(getIntent(), "itemId", 0));
        // Fetches the cart when the page opens so the badge shows the current count; the 1 is
        // passed to loadCart as given.
        CartManager.loadCart(this, 1, new CartListener());
    }

    private void addToCart() {
        // Covers both a tap before the detail has arrived (detail is null) and an item taken off
        // sale; in the second case the button is also disabled.
        if (detail != null && detail.isNoClose()) {
            // Adds a quantity of 1 of the item's SKU; a new CartListener receives the add result
            // and the new count.
            CartManager.addToCart(this, detail.getSkuId(), 1L, 0, new CartListener());
        }
    }

    @Override
    public void showVegetableDetail(VegetableDetailResult data) {
        detail = data;
        String imgs = data.getImgs();
        // imgs is a comma-separated list and only its first URL is shown, so "a.jpg,b.jpg" shows
        // a.jpg.
        if (!TextUtils.isEmpty(imgs)) {
            goodImage.setImage(imgs.split(",")[0]);
        }
        nameText.setText(data.getName());
        // Prices are strings and appear unformatted after the yuan sign.
        priceText.setText("￥" + data.getDiscountPrice());
        oriPriceText.setText("￥" + data.getOriginalPrice());
        // The prices are compared as text, so "10" and "10.0" count as different and the original
        // price stays visible.
        oriPriceText.setVisibility(TextUtils.equals(data.getDiscountPrice(), data.getOriginalPrice()) ? View.GONE : View.VISIBLE);
        soldText.setText("已售:" + data.getSold());
        descText.setText(data.getDesc());
        specText.setText("产地:" + data.getProducing() + "  保质期:" + data.getQualityGuaranteePeriod()
                + "\n储存:" + data.getStorageConditions() + "  规格:" + data.getSpecification());
        // 下架或删除的商品不能加入购物车
        addCartButton.setEnabled(data.isNoClose());
        addCartButton.setText(data.isNoClose() ? "加入购物车" : "已下架");
    }

    @Override
    public void showMessageRes(int resId) {
        CommonUtils.showToastRes(this, resId);
    }

    @Override
    public void showMessage(String message) {
        CommonUtils.showToast(message);
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    /**
     * Keeps the badge on the cart's count; a successful add also plays the badge animation.
     */
    private class CartListener implements CartManager.CartCallback {
        @Override
        public void onAddResult(boolean result) {
            // Only a successful add plays the animation; a failed add does nothing here.
            if (result) cartWidget.playBadgeAnimation();
        }

        @Override
        public void onCountChanged(int newCount) {
            cartWidget.setBadgeCount(newCount);
        }

        /**
         * The update, query, load and failure callbacks are not used on this page.
         */
        @Override
        public void onUpdateResult(boolean result) {
        }

        @Override
        public void onQueryResult(boolean result) {
        }

        @Override
        public void onCartLoaded(ShoppingCartResult cart) {
        }

        @Override
        public void onFailed(String msg) {
        }
    }
}
