/*
 * Lets the user pick one coupon for an order and returns it to the screen that started this one.
 * The order briefs arrive as a JSON list in the "detail" extra. They go into HongbaoList together
 * with the "id" shop id and the "order_available" argument, and the list shows them through
 * SelectHongbaoAdapter. A usable coupon comes back as JSON under "common_intent_string_extra" with
 * RESULT_OK.
 */
package com.selnora.tuchao.modules.main.home.activity;

import almedex.adjcommon.base.BaseListView;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.selnora.tuchao.R;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.modules.BaseActivity;
import com.selnora.tuchao.modules.main.mine.adapter.SelectHongbaoAdapter;
import com.selnora.tuchao.modules.main.mine.widget.HongbaoList;
import com.selnora.tuchao.storage.entity.HongbaoInfo;
import com.selnora.tuchao.storage.entity.OrderBriefInfo;
import com.selnora.tuchao.utils.CommonUtils;

import java.util.List;

import ycw.base.util.JsonUtils;
import ycw.base.ui.TopGuideBar;

public class SelectHongbaoActivity extends BaseActivity {

  private TopGuideBar topGuideBar;
  private HongbaoList hongbaoList;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_select_hongbao);
    topGuideBar = (TopGuideBar) findViewById(R.id.top_guide_bar);
    hongbaoList = (HongbaoList)findViewById(R.id.lv_hongbao);
    Intent intent = getIntent();
    final long shopId = ActivityLauncher.getLongExtra(intent, "id", -1L);
    String detail = ActivityLauncher.getStringExtra(intent, "detail");
    // With no order details the screen closes before any result is set, so the caller gets the
    // default RESULT_CANCELED. shopId, which defaults to -1, is never checked here.
    if (TextUtils.isEmpty(detail)) {
      finish();
    } else {
      List<OrderBriefInfo> orderBriefs = JsonUtils.fromJsonList(detail, OrderBriefInfo.class);
      final SelectHongbaoAdapter adapter = new SelectHongbaoAdapter(this);
      hongbaoList.setListAdapter(adapter);
      hongbaoList.setData(this, shopId, orderBriefs, "order_available");
      hongbaoList.refresh();
      hongbaoList.setOnItemClickListener(new BaseListView.ItemClickListener() {
        @Override public void onItemClick2(int position) {
          HongbaoInfo hongbaoInfo = (HongbaoInfo) adapter.getItem(position);
          // A coupon that cannot be used only shows a toast, and the screen stays open for another
          // choice.
          if(!hongbaoInfo.isCanUse()) {
            CommonUtils.showToastRes(SelectHongbaoActivity.this, R.string.hongbao_not_permit);
          } else {
            Intent data = new Intent();
            String hongbao = JsonUtils.toJson(hongbaoInfo);
            // If serialization yields an empty string the extra is left out, so the caller gets
            // RESULT_OK with no data, the same result as the top bar's right button.
            if(!TextUtils.isEmpty(hongbao)) {
              data.putExtra("common_intent_string_extra", hongbao);
            }
            SelectHongbaoActivity.this.setResult(RESULT_OK, data);
            SelectHongbaoActivity.this.finish();
          }
        }
      });
      topGuideBar.setRightBtnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          setResult(RESULT_OK);
          SelectHongbaoActivity.this.finish();
        }
      });
    }


  }
}
