/*
 * Search screen for market goods: the text in the search box is handed to a SerachListView, which
 * loads result pages into a ClassifyDetailAdapter, and each row's add and reduce buttons change
 * the cart through CartManager. A search runs on every onResume and on the keyboard's search
 * action, but only when the box is not empty. After each successful cart change, that row's local
 * buy count is adjusted and the corner badge is reloaded through loadCartCount. Tapping add also
 * starts a one-second curved flight of a small image from the row to the cart icon, which
 * flyToCart sets up and updateFlyPosition moves frame by frame through the shared mCurrentPosition
 * buffer.
 */
package com.selnora.tuchao.modules.main.market.new_classify.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.link.UrlParams;
import com.selnora.tuchao.modules.main.market.activity.MarketShopDetailActivity;
import com.selnora.tuchao.modules.main.market.bean.ShoppingCartResult;
import com.selnora.tuchao.modules.main.market.cart.CartManager;
import com.selnora.tuchao.modules.main.market.new_classify.adapter.ClassifyDetailAdapter;
import com.selnora.tuchao.modules.main.market.new_classify.bean.SerachBean;
import com.selnora.tuchao.modules.main.market.new_classify.list.SerachListView;
import com.selnora.tuchao.utils.CommonUtils;

import java.util.List;

import almedex.adjcommon.base.BaseListView;

/**
 * 商品搜索，加入购物车时播放抛物线动画
 */
public class MarketSerachActivity extends android.support.v4.app.FragmentActivity {

    private EditText mEditText;
    private TextView mTextView;
    private SerachListView mListView;
    private ImageView mTextClear;
    private RelativeLayout mRelativeLayout;
    private RelativeLayout mRootLayout;
    private ImageView mShoppingCart;
    /**
     * Public static flag that is set to true when the cart icon is tapped; nothing in this class
     * resets it.
     */
    public static boolean car = false;
    private TextView mText_corner;
    /**
     * Reused x/y buffer that PathMeasure.getPosTan fills on each animation frame. Each update
     * writes it and reads it straight away, so overlapping flights each still get their own point.
     */
    private float[] mCurrentPosition = new float[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_serach);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Searching here rather than only in onCreate means that returning to this screen (for
        // example from the detail page) reloads the first page for whatever query is still in the
        // box.
        search();
    }

    private void initViews() {
        mRelativeLayout = (RelativeLayout) findViewById(R.id.empty_view);
        mListView = (SerachListView) findViewById(R.id.SerachListView);
        mListView.setPullToRefreshEnabled(false);
        // 购物车数量
        mText_corner = (TextView) findViewById(R.id.tv_corner);
        // Fills the corner badge as soon as the screen opens, before any cart change has happened.
        loadCartCount();

        final ClassifyDetailAdapter adapter = new ClassifyDetailAdapter(MarketSerachActivity.this);
        mListView.setOnDataChangeListener(new SerachListView.OnDataChangeListener() {
            @Override
            public void onDataChanged(boolean isEmpty) {
                mRelativeLayout.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
                mListView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
            }
        });
        mListView.setOnItemClickListener(new BaseListView.ItemClickListener() {
            @Override
            public void onItemClick2(int position) {
                // The adapter's current items are indexed by the clicked position, so the position
                // must refer to the list as the adapter holds it now.
                List<SerachBean.VegetablesListBean> beans = adapter.getItems();
                ActivityLauncher.startActivityWithExtras(MarketSerachActivity.this, MarketShopDetailActivity.class, new UrlParams().put("itemId", beans.get(position).getItemId()));
            }
        });

        adapter.setListener(new ClassifyDetailAdapter.ClassifyListener() {
            @Override
            public void onAdd(final int position) {
                final List<SerachBean.VegetablesListBean> beans = adapter.getItems();
                final SerachBean.VegetablesListBean bean = beans.get(position);

                // Adds a quantity of 1 for this row's SKU. The row's buy count only changes in the
                // success callback, so the number shown never runs ahead of the server cart.
                CartManager.addToCart(MarketSerachActivity.this, bean.getSkuId(), 1l, 0, new CartManager.CartCallback() {
                    @Override
                    public void onAddResult(boolean success) {
                        if (success) {
                            loadCartCount();
                            // Example: a row showing 2 shows 3 after a successful add.
                            // notifyDataSetChanged then redraws it, and loadCartCount refreshes
                            // the total in the badge.
                            int buyCount = bean.getBuyCount();
                            bean.setBuyCount(buyCount + 1);
                            beans.set(position, bean);
                            adapter.notifyDataSetChanged();

                        } else {
                            CommonUtils.showToast("加入购物车失败");
                        }
                    }

                    @Override
                    public void onUpdateResult(boolean success) {

                    }

                    @Override
                    public void onCartLoaded(ShoppingCartResult result) {

                    }

                    @Override
                    public void onCountChanged(int count) {

                    }

                    @Override
                    public void onQueryResult(boolean success) {

                    }

                    @Override
                    public void onFailed(String error) {

                    }
                });
            }

            @Override
            public void onReduce(final int position) {
                final List<SerachBean.VegetablesListBean> beans = adapter.getItems();
                final SerachBean.VegetablesListBean bean = beans.get(position);

                // Reduce reuses addToCart with a quantity of -1. On success the row's count drops
                // by one, for example from 3 to 2.
                CartManager.addToCart(MarketSerachActivity.this, bean.getSkuId(), -1l, 0, new CartManager.CartCallback() {
                    @Override
                    public void onAddResult(boolean success) {
                        if (success) {
                            loadCartCount();
                            int buyCount = bean.getBuyCount();
                            bean.setBuyCount(buyCount - 1);
                            beans.set(position, bean);
                            adapter.notifyDataSetChanged();

                        } else {
                            CommonUtils.showToast("加入购物车失败");
                        }
                    }

                    @Override
                    public void onUpdateResult(boolean success) {

                    }

                    @Override
                    public void onCartLoaded(ShoppingCartResult result) {

                    }

                    @Override
                    public void onCountChanged(int count) {

                    }

                    @Override
                    public void onQueryResult(boolean success) {

                    }

                    @Override
                    public void onFailed(String error) {

                    }
                });
            }

            @Override
            public void onAddAnimate(ImageView goods) {
                flyToCart(goods);
            }
        });
        mListView.setListAdapter(adapter);

        mTextClear = (ImageView) findViewById(R.id.mTextClear);
        // Clearing empties the box and hides the icon. mEditText is assigned further down in
        // initViews, but this handler only reads it on a click, after initViews has returned.
        mTextClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditText.setText("");
                mTextClear.setVisibility(View.GONE);
            }
        });

        // 购物车
        mRootLayout = (RelativeLayout) findViewById(R.id.root);
        mShoppingCart = (ImageView) findViewById(R.id.car);
        mTextView = (TextView) findViewById(R.id.cancel);
        mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mEditText = (EditText) findViewById(R.id.serach);

        // The screen is closed and the static car flag is set, so that code outside this class can
        // react to the cart tap.
        mShoppingCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                car = true;
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon shows from the first character and becomes INVISIBLE, keeping its
                // space, once the text is empty again.
                mTextClear.setVisibility(s.length() >= 1 ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The listener is built with a reference to this activity, and the keyboard's editor
        // actions reach onEditorAction through access$7500.
        mEditText.setOnEditorActionListener(SearchEditorActionListener.create(this));
    }

    /**
     * Static bridge that forwards to the private onEditorAction, so that code outside this class
     * can call it with the activity passed in.
     */
    static boolean access$7500(MarketSerachActivity activity, TextView v, int actionId, KeyEvent event) {
        return activity.onEditorAction(v, actionId, event);
    }

    /**
     * Only IME_ACTION_SEARCH triggers a search. Returning false reports the action as not consumed
     * for every action id.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH://点击的搜索
                search();
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Only onCountChanged is handled: it sets the badge from the cart total. The other callbacks
     * are left empty.
     */
    private void loadCartCount() {
        CartManager.loadCart(MarketSerachActivity.this, 0, new CartManager.CartCallback() {
            @Override
            public void onAddResult(boolean success) {

            }

            @Override
            public void onUpdateResult(boolean success) {

            }

            @Override
            public void onCartLoaded(ShoppingCartResult result) {

            }

            @Override
            public void onCountChanged(int count) {
                Log.d("num", "num:" + count);
                mText_corner.setVisibility(count <= 0 ? View.GONE : View.VISIBLE);
                // Example: a count of 0 hides the badge, 42 shows "42" and 150 shows "99+".
                mText_corner.setText(count < 100 ? "" + count : "99+");
            }

            @Override
            public void onQueryResult(boolean success) {

            }

            @Override
            public void onFailed(String error) {

            }
        });
    }

    //键盘搜索函数
    private void search() {
        // An empty box leaves the list and its current results unchanged. Otherwise the query is
        // stored on the list and paging restarts from the first page.
        if (!TextUtils.isEmpty(mEditText.getText().toString())) {
            mListView.setSerachName(mEditText.getText().toString());
            mListView.reloadFirstPage();
        }
    }

    /**
     * Worked example: with mRootLayout at window (0,100), a 80x80 row image at (20,300) and a
     * 100-wide cart icon at (600,1200), the flight starts at (60,240) and ends at (620,1100), with
     * the quadratic control point at (340,240). The path therefore leaves horizontally and curves
     * down into the cart.
     */
    private void flyToCart(ImageView imageView) {
        //创建一个飞向购物车的小图
        final ImageView goods = new ImageView(this);
        goods.setImageDrawable(getResources().getDrawable(R.drawable.bg_cart_good_num));
        // The 50x50 image is added with no rules, so it rests at the layout's top-left, and the
        // path coordinates, which are relative to mRootLayout, can be used directly as
        // translations.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(50, 50);
        mRootLayout.addView(goods, params);

        //得到父布局的起始点坐标(用于辅助计算动画开始/结束时的点坐标)
        int[] parentLocation = new int[2];
        mRootLayout.getLocationInWindow(parentLocation);

        //得到商品图片的坐标（用于计算动画开始的坐标）
        int startLoc[] = new int[2];
        imageView.getLocationInWindow(startLoc);

        //得到购物车图片的坐标(用于计算动画结束后的坐标)
        int endLoc[] = new int[2];

        mShoppingCart.getLocationInWindow(endLoc);

        //开始掉落的商品的起始点：商品起始点-父布局起始点+该商品图片的一半
        float startX = startLoc[0] - parentLocation[0] + imageView.getWidth() / 2;
        // Window coordinates minus the parent's window position give layout-relative values. Half
        // the row image's size (integer division, so 81 gives 40) centres the start on that image.
        float startY = startLoc[1] - parentLocation[1] + imageView.getHeight() / 2;

        //商品掉落后的终点坐标：购物车起始点-父布局起始点+购物车图片的1/5
        float toX = endLoc[0] - parentLocation[0] + mShoppingCart.getWidth() / 5;
        // The end x is one fifth of the way into the cart icon, and the end y is its top edge.
        float toY = endLoc[1] - parentLocation[1];

        //计算中间动画的插值坐标（贝塞尔曲线）（其实就是用贝塞尔曲线来完成起终点的过程）
        Path path = new Path();
        //移动到指定位置（初始位置）
        path.moveTo(startX, startY);
        //贝塞尔曲线中间过渡点
        path.quadTo((startX + toX) / 2, startY, toX, toY);
        //mPathMeasure用来计算贝塞尔曲线的曲线长度和贝塞尔曲线中间插值的坐标
        //如果是true,path会形成一个闭环
        final PathMeasure mPathMeasure = new PathMeasure(path, false);
        //★★★属性动画实现(从0到贝塞尔曲线的长度之间进行插值计算,获取中间过程的距离值)
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, mPathMeasure.getLength());
        // Animates the distance along the curve from 0 to its full length in 1000 ms. The linear
        // interpolator keeps the speed constant along the path.
        valueAnimator.setDuration(1000);
        // 匀速线性插值器
        valueAnimator.setInterpolator(new LinearInterpolator());
        // Each frame reaches updateFlyPosition through access$7400 with this path and image.
        valueAnimator.addUpdateListener(PathAnimationListener.create(this, mPathMeasure, goods));
        // The end listener is registered just after start(). It still runs when the animation ends
        // and removes the flying image from mRootLayout, so repeated adds don't leave images
        // behind.
        valueAnimator.start();

        //小球组合动画监听器
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                //动画结束后的处理
                //把移动的图片imageview从父布局里移除
                mRootLayout.removeView(goods);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * 根据 路径长度 获取 当前坐标点位置
     *
     * @param mPathMeasure 路径计算 类
     * @param goods        图片
     * @param animation    属性动画
     */
    static void access$7400(MarketSerachActivity activity, PathMeasure pathMeasure, ImageView goods, ValueAnimator animation) {
        // Static bridge to the private updateFlyPosition, with the activity passed explicitly.
        activity.updateFlyPosition(pathMeasure, goods, animation);
    }

    /**
     * Turns the animated distance into a point on the curve. The translation moves the image's
     * top-left corner, not its centre, along the path.
     */
    private void updateFlyPosition(PathMeasure mPathMeasure, ImageView goods, ValueAnimator animation) {
        // 当插值计算进行时，获取中间的每个值，
        // 这里这个值是中间过程中的曲线长度（下面根据这个值来得出中间点的坐标值）
        float value = (Float) animation.getAnimatedValue();
        // ★★★★★获取当前点坐标封装到mCurrentPosition
        // boolean getPosTan(float distance, float[] pos, float[] tan) ：
        // 传入一个距离distance(0<=distance<=getLength)，然后会计算当前距离的坐标点和切线，pos会自动填充上坐标，这个方法很重要。
        // mCurrentPosition此时就是中间距离点的坐标值
        mPathMeasure.getPosTan(value, mCurrentPosition, null);
        // 移动的商品图片（动画图片）的坐标设置为该中间点的坐标
        goods.setTranslationX(mCurrentPosition[0]);
        goods.setTranslationY(mCurrentPosition[1]);
    }
}
