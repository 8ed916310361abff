/*
 * Shows the address and identity text passed as arguments, plus a mobile-number input seeded with
 * the preMobile prefix. The top bar's right button sends the input's last four digits to the
 * callback. Arguments are read in onCreate and the prefix goes to the input in onCreateView. The
 * two labels are filled in onActivityCreated, once their views exist.
 */
package com.selnora.tuchao.modules.auth.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.modules.auth.widget.MobileNumberInput;

import ycw.base.callback.NotifyListener;
import ycw.base.ui.TopGuideBar;

public class AuthMobileNumberFragment extends Fragment {

    private NotifyListener callback;
    private String name;  //房产地址
    private String type;  // 身份
    private String preMobile; //前面手机号字符串

    private TopGuideBar topGuideBar;
    private TextView addressView, identityView;
    private MobileNumberInput mobileInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            name = bundle.getString("name");
            type = bundle.getString("type");
            // All three values stay null when the fragment has no arguments bundle.
            preMobile = bundle.getString("preMobile");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_auth_mobile_number, container, false);
        topGuideBar = (TopGuideBar) view.findViewById(R.id.top_guide_bar);
        addressView = (TextView) view.findViewById(R.id.tv_house_address);
        identityView = (TextView) view.findViewById(R.id.tv_identity_type);
        mobileInput = (MobileNumberInput) view.findViewById(R.id.widget_mobile);

        // Set before any user input; a missing argument passes null here.
        mobileInput.setTelPre(preMobile);
        // 右侧按钮：回传手机号后四位
        topGuideBar.setRightBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // Sends (null, last four digits) with no check here, so the callback gets
                    // whatever getLast4Number returns.
                    callback.onNotify(null, mobileInput.getLast4Number());
                }
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set without an empty check, so a missing argument clears these labels.
        addressView.setText(name);
        identityView.setText(type);
    }

    /**
     * Without a callback the right button does nothing.
     */
    public void setCallback(NotifyListener callback){
        this.callback = callback;
    }
}
