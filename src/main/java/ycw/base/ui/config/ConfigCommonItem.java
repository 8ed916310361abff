/*
 * A settings-style row that inflates one of two layouts into itself and then configures its title,
 * subtitle, right icon, arrow, notice and background from XML attributes in initAttrs. Public
 * setters change the same child views afterwards. The singleSelectMode flag, read once at
 * construction, decides whether setIconResource draws into the arrow or into the icon view.
 * Clickability follows the arrow: arrowMode makes the row clickable, while hideArrow and
 * setIconResource's layout-rule branch turn clicks off. The subtitle and right icon are kept
 * apart: showing one through setSubTitle, the subtitle attribute or setIconResource hides the
 * other.
 */
package ycw.base.ui.config;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ycw.base.R;
import ycw.base.ui.HtmlTextView;

public class ConfigCommonItem extends LinearLayout {

	private ImageView iconView;
	private HtmlTextView titleView;
	private HtmlTextView subTitleView;
	private ImageView arrowView;
	private TextView noticeView;
	private ImageView titleRightView;
	/**
	 * When true, the arrow view acts as the selection marker and receives the images passed to
	 * setIconResource.
	 */
	private boolean singleSelectMode;

	public ConfigCommonItem(Context context, AttributeSet attrs) {
		super(context, attrs);

		initAttrs(context, attrs);

	}

	/**
	 * With null attrs every attribute falls back to its default (unless the theme supplies one),
	 * so the row gets the top background, keeps its arrow and is clickable.
	 */
	public ConfigCommonItem(Context context) {
		super(context);
		initAttrs(context, null);
	}

	/**
	 * Inflation must come first because every findViewById and attribute step below needs the
	 * child views. The later steps overwrite earlier colors and visibility, so their order
	 * matters; for example, titleColor is applied last and wins over the steward and single-select
	 * colors.
	 */
	private void initAttrs(Context context, AttributeSet attrs) {
		TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.ConfigCommonItem);
		boolean subTitleOnBottom = array.getBoolean(
				R.styleable.ConfigCommonItem_subTitleOnBottom, false);
		// This flag chooses the layout and also changes how stewardMode treats the arrow further
		// down.
		if (subTitleOnBottom) {
			LayoutInflater.from(context).inflate(
					R.layout.item_config_common_subtitle_on_bottom, this);
		} else {
			LayoutInflater.from(context).inflate(R.layout.item_config_common,
					this);

		}
		titleView = (HtmlTextView) findViewById(R.id.tv_title);
		subTitleView = (HtmlTextView) findViewById(R.id.tv_subTitle);
		iconView = (ImageView) findViewById(R.id.iv_icon);
		arrowView = (ImageView) findViewById(R.id.iv_arrow);
		noticeView = (TextView) findViewById(R.id.tv_notice);
		titleRightView = (ImageView) findViewById(R.id.iv_title_right);

		CharSequence title = array.getText(R.styleable.ConfigCommonItem_title);
		if (title != null) {
			titleView.setText(title);
		}

		// The value is an integer read as sp, with 0 meaning unset: titleTextSize 16 gives 16sp.
		int titleSize = array.getInt(R.styleable.ConfigCommonItem_titleTextSize, 0);
		if (titleSize != 0) {
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
		}
		
		// Showing an XML subtitle hides the right icon.
		CharSequence subTitle = array.getText(R.styleable.ConfigCommonItem_subTitle);
		if (subTitle != null) {
			subTitleView.setText(subTitle);
			subTitleView.setVisibility(View.VISIBLE);
			iconView.setVisibility(View.GONE);
		}

		// This icon is drawn as a left compound drawable of the title, padded by
		// config_icon_text_margin, and not in iconView.
		int iconRes = array.getResourceId(R.styleable.ConfigCommonItem_icon, 0);
		if (iconRes != 0) {
			Drawable drawable = getResources().getDrawable(iconRes);
			titleView
					.setCompoundDrawablePadding(context.getResources()
							.getDimensionPixelSize(
									R.dimen.config_icon_text_margin));
			titleView.setCompoundDrawablesWithIntrinsicBounds(drawable, null,
					null, null);
		}

		int titleRightRes = array.getResourceId(R.styleable.ConfigCommonItem_titleirightimg, 0);
		if (titleRightRes != 0){
			Drawable drawable = getResources().getDrawable(titleRightRes);
			titleRightView.setImageDrawable(drawable);
			titleRightView.setVisibility(View.VISIBLE);
		}
		
		// Position selects the background; a missing or unrecognised value falls back to the top
		// background, so "middle" gives btn_config_top.
		CharSequence position = array.getText(R.styleable.ConfigCommonItem_position);
		if ("top".equals(position)) {
			setBackgroundResource(R.drawable.btn_config_top);
		} else if ("mid".equals(position)) {
			setBackgroundResource(R.drawable.btn_config_mid);
		} else if ("bottom".equals(position)) {
			setBackgroundResource(R.drawable.btn_config_bottom);
		} else if ("none".equals(position)) {
			setBackgroundResource(R.drawable.btn_common);
		} else {
			setBackgroundResource(R.drawable.btn_config_top);
		}

		// This runs after the position step, so it replaces whatever background position chose.
		if (array.getBoolean(R.styleable.ConfigCommonItem_isGoodLabel, false)) {
			setBackgroundResource(R.drawable.btn_config_bottom_gray);
		}
		
		if (array.getBoolean(R.styleable.ConfigCommonItem_subTitleYellow, false)) {
			subTitleView.setTextColor(getResources().getColor(R.color.orange));
		}

		// arrowMode defaults to true, which keeps the arrow and makes the row clickable; false
		// goes through hideArrow, which also re-anchors the subtitle and disables clicks.
		if (!array.getBoolean(R.styleable.ConfigCommonItem_arrowMode, true)) {
			hideArrow();
		} else {
			setClickable(true);
		}

		// With the subtitle on the bottom, only the arrow is removed (GONE) and both texts take
		// the secondary color. Otherwise hideArrow keeps the arrow's space, disables clicks, and
		// the subtitle takes the main color.
		if (array.getBoolean(R.styleable.ConfigCommonItem_stewardMode, false)) {
			if (subTitleOnBottom) {
				arrowView.setVisibility(GONE);
				titleView.setTextColor(getResources().getColor(
						R.color.second_normal_text));
				subTitleView.setTextColor(getResources().getColor(
						R.color.second_normal_text));

			} else {
				hideArrow();
				titleView.setTextColor(getResources().getColor(
						R.color.second_normal_text));
				subTitleView.setTextColor(getResources().getColor(
						R.color.main_normal_text));
			}

		}
		singleSelectMode = array.getBoolean(R.styleable.ConfigCommonItem_singleSelectMode,
				false);
		if (singleSelectMode) {
			// 单选模式下箭头变为单选状态图标，subtitle变为默认定义为title下的说明文本，icon不显示
			arrowView.setVisibility(View.VISIBLE);
			// Because this runs after arrowMode and stewardMode, the arrow is shown again even if
			// they hid it, but the clickable state they set is left as is.
			iconView.setVisibility(View.GONE);
			subTitleView.setVisibility(View.VISIBLE);
			titleView.setTextColor(getResources().getColor(
					R.color.main_normal_text));
			subTitleView.setTextColor(getResources().getColor(
					R.color.second_normal_text));
			// The text is re-applied only when it is non-empty; otherwise the subtitle view is
			// shown with whatever text it already holds.
			String subTitleText = array.getString(R.styleable.ConfigCommonItem_subTitle);
			if (subTitleText != null) {
				if (!TextUtils.isEmpty(subTitleText)) {
					subTitleView.setText(subTitleText);
				}
			}
		}

		// -1 stands for "not set", since getResourceId returns the default when the attribute is
		// absent.
		int titleColor = array.getResourceId(R.styleable.ConfigCommonItem_titleColor, -1);
		if (titleColor != -1){
			titleView.setTextColor(getResources().getColor(titleColor));
		}

		int subtitleColor = array.getResourceId(R.styleable.ConfigCommonItem_subTitleColor, -1);
		// The array is recycled after its last read; subtitleColor has already been copied out, so
		// using it afterwards does not touch the array.
		array.recycle();
		if (subtitleColor != -1){
			subTitleView.setTextColor(getResources().getColor(subtitleColor));
		}
	}
	
	/**
	 * 设置右边的图标，传入-1时隐藏
	 */
	public void setRightImg(int icon) {
		// -1 hides the icon, and any other value is loaded as a drawable resource and shown.
		// Unlike setIconResource, this leaves the subtitle's visibility and the click state alone.
		if(icon == -1){
			iconView.setVisibility(View.GONE);
		}else{
			iconView.setVisibility(View.VISIBLE);
			iconView.setImageResource(icon);
		}
	}
	
	public ImageView getTitleRightImg(){
		return titleRightView;
	}

	public HtmlTextView getTitle() {
		return titleView;
	}

	public void setSubtitle(String text) {
		// The subtitle is always made visible, even for null or empty text, and the icon is not
		// hidden, unlike setSubTitle.
		subTitleView.setVisibility(View.VISIBLE);
		subTitleView.setText(text);
	}

	public void hideArrow() {
		// INVISIBLE keeps the arrow's space in the layout. The subtitle drops its LEFT_OF rule (0
		// removes it) and aligns its right edge with the arrow, moving into the arrow's slot. The
		// cast requires the subtitle's layout params to be RelativeLayout.LayoutParams.
		arrowView.setVisibility(View.INVISIBLE);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) subTitleView
				.getLayoutParams();
		// 去掉左侧规则，然后与箭头右对齐
		params.addRule(RelativeLayout.LEFT_OF, 0);
		params.addRule(RelativeLayout.ALIGN_RIGHT, R.id.iv_arrow);
		setClickable(false);// 隐藏箭头不再允许点击
	}

	public void setTitle(CharSequence text) {
		titleView.setText(text);
	}
    
	public void setTitle(int text){
		titleView.setText(text);
	}

	public CharSequence getSubTitleString(){
		return subTitleView.getText();
	}
	
	public void setSubTitle(CharSequence text) {
		// The text is always set, but only non-empty text shows the subtitle and hides the icon;
		// null or "" leaves visibility unchanged.
		subTitleView.setText(text);
		if (text != null) {
			if (!TextUtils.isEmpty(text)) {
				subTitleView.setVisibility(View.VISIBLE);
				iconView.setVisibility(View.GONE);
			}
		}
		
	}
	public void setSubTitleWithTypeface(CharSequence text, boolean superistic) {
        // Only true switches the subtitle to sans-serif; false keeps the current typeface, which
        // resetSubTitle can restore through HtmlTextView.resetTypeface.
        if (superistic) {
            subTitleView.setTypeface(Typeface.SANS_SERIF);
        }
        setSubTitle(text);
    }
	
	 /**
     * 设置说明文本
     * @param text
     */
    public void setNoticeText(String text){
        // Null or empty text hides the notice. Non-empty text is shown at a fixed 10sp, which
        // overrides any earlier setNoticeTextSize, so call that after this.
        if(TextUtils.isEmpty(text)){
            noticeView.setVisibility(View.GONE);
        }else{
            noticeView.setText(text);
            noticeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            noticeView.setVisibility(View.VISIBLE);
        }
    }
    /**
     * 设置说明文字大小
     * @param size
     */
    public void setNoticeTextSize(int size){
    	noticeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }
    
    /**
     * 设置说明文字颜色
     * @param id
     */
	public void setNoticeTextColor(int id){
		noticeView.setTextColor(getResources().getColor(id));
    }
    
	public void setRightIcon(int id) {
		setIconResource(id, false);
	}

    public void setIconResource(int id,boolean noLayoutRule) {
        // In single-select mode the image replaces the arrow's selection icon and nothing else
        // changes.
        if (singleSelectMode) {
            arrowView.setImageResource(id);
        } else {
            iconView.setImageResource(id);
            // An id of 0 still goes to setImageResource but leaves visibility and layout
            // untouched.
            if (id != 0) {
                iconView.setVisibility(View.VISIBLE);
                subTitleView.setVisibility(View.GONE);
                // Unless noLayoutRule is set, the icon is re-anchored to the parent's right edge
                // and the row stops being clickable; setRightIcon always takes this path.
                if (!noLayoutRule) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iconView
                            .getLayoutParams();
                    // 去掉左侧规则，然后靠父布局右侧
                    params.addRule(RelativeLayout.LEFT_OF, 0);
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    setClickable(false);
                }
            }
        }
    }

    public void setArrowVisibility(boolean visibility ){
    	arrowView.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    public ImageView getIvArrow(){
        // Fetching the arrow also makes it visible, so callers get a shown view even after
        // hideArrow.
        arrowView.setVisibility(View.VISIBLE);
        return arrowView;
    }

    public void setSubTitleVisibility(boolean visibility ){
    	subTitleView.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    public void resetSubTitle() {
        subTitleView.resetTypeface();
    }
    
    /**
     * 设置字背景，字色别，内容
     * @param background
     * @param color
     * @param text
     */
	public void setSubTitleStyle(int background, int color, int text) {
		subTitleView.setBackgroundResource(background);
		subTitleView.setTextColor(getResources().getColor(color));
		subTitleView.setText(text);
		// The styled subtitle uses a fixed 10sp and is forced visible; the icon's visibility is
		// not changed.
		subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		subTitleView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 获取标题文本控件
	 * 
	 * @return
	 */
	public HtmlTextView getTitleView() {
		return titleView;
	}

	/**
	 * 设置标题文本颜色
	 * 
	 * @param colorId
	 */
	public void setTitleColor(int colorId) {
		titleView.setTextColor(getResources().getColor(colorId));
	}

	/**
	 * 设置图标
	 * 
	 * @param resourceId
	 */
	public void setIcon(int resourceId) {
		// Like the XML icon attribute, this sets the title's left compound drawable; 0 clears all
		// the title's compound drawables.
		if (resourceId != 0) {
			Drawable drawable = getResources().getDrawable(resourceId);
			titleView.setCompoundDrawablePadding(getResources()
					.getDimensionPixelSize(R.dimen.config_icon_text_margin));
			titleView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		} else {
			titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}
	}

	/**
	 * 设置背景色
	 * 
	 * @param id
	 */
	public void setBackGroudColor(int id) {
		setBackgroundColor(getResources().getColor(id));
	}

    public HtmlTextView getSubTitleView() {
        return subTitleView;
    }

	/**
	 * The plain look of a detail row: no arrow and no clicks.
	 */
	public void applySimpleStyle() {
		// This only delegates to hideArrow, so it also moves the subtitle into the arrow's slot.
		hideArrow();
	}
}
