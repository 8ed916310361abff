/*
 * Shows one recommended topic. RecommendFoodPresenter loads it by the id extra (0 when absent),
 * and showFoodDetail puts its big picture at the top and hands its items to SubjectAdapter along
 * with the topic's closed flag. The adapter gets this activity as its cart animator, and
 * showLocation plays the fly animation from a given point into the cart widget. The cart badge is
 * set from CartManager's count on the first loadCart and through showQuantity.
 */
package com.selnora.tuchao.modules.main.market.activity;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.widget.ListView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.modules.BaseActivity;
import com.selnora.tuchao.modules.main.market.adapter.SubjectAdapter;
import com.selnora.tuchao.modules.main.market.bean.RecommendFoodDetailResult;
import com.selnora.tuchao.modules.main.market.bean.ShoppingCartResult;
import com.selnora.tuchao.modules.main.market.callback.RecommendFoodContracts;
import com.selnora.tuchao.modules.main.market.cart.CartManager;
import com.selnora.tuchao.modules.main.market.presenter.RecommendFoodPresenter;
import com.selnora.tuchao.modules.main.market.view.MarketSubjectCartWidget;
import com.selnora.tuchao.utils.CommonUtils;

import ycw.base.ui.AdjImageView;

/**
 * 超市专题（推荐）页：大图和专题商品，商品可加入购物车。
 * 由超市首页的推荐图和链接 VMActivity 打开，附带 id。
 */
public class MarketSubjectActivity extends BaseActivity implements RecommendFoodContracts.RecommendFoodView {

    private AdjImageView subjectImage;
    private SubjectAdapter adapter;
    private MarketSubjectCartWidget cartWidget;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_market_subject;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        subjectImage = (AdjImageView) findViewById(R.id.iv_subject);
        cartWidget = (MarketSubjectCartWidget) findViewById(R.id.market_car);
        // Called before the adapter is created, so the cart widget is set up as a fly target
        // before any item row exists.
        cartWidget.prepareFlyTarget();
        cartWidget.setOnClickListener(v -> ActivityLauncher.startActivity(this, MarketCartActivity.class));
        adapter = new SubjectAdapter(this);
        adapter.setCartAnimator(this);
        ((ListView) findViewById(R.id.lv_subject)).setAdapter(adapter);

        new RecommendFoodPresenter(this).loadDetail(ActivityLauncher.getLongExtra(getIntent(), "id", 0));
        // Of all the callbacks, only the count is used; it feeds the badge through showQuantity,
        // the same method the view contract calls.
        CartManager.loadCart(this, 1, new CartManager.CartCallback() {
            @Override
            public void onCountChanged(int newCount) {
                showQuantity(newCount);
            }

            @Override
            public void onUpdateResult(boolean result) {
            }

            @Override
            public void onQueryResult(boolean result) {
            }

            @Override
            public void onAddResult(boolean result) {
            }

            @Override
            public void onCartLoaded(ShoppingCartResult cart) {
            }

            @Override
            public void onFailed(String msg) {
            }
        });
    }

    @Override
    public void showFoodDetail(RecommendFoodDetailResult data) {
        subjectImage.setImage(data.getBigPicture());
        // The topic's isClose value goes to the adapter together with the item list.
        adapter.updateShops(data.getFoodDetailList(), data.getIsClose());
    }

    @Override
    public void showLocation(Point location) {
        // location is the point where the flight starts; null is passed as the second argument.
        cartWidget.playFlyAnimation(location, null);
    }

    @Override
    public void showQuantity(int quantity) {
        cartWidget.setBadgeCount(quantity);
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
}
