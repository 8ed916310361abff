/*
 * Lets the user create or edit a delivery address and send it to the server. onCreate reads the
 * launch extras. A JSON "express" extra switches the page into edit mode, and a preset community
 * can lock the community field. The form is then filled through refreshButtonState, applyPoiInfo
 * and initData. The shared address object collects the chosen POI (request 0), building parts
 * (request 10) and tag, and onActivityResult merges each picker result back into it. addAdress
 * validates the form, copies address into a PostAddAddressInfo and calls either the add or the
 * edit API, while the instance-state methods carry the form across recreation.
 */
package com.selnora.tuchao.modules.main.home.activity;

import almedex.adjcommon.base.entity.UserInfo;
import almedex.adjcommon.error.ErrorCode;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.api.AppSettings;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.link.UrlParams;
import com.selnora.tuchao.modules.BaseActivity;
import com.selnora.tuchao.modules.launch.activity.SelectPoiActivity;
import com.selnora.tuchao.modules.main.market.new_classify.utils.ToastHelper;
import com.selnora.tuchao.storage.entity.ExpressAddressInfo;
import com.selnora.tuchao.storage.entity.PoiReturnInfo;
import com.selnora.tuchao.storage.entity.post.PostAddAddressInfo;
import com.selnora.tuchao.utils.AddressUtil;
import com.selnora.tuchao.utils.CommonUtils;
import com.selnora.tuchao.utils.DialogUtil;
import com.selnora.tuchao.view.TagSelectDialog;
import com.selnora.tuchao.view.web.BridgeEvent;

import org.greenrobot.eventbus.EventBus;

import ycw.base.callback.NotifyListener;
import ycw.base.util.JsonUtils;
import ycw.base.ui.TopGuideBar;

//添加新地址页
public class AddAddressActivity extends BaseActivity implements View.OnClickListener {

    private TopGuideBar tgb;
    private TextView tv_community;
    private EditText et_name;
    private EditText et_phone;
    private Button btn_save;
    /**
     * True when a non-empty "express" extra was given. On save it selects editExpress instead of
     * addExpress, it stops initData from prefilling the user's phone, and it is kept across
     * recreation.
     */
    private boolean edit;
    private ImageButton btn_contact;
    private EditText et_fulladdr;
    /**
     * Working copy that every picker result writes into and addAdress reads from. In edit mode it
     * is replaced by the parsed "express" extra.
     */
    private ExpressAddressInfo address = new ExpressAddressInfo();
    /**
     * Preset community passed by the caller. refreshButtonState uses it only when both this and
     * communityId (not -1) are present.
     */
    private String community;
    private String poi;
    private Long communityId;
    /**
     * Sent with the request and forwarded to the POI picker, and -1 when the extra is missing.
     * After a successful add, 0 routes the result to a web bridge callback instead of setResult.
     */
    private long partnerId;
    private TextView tv_tag;
    /**
     * Last chosen POI, which applyPoiInfo copies into address. It becomes null when an edited
     * address carries no POI info.
     */
    private PoiReturnInfo poiInfo = new PoiReturnInfo();
    private boolean finish;

//////////////////////////////////////////////////////////生命周期///////////////////////////////////////////////////////////////////////

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        final Intent intent_getData = getIntent();
        finish = ActivityLauncher.getBooleanExtra(intent_getData, "postselect", false);
        partnerId = ActivityLauncher.getLongExtra(intent_getData, "id", -1L);
        community = ActivityLauncher.getStringExtra(intent_getData, "community");
        poi = ActivityLauncher.getStringExtra(intent_getData, "poi");
        String full_address = ActivityLauncher.getStringExtra(intent_getData, "finishadress");
        String str_address = ActivityLauncher.getStringExtra(intent_getData, "express");
        communityId = ActivityLauncher.getLongExtra(intent_getData, "community_id", -1L);
        // A missing or empty "express" extra means a new address. Otherwise the JSON is parsed
        // into address and the page runs in edit mode.
        if (TextUtils.isEmpty(str_address)) {
            edit = false;
        } else {
            edit = true;
            address = JsonUtils.fromJson(str_address, ExpressAddressInfo.class);
        }
        et_name = (EditText) findViewById(R.id.address_name);
        et_phone = (EditText) findViewById(R.id.address_phone);
        et_phone.setInputType(InputType.TYPE_CLASS_PHONE);
        tv_community = (TextView) findViewById(R.id.address_community);
        tv_tag = (TextView) findViewById(R.id.address_tag);
        btn_save = (Button) findViewById(R.id.btn_save_address);
        tgb = (TopGuideBar) findViewById(R.id.top_guide_bar);
        et_fulladdr = (EditText) findViewById(R.id.address_fulladdr);
        btn_contact = (ImageButton) findViewById(R.id.address_contact);
        btn_save.setOnClickListener(this);
        tv_tag.setOnClickListener(this);
        tv_community.setOnClickListener(this);

        // Runs before the "finishadress" POI is applied, so a POI passed in that extra overwrites
        // the preset community id, name and poi in address.
        refreshButtonState();

        // A caller may pass an already chosen POI as JSON. Its district and name are shown, and
        // its community and poi are copied into address.
        if (!TextUtils.isEmpty(full_address)) {
            poiInfo = JsonUtils.fromJson(full_address, PoiReturnInfo.class);
            tv_community.setText(poiInfo.getAdname() + " " + poiInfo.getName());
            applyPoiInfo();
        }
        btn_contact.setOnClickListener(this);
        findViewById(R.id.cci_house_number).setOnClickListener(this);
        tgb.setBackBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving through the back button reports a cancel, so callers waiting for a
                // result get no address.
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });
        if (!TextUtils.isEmpty(str_address))
            tgb.setTitle(getString(R.string.edit_address));
        // initData runs last, so the stored fields of an edited address override both the preset
        // community and any prechosen POI.
        initData();
    }

//////////////////////////////////////////////////////////初始化Ui///////////////////////////////////////////////////////////////////////

    /**
     * 按钮状态
     */
    private void refreshButtonState() {
        // The field stays tappable unless both a name and an id other than -1 were supplied. For
        // example, community "X" with id 7 disables it and stores "X", the poi and 7 in address.
        if (TextUtils.isEmpty(community) || communityId == -1) {
            tv_community.setEnabled(true);
        } else if (!TextUtils.isEmpty(community) && communityId != -1) {
            tv_community.setEnabled(false);
            address.setCommunityName(community);
            address.setPoi(poi);
            address.setCommunityId(communityId);
            tv_community.setText(community);
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        UserInfo userInfo = AppSettings.getUserInfo();
        // A new address defaults its phone to the logged-in user's mobile, while an edited address
        // keeps its stored phone.
        if (!edit && userInfo != null && !TextUtils.isEmpty(userInfo.getMobile())) {
            et_phone.setText(userInfo.getMobile());
        }
        // Only an address with a positive id is treated as existing data to display.
        if (address.getId() > 0) {
            //如果长度超过五个字。则截取成5个字，在拼上省略号。
            if (address.getName().length() > 5) {
                address.setName(address.getName().substring(0, 5) + "...");
            }
            et_name.setText(address.getName());
            et_phone.setText(address.getTel());
            // The stored combined address begins with the place text, so removing it leaves only
            // the house part for the detail field. Given "Haidian Garden 3-101", removing adname
            // "Haidian" and then name "Garden" leaves "  3-101".
            if (null != address.getPoiInfo()) {
                tv_community.setText(address.getPoiInfo().getAdname() + " " + address.getPoiInfo().getName());
                if (address.getCombinedAddress().contains(address.getPoiInfo().getAdname())) {
                    address.setCombinedAddress(address.getCombinedAddress().replace(address.getPoiInfo().getAdname(), ""));
                }
                if (address.getCombinedAddress().contains(address.getPoiInfo().getName())) {
                    address.setCombinedAddress(address.getCombinedAddress().replace(address.getPoiInfo().getName(), ""));
                }
            } else {
                tv_community.setText(address.getCommunityName());
                if (address.getCombinedAddress().contains(address.getCommunityName())) {
                    address.setCombinedAddress(address.getCombinedAddress().replace(address.getCommunityName(), ""));
                }
            }
            // poiInfo is taken from the address even when it is null. In that case applyPoiInfo
            // does nothing, and the community id already in address stays.
            poiInfo = address.getPoiInfo();
            applyPoiInfo();
            et_fulladdr.setText(address.getCombinedAddress());
            // Express types 1, 2 and 3 map to the home, school and company labels. The view tag
            // holds the number sent on save, and any other type leaves the tag unset.
            switch (address.getExpressType()) {
                case 1:
                    tv_tag.setText(Html.fromHtml("<font color= '#FFB006'>家</font>"));
                    tv_tag.setTag(1);
                    break;
                case 2:
                    tv_tag.setText(Html.fromHtml("<font color= '#78CD6F'>学校</font>"));
                    tv_tag.setTag(2);
                    break;
                case 3:
                    tv_tag.setText(Html.fromHtml("<font color= '#47A7DE'>公司</font>"));
                    tv_tag.setTag(3);
                    break;
            }

        }
    }

    /**
     * 保存填写的是信息并添加
     */
    private void addAdress() {
        // Checks run in order and stop at the first failure with a toast. The 50-character limit
        // counts the raw detail text, which is not trimmed.
        if (et_fulladdr.getText().toString().length() > 50) {
            ToastHelper.showToast("具体信息字数不能超过50字");
            return;
        }
        String name = et_name.getText().toString().trim();
        if (name == null || name.isEmpty()) {
            DialogUtil.showToast(this, R.string.please_input_receiver_name);
            return;
        }
        // The trimmed name may have at most 5 characters.
        if (name.length() > 5) {
            DialogUtil.showToast(this, R.string.name_max_five);
            return;
        }
        address.setName(name);
        // The phone text is not trimmed before CommonUtils.isPhoneNumber checks it.
        String tel = et_phone.getText().toString();
        if (tel == null || tel.isEmpty()) {
            DialogUtil.showToast(this, R.string.please_input_tel_num);
            return;
        }
        if (!CommonUtils.isPhoneNumber(tel)) {
            DialogUtil.showToast(this, R.string.error_input_tel_num);
            return;
        } else {//正确的电话
            address.setTel(tel);
        }
        // A community id below 1 means none was set, whether from the preset, a picked POI or the
        // edited address.
        if (address == null || address.getCommunityId() < 1) {
            DialogUtil.showToast(this, R.string.please_select_deliver_community);
            return;
        } else {
            if (TextUtils.isEmpty(address.getPoi())) {
                DialogUtil.showToast(this, R.string.please_select_deliver_poi);
                return;
            }
            if (TextUtils.isEmpty(et_fulladdr.getText() + ""))//不能为空
            {
                DialogUtil.showToast(this, R.string.please_select_deliver_house_number);
                return;
            }
            // The address sent is the shown place text, a space and the detail text. For example,
            // "Haidian Garden" and "3-101" become "Haidian Garden 3-101". initData strips the
            // place part back out when the address is edited.
            address.setCombinedAddress(tv_community.getText() + " " + et_fulladdr.getText().toString());
            final PostAddAddressInfo postAddress = new PostAddAddressInfo();
            // Building, unit and room are copied only when the chosen POI is a community.
            // Otherwise they stay unset in the request.
            if (poiInfo != null && poiInfo.isCommunity()) {
                postAddress.setBuilding(address.getBuilding());
                postAddress.setUnit(address.getUnit());
                postAddress.setRoom(address.getRoom());
            }

            Object o = tv_tag.getTag();
            // If no tag was ever chosen, 0 is sent.
            postAddress.setTag(o == null ? 0 : (int) o);
            postAddress.setPartnerId(partnerId);
            postAddress.setCommunityId(address.getCommunityId());
            postAddress.setCombinedAddress(address.getCombinedAddress());
            postAddress.setPart(address.getPart());
            postAddress.setName(address.getName());
            postAddress.setTel(address.getTel());
            postAddress.setId(address.getId());
            postAddress.setPoi(address.getPoi());
            // An empty part is replaced by the fixed key "adj_default_part_key" before sending.
            if (TextUtils.isEmpty(address.getPart())) {
                postAddress.setPart("adj_default_part_key");
            }
            if (!edit) {
                ApiRequests.addExpress(this, postAddress, new NotifyListener() {
                    @Override
                    public void onNotify(Object errorCode, Object obj) {
                        // On success the response text is the saved address. With partnerId 0 it
                        // is parsed and posted as an "address" bridge event to the "functionId"
                        // callback, and the page closes only when that id is present. Any other
                        // partnerId returns the raw JSON as the result.
                        if (errorCode == ErrorCode.NO_ERROR && !TextUtils.isEmpty(obj.toString())) {
                            if (partnerId == 0) {
                                String callbackId = getIntent().getStringExtra("functionId");
                                if (!TextUtils.isEmpty(callbackId)) {
                                    ExpressAddressInfo info = JsonUtils.fromJson(obj.toString(), ExpressAddressInfo.class);
                                    BridgeEvent event = new BridgeEvent("address");
                                    event.callbackId = callbackId;
                                    event.data = info;
                                    EventBus.getDefault().post(event);
                                    finish();
                                }
                            } else {
                                Intent intent = new Intent();
                                intent.putExtra("common_intent_string_extra", obj.toString());
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                            }
                        }
                    }
                });
            } else {
                // Edits resend the stored default flag, so editing does not change which address
                // is the default.
                postAddress.setIfDefault(address.getIf_default());
                ApiRequests.editExpress(this, postAddress, new NotifyListener() {
                    @Override
                    public void onNotify(Object errorCode, Object data) {
                        // Any result other than NO_ERROR leaves the page open with the form as it
                        // was.
                        if (errorCode == ErrorCode.NO_ERROR) {
                            CommonUtils.showToastRes(AddAddressActivity.this, R.string.edit_express_success);
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                });
            }
        }
    }

//////////////////////////////////////////////////////////按钮监听事件///////////////////////////////////////////////////////////////////////

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.address_community:
                // The city comes from the last saved POI. If either its name or code is empty, the
                // app's current city is used instead. The picker's answer returns under request
                // code 0.
                PoiReturnInfo info = AppSettings.getPoiReturnInfo();
                String city_name = null;
                String city_code = null;
                if (info != null) {
                    city_name = info.getCityName();
                    city_code = info.getCityCode();
                }
                if (TextUtils.isEmpty(city_name) || TextUtils.isEmpty(city_code)) {
                    city_name = AppSettings.getCity().getName();
                    city_code = AppSettings.getCity().getCode();
                }

                ActivityLauncher.startActivityForResultWithExtras(this, SelectPoiActivity.class, new UrlParams().put("cityName", city_name)
                        .put("cityCode", city_code).put("id", partnerId), 0);
                break;
            case R.id.btn_save_address:
                addAdress();
                break;
            case R.id.address_contact:
                // The contact picker answers under request code 23.
                startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 23);
                break;
            case R.id.cci_house_number:
                openDetailAddressEditor();
                break;
            case R.id.address_tag:
                // Each label sets the view tag, the express type and the coloured text together,
                // so the display, the saved request and initData stay consistent.
                TagSelectDialog tagSelectDialog = new TagSelectDialog(this, "家", new TagSelectDialog.OnTagSelectedListener() {
                    @Override
                    public void onTagSelected(String label) {
                        if ("家".equals(label)) {
                            tv_tag.setTag(1);
                            address.setExpressType(1);
                            tv_tag.setText(Html.fromHtml("<font color= '#FFB006'>家</font>"));
                        }
                        if ("学校".equals(label)) {
                            tv_tag.setTag(2);
                            address.setExpressType(2);
                            tv_tag.setText(Html.fromHtml("<font color= '#78CD6F'>学校</font>"));
                        }
                        if ("公司".equals(label)) {
                            tv_tag.setTag(3);
                            address.setExpressType(3);
                            tv_tag.setText(Html.fromHtml("<font color= '#47A7DE'>公司</font>"));
                        }
                    }
                });
                tagSelectDialog.show(btn_save);
                break;
        }
    }

//////////////////////////////////////////////////////////保存实例///////////////////////////////////////////////////////////////////////

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate, so restored values overwrite what the launch extras and initData
        // placed in the form.
        String recivename = savedInstanceState.getString("recivename");
        String recivenumber = savedInstanceState.getString("recivenumber");
        String rivename = savedInstanceState.getString("community");
        long id = savedInstanceState.getLong("communityId");
        String Address = savedInstanceState.getString("Address");
        if (!TextUtils.isEmpty(recivename)) {
            et_name.setText(recivename);
            address.setName(recivename);
        }
        if (!TextUtils.isEmpty(recivenumber)) {
            et_phone.setText(recivenumber);
            address.setTel(recivenumber);
        }
        if (!TextUtils.isEmpty(rivename)) {
            tv_community.setText(rivename);
            address.setCommunityName(rivename);
        }
        // The detail field takes the saved "fulladdr" text and falls back to the combined address
        // when that key is absent. address itself keeps the combined value.
        if (!TextUtils.isEmpty(Address)) {
            et_fulladdr.setText(savedInstanceState.getString("fulladdr", Address));
            address.setCombinedAddress(Address);
        }
        String poiJson = savedInstanceState.getString("poiInfo");
        // The POI is reapplied after the community name is restored, so a non-empty name from the
        // POI's community replaces the restored one.
        if (!TextUtils.isEmpty(poiJson)) {
            poiInfo = JsonUtils.fromJson(poiJson, PoiReturnInfo.class);
            applyPoiInfo();
        }
        // The id is set after applyPoiInfo, so the saved id wins over the one copied from the POI.
        // A missing key reads as 0, which addAdress treats as no community.
        address.setCommunityId(id);
        edit = savedInstanceState.getBoolean("editMode");
        partnerId = savedInstanceState.getLong("partnerId");
    }

//////////////////////////////////////////////////////////保存实例///////////////////////////////////////////////////////////////////////

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Text keys are written only when non-empty, which matches the emptiness checks in
        // onRestoreInstanceState. "fulladdr" is stored only together with "Address".
        if (!TextUtils.isEmpty(et_name.getText().toString())) {
            outState.putString("recivename", et_name.getText().toString());
        }
        if (!TextUtils.isEmpty(et_phone.getText().toString())) {
            outState.putString("recivenumber", et_phone.getText().toString());
        }
        if (!TextUtils.isEmpty(address.getCommunityName())) {
            outState.putString("community", address.getCommunityName());
        }
        if (!TextUtils.isEmpty(address.getCombinedAddress())) {
            outState.putString("Address", address.getCombinedAddress());
            outState.putString("fulladdr", et_fulladdr.getText().toString());
        }
        // The POI is saved as JSON only when it has a poi value.
        if (poiInfo != null && !TextUtils.isEmpty(poiInfo.getPoi())) {
            outState.putString("poiInfo", JsonUtils.toJson(poiInfo));
        }
        // The id, edit mode and partnerId are always written, so restore reads real values for
        // them.
        outState.putLong("communityId", address.getCommunityId());
        outState.putBoolean("editMode", edit);
        outState.putLong("partnerId", partnerId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 23:
                //设置通讯录回调
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // 获取联系人的ID
                    Uri contactData = data.getData();
                    // 查询联系人
                    Cursor query = managedQuery(contactData, null, null, null, null);
                    // The cursor is moved to its first row before CommonUtils.getContactPhone
                    // reads it. A null cursor is still passed to that call.
                    if (query != null) {
                        query.moveToFirst();
                    }
                    String phoneNumber = CommonUtils.getContactPhone(this, query);
                    if (!TextUtils.isEmpty(phoneNumber)) {
                        StringBuffer buffer = new StringBuffer();
                        // Only the digits of the contact's number are kept. For example, "(010)
                        // 555-1234" becomes "0105551234".
                        for (char c : phoneNumber.toCharArray()) {
                            if (Character.isDigit(c)) {
                                buffer.append(c);
                            }
                        }
                        et_phone.setText(buffer);

                    }
                }
                break;
            // A new POI first clears the combined address and building parts, which belonged to
            // the previous place. applyPoiInfo then stores the new community and poi.
            case 0:
                //设置自己的选址回调
                if (resultCode == Activity.RESULT_OK) {
                    String full_address = data.getStringExtra("poi");
                    clearAddressFields();
                    poiInfo = JsonUtils.fromJson(full_address, PoiReturnInfo.class);
                    applyPoiInfo();
                }
                break;
            // The detail editor returns part, building, unit and room. AddressUtil formats them
            // into house text, which the field shows and address stores with the community name
            // prefixed without a separator.
            case 10:
                if (resultCode == RESULT_OK) {
                    address.setPart(data.getStringExtra("part"));
                    address.setBuilding(data.getStringExtra("building"));
                    address.setUnit(data.getStringExtra("unit"));
                    address.setRoom(data.getStringExtra("room"));
                    String cmbedaddress = AddressUtil.formatExpressAddress(this, address);
                    address.setCombinedAddress(address.getCommunityName() + cmbedaddress);
                    et_fulladdr.setText(cmbedaddress);
                }
                break;
        }
    }

    /**
     * Copies the POI into the visible field and into address. The community id and poi are always
     * overwritten, but the community name changes only when the POI carries a non-empty one.
     */
    private void applyPoiInfo() {
        if (poiInfo != null) {
            tv_community.setText(poiInfo.getAdname() + " " + poiInfo.getName());
            address.setCommunityId(poiInfo.getCommunityId());
            if (poiInfo.getCommunity() != null && !TextUtils.isEmpty(poiInfo.getCommunity().getName())) {
                address.setCommunityName(poiInfo.getCommunity().getName());
            }
            address.setPoi(poiInfo.getPoi());
        }
    }

    //清除地址数据
    private void clearAddressFields() {
        // Only the house-level fields are reset. The name, phone, tag, community and poi in
        // address stay.
        address.setCombinedAddress("");
        address.setBuilding("");
        address.setPart("");
        address.setRoom("");
        address.setUnit("");
    }

    /**
     * 打开详细的地址编辑页面
     */
    private void openDetailAddressEditor() {
        // The detail editor needs a community first. It receives the community id and the whole
        // address as JSON, and its result returns under request code 10.
        if (address.getCommunityId() <= 0) {
            DialogUtil.showToast(this, R.string.please_select_community);
            return;
        }
        ActivityLauncher.startActivityForResultWithExtras(this, DetailAddressEditActivity.class,
                new UrlParams().put("community_id", address.getCommunityId())
                        .put("express", JsonUtils.toJson(address)), 10);
    }
}
