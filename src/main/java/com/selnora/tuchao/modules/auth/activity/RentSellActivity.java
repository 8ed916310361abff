/*
 * A form for asking to rent or sell an authorized house. It needs a "detail" JSON extra and a
 * "type" extra and closes at once if either is missing. The detail is parsed into AuthedHouseInfo,
 * and only its auth user id is used later. Type 1 shows the rent title, and any other value shows
 * the sell title. The top bar's right button checks the contact and mobile fields and then sends
 * the id, both fields and the type to rentSaleHouses. A success shows a toast, and the screen
 * stays open with the form filled in.
 */
package com.selnora.tuchao.modules.auth.activity;

import almedex.adjcommon.error.ErrorCode;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.selnora.tuchao.R;
import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.modules.BaseActivity;
import com.selnora.tuchao.storage.entity.AuthedHouseInfo;
import com.selnora.tuchao.utils.CommonUtils;

import ycw.base.callback.NotifyListener;
import ycw.base.ui.ImagedEdit;
import ycw.base.ui.TopGuideBar;
import ycw.base.util.JsonUtils;

/**
 * 出租出售
 */
public class RentSellActivity extends BaseActivity {

    private ImagedEdit contactEdit;
    private ImagedEdit mobileEdit;
    private TopGuideBar topGuideBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rent_sell);

        String detail = ActivityLauncher.getStringExtra(getIntent(), "detail");
        // -1 stands for "not passed" and closes the screen below.
        final int type = ActivityLauncher.getIntExtra(getIntent(), "type", -1);
        if (TextUtils.isEmpty(detail) || type == -1) {
            finish();
        } else {
            topGuideBar = (TopGuideBar) findViewById(R.id.top_guide_bar);
            contactEdit = (ImagedEdit) findViewById(R.id.ie_contact);
            mobileEdit = (ImagedEdit) findViewById(R.id.ie_mobile);

            // Parsed once and captured by the click listener, so every submit uses the same house.
            final AuthedHouseInfo authedHouse = JsonUtils.fromJson(detail, AuthedHouseInfo.class);

            // Any type other than 1, such as 2, gets the sell title, and the type is sent to the
            // server unchanged.
            topGuideBar.setTitle(type == 1 ? CommonUtils.getResString(this, R.string.i_wanna_rent) : CommonUtils
                    .getResString(this, R.string.i_wanna_sell));

            topGuideBar.setRightBtnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String contact = contactEdit.getContent();
                    String mobile = mobileEdit.getContent();

                    // The checks run in order, so with both fields empty only the contact prompt
                    // appears.
                    if (TextUtils.isEmpty(contact)) {
                        CommonUtils.showToastRes(RentSellActivity.this, R.string.please_input_contact_name);
                    } else if (TextUtils.isEmpty(mobile)) {
                        CommonUtils.showToastRes(RentSellActivity.this, R.string.please_input_mobile);
                    } else {
                        ApiRequests.rentSaleHouses(RentSellActivity.this,
                                authedHouse.getAuthUserId(),
                                contact,
                                mobile,
                                type,
                                new NotifyListener() {
                                    @Override
                                    public void onNotify(Object errorCode, Object obj) {
                                        // A failure shows nothing here. A success does not close
                                        // the form either, so each further tap sends another
                                        // request.
                                        if (errorCode == ErrorCode.NO_ERROR) {
                                            CommonUtils.showToastRes(RentSellActivity.this, R.string.success);
                                        }
                                    }
                                });
                    }
                }
            });
        }
    }
}
