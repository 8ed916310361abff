/*
 * Activity that only gives BaseActivity its layout resource and adds nothing to creation beyond
 * the base class.
 */
package com.selnora.tuchao.modules.main.market.new_classify;

import android.os.Bundle;

import com.selnora.tuchao.R;
import com.selnora.tuchao.modules.BaseActivity;

public class TestActivity extends BaseActivity {

  @Override protected int getLayoutId() {
    return R.layout.activity_test2;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);


  }
}
