/*
 * A two-text row inflated from item_shopcart_text: setAttrText fills the label view and setPrice
 * fills the number view, passing the strings through unchanged.
 */
package ycw.base.ui.config;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import ycw.base.R;
import ycw.base.ui.AdjTextView;

public class ShopCartNoticeUI extends LinearLayout {
	
	private Context context;
	private AdjTextView attrTextView;
	private AdjTextView priceTextView;

	/**
	 * Only the XML constructor exists. The context is stored before initViews because inflation
	 * reads it.
	 */
	public ShopCartNoticeUI(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	private void initViews() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_shopcart_text, this);
		attrTextView = (AdjTextView) view.findViewById(R.id.pay_little_text);
		priceTextView = (AdjTextView) view.findViewById(R.id.pay_little_number);
	}

	/**
	 * 设置属性文字
	 * 
	 * @param orderMin
	 */
	public void setAttrText(String orderMin) {
		attrTextView.setText(orderMin);
	}

	public void setPrice(String orderMin) {
		priceTextView.setText(orderMin);
	}
	
}
