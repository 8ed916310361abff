/*
 * Second step of filling in personal info, where the user picks female or male by tapping one of
 * two rows. Tapping a row marks the icon and label of that row as selected and clears the other
 * row. Next reports "female" or "male" to the step callback, and Back asks the callback to go
 * back. The initial selection comes from saved user info, and the reported value is read from the
 * selected state of femaleIcon.
 */
package com.selnora.tuchao.modules.main.life.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.api.AppSettings;
import com.selnora.tuchao.modules.main.life.activity.PerfectPersonalInfoActivity;
import com.selnora.tuchao.utils.CommonUtils;

/**
 * 完善个人信息 步骤2
 */
public class PerfectGenderFragment extends Fragment implements View.OnClickListener {
    
    private ImageView femaleIcon;
    private ImageView maleIcon;
    private TextView femaleLabel;
    private TextView maleLabel;
    private Button backButton, nextButton;
    
    private PerfectPersonalInfoActivity.StepCallback callback;
    private String gender = "female";
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_perfect_step_two, container, false);

        femaleIcon = (ImageView) v.findViewById(R.id.iv_female);
        maleIcon = (ImageView) v.findViewById(R.id.iv_male);
        femaleLabel = (TextView) v.findViewById(R.id.tv_female);
        maleLabel = (TextView) v.findViewById(R.id.tv_male);
        backButton = (Button) v.findViewById(R.id.btn_back);
        nextButton = (Button) v.findViewById(R.id.btn_next);

        v.findViewById(R.id.ll_female).setOnClickListener(this);
        v.findViewById(R.id.ll_male).setOnClickListener(this);
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        // Preselects from saved user info, so one of the two icons is already selected when the
        // view appears.
        updateGenderSelection(AppSettings.getUserInfo().isMale());

        return v;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_female:
                gender = "female";
                updateGenderSelection(false);
                break;
            case R.id.ll_male:
                gender = "male";
                updateGenderSelection(true);
                break;
            case R.id.btn_back:
                goBack();
                break;
            case R.id.btn_next:
                submitGender();
                break;
            default:
                break;
        }
    }

    /**
     * Keeps the two rows mutually exclusive: true selects the male icon and label and deselects
     * the female pair, false does the reverse.
     */
    private void updateGenderSelection(boolean maleSelect) {
        maleIcon.setSelected(maleSelect);
        maleLabel.setSelected(maleSelect);
        femaleIcon.setSelected(!maleSelect);
        femaleLabel.setSelected(!maleSelect);
    }

    private void goBack() {
        if (callback != null) {
            callback.onBack();
        }
    }

    private void submitGender() {
        if (!femaleIcon.isSelected() && !maleIcon.isSelected()) {
            CommonUtils.showToastMessage(getActivity(), "请选择性别");
            return;
        }

        if (callback != null) {
            // The result comes from view state: a selected female icon gives "female", anything
            // else "male".
            callback.onResult(femaleIcon.isSelected() ? "female" : "male");
        }
    }
    
    /**
     * Without a callback, Back and Next do nothing.
     */
    public void setCallback(PerfectPersonalInfoActivity.StepCallback callback) {
        this.callback = callback;
    }
}
