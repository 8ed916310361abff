package com.selnora.tuchao.modules.auth.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.link.UrlParams;
import com.selnora.tuchao.modules.BaseActivity;
import com.selnora.tuchao.modules.auth.HouseInfoAdapter;
import com.selnora.tuchao.storage.entity.AuthedHouseInfo;

import almedex.adjcommon.error.ErrorCode;
import ycw.base.callback.NotifyListener;
import ycw.base.ui.TopGuideBar;
import ycw.base.util.JsonUtils;

/**
 * 我的房屋: the user's authenticated houses (com.selnora.myHousesNew) with their members; an owner
 * rents or sells a house, invites a member, and removes one.
 */
public class HouseActivity extends BaseActivity implements HouseInfoAdapter.OnHouseActionListener {

    private TopGuideBar topGuideBar;
    private ListView houseListView;
    private HouseInfoAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_house;
    }

    @Override
    protected void initViews() {
        topGuideBar = (TopGuideBar) findViewById(R.id.top_guide_bar);
        houseListView = (ListView) findViewById(R.id.lv_house);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        adapter = new HouseInfoAdapter(this);
        adapter.setOnHouseActionListener(this);
        houseListView.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        topGuideBar.setBackBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        loadHouses();
    }

    private void loadHouses() {
        ApiRequests.getMyHouses(this, new NotifyListener() {
            @Override
            public void onNotify(Object errorCode, Object data) {
                if (errorCode == ErrorCode.NO_ERROR && data != null) {
                    adapter.setHouseList(JsonUtils.fromJsonList(data.toString(), AuthedHouseInfo.class));
                }
            }
        });
    }

    @Override
    public void onEditClick(AuthedHouseInfo info) {
        ActivityLauncher.startActivityWithExtras(this, InvitationAuthActivity.class, new UrlParams()
                .put("authUserId", info.getAuthUserId()).put("title", info.getCommunityExpress()));
    }

    @Override
    public void onRentClick(AuthedHouseInfo info) {
        ActivityLauncher.startActivityWithExtras(this, RentSellActivity.class, new UrlParams()
                .put("detail", JsonUtils.toJson(info)).put("type", 1));
    }

    @Override
    public void onSellClick(AuthedHouseInfo info) {
        ActivityLauncher.startActivityWithExtras(this, RentSellActivity.class, new UrlParams()
                .put("detail", JsonUtils.toJson(info)).put("type", 2));
    }

    @Override
    public void onStatusClick(AuthedHouseInfo info) {
        onEditClick(info);
    }

    @Override
    public void onMemberLongClick(AuthedHouseInfo info, int position) {
        ApiRequests.deleteUserAuth(this, info.getHouseUsers().get(position).getAuthUserId(), new NotifyListener() {
            @Override
            public void onNotify(Object errorCode, Object data) {
                if (errorCode == ErrorCode.NO_ERROR) {
                    loadHouses();
                }
            }
        });
    }

    @Override
    public void onMemberClick(AuthedHouseInfo info, int position) {
    }
}
