/*
 * A dialog over a fixed layout that shows one of two success titles, chosen by a constructor flag,
 * and hands confirm-button clicks to the caller's listener. The constructor only stores its
 * arguments; the views are looked up and filled in onCreate.
 */
package com.selnora.tuchao.modules.auth;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnora.tuchao.R;

/**
 * 房屋认证,信息完善成功弹出对话框
 * 
 */
public class HouseAuthSuccessDialog extends Dialog {

	
	private ImageView iconView;//图标
	private TextView title;//标题
	private TextView subtitle;//副标题
	private Button bn_confirm;//确认按钮
	
	
	private Context mcontext;//上下文
	/**
	 * True sets the auth_success title; false sets finish_user_info_success.
	 */
	private boolean isAuthSuccess;//是信息完善，还是认证成功
	
	private View.OnClickListener clickListener;//响应点击事件
	
	public HouseAuthSuccessDialog(Context mcontext,boolean isAuthSuccess,View.OnClickListener clickListener) {
		super(mcontext);
		
		this.mcontext=mcontext;
		this.clickListener=clickListener;
		this.isAuthSuccess=isAuthSuccess;
	}


	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//去除标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Comes after requestWindowFeature, because Android requires window features to be
		// requested before content is set.
		setContentView(R.layout.dialog_finish_info_success);
		
		
		iconView=(ImageView)findViewById(R.id.iv_gooditem);
		title=(TextView)findViewById(R.id.tv_title);
		subtitle=(TextView)findViewById(R.id.tv_goodtitle);
		bn_confirm=(Button) findViewById(R.id.bn_fistbn);
		
		if(isAuthSuccess) {
			//身份认证
			title.setText(R.string.auth_success);
			
		}else {
			title.setText(R.string.finish_user_info_success);
		}
		
		// The caller's listener is attached unwrapped, so the dialog closes only if that listener
		// dismisses it.
		bn_confirm.setOnClickListener(clickListener);
		
	}
	
	

}
