/*
 * Combines an icon, an optional title and an AdjEditText in one inflated row, configured once from
 * XML attributes at construction. The constructor inflates the layout into this LinearLayout.
 * initView then reads each styled attribute and applies it to the edit text, icon or title. After
 * that, the public setters pass changes straight to the same child views, so runtime calls
 * override what the XML set. getContent reads the typed text back as a String.
 */
package ycw.base.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import ycw.base.AppUtils;
import ycw.base.OnTabSelectListener;

/**
 * 带图片edittext
 */
public class ImagedEdit extends LinearLayout {

	private ImageView icon;
	private AdjEditText edit;
	private TextView titleView;

	public ImagedEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context,attrs);
	}

	/**
	 * Attribute order matters: the numeric keyboard is set before the password check, so if both
	 * isNumber and isPassword are true, the password input type replaces the numeric one.
	 */
	private void initView(Context context, AttributeSet attrs) {
		View view = LayoutInflater.from(context).inflate(
				OnTabSelectListener.LayoutRes.imaged_edit, this);
		icon = (ImageView) view.findViewById(OnTabSelectListener.IdRes.iv_icon);
		edit = (AdjEditText) view.findViewById(OnTabSelectListener.IdRes.edt_txt);
		titleView = (TextView) view.findViewById(OnTabSelectListener.IdRes.tv_type);

		TypedArray typedArray = context.obtainStyledAttributes(attrs, OnTabSelectListener.StyleableRes.ImagedEdit);
		int iconResId = typedArray.getResourceId(OnTabSelectListener.StyleableRes.ImagedEdit_icon, 0);
		// A zero resource id means the attribute was absent, so the layout's own icon is kept.
		if (iconResId != 0){
			icon.setImageResource(iconResId);
		}
		//hint
		int color = typedArray.getResourceId(OnTabSelectListener.StyleableRes.ImagedEdit_textHintColor,0);
		if (color != 0){
			edit.setHintTextColor(getResources().getColor(color));
		}
		int demColor = typedArray.getResourceId(OnTabSelectListener.StyleableRes.ImagedEdit_imagedEditTextColor,0);
		if (demColor != 0){
			edit.setTextColor(getResources().getColor(demColor));
		}
		//是否是数字键盘
		boolean isNumber = typedArray.getBoolean(OnTabSelectListener.StyleableRes.ImagedEdit_isNumber,false);
		if (isNumber){
			edit.setInputType(InputType.TYPE_CLASS_NUMBER);
		}
		//设置文字标题
		String title = typedArray.getString(OnTabSelectListener.StyleableRes.ImagedEdit_texttitle);
		// The title view keeps the visibility the layout gives it unless a non-empty title is
		// supplied.
		if (!TextUtils.isEmpty(title)){
			titleView.setVisibility(VISIBLE);
			titleView.setText(title);
		}
		//hint
		int resId = typedArray.getResourceId(OnTabSelectListener.StyleableRes.ImagedEdit_textHint, 0);
		if (resId != 0){
			edit.setHint(resId);
		}
		boolean isImgVisible = typedArray.getBoolean(OnTabSelectListener.StyleableRes.ImagedEdit_imageVisible, true);
		if(!isImgVisible){
			setImageVisibility(false);
		}
		boolean isPswd = typedArray.getBoolean(OnTabSelectListener.StyleableRes.ImagedEdit_isPassword,false);
		if(isPswd){
			//密码是否可见(默认不可见)
			boolean isVisible = typedArray.getBoolean(OnTabSelectListener.StyleableRes.ImagedEdit_passwordVisible,false);
			// The variation bit decides whether typed characters are shown; for example,
			// passwordVisible=true gives TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_VISIBLE_PASSWORD.
			edit.setInputType(InputType.TYPE_CLASS_TEXT | (isVisible ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
			// A password input type can swap the font, so the app typeface from AppUtils is
			// applied again after it.
			Typeface typeface = AppUtils.getTypeface();
			edit.setTypeface(typeface);
		}
		//字体大小(默认14)
		int textSize = typedArray.getResourceId(OnTabSelectListener.StyleableRes.ImagedEdit_textSize, OnTabSelectListener.DimenRes.text_size_14);
		// The attribute holds a dimension resource id, and getDimension resolves it to pixels,
		// which is why the size is set in COMPLEX_UNIT_PX.
		float fontSize = getResources().getDimension(textSize);
		edit.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		//字体对齐方式right, center, left(默认)
		String order = typedArray.getString(OnTabSelectListener.StyleableRes.ImagedEdit_textAlign);
		// Any other value, including a missing attribute (null), falls back to left gravity.
		if("right".equals(order)){
			edit.setGravity(Gravity.RIGHT);
		}else if("center".equals(order)){
			edit.setGravity(Gravity.CENTER);
		}else{
			edit.setGravity(Gravity.LEFT);
		}
		//输入最长字符
		int maxLength = typedArray.getInt(OnTabSelectListener.StyleableRes.ImagedEdit_maxLength, -1);
		// maxLength is read before recycle because the TypedArray must not be used afterwards; -1
		// marks the attribute as absent, so no length filter is added.
		typedArray.recycle();
		if(maxLength != -1){
			edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
		}
	}

	/**
	 * 设置最大字符长度
	 * @param max 最大长度
	 */
	public void setTextMaxLength(int max){
		// Replaces every existing input filter, including one set from the maxLength attribute,
		// with this single length filter.
		edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
	}
	
	/**
	 * 设置图片是否隐藏
	 * @param visibility
	 */
	public void setImageVisibility(boolean visibility){
		icon.setVisibility(visibility ? VISIBLE : GONE);
	}
	
	/**
	 * 获取内容
	 * @return
	 */
	public String getContent() {
		return "" + edit.getText();
	}

	/**
	 * 设置内容
	 */
	public void setContent(CharSequence content) {
		// Null content leaves the current text as it is; otherwise the cursor moves to the end, so
		// "abc" puts it at index 3.
		if (content != null){
			edit.setText(content);
			edit.setSelection(content.length());
		}
	}
	
	/**
	 * 获取edittext控件
	 * @return
	 */
	public AdjEditText getEdit(){
		return edit;
	}
	
	/**
	 * 设置字体大小
	 * @param unit 单位
	 * @param size 大小
	 */
	public void setEditTextSize(int unit, float size){
		edit.setTextSize(unit, size);
	}

	/**
	 * 设置提示色
	 */
	public void setTextHintColor(int color){
		edit.setHintTextColor(color);
	}


	/**
	 * 设置字体色
	 */
	public void setTextColor(int color){
		edit.setTextColor(color);
	}
	
	/**
	 * 设置是否密码模式
	 */
	public void setPswdMode(boolean isPswdMode){
		if(isPswdMode){
			edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}else{
			edit.setInputType(InputType.TYPE_CLASS_TEXT);
		}
		// Once the input type has changed, the cursor goes to the end of the existing text and the
		// app typeface is applied again, as in initView's password setup.
		String text = edit.getText() + "";
		edit.setSelection(text.length());
		Typeface typeface = AppUtils.getTypeface();
		edit.setTypeface(typeface);
	}

	public void setInputType(int inputType){
		edit.setInputType(inputType);
	}

	/**
	 * 设置标题
	 * @param title
	 */
	public void settitle(String title){
		titleView.setText(title);
		titleView.setVisibility(View.VISIBLE);
	}

	public void requestEditFocus(){
		edit.requestFocus();
	}

	/**
	 * Focus is requested at once, but showSoftInput runs 200 ms later on a Timer thread, which
	 * gives the edit text time to take focus.
	 */
	public void showKeyboard(){
		edit.setFocusable(true);
		edit.requestFocus();
		new Timer().schedule(new TimerTask(){
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(edit, 0);
			}
		}, 200);
	}
}
