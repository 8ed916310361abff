/*
 * Collects a licence plate number in a single text field and submits it to the server. initData
 * binds the field and its clear icon, and initListeners binds the commit button and the click
 * handlers. onResume focuses the field, registers the activity as its TextWatcher and raises the
 * soft keyboard. afterTextChanged sets the clear icon and the commit button from whether the field
 * is empty. commitCarNumber checks the text with CommonUtils.isValidFormat before calling
 * ApiRequests.addMyPlate, and on success hands the server's reply back to the calling screen and
 * closes.
 */
package com.selnora.tuchao.modules.main.mine.activity;

import almedex.adjcommon.error.ErrorCode;
import almedex.adjcommon.base.entity.ResultInfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.api.AppSettings;
import com.selnora.tuchao.modules.BaseActivity;
import com.selnora.tuchao.utils.CommonUtils;

import ycw.base.AppUtils;
import ycw.base.callback.NotifyListener;

public class AddCarActivity extends BaseActivity implements TextWatcher{

	private EditText etCarNumber;
	private ImageView ivClearCar;
	private TextView commitButton;
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_add_car;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		
		etCarNumber = (EditText)findViewById(R.id.ed_car_number);
		ivClearCar = (ImageView)findViewById(R.id.iv_car_cancle);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Focus is requested before showSoftInput so the keyboard has a target view; SHOW_IMPLICIT
		// asks for the keyboard without forcing it.
		etCarNumber.requestFocus();
		etCarNumber.addTextChangedListener(this);
		
		//获取焦点弹出键盘
		InputMethodManager imm = (InputMethodManager) etCarNumber.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(etCarNumber, InputMethodManager.SHOW_IMPLICIT);
	}
	
	@Override
	protected void initListeners() {
		super.initListeners();
		
		// The button is kept in a field only so afterTextChanged can restyle it; the click handler
		// below is attached to the same view found again by ID.
		commitButton = (TextView)findViewById(R.id.btn_commit);
		
		findViewById(R.id.btn_commit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commitCarNumber();
			}
		});
		
		// Clearing the text fires afterTextChanged, which hides this icon and disables commit
		// again.
		ivClearCar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				etCarNumber.setText("");
			}
		});
	}

	//提交车牌号
	private void commitCarNumber(){

		String value = etCarNumber.getText().toString();
		// Empty text is rejected before the format check; both failures show the same toast and
		// send nothing.
		if(TextUtils.isEmpty(value) || !CommonUtils.isValidFormat(value)){
			AppUtils.showToastRes(this, R.string.please_input_correct_car_number);
			return;
		}

		// The field's current text is sent together with AppSettings.getCacheTimestamp().
		ApiRequests.addMyPlate(this, etCarNumber.getText().toString(), AppSettings.getCacheTimestamp(), new NotifyListener() {
			@Override
			public void onNotify(Object errCode, Object obj) {
				// On NO_ERROR, toString is called on obj, so the reply must be non-null; the
				// string goes back under the "data" extra with result code 770.
				if(errCode == ErrorCode.NO_ERROR){
					Intent resultIntent = new Intent();
					resultIntent.putExtra("data",obj.toString());//返回提交后车牌号
					setResult(770,resultIntent);
					finish();
				}else if(obj != null && obj instanceof ResultInfo){
					// 车牌号已存在
					if(((ResultInfo)obj).getCode() == 3000004){
						// Only server code 3000004 produces a message. Other failures, and replies
						// that are not ResultInfo, end silently with the screen left open.
						AppUtils.showToast(AddCarActivity.this,"提交失败" + etCarNumber.getText().toString() + "车牌号已存在！");
					}
				}

			}

		});
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Reads the field rather than s. Empty text hides the clear icon and disables commit with
		// fixed disabled colours. Any other text, including spaces only, shows the icon and
		// enables commit.
		String value = etCarNumber.getText().toString();

		if(TextUtils.isEmpty(value)){
			ivClearCar.setVisibility(View.GONE);

			commitButton.setEnabled(false);
			commitButton.setBackgroundColor(Color.parseColor("#e8e8e8"));
			commitButton.setTextColor(Color.parseColor("#ffffff"));

		}else{
			ivClearCar.setVisibility(View.VISIBLE);

			commitButton.setEnabled(true);
			commitButton.setBackgroundColor(Color.parseColor("#ffe123"));
			commitButton.setTextColor(Color.parseColor("#592d2d"));
		}
	}
}
