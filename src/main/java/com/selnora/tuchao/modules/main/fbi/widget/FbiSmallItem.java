/*
 * Shows one good as a small tile with image, name, discount tag, current and original price, state
 * label and add-to-cart button. setGoodInfo fills the views and picks the button's look and click
 * path from the good's state. It hides the button when the good's shop is not cartable. Clicks on
 * the tile and on the button both reach onClick, which forwards them to the GoodListener. A start
 * point for the fly-in animation is passed only for goods in state 5.
 */
package com.selnora.tuchao.modules.main.fbi.widget;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.listener.GoodListener;
import com.selnora.tuchao.storage.entity.GoodInfo;

import ycw.base.ui.AdjImageView;
import ycw.base.ui.AdjTextView;
import ycw.base.ui.HtmlTextView;
import ycw.base.ui.MidLinedTextView;

/**
 * 商品小方块
 *
 * 调用：setGoodInfo(goodinfo)
 */
public class FbiSmallItem extends LinearLayout implements View.OnClickListener {

	private Context context;

	private GoodInfo goodInfo;

	private View discountLayout;
	private TextView discountText;
	private AdjImageView photo;
	private AdjImageView stateLabel;
	private AdjTextView nameText;
	private HtmlTextView curPriceText;
	private MidLinedTextView oriPriceText;
	private ImageView addCartButton;

	private Animation cartAnimation;

	private GoodListener itemClickListener;


	public FbiSmallItem(Context context) {
		super(context);

		initView(context);
	}

	public FbiSmallItem(Context context, AttributeSet attrs) {
		super(context, attrs);

		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		View rootView = LayoutInflater.from(context).inflate(R.layout.item_fbi_small, this);

		discountLayout = rootView.findViewById(R.id.ll_discount);
		discountText = (TextView) rootView.findViewById(R.id.tv_discount);
		photo = (AdjImageView) rootView.findViewById(R.id.iv_photo);
		stateLabel = (AdjImageView) rootView.findViewById(R.id.iv_state_label);
		nameText = (AdjTextView) rootView.findViewById(R.id.tv_name);
		curPriceText = (HtmlTextView) rootView.findViewById(R.id.tv_cur_price);
		oriPriceText = (MidLinedTextView) rootView.findViewById(R.id.tv_ori_price);
		addCartButton = (ImageView) rootView.findViewById(R.id.iv_add_cart);

		rootView.setOnClickListener(this);
		addCartButton.setOnClickListener(this);

		//添加动画
		cartAnimation = AnimationUtils.loadAnimation(this.context, R.anim.cart_num);

	}

	public void setGoodInfo(GoodInfo goodInfo) {
		// A null good leaves the tile showing whatever was set before.
		if (goodInfo != null) {
			this.goodInfo = goodInfo;

			// The label starts hidden, and only states 1, 2 and 3 show it, each with its own
			// image.
			stateLabel.setVisibility(View.GONE);

			// The tag on the add button picks the click path. Only 1 plays the fly-in animation.
			// Every listed state sets its own tag, so no value from an earlier call on this view
			// is reused.
			switch (goodInfo.getGoodState()){
				
				case 0:
					// 预约
					addCartButton.setBackgroundResource(R.drawable.btn_be_begin);
					addCartButton.setSelected(true);
					addCartButton.setTag(2);
					addCartButton.setOnClickListener(this);
					break;
					
				case 1:
					// 不可购买
					addCartButton.setBackgroundResource(R.drawable.btn_add_disable);
					stateLabel.setVisibility(View.VISIBLE);
					stateLabel.setImage(R.drawable.bg_be_late_small);
					addCartButton.setTag(2);
					break;

				case 2:
					// 不可购买
					addCartButton.setBackgroundResource(R.drawable.btn_add_disable);
					stateLabel.setVisibility(View.VISIBLE);
					stateLabel.setImage(R.drawable.bg_sold_out_small);
					addCartButton.setTag(2);
					break;
					
				case 3:
					stateLabel.setVisibility(VISIBLE);;
					stateLabel.setImage(R.drawable.bg_fbi_not_support_express);
					addCartButton.setBackgroundResource(R.drawable.btn_add_disable);
					addCartButton.setTag(2);
					addCartButton.setOnClickListener(this);
					break;
					
				case 4:
					// 预售
					addCartButton.setBackgroundResource(R.drawable.btn_presale);
					addCartButton.setTag(2);
					addCartButton.setOnClickListener(this);
					break;

					case 5:
					// 可购买
					addCartButton.setBackgroundResource(R.drawable.img_cartableshop_addcart);
					// Only this state sets the button enabled; the other states leave the enabled
					// flag as it was.
					addCartButton.setEnabled(true);
					addCartButton.setTag(1);	//添加购物车时是否有动画
					addCartButton.setOnClickListener(this);
					
					break;
					
				default:
					addCartButton.setTag(2);	//不播放动画
					break;
			}

			updateDiscount(goodInfo);

			photo.setImage(goodInfo.getIconUrl());
			nameText.setText(goodInfo.getName());
			curPriceText.appendPrice(context, String.valueOf(goodInfo.getCurPrice()),R.color.orange).display();
			oriPriceText.setText("\uffe5" + String.valueOf(goodInfo.getOriPrice()));

			//根据商品info 属于的店铺info 的 addcart 状态 判断此商品是否可以加入购物车
			if (goodInfo.getShopBriefInfo() != null && goodInfo.getShopBriefInfo().isCartable()) {
				addCartButton.setVisibility(VISIBLE);
			} else {
				addCartButton.setVisibility(GONE);
			}
		}
	}

	private void updateDiscount(GoodInfo good) {
		String discount = good.getGoodTag();
		// A null or empty tag hides the whole discount block.
		if (!TextUtils.isEmpty(discount)) {
			discountLayout.setVisibility(VISIBLE);
			discountText.setText(discount);
		}else {
			discountLayout.setVisibility(GONE);
		}
	}

	public void setOnFbiItemClickListener(final GoodListener listener) {
		this.itemClickListener = listener;
	}

	@Override
	public void onClick(View view) {
		// Without a listener every click is ignored.
		if (itemClickListener != null) {
			switch (view.getId()) {
			case R.id.iv_add_cart:		//查看添加购物车的逻辑有无动画
				// setGoodInfo stores the tags as autoboxed Integers, so the cast holds, and tag 1
				// takes the animated path.
				if (view.getTag() != null && ((Integer)view.getTag()).intValue() == 1) {	//拥有动画
					
					//获取添加按钮在窗口中的坐标
					Point addPoint = new Point();
					int[] location = new int[2];
					
					view.getLocationInWindow(location);
					
					// The start point is the button's window position moved up and left by three
					// quarters of its measured size: at (400, 900) with a 40 by 40 button it
					// becomes (370, 870).
					addPoint.set(location[0]-addCartButton.getMeasuredWidth()*3/4, location[1]-addCartButton.getMeasuredHeight()*3/4);
					
					itemClickListener.onGoodSelectedAt(goodInfo, addPoint);
					
					view.startAnimation(cartAnimation);
				} else {		//无动画
					
					itemClickListener.onGoodSelected(goodInfo);
					
				}
				break;

			default:
				// Any other view, here the tile root, reports the good the same way as the
				// non-animated button path.
				itemClickListener.onGoodSelected(goodInfo);
				break;
			}
		}
	}

}
