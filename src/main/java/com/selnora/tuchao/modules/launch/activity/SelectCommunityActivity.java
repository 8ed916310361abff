/*
 * Shows the activity_select_community layout; every init hook only calls the BaseActivity version,
 * so the screen adds no data, listeners or extras of its own.
 */
package com.selnora.tuchao.modules.launch.activity;

import android.os.Bundle;

import com.selnora.tuchao.R;
import com.selnora.tuchao.modules.BaseActivity;

public class SelectCommunityActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_community;
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
    }

    @Override
    protected void initExtra() {
        super.initExtra();
    }

}
