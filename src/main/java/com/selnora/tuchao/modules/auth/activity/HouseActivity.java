/*
 * Loads the houses on every resume through ApiRequests.getMyHouses and hands the parsed list to
 * HouseInfoAdapter, which calls back into this activity for each action. Each change request
 * (status, member removal, member identity) passes the shared reload listener, so the list is
 * fetched again only when the gateway reports NO_ERROR. The rent, sell and invitation screens are
 * opened with extras, and the next onResume reloads the list after them.
 */
package com.selnora.tuchao.modules.auth.activity;

import android.content.DialogInterface;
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
import com.selnora.tuchao.storage.entity.HouseMemberInfo;
import com.selnora.tuchao.utils.DialogUtil;
import com.selnora.tuchao.view.SingleChoiceDialog;

import almedex.adjcommon.error.ErrorCode;
import ycw.base.callback.NotifyListener;
import ycw.base.ui.TopGuideBar;
import ycw.base.util.JsonUtils;

/**
 * 我的房屋: the user's authenticated houses (com.selnora.myHousesNew) with their members. The right
 * button adds a house through the house wizard; an owner invites members by QR code, rents or sells
 * the house, sets its status, changes a member's identity (tap) and removes a member (long press).
 */
public class HouseActivity extends BaseActivity implements HouseInfoAdapter.OnHouseActionListener {

    private TopGuideBar topGuideBar;
    private ListView houseListView;
    private HouseInfoAdapter adapter;

    /** Reloads the houses after a change that the gateway accepted. */
    private final NotifyListener reload = new NotifyListener() {
        @Override
        public void onNotify(Object errorCode, Object data) {
            // Compares by reference with ErrorCode.NO_ERROR. A failure leaves the list as it was,
            // and no message is shown here.
            if (errorCode == ErrorCode.NO_ERROR) {
                loadHouses();
            }
        }
    };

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
        topGuideBar.setRightBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses request code 1; onResume refreshes the list once the wizard closes.
                ActivityLauncher.startActivityForResult(HouseActivity.this, AuthStepActivity.class, 1);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here rather than in initData also picks up changes made on screens opened from
        // this one.
        loadHouses();
    }

    private void loadHouses() {
        ApiRequests.getMyHouses(this, new NotifyListener() {
            @Override
            public void onNotify(Object errorCode, Object data) {
                // A failed or null answer keeps the current list. Otherwise the text of data is
                // parsed as a JSON array of AuthedHouseInfo.
                if (errorCode == ErrorCode.NO_ERROR && data != null) {
                    adapter.setHouseList(JsonUtils.fromJsonList(data.toString(), AuthedHouseInfo.class));
                }
            }
        });
    }

    @Override
    public void onEditClick(AuthedHouseInfo info) {
        // The authUserId passed here is the same key that changeHouseStatus uses for this house.
        ActivityLauncher.startActivityWithExtras(this, InvitationAuthActivity.class, new UrlParams()
                .put("authUserId", info.getAuthUserId()).put("title", info.getCommunityExpress()));
    }

    @Override
    public void onRentClick(AuthedHouseInfo info) {
        // The whole house goes to the next screen as JSON. The rent action sends type 1 and the
        // sell action below sends type 2.
        ActivityLauncher.startActivityWithExtras(this, RentSellActivity.class, new UrlParams()
                .put("detail", JsonUtils.toJson(info)).put("type", 1));
    }

    @Override
    public void onSellClick(AuthedHouseInfo info) {
        ActivityLauncher.startActivityWithExtras(this, RentSellActivity.class, new UrlParams()
                .put("detail", JsonUtils.toJson(info)).put("type", 2));
    }

    @Override
    public void onStatusClick(final AuthedHouseInfo info) {
        // house_status lists 空置, 自住, 出租: the status sent is one-based, as the wizard sends it
        DialogUtil.showAlertDialog(this, R.array.house_status, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is zero-based, so choosing the second entry sends status 2.
                ApiRequests.changeHouseStatus(HouseActivity.this, info.getAuthUserId(), which + 1, reload);
            }
        });
    }

    @Override
    public void onMemberLongClick(AuthedHouseInfo info, int position) {
        // position indexes the house's member list as the adapter reported it.
        final HouseMemberInfo member = info.getHouseUsers().get(position);
        // Deletion happens only after the confirm button, and it uses the member record's id, not
        // the user's.
        DialogUtil.showConfirmDialog(this, "", "删除成员" + member.getUser().getRealName() + "？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApiRequests.deleteUserAuth(HouseActivity.this, member.getId(), reload);
            }
        }, null);
    }

    @Override
    public void onMemberClick(AuthedHouseInfo info, int position) {
        final HouseMemberInfo member = info.getHouseUsers().get(position);
        // An owner's identity cannot be changed here, so a tap on the owner does nothing.
        if (member.isOwner()) {
            return;
        }
        // 身份（2：租户；3：家庭成员）
        final String[] types = {"家庭成员", "租户"};
        new SingleChoiceDialog(this, "修改成员身份", member.getType(), types, new SingleChoiceDialog.ChoiceListener() {
            @Override
            public void onChoice(int which) {
                // -1 means nothing was chosen. Choice 0 (家庭成员) sends 3, and choice 1 (租户) sends 2,
                // as the identity codes above define.
                if (which != -1) {
                    ApiRequests.editUserAuth(HouseActivity.this, member.getId(), which == 0 ? 3 : 2, reload);
                }
            }
        }).show();
    }
}
