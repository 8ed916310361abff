/*
 * Lists the user's saved delivery addresses for a shop and hands one back to the screen that
 * opened it. onCreate reads the launch extras (current address id, shop id, addr_type, postselect
 * filter, community and poi prefill), sets up AddressList with the filter and current id, and
 * binds the AddressAdapter. The adapter reports taps through onSetDefault, onEdit, onDelete and
 * onSelect. Adding (request 8) and editing (request 10) go through AddAddressActivity and reload
 * the list on RESULT_OK. A picked address leaves through returnAddress, which sets a result for
 * addr_type 1 or posts a BridgeEvent for type 2, then finishes; back presses go through
 * chooseAddress first.
 */
package com.selnora.tuchao.modules.main.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import almedex.adjcommon.error.ErrorCode;

import com.logging.util.Logger;
import com.selnora.tuchao.R;
import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.api.AppSettings;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.link.UrlParams;
import com.selnora.tuchao.modules.BaseActivity;
import com.selnora.tuchao.modules.main.home.adapter.AddressAdapter;
import com.selnora.tuchao.modules.main.home.widget.AddressList;
import com.selnora.tuchao.modules.main.market.new_classify.activity.SureOrderActivity;
import com.selnora.tuchao.storage.entity.CityInfo;
import com.selnora.tuchao.storage.entity.ExpressAddressInfo;
import com.selnora.tuchao.storage.entity.post.PostAddAddressInfo;
import com.selnora.tuchao.utils.CommonUtils;
import com.selnora.tuchao.utils.DialogUtil;
import com.selnora.tuchao.view.web.BridgeEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import ycw.base.callback.NotifyListener;
import ycw.base.ui.TopGuideBar;
import ycw.base.util.JsonUtils;

public class AddressHistoryActivity extends BaseActivity implements AddressAdapter.OnAddressActionListener {


    private TopGuideBar topGuideBar;
    private AddressList addressList;
    private AddressAdapter adapter;

    /**
     * 是否选择邮寄到的地址
     */
    private boolean postSelect = false;

    /**
     * 下单时选中的地址id
     */
    private long parcelId;
    /**
     * 提前填写的小区名
     */
    private String community;
    /**
     * 提前填好的小区id
     */
    private long communityId;
    /**
     * 存在的地址跟这个id一样时，显示选中
     */
    private long expressId;
    /**
     * 填写的poi地址
     */
    private String poi;

    private CityInfo cityInfo;
    private Button addButton;
    /**
     * 商铺id
     */
    private long shopId;


    /*判断订单编辑状态*/
    private boolean isOrderAddress;
    /**
     * 接收不同界面类型需求
     */
    private int addrType;


    /**
     * Set in onEdit when the edited row is the current address.
     */
    private boolean currentSelected = false;

    /**
     * Becomes true once returnAddress has been called from a tap or from an add result; while
     * true, chooseAddress returns nothing more.
     */
    private boolean addressChosen = false;

    /**
     * 是否从订单跳转过来
     */
    private boolean isFromOrder = false;
    
    @Override
    public void onCreate(Bundle instance) {
        super.onCreate(instance);
        setContentView(R.layout.activity_address_history);

        /*接收可能存在的地址id，类型*/
        Intent intent = getIntent();
        // -1 when the extra is absent; chooseAddress then uses it to find the previously chosen
        // row.
        expressId = ActivityLauncher.getLongExtra(intent, "express_id", -1);
        cityInfo = AppSettings.getCity();
        shopId = ActivityLauncher.getLongExtra(intent, "id", -1); // 商家Id
        // 0 only browses (taps do nothing and adds just refresh), 1 returns the address as an
        // activity result, 2 answers a web bridge call through EventBus.
        addrType = ActivityLauncher.getIntExtra(intent, "addr_type", 0);
        Logger.log("type = " + addrType + " 当前收货地址：" + expressId + " shopID = " + shopId);
        isFromOrder = ActivityLauncher.getBooleanExtra(intent, "isFromOrder", false);
        
        shopId = ActivityLauncher.getLongExtra(intent, "id", -1); // 商家Id
        postSelect = ActivityLauncher.getBooleanExtra(intent, "postselect", false);
        parcelId = ActivityLauncher.getLongExtra(intent, "parcelid", -1);
        community = ActivityLauncher.getStringExtra(intent, "community");
        poi = ActivityLauncher.getStringExtra(intent, "poi");
        isOrderAddress = ActivityLauncher.getBooleanExtra(intent, "isorderaddress", false);
        communityId = ActivityLauncher.getLongExtra(intent, "community_id", -1);
        addressList = (AddressList) findViewById(R.id.lv_address);
        addButton = (Button) findViewById(R.id.btn_add);
        topGuideBar = (TopGuideBar) findViewById(R.id.top_guide_bar);

        // 增加添加地址的动作
        addButton.setOnClickListener(new View.OnClickListener() {
            // Starts AddAddressActivity with request code 8, passing the prefilled community, poi,
            // community id, post filter, current city and shop id; onActivityResult handles what
            // comes back.
            @Override
            public void onClick(View view) {

                    /*
                      跳转添加地址
                     */
                ActivityLauncher.startActivityForResultWithExtras(AddressHistoryActivity.this, AddAddressActivity.class,
                        new UrlParams().put("community", community).put("poi", poi).put("community_id", communityId).put("postselect", postSelect).put("cityId", cityInfo.getId()).put("cityName", cityInfo.getName()).put("id", shopId), 8);

            }
        });



        adapter = new AddressAdapter(this, this);
        adapter.setEditMode(isOrderAddress);

        addressList.setFilter(postSelect, parcelId);
        addressList.setCurAddressId(expressId);
        addressList.bindAdapter(adapter, shopId);

        //邮寄到不显示操作按钮
        if (postSelect) {
            // Runs after the edit mode taken from isOrderAddress, so in postselect mode the row
            // action buttons stay hidden whatever isorderaddress says.
            adapter.setEditMode(false);
        }

        addressList.refresh();

        topGuideBar.setBackBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseAddress();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the screen closes only through the finish() in returnAddress.
        chooseAddress();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        switch (requestCode) {
            case 8:
                if (resultCode == RESULT_OK) {
                    addressList.refresh();
                    if (addrType != 0) {
                        // AddAddressActivity sends the saved address back as JSON under this key;
                        // an empty value skips the return and the screen stays open.
                        String addressJson = intent.getStringExtra("common_intent_string_extra");
                        if (!TextUtils.isEmpty(addressJson)) {
                            ExpressAddressInfo expressInfo = JsonUtils.fromJson(addressJson, ExpressAddressInfo.class);
                            returnAddress(expressInfo);
                            addressChosen = true;

                            // For a deliverable address the new entry is added to the list and the
                            // result is set again with the raw JSON. chooseAddress adds nothing
                            // here because addressChosen is already true.
                            if (null != expressInfo && expressInfo.canDeliverable()) {
                                addressList.addAddress(expressInfo);
                                expressId = expressInfo.getId();
                                Intent intent1 = new Intent();
                                chooseAddress();
                                intent1.putExtra("common_intent_string_extra", addressJson);
                                setResult(RESULT_OK, intent1);
                            }
                            finish();
                        }
                    }
                }
                break;
            // Request 10 is the edit flow started in onEdit; only a reload is needed.
            case 10:
                if (resultCode == RESULT_OK) {
                    addressList.refresh();
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onSetDefault(PostAddAddressInfo info) {
        // The request is tagged with the shop and ifDefault 1 before sending; the list reloads
        // only when the server answers NO_ERROR, so a failure leaves the old default shown.
        info.setPartnerId(shopId);
        info.setIfDefault(1);
        ApiRequests.editExpress(this, info, new NotifyListener() {
            @Override
            public void onNotify(Object eventType, Object data) {
                if (eventType == ErrorCode.NO_ERROR) {
                    addressList.refresh();
                }
            }
        });
    }

    @Override
    public void onEdit(int position) {
        ExpressAddressInfo item = (ExpressAddressInfo) adapter.getItem(position);
        if (expressId == item.getId()) {
            currentSelected = true;
        }
        ActivityLauncher.startActivityForResultWithExtras(this, AddAddressActivity.class,
                new UrlParams().put("cityId", cityInfo.getId()).put("cityName", cityInfo.getName()).put("id", shopId).put("poi", poi).put("community", community).put("community_id", communityId).put("postselect", postSelect).put("express", JsonUtils.toJson(item)), 10);
    }

    @Override
    public void onDelete(int position) {
        final ExpressAddressInfo address = (ExpressAddressInfo) adapter.getItem(position);
        // Deletion waits for the confirm dialog; after success the cached express address in
        // AppSettings is cleared, whichever address was removed.
        DialogUtil.showAlertDialog(this, R.string.are_you_sure_to_delete_this_address, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ApiRequests.deleteExpress(AddressHistoryActivity.this, address.getId(), new NotifyListener() {
                    @Override
                    public void onNotify(Object eventType, Object data) {
                        if (eventType == ErrorCode.NO_ERROR) {
                            addressList.refresh();
                            AppSettings.setExpressAddress((ExpressAddressInfo) null);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onSelect(int position) {
        // Taps are ignored when addr_type is 0.
        if (addrType != 0) {
            ExpressAddressInfo address = (ExpressAddressInfo) adapter.getItem(position);
            // Only type 1 rejects undeliverable addresses with a toast; type 2 returns any row.
            if (addrType == 1 && !address.canDeliverable()) {
                CommonUtils.showToast(this, R.string.sorry_address_not_support);
            } else {
                returnAddress(address);
                addressChosen = true;
            }
        }
    }


    /**
     * Runs when leaving the screen. An empty adapter list sets SureOrderActivity.addressCleared to
     * false. If nothing was picked in this session, it returns the address whose id equals
     * expressId if that one is still listed, otherwise the first entry, otherwise null.
     */
    private void chooseAddress() {
        ExpressAddressInfo info = null;
        List<ExpressAddressInfo> selfList = adapter.getAddresses();


        // Reads the adapter's list here but the AddressList list below; an empty adapter only
        // resets SureOrderActivity.addressCleared.
        if(selfList == null || selfList.size() == 0){
            SureOrderActivity.addressCleared = false;
        }

        if (!addressChosen) {
            List<ExpressAddressInfo> list = addressList.getAddressList();
            if (null != list && list.size() > 0) {
                // The loop does not break, so with duplicate ids the last match wins. Example:
                // expressId 42 and ids [7, 42] returns 42; expressId -1 returns 7.
                for (ExpressAddressInfo item : list) {
                    // 在地址未删除的情况下，默认选取原来的地址
                    if (expressId == item.getId()) {
                        info = item;
                    }
                }
                if (null == info) {
                    info = list.get(0);
                }
                returnAddress(info);
            } else {
                // 如果没有选中数据，那么返回空值
                returnAddress(null);
            }
        }

    }

    void returnAddress(ExpressAddressInfo info) {
        if (addrType == 1) {
            // Both branches report RESULT_OK; when the JSON text is empty an empty string is sent,
            // so the caller must treat "" as no address.
            String expressAddressStr = JsonUtils.toJson(info);
            Intent intent = new Intent();
            if (!TextUtils.isEmpty(expressAddressStr)) {
                intent.putExtra("common_intent_string_extra", expressAddressStr);
                setResult(RESULT_OK, intent);
            } else {
                intent.putExtra("common_intent_string_extra", "");
                setResult(RESULT_OK, intent);
            }
        } else if (addrType == 2) {
            // Type 2 needs the functionId extra as the bridge callback id; without it no event is
            // posted, yet the screen still finishes.
            String funcId = getIntent().getStringExtra("functionId");
            if (!TextUtils.isEmpty(funcId)) {
                BridgeEvent e = new BridgeEvent("address");
                e.callbackId = funcId;
                if (info != null) {
                    e.data = info;
                    Log.e(tag, info.getName());
                }
                EventBus.getDefault().post(e);
            }
        }
        // Runs for every addr_type, including 0, so calling returnAddress always closes the
        // screen.
        finish();

    }

}
