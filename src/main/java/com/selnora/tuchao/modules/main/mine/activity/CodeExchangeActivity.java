/*
 * Redeems a promo code typed by the user and lists the coupons it grants. onCreate builds the
 * views, starts the exchange button disabled and hands the field and button to
 * CommonUtils.bindEnableWatcher. A tap disables the button and calls exchangeCode. exchangeCode
 * re-enables the button after empty input or once the server replies. A successful reply is parsed
 * into HongbaoInfo items, which are appended to the adapter and shown in the hidden success
 * section; success and failure are both reported to analytics.
 */
package com.selnora.tuchao.modules.main.mine.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.analytics.AnalyticsHelper;
import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.modules.BaseActivity;
import com.selnora.tuchao.modules.main.mine.adapter.HongbaoAdapter;
import com.selnora.tuchao.storage.entity.HongbaoInfo;
import com.selnora.tuchao.utils.CommonUtils;

import java.util.List;

import almedex.adjcommon.error.ErrorCode;
import ycw.base.callback.NotifyListener;
import ycw.base.ui.AdjEditText;
import ycw.base.util.JsonUtils;

/**
 * 兑换优惠码
 */

public class CodeExchangeActivity extends BaseActivity {

	private AdjEditText etCode;
	private Button btnExchange;
	private ListView lsHongbao;
	private HongbaoAdapter adapter;
	private View successLayout;
	private TextView titleView;
	private Context context;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_code_exchange);

		etCode = (AdjEditText) findViewById(R.id.edt_code);
		btnExchange = (Button) findViewById(R.id.btn_exchange);
		btnExchange.setEnabled(false);

		lsHongbao  = (ListView) findViewById(R.id.ls_exchange_hongbao);
		successLayout = findViewById(R.id.ll_exchange_success);
		titleView = (TextView) findViewById(R.id.title);
		context = this;
		adapter = new HongbaoAdapter(this);
		lsHongbao.setAdapter(adapter);
		// An empty ColorDrawable replaces the list selector, so tapped rows show no highlight.
		lsHongbao.setSelector(new ColorDrawable());

		adapter.setOnHongbaoActionListener(new HongbaoAdapter.OnHongbaoActionListener() {
            @Override
            public void onHongbaoAction(HongbaoInfo hongbaoInfo) {

            }
        });

		// The success section, titled just below, stays hidden until a redemption returns at least
		// one item.
		successLayout.setVisibility(View.GONE);

		titleView.setText("兑换成功");

		final TextWatcher mTextWatcher = CommonUtils.bindEnableWatcher(etCode,null,btnExchange);
		etCode.addTextChangedListener(mTextWatcher);
		etCode.setEmojiEnabled(true);

		btnExchange.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Disabling before the request stops repeated taps from sending the code twice;
				// the empty-input path and the reply callback both turn it back on.
				btnExchange.setEnabled(false);
				exchangeCode();
			}
		});
	}

	private void exchangeCode() {
		// Surrounding whitespace is trimmed, so a code made only of spaces counts as empty and no
		// request is sent.
		String value = etCode.getText().toString().trim();
		if (TextUtils.isEmpty(value)) {
			CommonUtils.showToastRes(this, R.string.please_input_discount_code);
			btnExchange.setEnabled(true);
			return;
		}

		ApiRequests.getPromoCode(this, value, new NotifyListener() {
			@Override
			public void onNotify(Object code, final Object obj) {
				btnExchange.setEnabled(true);
				if (code == ErrorCode.NO_ERROR) {
					// The field is cleared only on success, so a rejected code stays in place for
					// editing.
					etCode.setText("");
					// obj is parsed as a JSON list of HongbaoInfo. Items are appended rather than
					// replaced, so successive redemptions add up in the list. An empty list leaves
					// the section as it was, but the success event and the toast still fire.
					List<HongbaoInfo> hongbaoInfos = JsonUtils.fromJsonList(obj.toString(), HongbaoInfo.class);
					if (hongbaoInfos.size() >= 1) {
						successLayout.setVisibility(View.VISIBLE);
						adapter.appendHongbaos(hongbaoInfos);
					}

					//兑换成功的统计
					AnalyticsHelper.reportEvent(context, "kUMRedeemSucceed");
					CommonUtils.showLayoutToast(CodeExchangeActivity.this, R.layout.dialog_code_exchange);
				}else{
					//兑换失败的统计
					AnalyticsHelper.reportEventWithValue(CodeExchangeActivity.this, "kUMRedeemFail",
							CommonUtils.getAppVersionName());
				}
			}
		});
	}

	

}
