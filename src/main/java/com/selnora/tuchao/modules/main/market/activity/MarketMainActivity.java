/*
 * Hosts the market's three tabs (home, category and cart) as fragments in one container, switching
 * among them by hiding every created fragment and then showing or adding the chosen one in a
 * single transaction. onCreate fetches the home info and the market's business rules. It then
 * clicks the category and cart tabs so both fragments exist before it settles on the home tab. The
 * cart badge follows CartNum events posted on the EventBus and the count reported by the initial
 * cart load. The rl_dayang overlay is shown only while the home info reports isClose as 0, and
 * tapping its image hides it and returns to the home tab.
 */
package com.selnora.tuchao.modules.main.market.activity;

import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnora.tuchao.AppConfig;
import com.selnora.tuchao.R;
import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.api.AppSettings;
import com.selnora.tuchao.modules.main.market.bean.CartNum;
import com.selnora.tuchao.modules.main.market.bean.FoodMarketRuleResult;
import com.selnora.tuchao.modules.main.market.bean.ShoppingCartResult;
import com.selnora.tuchao.modules.main.market.callback.MarketHostListener;
import com.selnora.tuchao.modules.main.market.cart.CartManager;
import com.selnora.tuchao.modules.main.market.fragment.CartFragment;
import com.selnora.tuchao.modules.main.market.fragment.MarketMainFragment;
import com.selnora.tuchao.modules.main.market.new_classify.activity.MarketSerachActivity;
import com.selnora.tuchao.modules.main.market.new_classify.fragment.ClassifyFragment;
import com.selnora.tuchao.modules.main.market.view.MarketCartWidget;
import com.selnora.tuchao.storage.entity.NeighborHomeInfo;
import com.selnora.tuchao.utils.TimeUtils;

import almedex.adjcommon.error.ErrorCode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import ycw.base.callback.NotifyListener;
import ycw.base.util.JsonUtils;

/**
 * 商城首页
 */
public class MarketMainActivity extends FragmentActivity implements View.OnClickListener , MarketHostListener {

    /**
     * Parsed from the home-info response; its isClose value decides whether the overlay is shown.
     */
    private NeighborHomeInfo homeInfo;
    /**
     * Each tab fragment is created on its first selection and afterwards only hidden or shown, so
     * each keeps its state across tab switches.
     */
    private Fragment homeFragment;
    private Fragment classifyFragment;
    private Fragment cartFragment;

    private LinearLayout bottom;
    private RelativeLayout dayang_ll;
    private TextView tv2;
    private TextView tv_business_remark;
    private ImageView img_dayang;


    private LinearLayout ll_home;
    private LinearLayout ll_classify;
    private LinearLayout ll_car;
    private ImageView iv_home;
    private ImageView iv_classify;
    private TextView tv_home;
    private TextView tv_classify;

    private MarketCartWidget marketCart;

    //超市
    private FoodMarketRuleResult result2;
    /**
     * Copied from the home info: 0 shows the rl_dayang overlay, and any other value hides it.
     */
    private int isClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_new);
        //注册EventBus
        EventBus.getDefault().register(this);
        initViews();
        initData();
        setListener();
        // These two clicks go through onClick, creating and adding the category fragment and then
        // the cart fragment; the category fragment's change callback reloads cartFragment, so both
        // exist before the user can interact.
        ll_classify.performClick();
        ll_car.performClick();
        // Clears the highlight left on the cart tab by the click above before switching to home.
        resetImag();
        selectTab(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeated on every resume as well as in initViews.
        marketCart.prepareFlyTarget();
        // A static flag set outside this class asks for the cart tab on return; clearing it here
        // makes later resumes keep the current tab.
        if(MarketSerachActivity.car){
            resetImag();
            selectTab(2);
            MarketSerachActivity.car = false;
        }
    }

    /**
     * Delivered on the main thread because it updates the badge view; events whose isUpdate is
     * false are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(CartNum cartNum) {
        if(cartNum.isUpdate()) {
            int num = cartNum.getCount();
            updateCartCount(num);
        }

    }

    private void initData() {

        // Both requests run in parallel, and their callbacks touch separate views, so the order in
        // which they arrive does not matter; a failed request leaves its views as laid out.
        ApiRequests.getPostsHome(this, new NotifyListener() {
            @Override
            public void onNotify(Object flag, Object result) {
                if (flag == ErrorCode.NO_ERROR) {
                    homeInfo = JsonUtils.fromJson(result.toString(), NeighborHomeInfo.class);
                    isClose=homeInfo.getIsClose();
                    if(isClose==0){
                        dayang_ll.setVisibility(View.VISIBLE);
                    }else {
                        dayang_ll.setVisibility(View.GONE);
                    }
                }
            }
        });



        //获取超市返全部信息
        ApiRequests.queryRule(MarketMainActivity.this, AppSettings.getLastSyncTime(), new NotifyListener() {
            @Override
            public void onNotify(Object flag, Object result) {
                if (flag == ErrorCode.NO_ERROR) {
                    result2 = JsonUtils.fromJson(result.toString(), FoodMarketRuleResult.class);
                    updateMarketData();
                }
            }
        });
    }

    /**
     * Called only after queryRule succeeds, so result2 is set; fills the business-hours line from
     * the rule's start and end times and the remark line from its description.
     */
    private void updateMarketData() {
        String actstart="";
        String actend="";

        Long start = Long.valueOf(result2.getStartTime());
        Long end = Long.valueOf(result2.getEndTime());
        if(start!=null){
            actstart= TimeUtils.formatTime(start);
        }
        if(end!=null){
            actend= TimeUtils.formatTime(end);
        }
        // The result reads like "营业时间:" + start + "-" + end, each formatted by TimeUtils.
        tv2.setText("营业时间:"+actstart+"-"+actend);
        tv_business_remark.setText(result2.getDesc());
    }

    public void selectTab(int tabId) {
        // Each call commits one transaction: all existing fragments are hidden first, then only
        // the chosen one is added or shown, so for ids 0 to 2 exactly one ends up visible and any
        // other id hides all of them.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideFragments(transaction);
        switch (tabId) {
            case 0:
                resetImag();
                iv_home.setImageResource(R.drawable.icon_bottom_market_sel);
                if (homeFragment == null) {
                    homeFragment = new MarketMainFragment(this);
                    ((MarketMainFragment)homeFragment).setItemClickListener(this::selectCategory);
                    transaction.add(R.id.fl_content, homeFragment);
                } else {
                    transaction.show(homeFragment);
                }
                break;
            case 1:
                // A set debugFlag is consumed once: an existing category fragment reloads all its
                // menus, and the flag is cleared so later selections skip this step.
                if(AppConfig.debugFlag) {
                    AppConfig.debugFlag = false;
                    if(classifyFragment!=null)
                        ((ClassifyFragment)classifyFragment).refreshAllMenus();
                }
                resetImag();
                iv_classify.setImageResource(R.drawable.icon_bottom_classify_sel);
                if (classifyFragment == null) {
                    classifyFragment = ClassifyFragment.newInstance();
                    ((ClassifyFragment)classifyFragment).setCallback(new ClassifyFragment.ClassifyFragmentCallback() {
                        // When the category page reports a change, the cart fragment reloads its
                        // contents.
                        @Override
                        public void onChanged() {
                            ((CartFragment)cartFragment).loadCart();
                        }
                    });
                    transaction.add(R.id.fl_content, classifyFragment);
                } else {
                    transaction.show(classifyFragment);
                }
                ((ClassifyFragment)classifyFragment).refreshMenu();
                break;
            case 2:
                resetImag();
                marketCart.setSelectedIcon();
                if (cartFragment == null) {
                    cartFragment = new CartFragment(this);
                    transaction.add(R.id.fl_content, cartFragment);
                } else {
                    transaction.show(cartFragment);
                }
                break;
        }
        transaction.commit();
    }

    /**
     * Switches to the category tab through a click, which also creates the fragment if needed,
     * then opens the category at the given index.
     */
    final void selectCategory(String categoryName, int index){
        ll_classify.performClick();
        ((ClassifyFragment)classifyFragment).selectTab(index);
    }

    private void setListener() {
        ll_home.setOnClickListener(this);
        ll_classify.setOnClickListener(this);
        ll_car.setOnClickListener(this);
    }

    private void initViews() {
        bottom= (LinearLayout) findViewById(R.id.bottom);
        dayang_ll= (RelativeLayout) findViewById(R.id.rl_dayang);
        tv2= (TextView) findViewById(R.id.tv2);
        tv_business_remark = (TextView) findViewById(R.id.tv13);
        img_dayang= (ImageView) findViewById(R.id.img_dayang);
        img_dayang.setOnClickListener(this);

        // Makes the bottom bar's background about 70% opaque (180 of 255).
        bottom.getBackground().setAlpha(180);
        ll_home = (LinearLayout) findViewById(R.id.ll_home);
        ll_classify = (LinearLayout) findViewById(R.id.ll_classify);
        ll_car = (LinearLayout) findViewById(R.id.ll_car);

        iv_home = (ImageView) findViewById(R.id.iv_home);
        iv_classify = (ImageView) findViewById(R.id.iv_classify);
        tv_home = (TextView) findViewById(R.id.tv_home);
        tv_classify = (TextView) findViewById(R.id.tv_classify);

        marketCart = (MarketCartWidget) findViewById(R.id.market_car);
        marketCart.prepareFlyTarget();

        // Loads the cart once at start-up only to seed the badge count; the other callbacks do
        // nothing.
        CartManager.loadCart(this, Integer.valueOf(1), new CartManager.CartCallback() {
            @Override
            public void onCartLoaded(ShoppingCartResult shoppingCartResult) {

            }

            @Override
            public void onCountChanged(int count) {
                updateCartCount(count);
            }

            @Override
            public void onFailed(String message) {

            }

            @Override
            public void onAddResult(boolean success) {

            }

            @Override
            public void onUpdateResult(boolean success) {

            }

            @Override
            public void onQueryResult(boolean success) {

            }
        });
    }

    private void hideFragments(FragmentTransaction fragmentTransaction) {
        if (homeFragment != null) {
            fragmentTransaction.hide(homeFragment);
        }
        if (classifyFragment != null) {
            fragmentTransaction.hide(classifyFragment);
        }
        if (cartFragment != null) {
            fragmentTransaction.hide(cartFragment);
        }
    }

    @Override
    public void onClick(View v) {
        // Clearing every highlight first lets selectTab mark only the tab being opened.
        resetImag();
        switch (v.getId()) {
            case R.id.ll_home://正常进入
                selectTab(0);
                break;
            case R.id.ll_classify:
                selectTab(1);
                break;
            case R.id.ll_car:
                Log.d("shouyeqiehuan","购物车");
                selectTab(2);
                break;
            case R.id.img_dayang://正常进入
                // Dismissing the overlay also sends the user to the home tab.
                dayang_ll.setVisibility(View.GONE);
                selectTab(0);
                break;
        }
    }

    /**
     * Puts every tab, the cart widget included, into its unselected look; selectTab then
     * highlights one of them.
     */
    private void resetImag() {
        iv_home.setImageResource(R.drawable.icon_bottom_market_unsel);
        iv_classify.setImageResource(R.drawable.icon_bottom_classify_unsel);
        tv_home.setTextColor(Color.parseColor("#666666"));
        tv_classify.setTextColor(Color.parseColor("#666666"));
        marketCart.setUnselectedIcon();
    }

    int pendingTab = 0;


    @Override
    public void onLocationChanged(Point point) {
        // Passes the reported screen point to the cart widget's fly animation; the listener
        // ignores its notification.
        marketCart.playFlyAnimation(point, new NotifyListener() {
            @Override
            public void onNotify(Object code, Object data) {

            }
        });
    }


    public void updateCartCount(int count) {
        marketCart.setBadgeCount(count);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //解除注册EventBus
        EventBus.getDefault().unregister(this);
        // Pairs with the register call in onCreate, so the bus keeps no reference to the destroyed
        // activity.
        if(marketCart!=null) {
            marketCart.reset();
        }
    }
}
