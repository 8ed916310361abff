/*
 * Wraps PopupWindow with a fixed setup: it needs input-method support, resizes for the soft
 * keyboard, is focusable and touchable, and has a non-null background. Each constructor records
 * the size params before initWindow, because applySize reads them, and then attaches the content.
 * Showing and dimming cast the content view's context to Activity. dismiss restores full window
 * alpha, undoing setWindowAlpha.
 */
package ycw.base.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import ycw.base.AppUtils;

/*
 * 这是一个PopupWindow类，封装了一些通常使用的设置。
 */
public class ContentPopupWindow extends PopupWindow {
	private ViewGroup.LayoutParams widthParams;
	private ViewGroup.LayoutParams contentParams;
	private Context context;
	private View contentView;

	public ContentPopupWindow(View contentView, int w, int h) {
		// The superclass sets the content and size here, so attachContent is not called and the
		// contentView field is not set.
		super(contentView, w, h);
		
		context = contentView.getContext();
		contentParams = new ViewGroup.LayoutParams(w, h);
		
		initWindow();
	}

	public ContentPopupWindow(View contentView, float percent) {
		DisplayMetrics dm = AppUtils
				.getDisplayMetrics((Activity) contentView.getContext());
		// The width is a fraction of the screen width: percent 0.8 on a 1080px screen gives 864px,
		// with the height wrapping the content.
		int width = (int) (dm.widthPixels * percent);

		widthParams = new ViewGroup.LayoutParams(width,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		contentParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		context = contentView.getContext();
		
		initWindow();
		
		attachContent(contentView);
		
	}

	public ContentPopupWindow(View contentView,
			ViewGroup.LayoutParams popParams,
			ViewGroup.LayoutParams contentParams) {
		super();
		context = contentView.getContext();
		this.contentParams = contentParams;
		this.widthParams = popParams;
		
		initWindow();
		
		attachContent(contentView);

	}

	private void initWindow() {
		applySize();
		setInputMethodMode(INPUT_METHOD_NEEDED);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setFocusable(true);
		// A non-null background drawable lets the window handle outside touches and the back key
		// to dismiss on older platform versions.
		setBackgroundDrawable(new BitmapDrawable());
		setTouchable(true);
	}
	
	private void attachContent(View contentView) {
		this.contentView = contentView;
		if (contentParams != null)
			contentView.setLayoutParams(contentParams);
		
		setContentView(contentView);
		
	}
	
	/**
	 * 设置窗口背景透明度，范围是：0.0～1.0
	 */
	public void setWindowAlpha(float alpha) {
		Activity activity = (Activity) context;
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = alpha;
		activity.getWindow().setAttributes(lp);
	}

	
	private void applySize() {
		// popParams take priority for the window size; without them the content params are used,
		// and with neither the window wraps its content.
		if (widthParams == null) {
			if(contentParams != null) {
				setWidth(contentParams.width);
				setHeight(contentParams.height);
			} else {
				setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
				setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			}
		} else {
			setWidth(widthParams.width);
			setHeight(widthParams.height);
		}
	}

	public void showCenter() {
		showAt(Gravity.CENTER,0,0);
		
	}
	
	public void showAtGravity(int gravity) {
		showAt(gravity,0,0);
	}

	public void showAt(final int gravity, final int x, final int y) {
		final View decorView = ((Activity) context).getWindow().getDecorView();
		// Posting to the decor view runs showAtLocation later on its message queue instead of
		// immediately.
		decorView.post(new Runnable() {
			@Override
			public void run() {
				showAtLocation(decorView, gravity, x, y);
			}
		});
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		// Full opacity is restored on every dismiss, whether or not setWindowAlpha was called.
		setWindowAlpha(1);
	}
	
	
	
	public void setTouchOutside(boolean b) {
		setOutsideTouchable(b);
		setTouchable(true);
		// Making the window non-focusable undoes initWindow's setFocusable(true), so outside
		// touches and key events reach the activity.
		setFocusable(false);
	}

}
