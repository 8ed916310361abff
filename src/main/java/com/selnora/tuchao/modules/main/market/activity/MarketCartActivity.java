/*
 * Shows the market shopping cart and drives selection, pricing, deletion and checkout from it.
 * loadCart and every cart-changing call hand the server's ShoppingCartResult to onCartLoaded,
 * which picks the empty, list or invalid-item layout and feeds the shops to ShopListAdapter.
 * Selection state lives in ShopSelection: after each change, fetchPrice sends the selected cart
 * ids for a server price, and refreshTotal rebuilds selectedShops through collectSelectedItems and
 * counts units for the pay button. The pay button deletes the selected items in edit mode.
 * Otherwise it checks whether the shop is open, then passes the selection as JSON to
 * SureOrderActivity.
 */
package com.selnora.tuchao.modules.main.market.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnora.tuchao.AppConfig;
import com.selnora.tuchao.R;
import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.link.UrlParams;
import com.selnora.tuchao.cart.CartChangeListener;
import com.selnora.tuchao.modules.BaseActivity;
import com.selnora.tuchao.modules.main.market.adapter.CartAdapter;
import com.selnora.tuchao.modules.main.market.adapter.ShopListAdapter;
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
import com.refresh.widget.core.RefreshBase;

import almedex.adjcommon.error.ErrorCode;
import almedex.adjcommon.base.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ycw.base.callback.NotifyListener;
import ycw.base.ui.NumberSetter;
import ycw.base.ui.TopGuideBar;
import ycw.base.util.JsonUtils;

/**
 * Also acts as the CartView for the invalid-item footer; showCart simply forwards to onCartLoaded.
 */
public class MarketCartActivity extends BaseActivity implements CartView{

    /**
     * Decides both the pay button's label and what a tap on it does: delete the selected items
     * when true, check out when false.
     */
    private boolean editMode = false; //记录是否处于编辑状态
    // 支持下拉和上拉更新
    private MarketCartList cartList;
    /**
     * Receives the valid shops in onCartLoaded and is refreshed after every selection change so
     * the check marks follow ShopSelection.
     */
    private ShopListAdapter cartAdapter;
    // 底部项
    private TextView selectAllButton;    //结算选中
    private TextView payButton;    //合计金额和结算按钮
    private TextView totalPriceText;
    private TextView freightText;
    private RelativeLayout priceBar; //价格计算条，只在非编辑状态下可见
    private InvalidItemFooter invalidItemFooter; //底部项
    //其他项
    private PriceBean priceBean; //存储计算后返回的价格实体,运费和价格
    private RelativeLayout emptyCartView; //购物车为空的布局
    private RelativeLayout cartContainer; //有商品的布局
    private TextView goShoppingText; //去逛逛
    private TopGuideBar topGuideBar;
    /**
     * Copied from the home-info response at checkout; the value 0 blocks checkout with the
     * shop-closed toast.
     */
    private int shopClosedState; //店铺打烊中
    private NeighborHomeInfo neighborHomeInfo;
    //选中的店铺和商品信息
    private List<ShopAndItemResult> selectedShops = new ArrayList<>();
    /**
     * Reassigned for each shop inside collectSelectedItems so that no two shops share one item
     * list; after a pass it holds only the last shop's list.
     */
    private List<ShoppingCartItemResult> cartItems = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_market_car);
        cartContainer= (RelativeLayout) findViewById(R.id.rl_cart);
        emptyCartView = (RelativeLayout) findViewById(R.id.cart_empty);
        goShoppingText = (TextView) findViewById(R.id.tv_guangguang);
        topGuideBar= (TopGuideBar) findViewById(R.id.top_guide_bar);
        cartList = (MarketCartList) findViewById(R.id.lv_cart);
        // The empty state is handled by switching emptyCartView and cartContainer in onCartLoaded
        // rather than by the list's own empty view.
        cartList.setEmptyView(null);
        // The footer that lists invalid items; onCartLoaded shows or hides it and fills it with
        // those items.
        invalidItemFooter = (InvalidItemFooter) cartList.getFooter();
        invalidItemFooter.setListener(this);
        selectAllButton = (TextView) findViewById(R.id.tv_select);
        payButton = (TextView) findViewById(R.id.tv_pay);
        totalPriceText = (TextView) findViewById(R.id.total_price);
        freightText = (TextView) findViewById(R.id.yunfei);
        priceBar = (RelativeLayout) findViewById(R.id.rl_price);
        //设置购物车列表的adapter
        cartAdapter = new ShopListAdapter(this);
        cartList.setListAdapter(cartAdapter);
        //设置右侧按钮的点击事件
        topGuideBar.setRightBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flip the flag first so that setEditMode and the later refreshTotal calls read
                // the new mode.
                editMode = !editMode;
                setEditMode(editMode);
            }
        });
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MarketCartActivity.this,SureOrderActivity.class));
            }
        });
        // loadCart answers asynchronously, so the fetchPrice and refreshTotal that follow work on
        // whatever selection and local cart data exist at this moment; with nothing selected, the
        // price shows 0.00 and the button shows a grey "结算".
        loadCart();
        fetchPrice();
        refreshTotal();
        // Installed last; the pay-button listener it sets replaces the one set above, because a
        // View keeps only one click listener.
        bindListeners();
    }

    /**
     * 正常模式下合计总价，编辑下显示删除按钮，右侧按钮文字变化
     * @param mode mode
     */
    private void setEditMode(boolean mode) {
        // 编辑状态和非编辑状态切换时，页面发生了什么变化
        if (mode) {
            // Hiding the price bar leaves the pay button as the only control; its background keeps
            // its last state until the next refreshTotal.
            priceBar.setVisibility(View.GONE);
            topGuideBar.setRightBtnText("完成");
            payButton.setText("删除已选");
        } else {
            //刷新数量统计面板
            Log.d("lenghuoCart","设置为非编辑状态");
            priceBar.setVisibility(View.VISIBLE);
            // Leaving edit mode calls refreshTotal, which rewrites the pay button text to the "结算"
            // form with the current count.
            topGuideBar.setRightBtnText("编辑");
            // 价格计算条刷新
            refreshTotal();
        }
    }
    /**
     * 在此判断有效商品和无效商品显示的状态
     * @param result result
     */
    public void onCartLoaded(ShoppingCartResult result) {
        Log.d("lenghuocart","购物车信息回调给fragmentcart");
        List<ShopAndItemResult> shops = result.getShopAndItemList();
        List<InvalidItemResult> invalidItems = result.getInvalidItemList();
        // The title is updated before the null check, so it changes even when the layout below is
        // left as it was.
        updateTitle(CartManager.sumBuyCount(shops));
        // 实现以下状态：1.无效商品，有效商品都无；2.有效商品，无效商品都有；3.有效商品无，无效有；4，有效有，无效没有
        if (shops!=null&&invalidItems!=null){//当为空时不操作
            if (shops.size() <= 0 && invalidItems.size() <= 0) {//有效商品，无效商品都无
                //购物车清空布局显示
                Log.d("lenghuoCart","购物车空布局");
                cartContainer.setVisibility(View.GONE);
                emptyCartView.setVisibility(View.VISIBLE);
            } else if (shops.size() > 0) {//有效商品有
                cartContainer.setVisibility(View.VISIBLE);
                emptyCartView.setVisibility(View.GONE);
                Log.d("lenghuoCart","购物车中有有效商品");
                if (invalidItems.size() > 0) {//有效商品有，无效商品有
                    Log.d("lenghuoCart","购物车里有有效商品和无效商品");
                    invalidItemFooter.setVisibility(View.VISIBLE);
                    invalidItemFooter.setInvalidItemResultList(invalidItems);
                }else {//有效商品有，无效商品无
                    Log.d("lenghuoCart","购物车里有有效商品没有无效商品");
                    invalidItemFooter.setVisibility(View.GONE);
                }
            }else if (shops.size() <= 0) {//有效商品无，无效商品有
                if (invalidItems.size() > 0) {//无效商品有
                    Log.d("lenghuoCart","购物车里没有有效商品有无效商品");
                    emptyCartView.setVisibility(View.GONE);
                    cartContainer.setVisibility(View.VISIBLE);
                    invalidItemFooter.setVisibility(View.VISIBLE);
                    invalidItemFooter.setInvalidItemResultList(invalidItems);
                }else {//无效商品无
                    Log.d("lenghuoCart","购物车里没有有效商品也没有无效商品");
                    invalidItemFooter.setVisibility(View.GONE);
                }
            }
            //结束刷新并更新listadapter
            cartList.onRefreshComplete();
            // Called even when the shop list is empty, so rows left from an earlier load are
            // cleared.
            cartAdapter.setShopItems(shops);
        }
    }
    /**
     * 购物车数量
     * @param count count
     */
    private void updateTitle(int count) {
        // A count of 3, for example, fills the cartnum string with "3"; a count of zero or less
        // falls back to the plain cart title.
        if (count > 0) {
            topGuideBar.setTitle(CommonUtils.formatResString(this, R.string.cartnum, String.valueOf(count)));
        } else {
            topGuideBar.setTitle(CommonUtils.getResString(this, R.string.cart));
        }
    }

    public void loadCart() {
        // Only onCartLoaded updates the cart. A failure ends pull-to-refresh and shows the error.
        CartManager.loadCart(this, 0, new CartManager.CartCallback() {

            @Override
            public void onFailed(String error) {
                cartList.onRefreshComplete();
                CommonUtils.showToast(error);
            }

            @Override
            public void onCartLoaded(ShoppingCartResult cart) {
                // The class name is required here: the anonymous callback has its own
                // onCartLoaded, and an unqualified call would recurse into itself.
                MarketCartActivity.this.onCartLoaded(cart);
            }

            @Override
            public void onCountChanged(int count) {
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

    /**
     * 绑定各种事件监听器
     */
    private void bindListeners() {
        // 页面底部右侧按钮点击监听，组合了多种逻辑
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (editMode) {
                    // 编辑状态下直接删除一些商品
                    DialogUtil.showOptionDialog(MarketCartActivity.this, false, "", "确定删除所选商品吗？？", "删除", "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //拼接需要删除的商品
                            StringBuffer selectedItems = new StringBuffer();
                            // Joins the selected cart ids with commas and no trailing comma; for
                            // example [11, 12, 13] gives "11,12,13", and an empty selection gives
                            // "".
                            List<Long> itemIds = ShopSelection.getSelectedItemIds();
                            for (int i = 0;i<itemIds.size();i++){
                                if (i==itemIds.size() - 1){
                                    selectedItems.append(itemIds.get(i));
                                }else {
                                    selectedItems.append(itemIds.get(i)).append(",");
                                }
                            }
                            Log.d("lenghuoCart","删除商品的上传参数="+selectedItems.toString());
                            // The same call that deletes a single item is given the whole
                            // comma-joined list here; only a result with a reloaded cart changes
                            // the screen.
                            CartManager.updateCart(MarketCartActivity.this, selectedItems.toString(), new CartManager.CartCallback() {
                                @Override
                                public void onFailed(String error) {
                                    CommonUtils.showToast(error);
                                }

                                @Override
                                public void onCartLoaded(ShoppingCartResult cart) {
                                    //需要把被删除的商品从被选择的集合删除
                                    ShopSelection.discardSelection();
                                    //不刷新店铺选中状态,此处要刷新价格，还有非选中状态回来
                                    editMode = !editMode;
                                    // editMode is true in this branch, so the toggle always
                                    // returns the screen to normal mode.
                                    setEditMode(editMode);
                                    // With the selection now empty, fetchPrice sends no request
                                    // and resets the total to 0.00 with a blank freight line.
                                    fetchPrice();
                                    MarketCartActivity.this.onCartLoaded(cart);
                                }

                                @Override
                                public void onCountChanged(int count) {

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
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                } else {
                    //查看店铺打烊状态
                    ApiRequests.getPostsHome(MarketCartActivity.this, new NotifyListener() {
                        @Override
                        public void onNotify(Object sender, Object data) {
                            // The request's sender object is compared by reference with NO_ERROR;
                            // any other sender leaves checkout silently undone.
                            if (sender == ErrorCode.NO_ERROR) {
                                neighborHomeInfo = JsonUtils.fromJson(data.toString(), NeighborHomeInfo.class);
                                shopClosedState = neighborHomeInfo.getIsClose();
                                if (shopClosedState == 0) {
                                    CommonUtils.showToast("店铺已打烊");
                                } else {
                                    // 将选择的商品汇总，提交到结算页面前需要收集所有选择的商品信息
                                    collectSelectedItems();
                                    //判断选中商品不能为空
                                    if (selectedShops.size() <= 0) {
                                        CommonUtils.showToast("请先选择结算商品");
                                    } else {
                                        // 再判断是否满起送价
                                        if (priceBean != null && priceBean.hasShopBelowSendPrice()) {
                                            CommonUtils.showToast("不满起送价");
                                        } else {
                                            // The order page receives the selected shops with
                                            // their item lists as one JSON string under the key
                                            // "SELECTGOODS".
                                            String goodsGson = JsonUtils.toJson(selectedShops);
                                            ActivityLauncher.startActivityWithExtras(MarketCartActivity.this,
                                                    SureOrderActivity.class, new UrlParams().put("SELECTGOODS",goodsGson));
                                            //清空选择集合和选中状态,不清空价格计算和运费
                                            ShopSelection.discardSelection();
                                            // The selection is cleared only after the order page
                                            // has been started, so the JSON already holds the
                                            // items; the adapter refresh and refreshTotal then
                                            // show empty check marks and a grey "结算".
                                            selectAllButton.setSelected(false);
                                            cartAdapter.refresh();
                                            refreshTotal();
                                        }
                                    }
                                }
                            }
                        }
                    });
                }
            }
        });
        // 全选按钮点击监听
        selectAllButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                //两种状态
                if (selectAllButton.isSelected()){//处于选中，acticity全部反选状态
                    // After clearing the selection, fetchPrice finds no ids and resets the price
                    // text locally instead of asking the server.
                    ShopSelection.removeAllSelection(); //还有上传参数和总价运费清零(后台接管)
                    cartAdapter.refresh();
                    fetchPrice();   //刷新价格和运费
                    refreshTotal();
                    selectAllButton.setSelected(false);  //全非选择
                }else {//没有全部选中按钮全选状态，以及商品勾勾状态，总价和上传参数（后台根据确认处理 fetchPrice()）
                    ShopSelection.selectAll(); //总价和上传参数还有点击勾勾,运费
                    cartAdapter.refresh();
                    fetchPrice();   //刷新价格和运费，非编辑状态才走入
                    refreshTotal();
                    selectAllButton.setSelected(true);  //全选择
                }
            }
        });
        // 下拉更新购物车的监听器
        cartList.setOnRefreshListener(new RefreshBase.OnRefreshListener() {

            @Override
            public void onRefresh() {

                // Pull-to-refresh reloads the whole cart; the indicator stops either in
                // onCartLoaded or in the failure callback.
                loadCart();
            }
        });
        // 选中状态监听
        cartAdapter.setSelectStateListener(new CartChangeListener() {

            @Override
            public void onShopChanged(long shopId) {
                //如果是全选，需要后续总体选择变化状态
                if (ShopSelection.isAllSelected()) {
                    selectAllButton.setSelected(false);
                }else{
                    selectAllButton.setSelected(true);
                }
                // Toggles every item of the shop, then refetches the price, recounts the total and
                // redraws the check marks.
                ShopSelection.toggleShop(shopId);
                fetchPrice();   //刷新价格和运费，非编辑状态才走入
                refreshTotal();
                cartAdapter.refresh();
                // The button's final state comes from this check, which reads ShopSelection after
                // the toggle has been applied.
                if (ShopSelection.isAllSelected()) {
                    selectAllButton.setSelected(true);
                }else{
                    selectAllButton.setSelected(false);
                }
            }

            @Override
            public void onGoodChanged(long shopId, long itemId) {
                //如果是全选，需要后续总体选择变化状态
                if (ShopSelection.isAllSelected()) {
                    selectAllButton.setSelected(false);
                }else{
                    selectAllButton.setSelected(true);
                }
                // Same flow as a shop change, but for one item identified by both its shop id and
                // item id.
                ShopSelection.toggleItem(shopId, itemId);
                fetchPrice();   //刷新价格和运费，非编辑状态才走入
                refreshTotal();
                cartAdapter.refresh();
                // Decides the final all-selected state once the single-item toggle has been
                // applied.
                if (ShopSelection.isAllSelected()) {
                    selectAllButton.setSelected(true);
                }else{
                    selectAllButton.setSelected(false);
                }
            }
        });
        //空布局去跳转
        goShoppingText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.startActivity(MarketCartActivity.this, MarketMainActivity.class);
            }
        });
        // 数量改变监听器
        cartAdapter.setNumberListener(new NumberSetter.OnNumberChangeListener() {

            @Override
            public void onNumberChanged(final Object item, boolean inc, int newValue) {
                //单个商品调用增加，新加的数量传递给后台直接进行增加
                final ShoppingCartItemResult goodsItem = (ShoppingCartItemResult) item;
                int currentCount = goodsItem.getBuyCount().intValue();
                // The server is sent the change, not the new count: going from 2 to 5 sends 3, and
                // going from 2 to 1 sends -1.
                int diff = newValue - currentCount;
                // The amount is addressed by SKU; the result arrives through onCartLoaded for the
                // redraw and onAddResult for the price.
                CartManager.addToCart(MarketCartActivity.this, goodsItem.getSkuId(), new Long(diff),0, new CartManager.CartCallback() {

                    @Override
                    public void onFailed(String error) {
                    }

                    @Override
                    public void onCartLoaded(ShoppingCartResult cart) {
                        // Redraws from the server's cart, which also carries the buy counts that
                        // refreshTotal reads.
                        MarketCartActivity.this.onCartLoaded(cart);
                    }

                    @Override
                    public void onCountChanged(int count) {
                    }

                    @Override
                    public void onAddResult(boolean success) {
                       // Both outcomes refetch the price and recount the total so that the footer
                       // matches the server; success also sets AppConfig.debugFlag.
                       if (success){
                           AppConfig.debugFlag=true;
                           fetchPrice();   //刷新价格和运费，非编辑状态才走入
                           refreshTotal();
                       }else{
                           fetchPrice();   //刷新价格和运费，非编辑状态才走入
                           refreshTotal();
                       }
                    }

                    @Override
                    public void onUpdateResult(boolean success) {

                    }

                    @Override
                    public void onQueryResult(boolean success) {

                    }
                });

            }

            @Override
            public void onMaxReached(Object item) {
            }

            @Override
            public void onDeleteRequested(Object item) {
                ShoppingCartItemResult goodsItem = (ShoppingCartItemResult) item;
                // Deletes one row by sending its shoppingCartId as the id string, through the same
                // call used for bulk deletion.
                CartManager.updateCart(MarketCartActivity.this, goodsItem.getShoppingCartId()+"", new CartManager.CartCallback() {

                    @Override
                    public void onFailed(String error) {
                    }

                    @Override
                    public void onCartLoaded(ShoppingCartResult cart) {
                        // The id is removed from the selection before the redraw and the price
                        // fetch, so the deleted row's id is not sent for pricing.
                        ShopSelection.removeItem(goodsItem.getShoppingCartId());
                        MarketCartActivity.this.onCartLoaded(cart);
                        fetchPrice();
                        refreshTotal();
                    }

                    @Override
                    public void onCountChanged(int count) {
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
        });
        //进入店铺
        cartAdapter.setClickListener(new ShopListAdapter.OnShopSelectListener() {
            @Override
            public void onItemSelect(long shopID) {
                //进入店铺
                ActivityLauncher.startActivity(
                        MarketCartActivity.this,
                        MarketMainActivity.class);
            }
        });
        //进入商品详情
        cartAdapter.setItemClickListener(new CartAdapter.OnCartItemClickListener() {
            @Override
            public void onItemClick(ShoppingCartItemResult goodsItem) {
                // The detail screen receives the product's itemId, not the cart row's
                // shoppingCartId.
                ActivityLauncher.startActivityWithExtras(MarketCartActivity.this,
                        MarketShopDetailActivity.class,new UrlParams().put("itemId",goodsItem.getItemId()));
            }
        });

    }

    /**
     * 刷新底部总数量
     */
    public void refreshTotal() {
        // 遍历已选择的商品，计算总数量
        collectSelectedItems(); //其中判断了是否各自选中
        int total = 0;
        for (int i = 0; i < selectedShops.size(); i++) {
            List<ShoppingCartItemResult> items = selectedShops.get(i).getItemList();
            for (int j = 0; j < items.size(); j++) {
                // Items with buy counts 2 and 3, for example, add up to a total of 5, shown as
                // "结算(5)".
                total+=items.get(j).getBuyCount();
            }
        }
        // 非编辑底部按钮显示
        if (!editMode){
            if (total > 0) {
                payButton.setText("结算(" + total + ")");
                payButton.setBackgroundResource(R.color.button_normal);
            } else {
                payButton.setText("结算");
                payButton.setBackgroundResource(R.color.button_gray);
            }
        }else {
            //编辑按钮显示
            if (total > 0) {
                payButton.setBackgroundResource(R.color.button_normal);
            } else {
                payButton.setBackgroundResource(R.color.button_gray);
            }
            // In edit mode the label never shows a count; only the background color tells whether
            // anything is selected.
            payButton.setText("删除已选");
        }

    }
    /**
     * 获取价格
     */
    private void fetchPrice() {
        //拼接多个选中商品对应的shoppingCartId，以逗号隔开上传后台
        StringBuffer selectedItems = new StringBuffer();
        // Uses the same comma joining as bulk deletion; the ids are cart-row ids taken from
        // ShopSelection.
        List<Long> itemIds = ShopSelection.getSelectedItemIds();
        for (int i = 0;i<itemIds.size();i++){
            if (i==itemIds.size() - 1){
                selectedItems.append(itemIds.get(i));
            }else {
                selectedItems.append(itemIds.get(i)).append(",");
            }
        }
        Log.d("lenghuoCart","购物车价格计算上传参数"+selectedItems.toString());
        //当字串为空时,重置价格运费为0
        if ("".equals(selectedItems.toString())){
            totalPriceText.setText("0.00");
            freightText.setText("");
        }else {
            //后台处理折扣
            RequestParams params = new RequestParams();
            params.put("selectedIds",selectedItems.toString());
            params.put("logisticsType",2);
            // The response is handled later in onPriceLoaded, on the same request callback used
            // elsewhere in this class.
            ApiRequests.getOrderPriceV2(this, params,
                    (sender, data) -> onPriceLoaded(sender, data));
        }
    }
    /**
     * 处理价格返回的相应信息
     */
    private void onPriceLoaded(Object sender, Object data) {
        // Any error leaves the previous priceBean, per-shop prices and footer text unchanged.
        if (sender == ErrorCode.NO_ERROR) {
            priceBean = JsonUtils.fromJson(data.toString(), PriceBean.class);
            if (priceBean!=null){
                // Per-shop prices go to the adapter, which shows them per shop; the overall
                // freight and price fill the footer.
                cartAdapter.setPriceBeans(priceBean.getShopPriceList());
                String freight = priceBean.getCarriageFee();
                // Only the exact string "0" counts as no freight; "5" is shown as "5元", and "0.00"
                // would be shown as "0.00元".
                if ("0".equals(freight)){
                    freightText.setText("不含运费");
                }else {
                    freightText.setText(freight+"元");  //运费修改
                }
                String price = priceBean.getPrice();
                // The price string is shown exactly as the server returns it; no total is computed
                // on the device.
                totalPriceText.setText(price); //前台计算需要在后台计算
            }
        }
    }

    /**
     * 收集选中的需要进行结算的商品，选中的商品分店铺存储到map里，
     * 执行该方法前提是本地数据存储从后台同步更新
     */
    private void collectSelectedItems() {
        // Clearing first keeps repeated calls from appending the same shops again.
        selectedShops.clear();
        // Maps each shop id to the cart-row ids selected in that shop.
        Map<Long, List<Long>> selectedItems = ShopSelection.getSelectedItemsByShop(); //存储的有勾的商品按照店铺分类，店铺id为对象的商品id集合
        List<ShopAndItemResult> shops = CartManager.getShopItems(); //本地需要显示的所有店铺和商品
        // When no local cart data exists yet, selectedShops stays empty, so refreshTotal counts 0
        // and checkout reports that nothing is selected.
        if (shops != null) { //处理选中商品的集合
            //首先遍历有商品选中的店铺，
            for (Map.Entry<Long, List<Long>> entrys : selectedItems.entrySet()) {
                Long shopID = entrys.getKey();
                List<Long> singleShopItemIdList = entrys.getValue();
                Log.d("lenghuoCart","选中的店铺id="+shopID);
                ShopAndItemResult goodsShop = new ShopAndItemResult();   //最终选中的某一个店铺
                cartItems = new ArrayList<>();  //每个店铺使用独立的商品列表
                // Copies the id, type and name from the matching local shop; when none matches,
                // the shop is still added with those fields unset.
                for (int i = 0;i<shops.size();i++){
                    if (shops.get(i).getShopId().equals(shopID)){
                        Log.d("lenghuoCart","说明有店铺被选中="+shops.get(i).getShopId());
                        goodsShop.setShopId(shops.get(i).getShopId());
                        goodsShop.setShopType(shops.get(i).getShopType());
                        goodsShop.setShopName(shops.get(i).getShopName());
                    }
                }
                //遍历该店铺购物车里的商品
                List<ShoppingCartItemResult> singleShopItemList = CartManager.getItemsOfShop(shopID);
                for (int j = 0;j<singleShopItemList.size();j++){
                    for (int k = 0;k<singleShopItemIdList.size();k++){
                        if (singleShopItemList.get(j).getShoppingCartId().equals(singleShopItemIdList.get(k))){
                            cartItems.add(singleShopItemList.get(j));
                        }
                    }
                }
                goodsShop.setItemList(cartItems);
                // A shop is added even when none of its ids matched, which leaves it with an empty
                // item list.
                selectedShops.add(goodsShop);
            }
            //测试打印集合中的商品的buycount
            for (int i = 0;i<selectedShops.size();i++){
                List<ShoppingCartItemResult> itemList = selectedShops.get(i).getItemList();
                for (int j = 0;j<itemList.size();j++){
                    Log.d("lenghuoCart","传给确认订单页的商品数量"+itemList.get(j).getBuyCount());
                }
            }
        }
    }
    /**
     * The CartView entry point; it takes the same path as a freshly loaded cart.
     */
    @Override
    public void showCart(ShoppingCartResult result) {
        onCartLoaded(result);
    }
}
