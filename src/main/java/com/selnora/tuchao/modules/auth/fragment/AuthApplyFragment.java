/*
 * Shows the chosen house address and lets the user pick family member or tenant. From there the
 * user either submits an application with a reason through ApiRequests.applyHouseAdt, or hands the
 * chosen identity code to the host through the callback. The address name and room ID arrive as
 * fragment arguments in onCreate, and the address is shown in onActivityCreated, once onCreateView
 * has bound the views. The identity dialog sets applicantType to 3 for family member or 2 for
 * tenant; both the submit button and the top bar's right action refuse to go on while it is still
 * 0. A successful submission opens HouseAuthMsgActivity and finishes the host activity.
 */
package com.selnora.tuchao.modules.auth.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selnora.tuchao.R;
import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.api.UserSession;
import com.selnora.tuchao.modules.auth.activity.HouseAuthMsgActivity;
import com.selnora.tuchao.modules.auth.widget.AuthTopGuideBar;
import com.selnora.tuchao.view.SingleChoiceDialog;

import org.json.JSONException;
import org.json.JSONObject;

import almedex.adjcommon.error.ErrorCode;
import ycw.base.callback.NotifyListener;
import ycw.base.ui.AdjButton;

/**
 * 申请房产身份，提交后等待业主审核
 */

public class AuthApplyFragment extends Fragment implements View.OnClickListener{

    /**
     * Set through setCallback and used only by the top bar's right action, which gets
     * (applicantType, null); while it is null that action just shows the "choose identity" toast.
     */
    private NotifyListener callback;

    private AuthTopGuideBar topGuideBar;
    private TextView addressView, authTypeView; //房产地址、身份
    private EditText reasonInput; // 申请理由
    private AdjButton commitButton; //提交申请

    private String name;  //房产地址
    /**
     * Comes from the "room" argument and is sent unchanged as roomId on submit; it stays 0 when
     * the fragment has no arguments bundle.
     */
    private long room; // 房号ID

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, name stays null and room stays 0, so the address label keeps its
        // layout text.
        Bundle bundle = getArguments();
        if (bundle != null) {
            name = bundle.getString("name");
            room = bundle.getLong("room");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_auth_apply, container, false);
        topGuideBar = (AuthTopGuideBar) view.findViewById(R.id.top_guide_bar);
        // Clears the subtitle, so this step shows no step name.
        topGuideBar.setSubTitle("");
        addressView = (TextView) view.findViewById(R.id.tv_house_address);
        authTypeView = (TextView) view.findViewById(R.id.house_auth_type);
        reasonInput = (EditText) view.findViewById(R.id.house_auth_reason);
        authTypeView.setOnClickListener(this);
        commitButton = (AdjButton) view.findViewById(R.id.house_auth_btn_commit);
        commitButton.setOnClickListener(this);

        //返回到前一个step
        topGuideBar.setBtnBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the previous step only if the host added this fragment with a back
                // stack entry; otherwise nothing is popped.
                getFragmentManager().popBackStack();
            }
        });
        // 业主手机验证: instead of waiting for the owner, the chosen identity goes on to the step
        // that checks the owner's mobile number
        topGuideBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs both a callback and a chosen identity: after picking 租户, applicantType is
                // 2, so a tap sends onNotify(2, null); before any pick it is 0 and the toast shows
                // instead.
                if (callback != null && (applicantType == 2 || applicantType == 3)) {
                    callback.onNotify(applicantType, null);
                } else {
                    Toast.makeText(getActivity(), "请选择申请身份", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Done here, not in onCreate, because addressView exists only after onCreateView; an empty
        // name leaves the label unchanged.
        if (!TextUtils.isEmpty(name)){
            addressView.setText(name);
        }
    }


    //身份列表
    private String[] authTypes = {"家庭成员","租户"};
    /**
     * Handed to the dialog each time it opens as the current choice; stays null until the first
     * pick.
     */
    private String selectedType = null;

    /**
     * 0 means nothing chosen yet; only 2 and 3 let the submit button or the right action go on.
     */
    private int applicantType = 0;// 申请者身份

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.house_auth_type:// 身份选择
                SingleChoiceDialog typeDialog = new SingleChoiceDialog(getActivity(),
                        "请选择您的身份", selectedType, authTypes,
                        new SingleChoiceDialog.ChoiceListener() {
                            @Override
                            public void onChoice(int which) {
                                // -1 means the dialog closed without a pick; the earlier choice,
                                // label and hint then stay as they were.
                                if (which != -1) {
                                    authTypeView.setText(authTypes[which]);
                                    reasonInput.setHint("申请成为" + authTypes[which]);
                                    selectedType = authTypes[which];
                                    // Both branches enable the commit button and set its text
                                    // colour; they differ only in the code stored.
                                    if (which == 0){ // 家庭成员
                                        applicantType = 3;
                                        commitButton.setEnabled(true);
                                        commitButton.setTextColor(getResources().getColor(R.color.tab_widget_text_normal));
                                    }else if (which == 1){ //租户
                                        applicantType = 2;
                                        commitButton.setEnabled(true);
                                        commitButton.setTextColor(getResources().getColor(R.color.tab_widget_text_normal));
                                    }
                                }
                            }
                        });
                typeDialog.show(commitButton);
                break;
            case R.id.house_auth_btn_commit:
                // 身份（2：租户；3：家庭成员）
                if (applicantType == 2 || applicantType == 3) {
                    // The reason is sent as typed, including an empty string; only the identity is
                    // checked before submitting.
                    String reason = reasonInput.getText().toString();
                    long roomId = room;
                    // The listener receives an error code and the response; nothing happens on any
                    // error code other than NO_ERROR.
                    ApiRequests.applyHouseAdt(getActivity(), UserSession.getCacheTimestamp(), applicantType, reason, roomId, new NotifyListener() {
                        @Override
                        public void onNotify(Object errorCode, Object obj2) {
                            // Only a NO_ERROR result is parsed, and only while the fragment is still
                            // on its screen; obj2 is expected to hold the JSON response text.
                            if (errorCode == ErrorCode.NO_ERROR && isAdded()){
                                try {
                                    // A missing or non-boolean "isSuccess" throws JSONException,
                                    // which is only printed, so the user sees no toast in that
                                    // case.
                                    JSONObject resObj = new JSONObject(obj2.toString());
                                    boolean isSuccess = resObj.getBoolean("isSuccess");
                                    if (isSuccess){
                                        Toast.makeText(getActivity(), "提交成功，请耐心等待业主审核", Toast.LENGTH_SHORT).show();
                                        startActivity(new Intent(getActivity(), HouseAuthMsgActivity.class));
                                        // Finishing the host after starting the message screen
                                        // keeps Back from returning into the application flow.
                                        getActivity().finish();
                                    } else {
                                        Toast.makeText(getActivity(), "提交失败，请重试", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }else {// 未选择身份时
                    Toast.makeText(getActivity(), "请选择申请身份", Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    /**
     * Has to be called before the user taps the right action, or that action only shows the toast.
     */
    public void setCallback(NotifyListener callback){
        this.callback = callback;
    }
}
