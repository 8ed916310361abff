/*
 * Static screen that only inflates the credits explanation layout and has no logic of its own.
 */
package com.selnora.tuchao.modules.main.mine.activity;

import android.os.Bundle;

import com.selnora.tuchao.R;
import com.selnora.tuchao.modules.BaseActivity;

/**
 * 积分说明
 */
public class CreditsExplain extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_credits_explain);
	}
}
