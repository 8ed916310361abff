/*
 * Shows the parcel center as tabs of parcel lists and turns taps on parcels into reservation,
 * confirmation or steward-comment flows. The all-parcels tab is always added, and the
 * delivered-to-door tab only when the community's packageFlag is above 0. Each list has its own
 * ParcelListAdapter, but both adapters share the same two click listeners. Results from launched
 * screens arrive in onActivityResult, which reloads both lists and, for reservations, patches the
 * parcel's state in both adapters by its parcel code.
 */
package com.selnora.tuchao.modules.main.life.activity;

import almedex.adjcommon.error.ErrorCode;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.selnora.tuchao.R;
import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.api.AppCommand;
import com.selnora.tuchao.api.AppSettings;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.link.UrlParams;
import com.selnora.tuchao.modules.BaseActivity;
import com.selnora.tuchao.modules.main.life.adapter.ParcelListAdapter;
import com.selnora.tuchao.modules.main.life.adapter.ParcelListAdapter.OnParcelClickListener;
import com.selnora.tuchao.modules.main.life.widget.ParcelListView;
import com.selnora.tuchao.storage.entity.ParcelInfo;
import com.selnora.tuchao.storage.entity.StewardInfo;
import com.selnora.tuchao.utils.CommonUtils;
import com.selnora.tuchao.utils.DialogUtil;
import com.selnora.tuchao.utils.TimeUtils;

import ycw.base.callback.NotifyListener;
import ycw.base.ui.TopGuideBar;
import app.base.ui.tab.TabIconItemView;
import app.base.ui.tab.TabLayout;

/**
 * 描述: 快递中心界面；<br>
 */
public class PostActivity extends BaseActivity {

    private TabLayout tabLayout;

    private ParcelListAdapter allParcelsAdapter;
    private ParcelListAdapter deliveredAdapter;

    private ParcelListView allParcelsList;
    private ParcelListView deliveredList;

    /**
     * Holds the parcel whose reservation screen was opened last. Request 0 in onActivityResult
     * reads its parcel code, so it must be set before that result arrives.
     */
    private ParcelInfo pendingParcel;

    private TopGuideBar topGuideBar;

    /**
     * Set once onResume has opened the login screen, so that the next resume closes this activity
     * instead of showing the lists.
     */
    private boolean loginRedirected;

    private OnParcelClickListener onParcelClick = new OnParcelClickListener() {

        @Override
        public void onParcelClick(ParcelListAdapter view, ParcelInfo info) {
            if (info == null) {
                return;
            }
            // A parcel in state "checkin" opens the reservation screen with request code 0. Any
            // other parcel with a steward phone number shows that number in a toast, and all
            // remaining taps are ignored.
            if ("checkin".equals(info.getState())) {
                pendingParcel = info;
                ActivityLauncher.startActivityForResultWithExtras(PostActivity.this, PostReserveActivity.class, new UrlParams().put("parcelid", info.getId())
                                .put("parcelcode", info.getParcelId()).put("community_id", info.getCommunityId()).put("parcelcode", info.getParcelId())
                                .put("parcelcompany", info.getCompany()).put("parceldescrip", info.getDescription()), 0
                );
            } else if (!TextUtils.isEmpty(info.getStewardTel())) {
                CommonUtils.showToastMessage(PostActivity.this, info.getStewardTel());
            }
        }
    };

    private OnParcelClickListener onParcelAction = new OnParcelClickListener() {

        @Override
        public void onParcelClick(ParcelListAdapter view, final ParcelInfo parcel) {
            if (parcel == null) {
                return;
            }
            if ("delivered".equals(parcel.getState())) {
                // Delivered parcels open the steward comment screen with request code 28 and skip
                // the signing dialog. Without steward info the tap does nothing.
                StewardInfo steward = parcel.getSteward();
                if (steward == null) {
                    return;
                }
                String avatarUrl = steward.getAvatar();
                String stewardName = steward.getName();
                // The "parcelID" extra carries the parcel's getId value.
                long stewardID = parcel.getId();
                ActivityLauncher.startActivityForResultWithExtras(PostActivity.this, StewardCommentActivity.class
                        , new UrlParams()
                                .put("steward_avatar", avatarUrl)
                                .put("steward_name", stewardName)
                                .put("parcelID", stewardID), 28);
                return;
            }
            // Any state other than "delivered" asks for confirmation first. signPackage is sent
            // only when the dialog's confirm listener runs.
            DialogUtil.showAlertDialog(PostActivity.this, R.string.are_you_sure_to_get_parcel,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ApiRequests.signPackage(PostActivity.this, parcel.getId(),
                                    new NotifyListener() {
                                        @Override
                                        public void onNotify(Object error, Object data) {
                                            if (error == ErrorCode.NO_ERROR) {
                                                // Reloads both lists, then marks the row "delivered"
                                                // locally with the sign time and address so both
                                                // adapters hold the new state.
                                                reloadLists();
                                                // The local patch uses the current time in seconds
                                                // as the reserve time, together with the parcel's
                                                // stored address.
                                                updateLists(parcel.getParcelId(), "delivered"
                                                        , TimeUtils.getCurrentSeconds(), parcel.getAddresss());
                                            }
                                        }
                                    });
                        }
                    }
            );
        }
    };

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_post);
        tabLayout = (TabLayout) findViewById(R.id.tab);
        tabLayout.setScollChangeMode(true);
        tabLayout.setTabOnTop(true);
        tabLayout.setHorizontalDividerColor(R.color.divide_line);

        topGuideBar = (TopGuideBar) findViewById(R.id.top_guide_bar);

        TabIconItemView allParcelsTab = new TabIconItemView(this);
        allParcelsTab.setTextWithColor(CommonUtils.getResString(this, R.string.all_parcels), R.color.text_tab_widget);
        allParcelsTab.setTextSize(16);

        TabIconItemView deliveredTab = new TabIconItemView(this);
        deliveredTab.setTextWithColor(CommonUtils.getResString(this, R.string.deliver_to_house), R.color.text_tab_widget);
        deliveredTab.setTextSize(16);

        allParcelsList = new ParcelListView(this, false);
        deliveredList = new ParcelListView(this, true);

        allParcelsAdapter = new ParcelListAdapter(this);
        deliveredAdapter = new ParcelListAdapter(this);
        allParcelsList.setListAdapter(allParcelsAdapter);
        deliveredList.setListAdapter(deliveredAdapter);

        tabLayout.addTab(allParcelsTab, allParcelsList);

        // Every level of the community info is null-checked, so missing community data also leaves
        // only the first tab.
        if (AppSettings.getCommunityReturnInfo() != null
                && AppSettings.getCommunityReturnInfo().getCommunityInfo() != null
                && AppSettings.getCommunityReturnInfo().getCommunityInfo().getPackageFlag() > 0) {
            //packageFlag 为 0 时不添加第二个 Tab
            tabLayout.addTab(deliveredTab, deliveredList);
        }

        tabLayout.setTabwidgetTextSize(16);
        // The all-parcels tab starts selected. Both adapters get the same listeners, so rows
        // behave the same in either tab.
        tabLayout.selectTab(0);
        allParcelsAdapter.setOnParcelClickListeners(onParcelClick, onParcelAction);
        deliveredAdapter.setOnParcelClickListeners(onParcelClick, onParcelAction);
    }

    @Override
    public void onResume() {
        super.onResume();
        // For example, if the guide has not been shown on the first resume, login opens with
        // request 41 and the flag is set. When the user comes back, whatever the result, the next
        // resume finishes this activity. onActivityResult does not handle request 41.
        if (loginRedirected) {
            finish();
        } else if (!AppSettings.isGuideShown()) {
            AppCommand.openLoginForResult(this, 41);
            loginRedirected = true;
        } else {
            // A normal resume refreshes only the all-parcels list; the delivered list is refreshed
            // only through reloadLists.
            allParcelsList.refresh();
        }
    }

    /**
     * Applies the same change to both adapters, keyed by parcel code, so the row is updated in
     * whichever list holds it.
     */
    private void updateLists(String id, String state, long reserveTime, String reserveAddr) {
        allParcelsAdapter.updateParcelState(id, state, reserveTime, reserveAddr);
        deliveredAdapter.updateParcelState(id, state, reserveTime, reserveAddr);
    }

    private void reloadLists() {
        allParcelsList.refresh();
        deliveredList.refresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 0 comes from the reservation screen and request 28 from the steward comment
        // screen. Any other request code is ignored.
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {
                    String parcelID = pendingParcel.getParcelId();
                    String state = data.getStringExtra("parcelstate");
                    // A missing "parceltime" extra reads as -1. In that case, or when the state,
                    // the address or the pending parcel's code is empty, the result is dropped
                    // without reloading.
                    long time = data.getLongExtra("parceltime", -1);
                    String address = data.getStringExtra("parceladdress");
                    if (time == -1 || TextUtils.isEmpty(state) || TextUtils.isEmpty(parcelID) || TextUtils
                            .isEmpty(address)) {
                        return;
                    }
                    // The lists are refreshed first and then patched locally, the same order used
                    // after signing.
                    reloadLists();
                    updateLists(parcelID, state, time, address);
                }
                break;
            case 28:
                if (resultCode == RESULT_OK) {
                    // A finished steward comment only triggers a reload, and no local state patch
                    // is applied.
                    reloadLists();
                }
                break;
        }
    }

}
