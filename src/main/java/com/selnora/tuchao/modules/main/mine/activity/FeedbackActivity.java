/*
 * Sends free-text feedback when the top bar's right button is tapped. Empty text and a missing
 * network each stop with a toast before ApiRequests.sendFeedback is called. A successful reply
 * shows a toast and closes the screen; any other reply leaves it open with the text intact.
 */
package com.selnora.tuchao.modules.main.mine.activity;

import almedex.adjcommon.error.ErrorCode;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.selnora.tuchao.R;
import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.modules.BaseActivity;
import com.selnora.tuchao.utils.CommonUtils;
import com.selnora.tuchao.utils.DialogUtil;

import ycw.base.callback.NotifyListener;
import ycw.base.ui.AdjEditText;
import ycw.base.ui.TopGuideBar;

public class FeedbackActivity extends BaseActivity {

	private AdjEditText etFeedback;
	private TopGuideBar topGuideBar;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);

		etFeedback = (AdjEditText)findViewById(R.id.edt_feedback);
		topGuideBar = (TopGuideBar) findViewById(R.id.top_guide_bar);
		
		etFeedback.setEmojiEnabled(true);

		topGuideBar.setRightBtnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String value = etFeedback.getText().toString();
				// The text is not trimmed, so feedback made only of whitespace passes this check.
				if(TextUtils.isEmpty(value)) {
					DialogUtil.showToast(FeedbackActivity.this, R.string.please_input_feedback_content);
					return;
		        } else if (!CommonUtils.isNetworkConnected()) {
		             CommonUtils.showToastRes(FeedbackActivity.this, R.string.please_connect_and_retry2);
		             return;
		        } 

				
				ApiRequests.sendFeedback(FeedbackActivity.this, value, new NotifyListener() {
					@Override
					public void onNotify(Object code, Object obj) {
						if(code == ErrorCode.NO_ERROR){
							CommonUtils.showToastRes(FeedbackActivity.this, R.string.feedback_succeed);
							finish();
						}
					}
				});
			}});
	}
	
}
