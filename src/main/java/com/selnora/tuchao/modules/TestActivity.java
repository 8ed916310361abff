/*
 * Minimal BaseActivity subclass whose nonzero layout id makes onCreate set R.layout.activity_test
 * and run the init hooks; each override only calls the empty base version.
 */
package com.selnora.tuchao.modules;

import android.os.Bundle;

import com.selnora.tuchao.R;

public class TestActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test;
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
