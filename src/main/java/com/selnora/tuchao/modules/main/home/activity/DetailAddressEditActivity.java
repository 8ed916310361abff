/*
 * Edits the part, building, unit and room of an address inside one community and returns them as
 * result extras. onCreate needs a positive community_id, prefills the form from an optional
 * express JSON, moves focus to the building field and loads the community's parts. partList is
 * null until loadParts succeeds, and submit does nothing until then. showPartDialog fills the part
 * field from the loaded list, and submit validates the form before returning.
 */
package com.selnora.tuchao.modules.main.home.activity;

import almedex.adjcommon.error.ErrorCode;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.modules.BaseActivity;
import com.selnora.tuchao.storage.entity.ExpressAddressInfo;
import com.selnora.tuchao.utils.CommonUtils;
import com.selnora.tuchao.utils.DialogUtil;

import java.util.List;

import ycw.base.callback.NotifyListener;
import ycw.base.ui.TopGuideBar;
import ycw.base.util.JsonUtils;

/**
 * 详细地址编辑
 */
public class DetailAddressEditActivity extends BaseActivity {

    /**
     * null means not loaded yet (submit ignored), empty means no part is needed, non-empty means a
     * part must be chosen.
     */
    private List<String> partList;

    /**
     * Starts as an empty object so fillForm works without an express extra; a JSON that fails to
     * parse may leave it null, which fillForm handles.
     */
    private ExpressAddressInfo addressInfo = new ExpressAddressInfo();
    private TopGuideBar topGuideBar;
    private TextView partText;
    private View partLayout;

    private EditText buildingEdit;
    private EditText unitEdit;
    private EditText roomEdit;

    private String part;
    private String building;
    private String unit;
    private String room;
    @Override
    public void onCreate(Bundle instance) {
        super.onCreate(instance);
        setContentView(R.layout.activity_detail_address_edit);
        Intent intent = getIntent();
        long communityId = ActivityLauncher.getLongExtra(intent, "community_id", -1);
        String express = ActivityLauncher.getStringExtra(intent, "express");
        // Finishes before any view is bound or request sent when the id is missing (-1) or zero.
        if (communityId <= 0) {
            finish();
            return;
        }
        if (!TextUtils.isEmpty(express)) {
            addressInfo = JsonUtils.fromJson(express, ExpressAddressInfo.class);
        }

        topGuideBar=(TopGuideBar) findViewById(R.id.top_guide_bar);
        partText=(TextView) findViewById(R.id.tv_part);
        buildingEdit=(EditText) findViewById(R.id.edt_building);
        unitEdit=(EditText) findViewById(R.id.edt_unit);
        roomEdit=(EditText) findViewById(R.id.edt_room);
        partLayout=findViewById(R.id.ll_part);
        topGuideBar.setRightBtnText(R.string.save);
        topGuideBar.getBtnRightText().setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        topGuideBar.getBtnRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });

        partText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPartDialog();
            }
        });

        fillForm();

        // After 300 ms the building field takes focus and the keyboard is toggled up for it.
        CommonUtils.postToUiThreadDelayed(300, new Runnable() {
            @Override
            public void run() {
                buildingEdit.setFocusable(true);
                buildingEdit.setFocusableInTouchMode(true);
                buildingEdit.requestFocus();
                CommonUtils.hideViewKeyboard(DetailAddressEditActivity.this, buildingEdit);
            }
        });


        loadParts(communityId);
    }

    private void fillForm() {
        if (addressInfo == null) return;
        // A part equal to the default-part key is treated as no part, so the part row stays
        // hidden.
        if (!TextUtils.isEmpty(addressInfo.getPart()) && !"adj_default_part_key".equals(addressInfo.getPart())) {
            partLayout.setVisibility(View.VISIBLE);
            partText.setText(addressInfo.getPart());
        }
        if (!TextUtils.isEmpty(addressInfo.getBuilding())) {
            buildingEdit.setText(addressInfo.getBuilding());
            // Puts the cursor after the prefilled building text.
            buildingEdit.setSelection(addressInfo.getBuilding().length());
        }
        if (!TextUtils.isEmpty(addressInfo.getUnit())) {
            unitEdit.setText(addressInfo.getUnit());
        }
        if (!TextUtils.isEmpty(addressInfo.getRoom())) {
            roomEdit.setText(addressInfo.getRoom());
        }
    }

    private void submit() {
        if (partList != null) {
            part = partText.getText().toString();
            building = buildingEdit.getText().toString();
            unit = unitEdit.getText().toString();
            room = roomEdit.getText().toString();
            // Building is upper-cased before checking and returning, so "a3" comes back as "A3".
            building=building.toUpperCase();
            // A part is required only when the community has parts to choose from.
            if (partList.size() > 0 && TextUtils.isEmpty(part)) {
                DialogUtil.showMessage(this, "请输入苑/区");
            } else if (TextUtils.isEmpty(building)) {
                DialogUtil.showMessage(this, "请输入栋");
            } else {
                // A blank unit becomes "1" instead of blocking submit; room has no default.
                if (TextUtils.isEmpty(unit)) {
                    unit = "1";
                }
                if (TextUtils.isEmpty(room)) {
                    DialogUtil.showMessage(this, "请输入室");
                } else {
                    // 实现挑选后返回挑选的这个地址
                    Intent intent=new Intent();
                    // A blank part is left out, so the caller sees no part extra at all.
                    if (!TextUtils.isEmpty(part)){
                        intent.putExtra("part",part);
                    }
                    intent.putExtra("building",building);
                    intent.putExtra("unit",unit);
                    intent.putExtra("room",room);
                    setResult(RESULT_OK,intent);
                    finish();

                }
            }
        }
    }


    private void loadParts(long communityId) {
        ApiRequests.getCommunityParts(this, communityId, new NotifyListener() {
            @Override
            public void onNotify(Object eventType, Object data) {
                if (eventType == ErrorCode.NO_ERROR) {
                    // The response is read as a JSON array of strings.
                    partList = JsonUtils.fromJsonList(data.toString(), String.class);
                    if (partList != null && partList.size() > 0) {
                        // 只有一个苑/区,而且是默认苑/区,不显示
                        if (partList.size() == 1 && "adj_default_part_key".equals(partList.get(0))) {
                            partList.clear();
                        } else {
                            partLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }

    private void showPartDialog() {
        if (partList != null && partList.size() > 0) {
            // Copied to an array for the dialog; the tapped index maps straight back to partList.
            String[] items = new String[partList.size()];
            for (int i = 0; i < items.length; i++) {
                items[i] = partList.get(i);
            }
            DialogUtil.showItemsDialog(this, items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int item) {
                    part = partList.get(item);
                    partText.setText(part);
                }
            });
        }
    }

}
