/*
 * Walks the user through three fragment steps (nickname, gender, avatar) and then posts the
 * collected values as a user-info update. Each step fragment reports through a StepCallback.
 * onResult stores the value, advances the StepDisplayer and creates the next fragment. onBack
 * rewinds the displayer and pops the fragment. initExtra reads stepTitles and stepDisplayer, so it
 * must run after initViews and initData have assigned them.
 */
package com.selnora.tuchao.modules.main.life.activity;

import almedex.adjcommon.base.entity.UserInfo;
import almedex.adjcommon.error.ErrorCode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.selnora.tuchao.R;
import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.api.AppCommand;
import com.selnora.tuchao.modules.BaseActivity;
import com.selnora.tuchao.modules.main.life.fragment.PerfectAvatarFragment;
import com.selnora.tuchao.modules.main.life.fragment.PerfectGenderFragment;
import com.selnora.tuchao.modules.main.life.fragment.PerfectNickNameFragment;
import com.selnora.tuchao.storage.entity.post.PostUpdateUserInfo;

import ycw.base.callback.NotifyListener;
import ycw.base.ui.StepDisplayer;
import ycw.base.ui.TopGuideBar;
import ycw.base.util.JsonUtils;

/**
 * 文件描述：完善用户信息
 */

public class PerfectPersonalInfoActivity extends BaseActivity {

    private TopGuideBar topGuideBar;
    private StepDisplayer stepDisplayer;

    /**
     * Must hold at least three titles, because initExtra reads indexes 0 to 2.
     */
    private String[] stepTitles;

    private PerfectNickNameFragment nameStepFragment;
    private PerfectGenderFragment genderStepFragment;
    private PerfectAvatarFragment avatarStepFragment;

    private String name;
    private String gender;
    private String avatarUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_perfect_personal_info;
    }

    @Override
    protected void initViews() {
        stepTitles = getResources().getStringArray(R.array.perfect_personal_info_step);
    }

    @Override
    protected void initData(Bundle savedData) {
        topGuideBar = (TopGuideBar) findViewById(R.id.top_guide_bar);
        stepDisplayer = (StepDisplayer) findViewById(R.id.step_displayer);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
    }

    @Override
    protected void initExtra() {
        stepDisplayer.setStepTexts(stepTitles[0],stepTitles[1],stepTitles[2]);
        // In this flow the displayer's current step runs from 2 to 4: 2 while the name step shows,
        // 3 for gender and 4 for avatar.
        stepDisplayer.setCurrentStep(2);
        stepDisplayer.setStepIcons(R.drawable.bg_step1_personal_info,R.drawable.bg_step2_personal_info,R.drawable.bg_step3_personal_info);
        showNameStep();
    }

    private void showNameStep(){
        nameStepFragment = new PerfectNickNameFragment();
        nameStepFragment.setCallback(new StepCallback() {
            @Override
            public void onResult(Object result) {
                name = result.toString();
                stepDisplayer.setCurrentStep(3);
                showGenderStep();
            }

            // The name step is the first step, so its back request does nothing here, and hardware
            // back is handled in onBackPressed.
            @Override
            public void onBack() {
            }
        });
        showFragment(nameStepFragment,false);
    }

    private void showGenderStep(){
        genderStepFragment = new PerfectGenderFragment();
        genderStepFragment.setCallback(new StepCallback() {
            @Override
            public void onResult(Object result) {
                gender = result.toString();
                stepDisplayer.setCurrentStep(4);
                showAvatarStep();
            }

            @Override
            public void onBack() {
                // Going back to the name step resets the displayer to 2 before the gender fragment
                // is popped.
                stepDisplayer.setCurrentStep(2);
                popFragment();
            }
        });
        showFragment(genderStepFragment);
    }

    private void showAvatarStep(){
        avatarStepFragment = new PerfectAvatarFragment();
        avatarStepFragment.setCallback(new StepCallback() {
            @Override
            public void onResult(Object result) {
                // A null avatar result becomes an empty string, which submitPersonalInfo treats as
                // having no avatar.
                if(result == null){
                    avatarUrl = "";
                }else {
                    avatarUrl = result.toString();
                }
                submitPersonalInfo(name,gender,avatarUrl);
            }

            @Override
            public void onBack() {
                stepDisplayer.setCurrentStep(3);
                popFragment();
            }
        });
        showFragment(avatarStepFragment);
    }

    private void submitPersonalInfo(String name,String gender,String avatarUrl){
        PostUpdateUserInfo info = new PostUpdateUserInfo();
        info.setName(name);
        // An empty or null URL leaves the avatar field of the request unset.
        if(!TextUtils.isEmpty(avatarUrl)) {
            info.setAvatarUrl(avatarUrl);
        }
        // Only the exact string "male" sets male to true, and any other gender value, including
        // null, sends false.
        info.setMale("male".equals(gender));
        ApiRequests.updateUserInfo(this, info, new NotifyListener() {
            @Override
            public void onNotify(Object error, Object data) {
                // Only NO_ERROR is handled. On any other error nothing happens and the activity
                // stays open on the avatar step.
                if(error == ErrorCode.NO_ERROR){
                    // The response body is parsed as a UserInfo, and its token is stored together
                    // with the user through saveLoginData before the activity closes with
                    // RESULT_OK.
                    UserInfo info = JsonUtils.fromJson(data.toString(), UserInfo.class);
                    AppCommand.saveLoginData(info.getToken(),info);
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every activity result is forwarded to the avatar fragment. Before the avatar step is
        // reached the field is null and nothing is forwarded.
        if(avatarStepFragment != null){
            avatarStepFragment.onActivityResult(requestCode,resultCode,data);
        }
    }

    @Override
    public void onBackPressed() {
        // The back-stack size is mapped to the displayed step. With two entries it sets step 3,
        // the same value the avatar step's own onBack uses, and then pops one fragment. With no
        // entries the activity closes normally.
        int count = getFragmentManager().getBackStackEntryCount();
        Log.d(tag, "当前栈中Fragment数量=" + count);
        if (count > 0) {
            stepDisplayer.setCurrentStep(count + 1);
            popFragment();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The activity and each step fragment talk through this contract: onResult delivers the step's
     * value and moves forward, and onBack asks to return to the previous step.
     */
    public interface StepCallback{
        void onResult(Object result);
        void onBack();
    }
}
