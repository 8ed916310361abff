/*
 * First step of filling in personal info. It shows an edit field prefilled with the real name from
 * saved user info and enables Next only while the field holds text. When Next is pressed with a
 * non-empty name, that text is passed to the step callback.
 */
package com.selnora.tuchao.modules.main.life.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.selnora.tuchao.R;
import com.selnora.tuchao.api.AppSettings;
import com.selnora.tuchao.modules.main.life.activity.PerfectPersonalInfoActivity;
import com.selnora.tuchao.utils.CommonUtils;

/**
 * 完善个人信息 步骤1
 */
public class PerfectNickNameFragment extends Fragment implements View.OnClickListener {

    private EditText nickNameEdit;
    private Button nextButton;

    private PerfectPersonalInfoActivity.StepCallback callback;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_perfect_step_one, container, false);

        nickNameEdit = (EditText) v.findViewById(R.id.edt_nick_name);
        nextButton = (Button) v.findViewById(R.id.btn_next);

        nextButton.setOnClickListener(this);
        // The watcher is attached before setText, so the prefill also runs onTextChanged and
        // Next's enabled state matches the prefilled name.
        nickNameEdit.addTextChangedListener(nickNameWatcher);

        String name = AppSettings.getUserInfo().getRealName();
        nickNameEdit.setText(name);
        if (!TextUtils.isEmpty(name)) {
            // Puts the cursor after the prefilled name; skipped for a null or empty name.
            nickNameEdit.setSelection(name.length());
        }

        return v;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                submitNickName();
                break;
            default:
                break;
        }
    }

    private void submitNickName() {
        String name = nickNameEdit.getText().toString();
        // Only emptiness is checked, so a name of only spaces passes to the callback.
        if (TextUtils.isEmpty(name)) {
            CommonUtils.showToastMessage(this.getActivity(), "请输入昵称!");
            return;
        }

        if (callback != null) {
            callback.onResult(name);
        }
    }

    private TextWatcher nickNameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Enabled only when the length is above 0; deleting the last character disables Next.
            nextButton.setEnabled(s.toString().length() == 0 ? false : true);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    
    public void setCallback(PerfectPersonalInfoActivity.StepCallback callback) {
        // Without a callback, a valid name is accepted but goes nowhere.
        this.callback = callback;
    }
}
