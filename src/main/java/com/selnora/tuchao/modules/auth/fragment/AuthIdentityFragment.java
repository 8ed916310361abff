/*
 * Lets the user choose family member or tenant for the house whose address comes in the "name"
 * argument. A tap sends the identity code to the callback (3 for family member, 2 for tenant),
 * then marks the tapped item selected and clears the other. The host can hide the top bar, replace
 * the shown address, and read the current choice back through getIdentityType.
 */
package com.selnora.tuchao.modules.auth.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.modules.auth.widget.AuthTopGuideBar;
import com.selnora.tuchao.modules.widget.SimpleSelectItem;

import ycw.base.callback.NotifyListener;

public class AuthIdentityFragment extends Fragment implements View.OnClickListener {

    private NotifyListener callback;
    private String name; //房产地址

    private AuthTopGuideBar topGuideBar;
    private TextView houseAddressView;
    private SimpleSelectItem familyMembersItem, tenantItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null){
            name = bundle.getString("name");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_auth_identity, container, false);
        topGuideBar = (AuthTopGuideBar) view.findViewById(R.id.top_guide_bar);
        houseAddressView = (TextView) view.findViewById(R.id.tv_house_address);
        familyMembersItem = (SimpleSelectItem) view.findViewById(R.id.item_family_members);
        tenantItem = (SimpleSelectItem) view.findViewById(R.id.item_tenant);
        familyMembersItem.setOnClickListener(this);
        tenantItem.setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the label exists; an empty name keeps the layout text.
        if (!TextUtils.isEmpty(name)){
            houseAddressView.setText(name);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.item_family_members :
                // The callback fires before the selected flags change, so getIdentityType called
                // from inside onNotify still returns the previous choice.
                selectIdentity(3);
                familyMembersItem.setSelected(true);
                tenantItem.setSelected(false);
                break;
            case R.id.item_tenant:
                selectIdentity(2);
                familyMembersItem.setSelected(false);
                tenantItem.setSelected(true);
                break;
        }
    }

    /**
     * topGuideBar is set in onCreateView, so this can only be called once the view exists.
     */
    public void setTopBarVisible(boolean visible){
        topGuideBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Before the view exists the call does nothing; afterwards a non-empty name set in
     * onActivityCreated can still overwrite it.
     */
    public void setHouseAddress(String address){
        if(houseAddressView != null){
            houseAddressView.setText(address);
        }
    }


    /**
     * Family member is checked first; with neither item selected, as before any tap, the result is
     * -1.
     */
    public int getIdentityType() {
        // 身份（2：租户；3：家庭成员）
        return familyMembersItem.isSelected() ? 3 : (tenantItem.isSelected() ? 2 : -1);
    }

    /**
     * Only notifies; it does not change which item is marked selected.
     */
    public void selectIdentity(int identityType){
        if(callback != null){
            callback.onNotify(identityType, null);
        }
    }
}
