/*
 * Order confirmation screen: it lists the goods passed in by intent, a delivery address, a
 * delivery time slot, shipping remarks and the total computed by the server, then places the order
 * and hands the response to PayOrderActivity. initData binds the views and starts four loads: the
 * default address, the goods list, the dispatch rule (fee, remarks, time slots) and the price. The
 * logistics type (1 home delivery, 2 self-pickup) is shared state: switching it toggles the
 * delivery-only views and requests the price again, and submitOrder sends the address only for
 * type 1. Address and message screens report back through onActivityResult, and onTimeSelected
 * fills the expected start and end times from parallel slot lists. Pay first checks that the shop
 * is open, then submits.
 */
package com.selnora.tuchao.modules.main.market.new_classify.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnora.tuchao.AppConfig;
import com.selnora.tuchao.R;
import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.api.AppSettings;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.link.UrlParams;
import com.selnora.tuchao.modules.BaseActivity;
import com.selnora.tuchao.modules.main.home.activity.AddAddressActivity;
import com.selnora.tuchao.modules.main.home.activity.AddressHistoryActivity;
import com.selnora.tuchao.modules.main.market.bean.FoodMarketRuleResult;
import com.selnora.tuchao.modules.main.market.bean.PriceBean;
import com.selnora.tuchao.modules.main.market.bean.ShopAndItemResult;
import com.selnora.tuchao.modules.main.market.bean.ShoppingCartItemResult;
import com.selnora.tuchao.modules.main.market.new_classify.adapter.RightListAdapter;
import com.selnora.tuchao.modules.main.market.new_classify.bean.RightBean;
import com.selnora.tuchao.modules.main.market.new_classify.utils.ToastHelper;
import com.selnora.tuchao.storage.entity.AddAddressBean;
import com.selnora.tuchao.storage.entity.ExpressAddressInfo;
import com.selnora.tuchao.storage.entity.NeighborHomeInfo;
import com.selnora.tuchao.utils.CommonUtils;
import com.selnora.tuchao.utils.TimeUtils;

import almedex.adjcommon.error.ErrorCode;
import almedex.adjcommon.base.RequestParams;
import ycw.base.callback.NotifyListener;
import ycw.base.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 功能：确定订单页
 */
public class SureOrderActivity extends BaseActivity
{
    /**
     * These four views, together with addressLl and timeLl, form the delivery-only section that
     * KDDJClick shows and YJPsClick hides.
     */
    private View postMoneyBottom;
    private View postView;
    private View zitiView;
    private View post_money_rl_view;
    private RelativeLayout menuLevelView;
    private RelativeLayout postMoneyRl;
    private LinearLayout addressLl;
    private LinearLayout addressLl2;
    private RecyclerView rv; //显示商品
    private LinearLayout timeLl;
    private RelativeLayout postRl;
    private RelativeLayout postMeRl;
    private ImageView postHomeIv;
    private ImageView postMeIv;
    private TextView tvPostMoney; //邮费
    private TextView tvPostHomeRemark;
    private TextView tvPostMeRemark;
    private TextView pointView;
    /**
     * The receiver and address fields below are filled either from the first saved address in
     * loadAddress or from an address screen's result in onActivityResult. submitOrder sends them
     * only for home delivery.
     */
    private String receiverName;
    private String receiverPhone;
    private int addressId;
    private String provinceName;
    private String cityName;
    private String adName;
    /**
     * Total from the price response, kept as a string; it is shown with a ￥ prefix and sent
     * unchanged as the order price, and stays null until the first successful price response.
     */
    private String price;
    private String address;        //标准地址
    private TextView dialogTime;//时间弹出框
    private TextView sumPriceText;
    /**
     * 预约配送时间日期
     */
    private ArrayList<String> timePickerDays;
    /**
     * 预约配送时间
     */
    private ArrayList<List<String>> timePickerTimes;
    /**
     * Shops with their cart items, parsed from the intent in initGoods; getSelectedIds reads it
     * for both the price request and the order request, so it must be set before requestPrice
     * runs.
     */
    private List<ShopAndItemResult> shopAndItemResults;
    private TextView addNewAddress;
    private TextView phone;
    private TextView name;
    private TextView address_layout;
    /**
     * Date text taken from the last slot of the dispatch rule; onTimeSelected puts it in front of
     * the chosen slot's label.
     */
    private String  dispatchDate;
    /**
     * Raw start and end values of each slot, kept in the same order as the labels in
     * timePickerTimes; onTimeSelected reads both lists at the picked index.
     */
    private List<String> startTimes =  new ArrayList<>();
    private List<String> endTimes =  new ArrayList<>();
    /**
     * Bounds of the chosen slot, sent as expectStartTime and expectEndTime; they stay null until a
     * slot is picked and are put into the request even for self-pickup.
     */
    private String  expectStartTime;
    private String  expectEndTime;
    /*
    物流服务方式1快递到家,2上门自提（商品易配）
     */
    private int logisticsType = 1;


    //上门自提
    final void YJPsClick(View view) {
        // Switches to self-pickup (type 2). The type is set before requestPrice because that
        // request reads it; the address, time and postage views are hidden because self-pickup
        // does not use them.
        logisticsType=2;
        postHomeIv.setBackgroundResource(R.drawable.ic_market_normal);
        postMeIv.setBackgroundResource(R.drawable.ic_market_selector);
        post_money_rl_view.setVisibility(View.GONE);
        addressLl.setVisibility(View.GONE);
        timeLl.setVisibility(View.GONE);
        zitiView.setVisibility(View.GONE);
        postView.setVisibility(View.GONE);
        postMoneyBottom.setVisibility(View.GONE);
        requestPrice();
    }
   //快递到家
    final void KDDJClick(View view) {
        // Switches back to home delivery (type 1), restores the icon states that initData sets and
        // shows the delivery-only views again, then requests the price under the new type.
        logisticsType=1;
        postHomeIv.setBackgroundResource(R.drawable.ic_market_selector);
        postMeIv.setBackgroundResource(R.drawable.ic_market_normal);
        addressLl.setVisibility(View.VISIBLE);
        timeLl.setVisibility(View.VISIBLE);
        post_money_rl_view.setVisibility(View.VISIBLE);
        zitiView.setVisibility(View.VISIBLE);
        postView.setVisibility(View.VISIBLE);
        postMoneyBottom.setVisibility(View.VISIBLE);
        requestPrice();
    }
    //添加地址
    final void addNewAddress(View view) {
        // Request code 273 routes the new address back through onActivityResult, which handles it
        // in the same branch as a pick from history (546).
        startActivityForResult(new Intent(this, AddAddressActivity.class), 273);
    }
    //选择历史地址
     final void addAddress(View view) {
        // Opens the saved-address list with addr_type 1; the pick comes back under request code
        // 546 as JSON, in the same extra that the add-address screen uses.
        ActivityLauncher.startActivityForResultWithExtras(this, AddressHistoryActivity.class,
                       new UrlParams().put("addr_type", 1), 546);
    }
    //弹出时间选择框
    private void onTimeClick(View view) {
        // Reached through access$9900; if the dispatch rule has not loaded yet, showPickerView
        // returns without showing anything.
        showPickerView();
    }

    /**
     * Runs before every order. On a successful response an isClose value of 0 stops payment with a
     * toast, and any other value goes on to submitOrder; a failed request stops there without any
     * message.
     */
    private void checkShopOpen(){
        ApiRequests.getPostsHome(this, new NotifyListener() {
            @Override
            public void onNotify( Object error, Object obj) {
                if (error == ErrorCode.NO_ERROR) {
                    final NeighborHomeInfo info = JsonUtils.fromJson(obj.toString(), NeighborHomeInfo.class);
                    if(info.getIsClose().intValue()==0){
                        ToastHelper.showToast("打烊期间,无法发起支付!");
                    }else{
                      submitOrder();
                    }
                }
            }
        });
    }
   // 提交订单发起支付
    private void submitOrder(){
        AppConfig.debugFlag=true;
        CharSequence timeText = dialogTime.getText();
        // For home delivery two checks come first. While the time label still shows its
        // placeholder, a click on it opens the picker and submission stops; while the add-address
        // prompt is visible, a toast asks for an address. Self-pickup skips both checks.
        if( logisticsType == 1){
            if(TextUtils.equals(timeText, "请选择配送时间") ){
                if(dialogTime!=null){
                    dialogTime.performClick();
                }
                return;
            }
            if(addNewAddress.getVisibility()==View.VISIBLE){
                ToastHelper.showToast("您的收货地址为空，添加新的收货地址?");
                return;
            }
        }
        // The slot bounds, price, orderType 1, logisticsType and the joined cart ids are always
        // sent. The address block is added only for type 1, and the message only for type 1 and
        // only when it differs from the placeholder.
        RequestParams params = new RequestParams();
        String selectedChartIds= getSelectedIds();
        params.put("expectStartTime", expectStartTime);
        params.put("expectEndTime", expectEndTime);
        String level = pointView.getText().toString();
        if(!TextUtils.equals(level, "可填写一些您的其他要求") && logisticsType == 1){
            params.put("orderMessage", level);
        }
        if( logisticsType == 1){
            params.put("addressId", addressId);
            params.put("provinceName", provinceName);
            params.put("cityName", cityName);
            params.put("adName", adName);
            params.put("address", address);
            params.put("receiverName", receiverName);
            params.put("receiverPhone", receiverPhone);

        }
        params.put("price", price);
        params.put("orderType", 1);
        params.put("logisticsType", logisticsType);
        params.put("selectedIds", selectedChartIds);
        Set<Map.Entry<String, String>> parentEntrySet = params.getMap().entrySet();
        for (Map.Entry<String, String> entry : parentEntrySet){
            System.out.println("Key = " + entry.getKey() + ", Value = "
                    + entry.getValue());
        }

        // On success the response text goes to PayOrderActivity as the payOrder extra and this
        // screen finishes, so going back from payment does not return to an order that was already
        // placed. Errors are ignored here.
        ApiRequests.placeOrderV2(this, params, 1, new NotifyListener() {
            @Override
            public void onNotify( Object error, Object obj) {
                if (error == ErrorCode.NO_ERROR) {
                    Intent intent = new Intent(SureOrderActivity.this, PayOrderActivity.class);
                    intent.putExtra("payOrder", obj.toString());
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The views are looked up before the listeners and loads below are set up, because the
        // callbacks of those loads write straight into these fields.
        super.initData(savedInstanceState);
        postMoneyBottom=findViewById(R.id.post_money_bottom);
        postView =findViewById(R.id.post_view);
        zitiView =findViewById(R.id.ziti_view);
        post_money_rl_view =findViewById(R.id.post_money_rl_view);
        //邮费
        postMoneyRl = (RelativeLayout) findViewById(R.id.post_money_rl);
        addressLl2 = (LinearLayout) findViewById(R.id.me_address);
        addNewAddress = (TextView) findViewById(R.id.add_new_address);
        tvPostHomeRemark = (TextView) findViewById(R.id.post_home_tv);
        tvPostMeRemark = (TextView) findViewById(R.id.post_me_remark);
        tvPostMoney = (TextView) findViewById(R.id.post_money);
        sumPriceText = (TextView) findViewById(R.id.sum_price);
        timeLl = (LinearLayout) findViewById(R.id.time_ll);
        addressLl = (LinearLayout) findViewById(R.id.address_ll);
        rv = (RecyclerView) findViewById(R.id.rv);
        addressLl = (LinearLayout) findViewById(R.id.address_ll);
        postMeRl = (RelativeLayout) findViewById(R.id.post_me_rl);
        postRl = (RelativeLayout) findViewById(R.id.post_home_rl);
        postHomeIv = (ImageView) findViewById(R.id.post_home_iv);
        postMeIv = (ImageView) findViewById(R.id.post_me_iv);
        // The starting icon states mark home delivery, which matches the default logisticsType of
        // 1.
        postHomeIv.setBackgroundResource(R.drawable.ic_market_selector);
        postMeIv.setBackgroundResource(R.drawable.ic_market_normal);
        postMeRl.setOnClickListener(SureOrderFirstClickListener.create(this));
        postRl.setOnClickListener(SureOrderSecondClickListener.create(this));
        /**
         * 返回
         */
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        addNewAddress.setOnClickListener(SureOrderThirdClickListener.create(this));
        addressLl.setOnClickListener(SureOrderFourthClickListener.create(this));
        //支付
        findViewById(R.id.pay_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //易配支付前检查商家是否开启
                checkShopOpen();
            }
        });
        menuLevelView = (RelativeLayout) findViewById(R.id.rl_level);
        pointView = (TextView) findViewById(R.id.level_text);
        // Opens the message screen under request code 26. The current text is passed only when it
        // is not the placeholder, so otherwise the editor starts empty.
        menuLevelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent messageIntent = new Intent(SureOrderActivity.this, LeavingMessageActivity.class);
                String message = pointView.getText().toString();
                if(!TextUtils.equals(message, "可填写一些您的其他要求") ){
                    messageIntent.putExtra("message", message);
                }
                startActivityForResult(messageIntent, 26);
            }
        });
        phone = (TextView) findViewById(R.id.phone);
        name = (TextView) findViewById(R.id.name);
        address_layout = (TextView) findViewById(R.id.address);
        dialogTime = (TextView) findViewById(R.id.show_dialog);
        dialogTime.setOnClickListener(SureOrderFifthClickListener.create(this));
        // initGoods must run before requestPrice, because the price request sends the cart ids
        // built from the goods that initGoods parses; the other loads answer asynchronously and
        // only fill views.
        loadAddress();
        initGoods();
        loadDispatchRule();
        requestPrice();

    }
    /********************订单信息更新*********************/
    public static boolean addressCleared=true;
    /**
     * Last address returned by an address screen; it is null when the returned JSON did not parse
     * into an address.
     */
    private AddAddressBean selectedAddress;
    /**
     * Only RESULT_OK results are handled, so a cancelled screen leaves the shown address and
     * message unchanged. Codes 273 and 546 share the address branch, and 26 carries the leaving
     * message.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            String response ="";
            switch (requestCode) {
                case 273:
                case 546: {
                    response = data.getStringExtra("common_intent_string_extra");
                    if (!TextUtils.isEmpty(response)) {
                        selectedAddress = JsonUtils.fromJson(response, AddAddressBean.class);
                        // When the JSON yields no address, the add prompt is shown only if
                        // addressCleared is false, and the flag is then set to true; while the
                        // flag is true, as it starts, nothing changes.
                        if(selectedAddress ==null){
                            //没有地址
                           if(!addressCleared){
                               addressCleared =true;
                               addNewAddress.setVisibility(View.VISIBLE);
                               addressLl2.setVisibility(View.GONE);
                           }
                       }else{
                            //将地址信息设置到TextView上面
                            addressId = (int) selectedAddress.getId();
                            provinceName = selectedAddress.getPoiInfo().getPname();
                            cityName = selectedAddress.getPoiInfo().getCity_name();
                            adName = selectedAddress.getPoiInfo().getAdname();
                            address = selectedAddress.getExpress();
                            receiverName = selectedAddress.getName();
                            receiverPhone = selectedAddress.getMobile();
                           addNewAddress.setVisibility(View.GONE);
                           addressLl2.setVisibility(View.VISIBLE);

                            String addressText = selectedAddress.getExpress();
                            String nameText = selectedAddress.getName();
                            String phoneText  = selectedAddress.getMobile();
                           phone.setText(phoneText);
                           name.setText(nameText);
                           address_layout.setText(addressText);
                        }
                    }else{
                        // An empty extra counts as a failure and leaves the current address as it
                        // is.
                        CommonUtils.showToast("获取数据失败!");
                    }
                    break;
                }
                // An empty message brings back the grey placeholder, which submitOrder and the
                // message click compare against to tell it apart from real text; any other text is
                // shown in dark grey.
                case 26: {
                    response = data.getStringExtra("content");
                    if (TextUtils.isEmpty(response)) {

                        pointView.setText("可填写一些您的其他要求");
                        pointView.setTextColor(Color.parseColor("#999999"));

                    } else {

                        pointView.setText(response);
                        pointView.setTextColor(Color.parseColor("#333333"));
                    }
                    break;
                }
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();

    }
    private void loadAddress() {
        // Requests the first page (page 0) of 10 entries and uses only the first as the default
        // address. An empty body, an empty list or a null first entry all show the add-address prompt.
        ApiRequests.getExpressesByCity(this, 0, 10,new NotifyListener() {
            @Override
            public void onNotify(Object error, Object obj) {
                if (error == ErrorCode.NO_ERROR) {
                    if(TextUtils.isEmpty(obj.toString())){
                        addNewAddress.setVisibility(View.VISIBLE);
                        addressLl2.setVisibility(View.GONE);
                    }else{
                        List<ExpressAddressInfo> infos = JsonUtils.fromJsonList(obj.toString(), ExpressAddressInfo.class);
                        if(infos==null||infos.size()==0){
                            addNewAddress.setVisibility(View.VISIBLE);
                            addressLl2.setVisibility(View.GONE);
                        }else{
                            ExpressAddressInfo info = infos.get(0);
                            if(info==null){
                                addNewAddress.setVisibility(View.VISIBLE);
                                addressLl2.setVisibility(View.GONE);
                            }else{
                                String  tel=info.getTel();
                                String name = info.getName();
                                String combinedAddress= info.getCombinedAddress();
                                phone.setText(tel);
                                SureOrderActivity.this.name.setText(name);
                                address_layout.setText(combinedAddress);
                                addNewAddress.setVisibility(View.GONE);
                                addressLl2.setVisibility(View.VISIBLE);
                                // The first entry fills the same address state that an address
                                // screen's result sets, so either source leads to the same order
                                // request.
                                int addId = (int) info.getId();
                                addressId = addId;
                                provinceName = info.getPoiInfo().getPname();
                                cityName =info.getPoiInfo().getCityName();
                                adName    =info.getPoiInfo().getAdname();
                                address   =info.getCombinedAddress();
                                receiverName=info.getName();
                                receiverPhone=info.getTel();
                            }
                        }
                    }
                }
            }
        });
    }
    /**
     * 请求订单金额信息
     */
    private void requestPrice() {
        // The price depends on both the cart ids and the logistics type, so it is requested again
        // whenever the type changes; the response goes to the listener made by
        // SureOrderNotifyListener.create.
        RequestParams params = new RequestParams();
        String selectedChartIds= getSelectedIds();
        params.put("selectedIds", selectedChartIds);
        params.put("logisticsType", logisticsType);
        ApiRequests.getOrderPriceV2(this, params,SureOrderNotifyListener.create(this));

    }

    private void onPriceLoaded(Object error, Object obj){
        // A failed price request leaves the previous price and label in place. For example, a
        // price of "25.80" shows as ￥25.80 and is later sent as is; the postage row is hidden for
        // self-pickup.
        if(error!=ErrorCode.NO_ERROR){
            return;
        }
        PriceBean priceBean = JsonUtils.fromJson(obj.toString(),PriceBean.class);
        price=priceBean.getPrice();
        sumPriceText.setText("￥"+price);
        postMoneyRl.setVisibility(  logisticsType == 2 ? View.GONE : View.VISIBLE);
    }

    /**
     * Joins the cart ids of every shop. For example, ids 12, 15 and 20 give "12,15,20".
     * The result is empty when no goods were loaded.
     */
    private String getSelectedIds() {
        // A separator is added before every shop after the first, even when that shop has no
        // items: shops holding [12], [] and [15] give "12,,15". Within a shop the last id gets no
        // comma after it.
        StringBuffer selectedIds = new StringBuffer();
        if(shopAndItemResults!=null){
            for (ShopAndItemResult shop : shopAndItemResults) {
            if (selectedIds.length() > 0) selectedIds.append(",");
            List<ShoppingCartItemResult> shoppingCartList = shop.getItemList();
            for(int i =0 ;i<shoppingCartList.size(); i++){
                Long CartId = shoppingCartList.get(i).getShoppingCartId();
                if(i==shoppingCartList.size()-1){
                    selectedIds.append(CartId);
                }else{
                    selectedIds.append(CartId+",");
                }
            }
            }
        }
        return selectedIds.toString();
    }
    /**
     * 加载商品
     */
    private void initGoods() {
        // Goods arrive as a JSON list in the "SELECTGOODS" extra. The items of every shop are
        // listed.
        Intent intent= getIntent();
        // Without goods in the extra the parsed list is null or empty and no adapter is attached.
        // Null shops are skipped, and each buy count is unboxed to an int for the row.
        if(intent != null){
            String shopAndItem = ActivityLauncher.getStringExtra(intent, "SELECTGOODS");
            shopAndItemResults = JsonUtils.fromJsonList(shopAndItem, ShopAndItemResult.class);
            List<RightBean> ls = new ArrayList<RightBean>();
            if(shopAndItemResults !=null && shopAndItemResults.size()>0){
                for (ShopAndItemResult item : shopAndItemResults) {
                if(item != null){
                    List<ShoppingCartItemResult> itemList = item.getItemList();
                    for (int i = 0; i < itemList.size(); i++) {
                        ShoppingCartItemResult itemResult = itemList.get(i);
                        RightBean bean = new RightBean(itemResult.getName());
                        bean.setNumber(itemResult.getBuyCount().intValue());
                        bean.setImgsrc(itemResult.getImg());
                        bean.setDiscountPrice(itemResult.getDiscountPrice());
                        ls.add(bean);
                    }
                }
                }
                    // This runs whenever at least one shop parsed, even if every shop was null; in
                    // that case the list is attached but empty.
                    RightListAdapter adapter = new RightListAdapter(this);
                    rv.setLayoutManager(new LinearLayoutManager(this));
                    rv.setAdapter(adapter);
                    adapter.setItems(ls);
                    rv.setNestedScrollingEnabled(false);
            }

        }

    }
    /**
     * 获取出货时间
     */
    private void loadDispatchRule(){
        // Each successful response builds the slot lists again from scratch, so slots from an
        // earlier response are not mixed with new ones.
        ApiRequests.queryRule(this, AppSettings.getLastSyncTime(), new NotifyListener(){
            @Override
            public void onNotify(Object error, Object obj) {
                if (error == ErrorCode.NO_ERROR) {
                    startTimes=new ArrayList<>();
                    endTimes=new ArrayList<>();
                    FoodMarketRuleResult foodMarketRuleResult = JsonUtils.fromJson(obj.toString(), FoodMarketRuleResult.class);
                    // The fee string is parsed as a float: "0" shows 免费, while "5" shows 5.0元
                    // because the float is printed with its decimal part.
                    float postMoney = Float.parseFloat(foodMarketRuleResult.getDispatchFee());
                    tvPostMoney.setText( postMoney ==0 ?"免费":postMoney+"元");



                    //商品发货时间
                    List<FoodMarketRuleResult.DispatchTimeBean> timeBean = foodMarketRuleResult.getDispatchTime();
                    // The picker gets a single day, 次日, with every slot listed under it, so the
                    // first picker column has only index 0 and slot i sits at index i in times,
                    // startTimes and endTimes.
                    timePickerDays = new ArrayList<>();
                    List<String> times = new ArrayList<String>();
                    timePickerTimes = new ArrayList<>();
                    timePickerDays.add("次日");
                    String  startTime ;
                    String  endTime ;
                    for (int i = 0; i < timeBean.size(); i++) {
                        startTime = "" + timeBean.get(i).getStartTime();
                        endTime = "" + timeBean.get(i).getEndTime();
                        // dispatchDate is overwritten on each pass, so the date shown comes from
                        // the start value of the last slot, parsed as a long.
                        dispatchDate = TimeUtils.formatDate(Long.parseLong("" + timeBean.get(i).getStartTime()));
                        times.add(TimeUtils.formatTimeFromString(startTime) + "-" + TimeUtils.formatTimeFromString(endTime));
                        startTimes.add(startTime);
                        endTimes.add(endTime);
                    }
                    timePickerTimes.add(times);


                    tvPostMeRemark.setText(foodMarketRuleResult.getPickGoodsRemark());// 上门自提
                    tvPostHomeRemark.setText(foodMarketRuleResult.getDispatchRemark()); //快递到家

                }
            }
        });
    }

    /**
     * 时间选择器
     */
    private void showPickerView() {// 弹出选择器
        com.bigkoo.pickerview.OptionsPickerView pvOptions = new com.bigkoo.pickerview.OptionsPickerView.Builder(SureOrderActivity.this,SureOrderPickerListener.create(this))
                .a(Color.parseColor("#333333"))
                .b(Color.parseColor("#333333"))
                .a("完成") .d(Color.parseColor("#333333"))
                .c(Color.parseColor("#ffffff"))
                .a();


        // The picker is built first, but nothing is shown until loadDispatchRule has filled both
        // lists; a tap before that response arrives has no effect.
        if (timePickerDays == null || timePickerDays.size() == 0 || timePickerTimes == null || timePickerTimes.size() == 0) {
            return;
        }
        pvOptions.a(timePickerDays, timePickerTimes);
        pvOptions.e();
    }



    final void onTimeSelected(int item1, int item2, int item3, View v) {
        // item2 indexes the slot in startTimes, endTimes and the label list at once, which holds
        // because loadDispatchRule appends to all three in one loop. For example, picking the
        // second slot sends startTimes[1] and endTimes[1] and shows dispatchDate, a space and that
        // slot's label.
        expectStartTime=startTimes.get(item2);
        expectEndTime=endTimes.get(item2);
        String timeText = dispatchDate+" "+timePickerTimes.get(item1).get(item2) ;
        dialogTime.setText(timeText);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_sure_order;

    }

    /**
     * Static entry point inside the package that lets other classes here pass a price response to
     * the private onPriceLoaded.
     */
    static void access$9500(SureOrderActivity activity, Object error, Object obj) {
        activity.onPriceLoaded(error, obj);
    }

    /**
     * The same kind of entry point for the private onTimeClick, so a click listener outside this
     * class can open the time picker.
     */
    static void access$9900(SureOrderActivity activity, View view) {
        activity.onTimeClick(view);
    }
}
