/*
 * Shows a cart icon whose badge holds CartManager's total count, and drives the fly-in and fall
 * animations through AnimationUtil. observeLayout must run first: after the first layout with a
 * non-zero width it records the widget's screen position, which startFlyAnimation needs as its end
 * point. Both animations build a parabola y = ax² + bx + c, pass it to AnimationUtil.setMotion,
 * and report completion through the caller's NotifyListener.
 */
package com.selnora.tuchao.modules.main.fbi.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.selnora.tuchao.R;
import com.selnora.tuchao.api.AppCommand;
import com.selnora.tuchao.cart.CartManager;
import com.selnora.tuchao.utils.AnimationUtil;
import com.selnora.tuchao.utils.CommonUtils;

import ycw.base.callback.NotifyListener;
import ycw.base.ui.AdjTextView;

/**显示购物车图标和添加动画效果的控件，购物车图标中显示商品总数
 */
public class ShoppingCartWidget extends RelativeLayout {

	private Context context;

	private View root;
	private AdjTextView cartNumText;

	private OnClickListener clickListener;

	//购物车控件在屏幕上的坐标
	private Point flyEndPoint;
	private boolean layoutDone;

	public ShoppingCartWidget(Context context) {
		super(context);

		initView(context, null);
	}

	public ShoppingCartWidget(Context context, AttributeSet attrs) {
		super(context, attrs);

		initView(context, attrs);
	}

	
	/**
     * <b>function:</b> 初始化视图.
     * @param context 上下文
     * @param attrs 属性
     */
    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        // Inflating with attachToRoot returns this widget itself, so root and this are the same
        // view.
        root = LayoutInflater.from(context).inflate(R.layout.widget_shop_cart, this);

		cartNumText = (AdjTextView) root.findViewById(R.id.tv_cart_good_num);

		root.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {//通知activity去购物车的监听器回调
				if (clickListener != null) {
					clickListener.onClick(v);
				}
			}
		});
	}

	public void reset() {
	}

	public void setVisible(int visibility) {
		root.setVisibility(visibility);
	}
	
	public void updateCartNum() {
		int count = CartManager.getTotalCount();
		
		// A count of zero or less hides the badge instead of showing 0.
		if (count > 0) {
			cartNumText.setVisibility(VISIBLE);
			cartNumText.setText(String.valueOf(count));
			
		}else {//无商品时隐藏数量
			cartNumText.setVisibility(GONE);
		}
	}
	/**
	 * 加入购物车播放动画
	 */
	public void playCartAnimation() {
		// The animation is loaded again on each call and plays on the badge, and the cart-changed
		// notification follows.
		Animation cartAnimation = AnimationUtils.loadAnimation(context, R.anim.cart_num);
		cartNumText.startAnimation(cartAnimation);

		// 通知购物车发生变化
		AppCommand.notifyCartChanged();
	}
	
	
	/**
	 * 飞入购物车动画
	 * @param addPoint
	 * @param listener
	 */
	public void startFlyAnimation(Point addPoint,final NotifyListener listener) {
		
		//根据坐标使用抛物线模拟飞入轨迹，并绘制动画
		
		/**购物车中的数量图标的终点 坐标  转 屏幕坐标系中的坐标*/
		int x = flyEndPoint.x + getWidth( )*3/4;
		// flyEndPoint is set only by the layout callback in observeLayout. The end point lies
		// three quarters across and a quarter down from the widget's screen origin, the same spot
		// where that callback places the badge drawable.
		int y = flyEndPoint.y + getHeight( )/4;
		
		/**点击的添加按钮图标起点*/
		int ox = addPoint.x;
		int oy = addPoint.y;
		
		Log.d(ShoppingCartWidget.class.getSimpleName(), "ShoppingCart (x,y) = (" + x + "," + y + ")");
		Log.d(ShoppingCartWidget.class.getSimpleName(), "Point (x,y) = (" + ox + "," + oy + ")");
		
		/**抛物线的参数，设置y=ax2+bx+c的系数*/
		float a = (float) (y - oy) / ((ox - x) * (ox - x));
		float b = (y - oy) * -2f / (ox - x);
		float c = 0f;
		Log.d(ShoppingCartWidget.class.getSimpleName(), "anim parameter (a,b,c) = (" + a + "," + b + "," + c + ")");
		
		/**飞入的水平距离*/
		AnimationUtil.setMotion(ox-x, a, b, c);
		
		AnimationUtil.playMotion(new NotifyListener() {
			
			@Override
			public void onNotify(Object arg0, Object arg1) {
				/**回调到activity*/
				if (listener != null) {
					listener.onNotify(arg0, arg1);
				}
			}
		});
	}

	/**
	 *	下落动画
	 * @param listener
	 */
	public void startFallAnimation(final int targetY, final NotifyListener listener) {
		// 根据坐标使用抛物线模拟轨迹，并绘制动画
		float a = 1f / targetY;
		// With a = 1/targetY and b = -1, the curve f(t) = t²/targetY - t is zero at 0 and at
		// targetY and reaches -targetY/4 halfway: targetY = 400 gives -100 at 200.
		float b = -1f;
		float c = 0;
		
		AnimationUtil.setMotion(targetY, a, b, c);
		AnimationUtil.playMotion(new NotifyListener() {
			
			@Override
			public void onNotify(Object arg0, Object arg1) {
				if (listener != null) {
					listener.onNotify(arg0, arg1);
				}
			}
		});
	}
	

	/**
     * <b>function:</b> 对视图进行观察，在本身布局完成时调用.
     */
	public void observeLayout() {
		// layoutDone limits the work to the first layout where the width is above zero, since
		// before measuring the width is 0; the listener then removes itself.
		layoutDone = false;
		
		//添加全局布局监听器，布局完成后计算图标位置
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
			@Override
            public void onGlobalLayout() {
                if(!layoutDone && getWidth( ) > 0) {
                	
                	/**计算购物车中的图标位置*/
                	flyEndPoint = CommonUtils.getLocationOnScreen(ShoppingCartWidget.this);
                	// The context is cast to Activity, so this widget must be created with an
                	// Activity context.
                	AnimationUtil.showDrawableViews((Activity)context, getResources( ).getDrawable(R.drawable.bg_num), flyEndPoint.x + getWidth( )*3/4, flyEndPoint.y + getHeight( )/4);
                	layoutDone = true;
                	getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
	}
	
}
