/*
 * Shows the market shopping cart, where the user can select, delete and change the quantity of
 * cart lines, and starts checkout for the selected lines. Cart data arrives through CartManager
 * callbacks or showCart and always ends in handleCartResult. That method switches between the
 * empty layout, the list and the footer of invalid items. Selection state lives in ShopSelection.
 * After each selection, quantity or delete change the fragment calls loadPrice, which asks the
 * server to price the selected ids, and refreshPayButton, which rebuilds selectedShops and counts
 * them. Views are looked up in onCreateView and listeners attached in onActivityCreated, so
 * listener binding depends on the views already existing.
 */
package com.selnora.tuchao.modules.main.market.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnora.tuchao.AppConfig;
import com.selnora.tuchao.R;
import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.cart.CartChangeListener;
import com.selnora.tuchao.link.UrlParams;
import com.selnora.tuchao.modules.main.market.adapter.CartAdapter;
import com.selnora.tuchao.modules.main.market.adapter.ShopListAdapter;
import com.selnora.tuchao.modules.main.market.activity.MarketMainActivity;
import com.selnora.tuchao.modules.main.market.activity.MarketShopDetailActivity;
import com.selnora.tuchao.modules.main.market.bean.InvalidItemResult;
import com.selnora.tuchao.modules.main.market.bean.PriceBean;
import com.selnora.tuchao.modules.main.market.bean.ShopAndItemResult;
import com.selnora.tuchao.modules.main.market.bean.ShoppingCartItemResult;
import com.selnora.tuchao.modules.main.market.bean.ShoppingCartResult;
import com.selnora.tuchao.modules.main.market.callback.CartView;
import com.selnora.tuchao.modules.main.market.cart.CartManager;
import com.selnora.tuchao.modules.main.market.cart.ShopSelection;
import com.selnora.tuchao.modules.main.market.new_classify.activity.SureOrderActivity;
import com.selnora.tuchao.modules.main.market.view.InvalidItemFooter;
import com.selnora.tuchao.modules.main.market.view.MarketCartList;
import com.selnora.tuchao.storage.entity.NeighborHomeInfo;
import com.selnora.tuchao.utils.CommonUtils;
import com.selnora.tuchao.utils.DialogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import almedex.adjcommon.error.ErrorCode;
import almedex.adjcommon.base.RequestParams;
import ycw.base.callback.NotifyListener;
import ycw.base.ui.NumberSetter;
import ycw.base.ui.TopGuideBar;
import ycw.base.util.JsonUtils;

/**
 * The market creates it with a Context, so lint's ValidFragment check is suppressed; the no-arg
 * constructor serves re-creation.
 */
@SuppressLint("ValidFragment")
public class CartFragment extends Fragment implements CartView {
    private View rootView;
    private TopGuideBar topBar;
    private MarketCartList cartList;
    private TextView selectAllView; //全选按钮
    private TextView payButton; //结算按钮
    private TextView shopButton; // 逛逛按钮
    private TextView totalPriceView; //价格view
    private TextView freightView; //运费view
    private NeighborHomeInfo neighborHomeInfo;//店铺信息
    /**
     * Copied from NeighborHomeInfo.getIsClose on each checkout attempt; the code treats 0 as the
     * shop being closed and blocks checkout.
     */
    private int shopStatus;//店铺状态
    /**
     * Chosen by the top bar's right button; decides whether the bottom button deletes the
     * selection or checks it out, and which label refreshPayButton writes.
     */
    private boolean editMode = false;//是否是编辑模式
    private ShopListAdapter adapter; //购物车列表适配器
    private InvalidItemFooter footer;//没有库存商品footer
    private RelativeLayout cartContent; //有内容的购物车布局
    private RelativeLayout emptyView; //无内容的空布局
    private Context context; //上下文对象
    private RelativeLayout priceLayout;//底部结算栏
    /**
     * Last price response that parsed; it is kept across later failed requests and is null until
     * one succeeds, in which case the minimum-order check at checkout is skipped.
     */
    private PriceBean priceBean; //订单价格信息
    /**
     * Rebuilt from scratch by buildSelectedShops; refreshPayButton counts it, and checkout
     * serializes it to JSON for the order page.
     */
    private List<ShopAndItemResult> selectedShops = new ArrayList<ShopAndItemResult>();//选取的商品
    /**
     * Replaced with a new list for each shop inside buildSelectedShops so that shops never share
     * one item list; afterwards it holds only the last shop's items.
     */
    private List<ShoppingCartItemResult> cartItems = new ArrayList<ShoppingCartItemResult>();//选取的某一家店铺下的商品

    /**
     * 构造函数--上下文对象
     */
    public CartFragment(Context context) {
        // Context held for inflating, adapters, dialogs and requests; when the framework uses the
        // no-arg constructor this stays null until onCreateView fills it.
        this.context = context;
    }

    /**
     * Used when the framework re-creates the fragment; the context is then taken from the host.
     */
    public CartFragment() {
    }

    /**
     * Finds all views, creates the shop list adapter, then runs the first cart, price and button
     * refresh; the views must exist before onActivityCreated calls bindListeners.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fallback for the no-arg constructor: the host activity becomes the context for
        // everything created below.
        if (context == null) context = getActivity();
        rootView = inflater.inflate(R.layout.fragment_market_car, container, false);
        cartContent = (RelativeLayout) rootView.findViewById(R.id.rl_cart);
        emptyView = (RelativeLayout) rootView.findViewById(R.id.cart_empty);
        shopButton = (TextView) rootView.findViewById(R.id.tv_guangguang);
        topBar = (TopGuideBar) rootView.findViewById(R.id.top_guide_bar);
        cartList = (MarketCartList) rootView.findViewById(R.id.lv_cart);  //商品列表
        // The list's own empty view is cleared because handleCartResult switches cartContent and
        // emptyView itself.
        cartList.setEmptyView(null); //没有内容之后的布局view
        footer = (InvalidItemFooter) cartList.getFooter(); //没有库存商品列表
        // The fragment is passed to the footer as its listener; it can do so because it implements
        // CartView.
        footer.setListener(this);
        selectAllView = (TextView) rootView.findViewById(R.id.tv_select); //全部选择按钮
        payButton = (TextView) rootView.findViewById(R.id.tv_pay); //结算按钮
        totalPriceView = (TextView) rootView.findViewById(R.id.total_price);//价格
        freightView = (TextView) rootView.findViewById(R.id.yunfei);//运费
        priceLayout = (RelativeLayout) rootView.findViewById(R.id.rl_price); //价格布局
        adapter = new ShopListAdapter(context); //购物车列表适配器
        cartList.setListAdapter(adapter); //设置购物车列表适配器
        topBar.setRightBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the mode before redrawing, so each tap alternates between edit and normal
                // mode.
                editMode = !editMode; //切换编辑与非编辑模式
                setEditMode(editMode);
            }
        });

        // This click handler only stands until bindListeners sets a new one on the same button; a
        // View keeps a single OnClickListener, so the later one is what runs.
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, SureOrderActivity.class));
            }
        });

        // Cart loading is asynchronous, while loadPrice and refreshPayButton read the current
        // selection and cart data right away; onResume repeats the same three steps.
        loadCart(); //显示购物车列表
        loadPrice(); //计算订单价格
        refreshPayButton(); //设置结算按钮状态
        return rootView;
    }

    /**
     * 设置购物车编辑或非编辑模式--用于刷新按钮UI状态
     *
     * @param value
     */
    private void setEditMode(boolean value) {
        // Edit mode hides the price bar and turns the button into a delete action. Leaving edit
        // mode restores the bar and lets refreshPayButton rewrite the checkout label with its
        // count.
        if (value) {
            priceLayout.setVisibility(View.GONE);
            topBar.setRightBtnText("完成");
            payButton.setText("删除已选");
        } else {
            Log.d("lenghuoCart", "设置为非编辑状态");
            priceLayout.setVisibility(View.VISIBLE);
            topBar.setRightBtnText("编辑");
            refreshPayButton();
        }
    }

    /**
     * Only reloads the cart when the fragment becomes visible again; price and button state are
     * not refreshed here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            //当显示当前fragment的时候，加载购物车
            Log.d("lenghuoCart", "切换到购物车fragment更新一波购物车");
            loadCart();
        }
    }

    @Override
    public void onResume() {
        // Refreshes cart, price and button every time the fragment returns to the foreground, so
        // changes made on other screens show up.
        super.onResume();
        loadCart();
        loadPrice();
        refreshPayButton();
    }

    /**
     * 处理购物车数据
     *
     * @param result
     */
    public void handleCartResult(ShoppingCartResult result) {
        Log.d("lenghuocart", "购物车信息回调给fragmentcart");

        // Either list may be null; in that case the title is still updated but the whole
        // visibility and list block below is skipped.
        final List<ShopAndItemResult> shopAndItemResultList = result.getShopAndItemList();
        final List<InvalidItemResult> invalidItemResults = result.getInvalidItemList();
        int sum = CartManager.sumBuyCount(shopAndItemResultList); //购物车一共多少商品
        updateTitle(sum);
        if (shopAndItemResultList != null && invalidItemResults != null) {
            // Three cases: no valid and no invalid lines shows the empty layout; valid lines show
            // the list, with the footer only when invalid lines exist; only invalid lines show the
            // list area with just the footer.
            if (shopAndItemResultList.size() <= 0 && invalidItemResults.size() <= 0) {
                //购物车里没有有效商品，也没有无效商品
                Log.d("lenghuoCart", "购物车空布局");
                cartContent.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            } else if (shopAndItemResultList.size() > 0) {
                //-------------------------------------购物车有有效商品----------------------------------------
                cartContent.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                Log.d("lenghuoCart", "购物车中有有效商品");
                if (invalidItemResults.size() > 0) {
                    Log.d("lenghuoCart", "购物车里有有效商品和无效商品");
                    //-------------------------------------且购物车有无效商品----------------------------------------
                    footer.setVisibility(View.VISIBLE);
                    footer.setInvalidItemResultList(invalidItemResults);

                } else {
                    Log.d("lenghuoCart", "购物车里有有效商品没有无效商品");
                    //-------------------------------------但是购物车没有无效商品----------------------------------------
                    footer.setVisibility(View.GONE);
                }
            } else if (shopAndItemResultList.size() <= 0) {
                //-------------------------------------购物车没有有效商品----------------------------------------
                //这种情况下一定就一定有无效商品了
                if (invalidItemResults.size() > 0) {
                    Log.d("lenghuoCart", "购物车里没有有效商品有无效商品");
                    //-------------------------------------但是购物车有无效商品----------------------------------------
                    emptyView.setVisibility(View.GONE);
                    cartContent.setVisibility(View.VISIBLE);
                    footer.setVisibility(View.VISIBLE);
                    footer.setInvalidItemResultList(invalidItemResults);
                } else {
                    //-------------------------------------但是购物车没有无效商品----------------------------------------
                    Log.d("lenghuoCart", "购物车里没有有效商品也没有无效商品");
                    footer.setVisibility(View.GONE);
                }
            }
            // Runs for every non-null result, so the adapter always receives the latest shop list,
            // even an empty one.
            cartList.notifyListChanged();
            adapter.setShopItems(shopAndItemResultList);
        }
    }

    private void updateTitle(int cartCount) {
        // A positive total shows the count in the title through the cartnum string resource; zero
        // or less shows the plain cart title.
        if (cartCount > 0) {
            //如果购物车有商品，就显示商品个数
            topBar.setTitle(CommonUtils.formatResString(context, R.string.cartnum, String.valueOf(cartCount)));
        } else {
            //购物车没有商品
            topBar.setTitle(CommonUtils.getResString(context, R.string.cart));
        }
    }

    /**
     * 加载购物车数据
     */
    public void loadCart() {
        // Only onCartLoaded is acted on. A failure or any other callback leaves the current layout
        // untouched.
        CartManager.loadCart(context, 0, new CartManager.CartCallback() {
            @Override
            public void onAddResult(boolean success) {
            }

            @Override
            public void onUpdateResult(boolean success) {

            }

            @Override
            public void onCartLoaded(ShoppingCartResult result) {
                handleCartResult(result);
            }

            @Override
            public void onCountChanged(int total) {
            }

            @Override
            public void onQueryResult(boolean success) {
            }

            @Override
            public void onFailed(String msg) {
            }
        });

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so every view field used by bindListeners is already set.
        bindListeners();
    }

    private void bindListeners() {
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //若editMode为true是编辑模式,点击了"删除已选"按钮,否则点击了"结算"按钮
                if (editMode) {
                    // With nothing in the cart, a delete tap does nothing, not even the "select
                    // first" toast.
                    if (CartManager.getTotalCount() == 0) {
                        return;
                    }

                    //选择了商品信息
                    if (selectedShops.size() <= 0) {
                        CommonUtils.showToast("请先选择商品");
                    } else {
                        DialogUtil.showOptionDialog(context, false, "", "确定删除所选商品吗？？", "删除", "取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Joins the selected ids with commas and no trailing comma, for
                                // example ids 12, 15 and 20 become "12,15,20".
                                StringBuffer sb = new StringBuffer();
                                List<Long> selectedItem = ShopSelection.getSelectedItemIds(); //获取所有选中商品的id
                                for (int i = 0; i < selectedItem.size(); i++) {
                                    if (i == selectedItem.size() - 1) {
                                        sb.append(selectedItem.get(i));
                                    } else {
                                        sb.append(selectedItem.get(i)).append(",");
                                    }
                                }
                                Log.d("lenghuoCart", "删除商品的上传参数=" + sb.toString());
                                CartManager.updateCart(context, sb.toString(), new CartManager.CartCallback() {
                                    @Override
                                    public void onAddResult(boolean success) {
                                    }

                                    @Override
                                    public void onUpdateResult(boolean success) {

                                    }

                                    @Override
                                    public void onCartLoaded(ShoppingCartResult result) {
                                        // After the delete result arrives the selection is dropped
                                        // first. Flipping editMode, which is true here, returns to
                                        // normal mode. loadPrice then sees no selection and shows
                                        // 0.00 before the new cart is drawn.
                                        ShopSelection.discardSelection(); //清除选中商品信息
                                        editMode = !editMode;
                                        setEditMode(editMode); //购物车编辑或非编辑模式
                                        loadPrice(); //加载价格信息
                                        handleCartResult(result);
                                    }

                                    @Override
                                    public void onCountChanged(int total) {
                                    }

                                    @Override
                                    public void onQueryResult(boolean success) {
                                    }

                                    @Override
                                    public void onFailed(String msg) {
                                    }
                                });
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                    }
                } else {
                    //非编辑模式,则点击了"结算"按钮--加入参数

                    //查询店铺状态
                    ApiRequests.getPostsHome(context, new NotifyListener() {
                        @Override
                        public void onNotify(Object errorCode, Object response) {
                            // Only a NO_ERROR response is acted on; any other code ends the tap
                            // with no message.
                            if (errorCode == ErrorCode.NO_ERROR) {
                                neighborHomeInfo = JsonUtils.fromJson(response.toString(), NeighborHomeInfo.class);
                                // The shop state is read again on every checkout tap instead of
                                // being cached, so a shop that closes meanwhile is caught.
                                shopStatus = neighborHomeInfo.getIsClose();
                                if (shopStatus == 0) {
                                    //店铺已打烊
                                    CommonUtils.showToast("店铺已打烊");
                                } else {
                                    //选择了商品信息
                                    buildSelectedShops();
                                    // selectedShops is rebuilt first so the emptiness check and
                                    // the JSON below reflect the current selection.
                                    if (selectedShops.size() <= 0) {
                                        CommonUtils.showToast("请先选择结算商品");
                                    } else {
                                        // 需要判断是否不满起送价
                                        //若没有获取到价格信息或者从价格列表中获取到了是否满起送价
                                        if (priceBean != null && priceBean.hasShopBelowSendPrice()) {
                                            CommonUtils.showToast("不满起送价");
                                        } else {
                                            // The selected shops go to the order page as JSON
                                            // under the SELECTGOODS key; the selection is then
                                            // cleared, and the button is recounted, which leaves
                                            // it grey with a plain label.
                                            String goodsList = JsonUtils.toJson(selectedShops);
                                            //跳转
                                            ActivityLauncher.startActivityWithExtras(context, SureOrderActivity.class,
                                                    new UrlParams().put("SELECTGOODS", goodsList));

                                            //清除选中商品信息
                                            ShopSelection.discardSelection();
                                            //设置全选按钮未选中状态
                                            selectAllView.setSelected(false);
                                            adapter.refresh();
                                            refreshPayButton();
                                        }
                                    }
                                }
                            }
                        }
                    });
                }
            }
        });
        selectAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle follows the select-all view's own selected state rather than querying
                // ShopSelection. Both branches then refresh the list, price and button in the same
                // order.
                if (selectAllView.isSelected()) {
                    ShopSelection.removeAllSelection();
                    adapter.refresh();
                    loadPrice();
                    refreshPayButton();
                    selectAllView.setSelected(false);
                } else {
                    ShopSelection.selectAll();
                    adapter.refresh();
                    loadPrice();
                    refreshPayButton();
                    selectAllView.setSelected(true);
                }
            }
        });

        // A refresh from the list reloads only the cart; price and button are left as they are.
        cartList.setOnRefreshListener(new com.d.a.a.b_2.b_3() {
            @Override
            public void a() {
                loadCart();
            }
        });

        //CartChangeListener为购物车SELECT按钮,数量变化的监听接口
        adapter.setSelectStateListener(new CartChangeListener() {
            @Override
            public void onShopChanged(long shopId) {
                // The select-all state set here is overwritten after the toggle below, so the
                // value that stays is the one computed from isAllSelected once the change has been
                // applied.
                if (ShopSelection.isAllSelected()) {
                    selectAllView.setSelected(false);
                } else {
                    selectAllView.setSelected(true);
                }
                // Toggling a shop changes the selection of that shop as a whole; price and button
                // are then recomputed from the new selection before the list is redrawn.
                ShopSelection.toggleShop(shopId);
                loadPrice();
                refreshPayButton();
                adapter.refresh();
                if (ShopSelection.isAllSelected()) {
                    selectAllView.setSelected(true);
                } else {
                    selectAllView.setSelected(false);
                }
            }

            /**
             * 改变选中状态
             * @param shopId
             * @param itemId
             */
            @Override
            public void onGoodChanged(long shopId, long itemId) {
                // Same sequence as onShopChanged but for one line: toggle it, reprice, recount,
                // redraw, and finally set select-all from the resulting selection.
                if (ShopSelection.isAllSelected()) {
                    selectAllView.setSelected(false);
                } else {
                    selectAllView.setSelected(true);
                }
                Log.d("lenghuoCart", "需要改变选中状态的商品店铺id和商品id是=" + shopId + "..." + itemId);
                ShopSelection.toggleItem(shopId, itemId);
                loadPrice();
                refreshPayButton();
                adapter.refresh();

                if (ShopSelection.isAllSelected()) {
                    selectAllView.setSelected(true);
                } else {
                    selectAllView.setSelected(false);
                }

            }
        });

        shopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击逛逛按钮，切换到第一个页签
                ((MarketMainActivity) getActivity()).selectTab(0);
            }
        });

        //NumberChangeListener为对商品的购买或删除
        adapter.setNumberListener(new NumberSetter.OnNumberChangeListener() {
            @Override
            public void onNumberChanged(Object o, boolean isAdd, final int number) {
                final ShoppingCartItemResult item = (ShoppingCartItemResult) o;
                // Sends the change, not the new quantity: a line with buy count 3 set to 5 sends
                // 2, and set to 1 sends -2.
                final int num = number - item.getBuyCount().intValue();
                CartManager.addToCart(context, item.getSkuId(), new Long(num), 0, new CartManager.CartCallback() {
                    @Override
                    public void onAddResult(boolean success) {
                        // Both outcomes reprice and recount; only success also sets
                        // AppConfig.debugFlag.
                        if (success) {
                            AppConfig.debugFlag = true;
                            loadPrice();
                            refreshPayButton();
                        } else {
                            loadPrice();
                            refreshPayButton();
                        }
                    }

                    @Override
                    public void onUpdateResult(boolean success) {

                    }

                    @Override
                    public void onCartLoaded(ShoppingCartResult result) {
                        // If CartManager reports a new cart, it is drawn the same way as a normal
                        // load.
                        handleCartResult(result);
                    }

                    @Override
                    public void onCountChanged(int total) {

                    }

                    @Override
                    public void onQueryResult(boolean success) {

                    }

                    @Override
                    public void onFailed(String msg) {

                    }
                });
            }

            /**
             * 点击购物车加减号
             * @param o
             */
            @Override
            public void onMaxReached(Object o) {

            }


            /**
             * 删除点击事件
             * @param o
             */
            @Override
            public void onDeleteRequested(Object o) {
                //购物车删除商品
                final ShoppingCartItemResult buyItem = (ShoppingCartItemResult) o;
                // A single shopping cart id as text; the batch delete passes a comma-separated
                // list to the same updateCart call.
                CartManager.updateCart(context, buyItem.getShoppingCartId() + "", new CartManager.CartCallback() {
                    @Override
                    public void onAddResult(boolean success) {

                    }

                    @Override
                    public void onUpdateResult(boolean success) {

                    }

                    @Override
                    public void onCartLoaded(ShoppingCartResult result) {
                        // The deleted id is dropped from the selection before repricing, so it no
                        // longer counts in the price or the button count.
                        ShopSelection.removeItem(buyItem.getShoppingCartId());
                        handleCartResult(result);
                        loadPrice();
                        refreshPayButton();
                    }

                    @Override
                    public void onCountChanged(int total) {
                    }

                    @Override
                    public void onQueryResult(boolean success) {
                    }

                    @Override
                    public void onFailed(String msg) {
                    }
                });
            }
        });

        adapter.setClickListener(new ShopListAdapter.OnShopSelectListener() {
            @Override
            public void onItemSelect(long shopId) {
                // The shopId is ignored; every shop header tap opens MarketMainActivity.
                ActivityLauncher.startActivity(context, MarketMainActivity.class);
            }
        });

        //点击商品 跳转商品详情
        adapter.setItemClickListener(new CartAdapter.OnCartItemClickListener() {
            @Override
            public void onItemClick(ShoppingCartItemResult item) {
                // Opens the product detail page with the line's itemId under the itemId key.
                ActivityLauncher.startActivityWithExtras(context, MarketShopDetailActivity.class,
                        new UrlParams().put("itemId", item.getItemId()));
            }
        });

    }

    /**
     * 设置结算或删除按钮状态--根据选择项数量设置不同状态
     */
    public void refreshPayButton() {
        // Counts units, not lines, by summing buy counts of the selected items: shops with lines
        // of 2 and 3 and a line of 1 give 6, shown as 結算(6) in normal mode.
        buildSelectedShops();
        int selectCount = 0;
        Log.d("lenghuoCart", "选中商品的数量=" + selectedShops.size());
        for (int i = 0; i < selectedShops.size(); i++) {
            List<ShoppingCartItemResult> items = selectedShops.get(i).getItemList();
            for (int j = 0; j < items.size(); j++) {
                selectCount += items.get(j).getBuyCount();
            }
        }
        // In normal mode the count appears in the label; in edit mode the label is fixed and only
        // the background colour shows whether anything is selected.
        if (!editMode) {
            //显示为结算
            if (selectCount > 0) {
                payButton.setText("结算" + "(" + selectCount + ")");
                payButton.setBackgroundResource(R.color.button_normal);
            } else {
                payButton.setText("结算");
                payButton.setBackgroundResource(R.color.button_gray);
            }

        } else {
            //显示为删除
            if (selectCount > 0) {
                payButton.setBackgroundResource(R.color.button_normal);
            } else {
                payButton.setBackgroundResource(R.color.button_gray);
            }
            payButton.setText("删除已选");
        }
    }


    /**
     * 加载价格信息
     */
    private void loadPrice() {
        StringBuffer sb = new StringBuffer();
        // Same comma joining as the batch delete, built here from the current ShopSelection ids.
        List<Long> selectedItem = ShopSelection.getSelectedItemIds();
        for (int i = 0; i < selectedItem.size(); i++) {
            if (i == selectedItem.size() - 1) {
                sb.append(selectedItem.get(i));
            } else {
                sb.append(selectedItem.get(i)).append(",");
            }
        }
        Log.d("lenghuoCart", "购物车价格计算上传参数" + sb.toString());
        // An empty string means nothing is selected; totals are reset locally, with no request
        // sent.
        if ("".equals(sb.toString())) {
            //到这里说明什么都没有选中
            totalPriceView.setText("0.00");
            freightView.setText("");

        } else {
            RequestParams params = new RequestParams();
            params.put("selectedIds", sb.toString());
            params.put("logisticsType", 2);
            // The result arrives asynchronously through onPriceLoaded, so the labels can change
            // after this method has returned.
            ApiRequests.getOrderPriceV2(context, params, new NotifyListener() {
                @Override
                public void onNotify(Object errorCode, Object response) {
                    onPriceLoaded(errorCode, response);
                }
            });
        }
    }

    /**
     * On an error code nothing changes and the previous priceBean and labels stay. Otherwise
     * per-shop prices go to the adapter and the totals are written.
     */
    final void onPriceLoaded(Object errorCode, Object response) {
        if (errorCode == ErrorCode.NO_ERROR) {
            priceBean = JsonUtils.fromJson(response.toString(), PriceBean.class);
            if (priceBean != null) {
                adapter.setPriceBeans(priceBean.getShopPriceList());
                //运费文字显示逻辑
                String freightPrice = priceBean.getCarriageFee();
                // Only the exact string "0" shows the no-freight label; any other value is shown
                // with a 元 suffix, so "5" becomes "5元" and "0.00" becomes "0.00元".
                if ("0".equals(freightPrice)) {
                    freightView.setText("不含运费");
                } else {
                    freightView.setText(freightPrice + "元");
                }
                //总价文字显示逻辑
                String totalPrice = priceBean.getPrice();
                totalPriceView.setText(totalPrice);
            }
        }
    }

    /**
     * 构造选中的商品信息
     */
    private void buildSelectedShops() {
        // Cleared first because this runs many times and each run must reflect only the current
        // selection.
        selectedShops.clear();
        //1.店铺id,2.店铺里选中商品id的集合
        Map<Long, List<Long>> selectedItemsByShop = ShopSelection.getSelectedItemsByShop();
        //1.店铺，2.店铺下的购物车商品数据
        List<ShopAndItemResult> newitems = CartManager.getShopItems();
        // If CartManager has no shop data, selectedShops stays empty, so the pay button count is 0
        // and checkout shows the select-first toast.
        if (newitems != null) {
            // One ShopAndItemResult per shop in the selection map; a shop id with no match in the
            // cart data keeps only its item list, with empty shop fields.
            for (Map.Entry<Long, List<Long>> entry : selectedItemsByShop.entrySet()) {
                //店铺id
                Long key = entry.getKey();
                //店铺里选中商品的id
                List<Long> value = entry.getValue();
                Log.d("lenghuoCart", "选中的店铺id=" + key);
                ShopAndItemResult sr = new ShopAndItemResult();
                //每个店铺使用独立的商品列表
                cartItems = new ArrayList<ShoppingCartItemResult>();
                //这个循环是为了设置被选中的店铺信息
                for (int i = 0; i < newitems.size(); i++) {
                    ShopAndItemResult sa = newitems.get(i);
                    if (sa.getShopId().equals(key)) {
                        //说明该店铺被选中
                        Log.d("lenghuoCart", "说明有店铺被选中=" + sa.getShopId());
                        sr.setShopId(sa.getShopId());
                        sr.setShopType(sa.getShopType());
                        sr.setShopName(sa.getShopName());
                    }
                }
                //这个循环是为了设置被选中的店铺下的商品信息
                List<ShoppingCartItemResult> items = CartManager.getItemsOfShop(key);
                // Keeps the cart lines whose shoppingCartId is among the selected ids, so
                // selection ids are matched against shopping cart ids.
                for (int i = 0; i < items.size(); i++) {
                    for (int j = 0; j < value.size(); j++) {
                        if (items.get(i).getShoppingCartId().equals(value.get(j))) {
                            cartItems.add(items.get(i));
                        }
                    }
                }

                sr.setItemList(cartItems);
                selectedShops.add(sr);
            }
            // Logging only; it does not change selectedShops.
            for (int i = 0; i < selectedShops.size(); i++) {
                List<ShoppingCartItemResult> items = selectedShops.get(i).getItemList();
                for (int j = 0; j < items.size(); j++) {
                    Log.d("lenghuoCart", "传给确认订单页的商品数量" + items.get(j).getBuyCount());
                }
            }
        }
    }

    /**
     * Entry point from CartView; results delivered this way are drawn exactly like a cart load.
     */
    @Override
    public void showCart(ShoppingCartResult result) {
        this.handleCartResult(result);
    }

}
