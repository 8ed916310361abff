/*
 * Shows the house applications in a HouseAuthList and sends the owner's decision on one of them to
 * the server. The activity is both the adapter's context and its AuthActionListener, so an accept
 * or reject tap in a row comes back to onAuthAction. That method calls ApiRequests.auditHouse and
 * reloads the whole list only when the call succeeds, so the row then shows its new state.
 */
package com.selnora.tuchao.modules.auth.activity;

import android.os.Bundle;
import android.view.View;

import com.selnora.tuchao.R;
import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.modules.BaseActivity;
import com.selnora.tuchao.modules.auth.HouseAuthAdapter;
import com.selnora.tuchao.modules.auth.widget.HouseAuthList;

import almedex.adjcommon.error.ErrorCode;
import ycw.base.callback.NotifyListener;
import ycw.base.ui.TopGuideBar;

/**
 * 房屋认证消息: the house applications of HouseAuthList; the owner accepts or rejects the pending ones.
 */
public class HouseAuthMsgActivity extends BaseActivity implements HouseAuthAdapter.AuthActionListener {

    private TopGuideBar topGuideBar;
    private HouseAuthList authList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_house_auth_msg;
    }

    @Override
    protected void initViews() {
        topGuideBar = (TopGuideBar) findViewById(R.id.top_guide_bar);
        authList = (HouseAuthList) findViewById(R.id.lv_house_auth);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        authList.setListAdapter(new HouseAuthAdapter(this, this));
        authList.refresh();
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
    public void onAuthAction(long applyId, int state) {
        // The state from the adapter is sent unchanged, and the remark argument is always an empty
        // string.
        ApiRequests.auditHouse(this, applyId, state, "", new NotifyListener() {
            @Override
            public void onNotify(Object errorCode, Object data) {
                // errorCode is compared by reference with the NO_ERROR constant; a failed audit
                // leaves the list as it was and shows no message here.
                if (errorCode == ErrorCode.NO_ERROR) {
                    authList.refresh();
                }
            }
        });
    }
}
