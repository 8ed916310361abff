/*
 * Walks the user through choosing a community, part, building and unit, and room, then checks that
 * room and completes house authentication. Each step is a fragment whose callback stores the
 * choice in a field and shows the next fragment. getParts, getBuildings and getRooms serve those
 * stored choices through HousingSource, so houseAuth, part and unit must be set before the step
 * that needs them. After the room is chosen, checkUserAuth's status selects the ending: apply with
 * a mobile number, pick a house status, or contact the manager. The success endings call
 * AppCommand.notifyStop, set RESULT_OK and finish. A result for request code 18 switches the
 * community list to another city.
 */
package com.selnora.tuchao.modules.auth.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import almedex.adjcommon.error.ErrorCode;

import com.selnora.tuchao.R;
import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.api.AppCommand;
import com.selnora.tuchao.api.UserSession;
import com.selnora.tuchao.listener.HousingSource;
import com.selnora.tuchao.modules.BaseActivity;
import com.selnora.tuchao.modules.auth.fragment.AuthApplyFragment;
import com.selnora.tuchao.modules.auth.fragment.AuthHouseFragment;
import com.selnora.tuchao.modules.auth.fragment.AuthMobileNumberFragment;
import com.selnora.tuchao.modules.auth.fragment.CommunityListFragment;
import com.selnora.tuchao.storage.entity.AuthResultInfo;
import com.selnora.tuchao.storage.entity.BuildingInfo;
import com.selnora.tuchao.storage.entity.CityInfo;
import com.selnora.tuchao.storage.entity.CommunityDetailInfo;
import com.selnora.tuchao.storage.entity.HouseAuthInfo;
import com.selnora.tuchao.storage.entity.PartInfo;
import com.selnora.tuchao.storage.entity.RoomInfo;
import com.selnora.tuchao.storage.entity.UnitInfo;
import com.selnora.tuchao.utils.CommonUtils;
import com.selnora.tuchao.utils.DialogUtil;

import java.util.List;

import ycw.base.callback.NotifyListener;
import ycw.base.util.JsonUtils;

/**
 * 房屋验证
 */
public class AuthStepActivity extends BaseActivity implements HousingSource {
    private CommunityListFragment communityFragment;
    private AuthHouseFragment partFragment;
    private AuthHouseFragment buildingFragment;
    private AuthHouseFragment roomFragment;
    private AuthApplyFragment roomAuthFragment;
    private AuthMobileNumberFragment familyMemberFragment;

    private CommunityDetailInfo community;
    /**
     * Parsed from the community auth response; its list of parts drives isSinglePart and getParts.
     */
    private HouseAuthInfo houseAuth;
    /**
     * These fields are filled in step order, and buildTitle and the getters dereference them for
     * the steps that follow.
     */
    private PartInfo part;
    private BuildingInfo building;
    private UnitInfo unit;
    private RoomInfo room;
    /**
     * Sent to the community list as "id"; a request-18 result replaces it.
     */
    private long cityId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auth_step;
    }

    @Override
    protected void initViews() {
        super.initViews();

        // The initial value is the stored city id, which UserSession.getUpdateTime() reads. It is
        // passed as "id" to the community list and replaced by a request-18 result.
        cityId = UserSession.getUpdateTime();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
    }

    @Override
    protected void initExtra() {
        super.initExtra();
        // The flow starts here, so the community list is always the first step shown.
        showCommunityStep();
    }

    private void showCommunityStep() {
        communityFragment = new CommunityListFragment();
        communityFragment.setCallback(new NotifyListener() {
            @Override
            public void onNotify(Object what, Object param) {
                // Callbacks without a CommunityDetailInfo are ignored and the flow does not
                // advance.
                if (param instanceof CommunityDetailInfo) {
                    community = (CommunityDetailInfo) param;
                    loadHouseAuth(community.getId());
                }
            }
        });
        Bundle bundle = new Bundle();
        bundle.putLong("id", cityId);
        communityFragment.setArguments(bundle);
        showFragment(communityFragment, false);
    }

    private void showPartStep() {
        partFragment = new AuthHouseFragment();
        partFragment.setCallback(new NotifyListener() {
            @Override
            public void onNotify(Object what, Object param) {
                if (param instanceof PartInfo) {
                    part = (PartInfo) param;
                }
                // Moves on whatever the param is; part keeps its earlier value when the param is
                // not a PartInfo.
                showBuildingStep();
            }
        });
        Bundle bundle = new Bundle();
        bundle.putString("name", buildTitle(1));
        // The auth_house_step values 0, 1 and 2 mark the part, building and room fragments, while
        // buildTitle numbers the same steps 1, 2 and 3.
        bundle.putInt("auth_house_step", 0);
        partFragment.setArguments(bundle);
        showFragment(partFragment);
    }

    private void showBuildingStep() {
        buildingFragment = new AuthHouseFragment();
        buildingFragment.setCallback(new NotifyListener() {
            @Override
            public void onNotify(Object what, Object param) {
                // This callback delivers the building in what and the unit in param.
                if (what instanceof BuildingInfo) {
                    building = (BuildingInfo) what;
                }
                if (param instanceof UnitInfo) {
                    unit = (UnitInfo) param;
                }
                showRoomStep();
            }
        });
        Bundle bundle = new Bundle();
        bundle.putString("name", buildTitle(2));
        bundle.putInt("auth_house_step", 1);
        buildingFragment.setArguments(bundle);
        showFragment(buildingFragment);
    }

    private void showRoomStep() {
        roomFragment = new AuthHouseFragment();
        roomFragment.setCallback(new NotifyListener() {
            @Override
            public void onNotify(Object what, Object param) {
                if (param instanceof RoomInfo) {
                    room = (RoomInfo) param;
                }
                // loadAuthResult reads room.getId(), so a room must already have been stored.
                loadAuthResult();
            }
        });
        Bundle bundle = new Bundle();
        bundle.putString("name", buildTitle(3));
        bundle.putInt("auth_house_step", 2);
        roomFragment.setArguments(bundle);
        showFragment(roomFragment);
    }

    private void loadHouseAuth(long id) {
        ApiRequests.getCommunityAuth(this, id, new NotifyListener() {
            @Override
            public void onNotify(Object what, Object param) {
                if (what == ErrorCode.NO_ERROR) {
                    houseAuth = JsonUtils.fromJson(param.toString(), HouseAuthInfo.class);
                    if (houseAuth != null) {
                        // isSinglePart is false only when there is exactly one non-null part
                        // flagged as default. For example, a single default part is taken
                        // automatically and the building step is shown, while two parts open the
                        // part step.
                        if (isSinglePart()) {
                            // isSinglePart is also true for a null or empty list, so this check
                            // catches that case and shows a centred toast instead of advancing.
                            if (getParts() == null || getParts().size() == 0) {
                                Toast toast = Toast.makeText(AuthStepActivity.this, "暂无房产信息", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            } else {
                                showPartStep();
                            }
                        } else {
                            part = houseAuth.getCommunityAuth().get(0);
                            showBuildingStep();
                        }
                    }
                }
            }
        });
    }

    private void loadAuthResult() {
        ApiRequests.checkUserAuth(this, room.getId(), new NotifyListener() {

            @Override
            public void onNotify(Object what, Object param) {
                if (what == ErrorCode.NO_ERROR) {
                    AuthResultInfo resultInfo = JsonUtils.fromJson(param.toString(), AuthResultInfo.class);
                    if (resultInfo != null) {
                        int resultStatus = resultInfo.getResultStatus();
                        // Status 1 leads to the apply step, 2 to the house-status dialog and 3 to
                        // the manager dialog; any other status does nothing.
                        if (resultStatus == 1) {
                            showRoomAuthStep(resultInfo.getPreMobile());
                        } else if (resultStatus == 2) {
                            finishAuth(true);
                        } else if (resultStatus == 3) {
                            callManager();
                        }
                    }
                }
            }

        });
    }

    private void showRoomAuthStep(final String preMobile) {
        roomAuthFragment = new AuthApplyFragment();
        roomAuthFragment.setCallback(new NotifyListener() {
            @Override
            public void onNotify(Object what, Object param) {
                // Unboxes the Integer sent by the apply fragment; showFamilyMemberStep later
                // treats 3 as family member and any other value as tenant.
                int type = (int) what;
                showFamilyMemberStep(type, preMobile);
            }
        });
        Bundle bundle = new Bundle();
        bundle.putString("name", buildTitle(4));
        // The apply fragment receives the room id, and the title comes from buildTitle(4).
        bundle.putLong("room", room.getId());
        roomAuthFragment.setArguments(bundle);
        showFragment(roomAuthFragment);
    }

    private void finishAuth(boolean showStatusDialog) {
        if (showStatusDialog) {
            DialogUtil.showAlertDialog(this, R.array.house_status, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // which is the 0-based index of the chosen house_status entry, so the server
                    // receives it plus 1; the first option sends 1.
                    ApiRequests.changeHouseStatus(AuthStepActivity.this, room.getId(), which + 1, new NotifyListener() {

                        @Override
                        public void onNotify(Object what, Object param) {
                            if (what == ErrorCode.NO_ERROR) {
                                AppCommand.notifyStop();
                                setResult(RESULT_OK);
                                finish();
                            }
                        }
                    });
                }
            });
        } else {
            AppCommand.notifyStop();
            setResult(RESULT_OK);
            finish();
        }
    }

    private void callManager() {
        // The telephone is shown in the dialog text, and the "拨打" button only toasts it.
        final String telephone = community.getTelephone();
        DialogUtil.showOptionDialog(AuthStepActivity.this, false, null,
                "该房屋无业主预留手机号，请联系物业:" + telephone, "拨打", "取消", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        CommonUtils.showToastMessage(AuthStepActivity.this, telephone);
                    }
                }, null);
    }

    private void showFamilyMemberStep(final int type, String preMobile) {
        familyMemberFragment = new AuthMobileNumberFragment();
        familyMemberFragment.setCallback(new NotifyListener() {
            @Override
            public void onNotify(Object what, Object param) {
                // A null param is ignored; otherwise its string form is sent as the mobile number
                // with the type chosen in the apply step.
                if (param != null) {
                    submitAuth(param.toString(), type);
                }
            }
        });
        Bundle bundle = new Bundle();
        bundle.putString("name", buildTitle(4));
        // Type 3 gets the family-member label, and every other type gets the tenant label.
        bundle.putString("type", (type == 3 ? CommonUtils.getResString(AuthStepActivity.this, R.string.family_member) : CommonUtils.getResString(AuthStepActivity.this, R.string.tetant)));
        bundle.putString("preMobile", preMobile);
        familyMemberFragment.setArguments(bundle);
        showFragment(familyMemberFragment);
    }

    private void submitAuth(String mobile, final int type) {
        ApiRequests.userAuth(this, room.getId(), mobile, type, new NotifyListener() {

            @Override
            public void onNotify(Object what, Object param) {
                if (what == ErrorCode.NO_ERROR) {
                    CommonUtils.showToast(AuthStepActivity.this, "认证成功");
                    // false skips the house-status dialog and finishes at once with RESULT_OK.
                    finishAuth(false);
                }
            }
        });
    }

    public boolean isSinglePart() {
        // Returns true unless there is exactly one non-null part whose isDefaultPart is true; true
        // means the user must pick a part, and the part name goes into titles.
        return houseAuth == null
                || houseAuth.getCommunityAuth() == null
                || houseAuth.getCommunityAuth().size() != 1
                || houseAuth.getCommunityAuth().get(0) == null
                || !houseAuth.getCommunityAuth().get(0).isDefaultPart();
    }

    @Override
    public List<PartInfo> getParts() {
        // Valid only after loadHouseAuth has stored houseAuth.
        return houseAuth.getCommunityAuth();
    }

    @Override
    public List<BuildingInfo> getBuildings() {
        return part.getBuildings();
    }

    @Override
    public List<RoomInfo> getRooms() {
        return unit.getRooms();
    }

    /**
     * Builds the fragment title cumulatively, adding the part name only when isSinglePart is true.
     * For example, step 3 with community "X", several parts, part "A", building "5" and unit "2"
     * yields "XA5栋2单元". Steps outside 1 to 4 give an empty title.
     */
    private String buildTitle(int step) {
        String title;
        if (step == 1) {
            title = community.getName();
        } else if (step == 2) {
            title = community.getName();
            if (isSinglePart()) {
                title = title + part.getPart();
            }
        } else if (step == 3) {
            title = community.getName();
            if (isSinglePart()) {
                title = title + part.getPart();
            }
            title = title + building.getBuilding() + "栋" + unit.getUnit() + "单元";
        } else if (step == 4) {
            title = community.getName();
            if (isSinglePart()) {
                title = title + part.getPart();
            }
            title = title + building.getBuilding() + "栋" + unit.getUnit() + "单元" + room.getRoom();
        } else {
            title = "";
        }
        return title;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 18:
                // The picked city arrives as JSON in the "cityInfo" extra; a missing intent or an
                // empty extra leaves the city unchanged.
                if (data != null) {
                    String cityInfoStr = data.getStringExtra("cityInfo");
                    if (!TextUtils.isEmpty(cityInfoStr)) {
                        CityInfo cityInfo = JsonUtils.fromJson(cityInfoStr, CityInfo.class);
                        cityId = cityInfo.getId();
                        // Updates cityId and also tells the already-shown community fragment to
                        // switch to the new city.
                        communityFragment.setCity(cityId, cityInfo.getName());
                    }
                }
                break;
            default:
                break;
        }
    }
}
