/*
 * Shows the shopping cart as a list of shops with their goods, backed by CartShopAdapter, and lets
 * the user edit it. The right title button switches edit mode, which shows an operation bar with
 * select-all and delete. Selection lives in the static CartSelection, and counts and shop lists
 * are read from CartManager. refreshCart rebuilds the list and updateCartTitle rewrites the title
 * count and announces the change through AppCommand. A tab switch to this panel (onSwitched) and a
 * community change (onItemChecked) trigger a reload, and canSwitch always answers false.
 */
package com.selnora.tuchao.modules.main.cart;

import com.selnora.tuchao.listener.CheckListener;
import almedex.adjcommon.base.panel.PanelCallback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.api.AppCommand;
import com.selnora.tuchao.api.AppSettings;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.analytics.AnalyticsHelper;
import com.selnora.tuchao.cart.CartChangeListener;
import com.selnora.tuchao.cart.CartManager;
import com.selnora.tuchao.cart.CartSelection;
import com.selnora.tuchao.link.UrlParams;
import com.selnora.tuchao.modules.main.home.activity.GoodDetailActivity;
import com.selnora.tuchao.modules.main.home.activity.OrderFormActivity;
import com.selnora.tuchao.modules.main.home.activity.ShopDetailActivity;
import com.selnora.tuchao.modules.main.home.adapter.CartGoodsAdapter;
import com.selnora.tuchao.modules.main.home.adapter.CartShopAdapter;
import com.selnora.tuchao.storage.ActivityNavigator;
import com.selnora.tuchao.storage.entity.CartGoodInfo;
import com.selnora.tuchao.storage.entity.CartShopInfo;
import com.selnora.tuchao.storage.entity.GoodDetailInfo;
import com.selnora.tuchao.storage.entity.GoodInfo;
import com.selnora.tuchao.storage.entity.ShopBriefInfo;
import com.selnora.tuchao.storage.entity.ShopInfo;
import com.selnora.tuchao.utils.CommonUtils;
import com.selnora.tuchao.utils.DialogUtil;

import java.util.ArrayList;
import java.util.List;

import ycw.base.ui.NumberSetter;
import ycw.base.ui.TopGuideBar;
import app.base.ui.tab.TabCallback;
import ycw.base.util.JsonUtils;

public class ShoppingCartPanel extends LinearLayout implements PanelCallback,TabCallback,CheckListener{

    private TopGuideBar topGuideBar;
    private ListView cartList;
    private CartShopAdapter adapter;
    private View operationBar;
    private Button deleteButton;
    private TextView selectAllText;
    private Context context;
    private boolean dataChanged;
    /**
     * Total item count read by the most recent updateCartTitle call.
     */
    private int cartNum;

    public ShoppingCartPanel(Context context) {
        super(context);

        initView(context);
    }

    /**
     * 初始化Cart界面
     */
    private void initView(Context context) {
        this.context = context;
        View rootView = LayoutInflater.from(context).inflate(R.layout.activity_shopping_cart, this);
        topGuideBar = (TopGuideBar) rootView.findViewById(R.id.top_guide_bar);
        cartList = (ListView) rootView.findViewById(R.id.lv_cart);
        operationBar = rootView.findViewById(R.id.ll_operation);
        selectAllText = (TextView) rootView.findViewById(R.id.tv_select);
        deleteButton = (Button) rootView.findViewById(R.id.btn_delete);
        AnalyticsHelper.reportEvent(context, "KUMMyShoppingCart");
        // The adapter is created and attached before the listeners below are registered, because
        // every one of them is set on it.
        adapter = new CartShopAdapter(context);
        cartList.setAdapter(adapter);

        // 去掉退出按钮
        topGuideBar.setBtnBackVisibility(false);
        // The same button both enters and leaves edit mode, because it flips the adapter's current
        // mode.
        topGuideBar.setRightBtnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setEditMode(!adapter.isEditMode());
            }
        });

        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 功能埋点，从购物车删除商品
                AnalyticsHelper.reportEvent(context, "KUMCartDelete");
                DialogUtil.showAlertDialog(context, R.string.remove_select_good_from_cart,new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // 删除所有选中的商品
                        CartSelection.removeSelectedFromCart(false);

                        // After removal the list is rebuilt from CartManager and the title count
                        // and cart notification follow. Leaving edit mode then hides the operation
                        // bar and re-reads the select-all and delete states.
                        refreshCart();
                        updateCartTitle();
                        setEditMode(false);
                    }

                });
            }
        });

        selectAllText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The text's own selected flag decides the direction: if it is selected, every
                // selection is cleared, otherwise CartSelection loads all items as selected.
                if (selectAllText.isSelected()) {
                    selectAllText.setSelected(false);
                    selectAllText.setText(R.string.select_all);
                    CartSelection.clearSelection();

                    adapter.refresh();
                    // updateSelectState re-reads CartSelection, so the flag set above is replaced
                    // by whatever CartSelection reports.
                    updateSelectState();
                } else {
                    selectAllText.setSelected(true);
                    selectAllText.setText(R.string.cancel_all);
                    CartSelection.loadSelection();

                    adapter.refresh();
                    updateSelectState();
                }

            }
        });

        //导向商品详情页面
        adapter.setGoodClickListener(new CartGoodsAdapter.OnGoodClickListener() {

            @Override
            public void onGoodClick(GoodInfo good) {
            	
            	 ActivityLauncher.startActivityWithExtras(context, GoodDetailActivity.class,
                 		new UrlParams().put("id", good.getId()).put("from","CartPanel"));

            }
        });

        //下单
        adapter.setShopActionListener(new CartShopAdapter.OnShopActionListener() {
            @Override
            public void onGoodsSelected(ShopBriefInfo shop, List<CartGoodInfo> goods) {
            	
            	// An empty list does nothing; otherwise only the first good is carried to the
            	// order form.
            	if(goods.size()>0){
            		
                	// shop2 starts as the very same object as shop, so for a plain ShopBriefInfo
                	// the id and toHome set below change the adapter's shop itself; for a ShopInfo
                	// its nested brief is changed instead.
                	ShopBriefInfo shop2 = shop; 
                	 
                	if(shop instanceof ShopInfo){
                		shop2 = ((ShopInfo)shop).getShopBriefInfo();
                	}
                	
                	GoodInfo goodInfo = goods.get(0).getGoodInfo();
                	
                	GoodDetailInfo goodDetailInfo = new GoodDetailInfo();
                	// The shop id is taken from the first good, not from the shop argument.
                	shop2.setId(((CartGoodInfo)goods.get(0)).getGoodInfo().getShopId());
                	shop2.setToHome(shop.getToHome());
                	goodDetailInfo.setGoodInfo(goodInfo);
                	goodDetailInfo.getGoodInfo().setShopBriefInfo(shop2);

                	
                	// The whole detail object travels as one JSON string under the detail key,
                	// together with a source marker.
                	UrlParams params = new UrlParams()
                    .put("detail", JsonUtils.toJson(goodDetailInfo)).put("from","CartPanel");
                
                	// The order params are held in ActivityNavigator and the login screen opens
                	// with request code 60. The order form opens directly only when logged in,
                	// which AppSettings.isGuideShown() reads.
                	if(!AppSettings.isGuideShown()){
                        ActivityNavigator.getInstance().setExtras(params);
                        AppCommand.openLoginForResult(context, 60);
                	}else{

                		ActivityLauncher.startActivityWithExtras(context, OrderFormActivity.class,params);
                	}
                	
            	
            	}
            }
            //导向店铺页面
            @Override
            public void onShopClick(long shopId) {
    			AnalyticsHelper.reportEventWithValue(context, "kUMMakeupShoppingCart", String.valueOf(shopId));
    
    			boolean hasCache = false;
            	
                ShopBriefInfo brief = CartManager.getShopBrief(shopId);
    			if(brief != null){
    				hasCache = true;
    			}
    			
            	if(hasCache){
                    ActivityLauncher.startActivityWithExtras(context, ShopDetailActivity.class,
                    		new UrlParams().put("id", shopId).put("from", "CartPanel"));
            	}else{
                    ActivityLauncher.startActivityWithExtras(context, ShopDetailActivity.class,
                    		new UrlParams().put("id", shopId).put("from", "CartPanel"));	
            	}
            	
            }
        });

        adapter.setSelectionListener(new CartChangeListener() {

            @Override
            public void onShopChanged(long shopId) {
                // CartSelection is updated first, then the select-all and delete states are read
                // back from it, and only then do the rows redraw.
                CartSelection.refreshShopSelection(shopId);
                dataChanged = true;

                updateSelectState();

                adapter.refresh();
            }

            @Override
            public void onGoodChanged(long shopId, long goodId) {
                // Flips a single good's selection inside its shop.
                CartSelection.toggleGood(shopId, goodId);
                dataChanged = true;

                updateSelectState();

                adapter.refresh();
            }
        });

        adapter.setNumberListener(new NumberSetter.OnNumberChangeListener() {

            @Override
            public void onNumberChanged(Object tag, boolean increased, int num) {
                // Quantity changes and reaching the maximum only refresh the title count; the list
                // itself is not rebuilt.
                dataChanged = true;
                updateCartTitle();

            }

            @Override
            public void onMaxReached(Object tag) {
                dataChanged = true;
                updateCartTitle();

            }

            @Override
            public void onDeleteRequested(Object tag) {
                // A delete request changes which rows exist, so the list is rebuilt before the
                // title is updated.
                dataChanged = true;
                refreshCart();
                updateCartTitle();
            }
        });

        // ListView.setEmptyView only toggles visibility, so the empty view has to be added to the
        // list's parent and stretched to fill it.
        View emptyView = LayoutInflater.from(context).inflate(R.layout.empty_view_cart, null);

        ((ViewGroup) cartList.getParent()).addView(emptyView);
        cartList.setEmptyView(emptyView);
        CommonUtils.setViewSize(emptyView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);


    }

    public void onShow() {

    }

    public void onHide() {

    }

    /**
     * Fills R.string.cartnum with the total, so a count of 3 shows "3" in the title, while zero or
     * less falls back to the plain cart title. It always ends by notifying the app that the cart
     * changed.
     */
    private void updateCartTitle() {


        cartNum = CartManager.getTotalCount();
        if (cartNum > 0) {
            topGuideBar.setTitle(CommonUtils.formatResString(context,R.string.cartnum, String.valueOf(cartNum)));

        } else {
            topGuideBar.setTitle(CommonUtils.getResString(context, R.string.cart));
        }
        AppCommand.notifyCartChanged();
    }

    /**
     * Entering resets CartSelection before the adapter switches, so no earlier selection carries
     * over. Leaving hides the operation bar and keeps the right button only while CartManager
     * still counts items.
     */
    private void setEditMode(boolean editMode) {
        if (editMode) {
            // 进入编辑模式，重置选中状态
            CartSelection.resetState();
            adapter.setEditMode(true);
            topGuideBar.setRightBtnText(R.string.cancel);
            selectAllText.setText(R.string.select_all);
            operationBar.setVisibility(View.VISIBLE);
            updateSelectState();
        } else {
            adapter.setEditMode(false);
            topGuideBar.setRightBtnText(R.string.edit);
            operationBar.setVisibility(View.GONE);
            int num = CartManager.getTotalCount();
            topGuideBar.setBtnRightTextVisibility(num>0?VISIBLE:GONE);
            updateSelectState();
        }
    }

    /**
     * The main screen registers this panel for community changes; the cart is shown again for
     * the new community.
     */
    @Override
    public void onItemChecked(long communityId, boolean checked) {
        // Both arguments are ignored; the list is rebuilt from CartManager and the title is left
        // as it is.
        refreshCart();
    }

    // 重新加载购物车数据
    private void refreshCart() {
        // A null list from buildCartShops reaches the adapter as null and counts as empty below.
        List<CartShopInfo> data = buildCartShops(CartManager.getCartShopsCopy());
        adapter.setShops(data);

        // 设置空目录展示处理
        if (data != null && data.size() > 0) {
            // The first argument is false in both branches; only the second follows whether any
            // shop remains.
            topGuideBar.setButtonsVisibility(false, true);
        } else {
            topGuideBar.setButtonsVisibility(false, false);
        }
    }

    //复制商铺列表，只保留有商品的商铺
    private List<CartShopInfo> buildCartShops(List<CartShopInfo> tempShops) {
        // Returns null for null input. Otherwise it returns a new list with a fresh CartShopInfo
        // for each shop whose goods list is non-null and non-empty, each good rebuilt as a new
        // CartGoodInfo with its count and GoodInfo. For example, shops holding 2, 0 and null goods
        // yield one entry with two goods.
        List<CartShopInfo> datas = new ArrayList<CartShopInfo>();

        // 预处理数据
        if (tempShops == null) {
            datas = null;
        } else {
            for (int i = 0; i < tempShops.size(); i++) {
                if (tempShops.get(i).getLstGoods() != null) {
                	CartShopInfo cartShopItem = new CartShopInfo();
                    List<CartGoodInfo> choosedGoodNum = new ArrayList<CartGoodInfo>();
                    for(int j=0;j<tempShops.get(i).getLstGoods().size();j++){
                    	CartGoodInfo cartGoodInfo = new CartGoodInfo();
                    	cartGoodInfo.setNum(tempShops.get(i).getLstGoods().get(j).getNum());
                    	cartGoodInfo.setGoodInfo(tempShops.get(i).getLstGoods().get(j).getGoodInfo());
                    	choosedGoodNum.add(cartGoodInfo);
                    }
                    cartShopItem.setShopInfo(tempShops.get(i).getShopInfo());
                    cartShopItem.setLstGoods(choosedGoodNum);

                    if (choosedGoodNum.size() > 0) {
                        datas.add(cartShopItem);
                    }
                }

            }
        }
        return datas;
    }

    /**
     * Select-all is highlighted only when every shop is selected, and delete is enabled only while
     * anything is selected.
     */
    private void updateSelectState() {
        selectAllText.setSelected(CartSelection.isAllShopsSelected());
        deleteButton.setEnabled(!CartSelection.isNoneSelected());
    }

    @Override
    public boolean canSwitch() {
        return false;
    }

    @Override
    public void onSwitched() {
        // Each switch to this panel rebuilds the list and title from CartManager, so changes made
        // on other screens show up.
        refreshCart();
        updateCartTitle();
    }

    @Override
    public void onTabSelected(boolean selected) {
        
    }

}
