/*
 * Shows a centred dialog whose title, message, button labels, input field and listeners are only
 * stored by the setters and copied onto views in onCreate, so every setter must run before the
 * dialog is first shown. The style bits decide whether a standard layout is inflated or a custom
 * view is added, whether the title shows and whether a cancel button shows. An OK press dismisses
 * the dialog or disables the button, puts any typed text on the button's tag, then calls the OK
 * listener. A cancel press dismisses first and then calls the cancel listener.
 */
package ycw.base.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import ycw.base.AppUtils;
import ycw.base.OnTabSelectListener.DrawableRes;
import ycw.base.OnTabSelectListener.IdRes;
import ycw.base.OnTabSelectListener.LayoutRes;
import ycw.base.OnTabSelectListener.StyleRes;

public class AlertWindow extends Dialog {
	private Context context;
	private LayoutInflater inflater;
	private View contentView, rootLayout, customView;
	private ScrollView messageScrollView;
	private ViewGroup titleContainer;
	private LinearLayout contentContainer;
	private TextView titleView, messageView;
	private ImageView titleDivider;
	private EditText inputView;
	private Button cancelButton, okButton;
	private View.OnClickListener okListener, cancelListener;
	private View.OnClickListener messageClickListener;
	/**
	 * These three flags are read only in onCreate, so changing them after the dialog has been
	 * created has no effect.
	 */
	private boolean cancelable = true;
	private boolean cancelableOutside = true;
	private boolean dismissOnOk = true;
	private CharSequence titleText, messageText, okText, cancelText,
			inputHint;
	// style flags: 0x01 shows the title, 0x04 the cancel button, 0x20 uses the custom view
	private int style = 7, maxWidth, halfWidth, inputType;
	/**
	 * The input field stays hidden unless setInputVisible(true) is called before the dialog is
	 * created.
	 */
	private boolean inputVisible = false;
	private boolean widthLimited = true;

	/**
	 * The context must be an Activity, because init casts it to one to read the display metrics.
	 */
	public AlertWindow(Context context, int style) {
		super(context, StyleRes.alert_window);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setGravity(Gravity.CENTER);
		init(context, style);
	}

	private void init(Context context, int style) {
		this.context = context;
		this.style = style;
		// A non-Activity context makes this cast throw ClassCastException.
		DisplayMetrics dm = AppUtils.getDisplayMetrics((Activity) context);
		int width = dm.widthPixels;
		// For a 1080-pixel-wide screen this gives maxWidth 810 and halfWidth 540.
		maxWidth = width * 3 / 4;
		halfWidth = width / 2;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// An empty ColorDrawable is transparent, so only the rounded background of the root layout
		// is drawn.
		getWindow().setBackgroundDrawable(new ColorDrawable());

		ViewGroup.LayoutParams rootParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundResource(DrawableRes.bg_round_no_border);
		rootLayout = layout;
		setContentView(layout, rootParams);

		// In the custom-view branch none of the standard views are looked up, so those fields stay
		// null, and the null checks further down rely on that.
		if ((style & 0x20) != 0) {
			if (customView != null) {
				layout.addView(customView);
			}
		} else {
			contentView = inflater.inflate(LayoutRes.alert_window, null);
			layout.addView(contentView);
			messageScrollView = (ScrollView) contentView
					.findViewById(IdRes.alert_dialog_content_msg_scroll_view);
			// Dialog.findViewById searches the whole window, which now holds the inflated layout,
			// so it finds views inside contentView.
			titleContainer = (ViewGroup) findViewById(IdRes.alert_dialog_title);
			contentContainer = (LinearLayout) findViewById(IdRes.alert_dialog_content);
			titleView = (TextView) findViewById(IdRes.alert_dialog_title_content);
			messageView = (TextView) findViewById(IdRes.alert_dialog_content_msg);
			inputView = (EditText) findViewById(IdRes.alert_dialog_input);
			titleDivider = (ImageView) findViewById(IdRes.alert_dialog_title_divider);
			cancelButton = (Button) findViewById(IdRes.alert_dialog_btnCancel);
			okButton = (Button) findViewById(IdRes.alert_dialog_btnOK);
			ImageView diliver = (ImageView) findViewById(IdRes.ok_cancel_diliver);
			// With bit 0x04 clear, the cancel button is removed. Otherwise the divider between the
			// two buttons is made visible.
			if ((style & 0x04) == 0) {
				cancelButton.setVisibility(View.GONE);
			} else {
				diliver.setVisibility(View.VISIBLE);
			}
			// A null or empty label keeps the text the layout already defines.
			if (okText != null && !okText.equals("")) {
				okButton.setText(okText);
			}
			if (cancelText != null && !cancelText.equals("")) {
				cancelButton.setText(cancelText);
			}
			// The message is parsed as HTML and LinkMovementMethod makes its links clickable.
			// setMessage must have been called beforehand, because toString is called on the
			// stored text.
			messageView.setText(Html.fromHtml(messageText.toString()));
			messageView.setMovementMethod(LinkMovementMethod.getInstance());
		}

		inputView.setVisibility(inputVisible ? View.VISIBLE : View.GONE);
		inputView.setInputType(inputType);
		inputView.setHint(inputHint);
		// With bit 0x01 clear, both the title container and its divider are hidden. Otherwise the
		// stored title text is applied.
		if ((style & 0x01) == 0) {
			if (titleContainer != null) {
				titleContainer.setVisibility(View.GONE);
			}
			if (titleDivider != null) {
				titleDivider.setVisibility(View.GONE);
			}
		} else {
			if (titleView != null) {
				titleView.setText(titleText);
			}
		}
		if (cancelButton != null) {
			cancelButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dismiss();
					if (cancelListener != null) {
						cancelListener.onClick(v);
					}
				}
			});
		}
		if (okButton != null) {
			okButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// When dismissOnOk is false, the dialog stays open and OK is disabled so that
					// a second press cannot fire the listener again.
					if (dismissOnOk)
						dismiss();
					else
						okButton.setEnabled(false);
					// The typed text reaches the OK listener as the clicked view's tag, so the
					// listener reads it with v.getTag().
					if (inputView.getVisibility() == View.VISIBLE) {
						v.setTag(inputView.getText().toString());
					}
					if (okListener != null) {
						okListener.onClick(v);
					}
				}
			});
			// A message click listener is wired only when an OK button exists and the listener was
			// set beforehand. It dismisses the dialog before calling the listener.
			if (messageView != null && messageClickListener != null) {
				messageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
						messageClickListener.onClick(v);
					}
				});
			}
		}
		// When cancelable is false, outside touches are also disabled, whatever cancelableOutside
		// says.
		if (cancelable) {
			setCancelable(true);
			if (cancelableOutside)
				setCanceledOnTouchOutside(true);
			else
				setCanceledOnTouchOutside(false);
		} else {
			setCancelable(false);
			setCanceledOnTouchOutside(false);
		}
		// A dialog without a title shows its message at 18sp in black.
		if ((style & 0x01) == 0) {
			if (messageView != null) {
				messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
				messageView.setTextColor(Color.BLACK);
			}
		}
	}

	public void setDismissOnOk(boolean dismissOnOk) {
		this.dismissOnOk = dismissOnOk;
	}

	/**
	 * Only stores the flag. onCreate then applies it through Dialog.setCancelable, overriding any
	 * earlier direct call to that method.
	 */
	public void setCancelable2(boolean cancelable) {
		this.cancelable = cancelable;
	}

	public void setCancelableOutside(boolean cancelableOutside) {
		this.cancelableOutside = cancelableOutside;
	}

	@Override
	public void setTitle(CharSequence title) {
		titleText = title;
	}

	public void setMessage(CharSequence msg) {
		messageText = msg;
	}

	public void setButtonListeners(View.OnClickListener ok,
			View.OnClickListener cancel) {
		this.okListener = ok;
		this.cancelListener = cancel;
	}

	public void setMessageClickListener(
			View.OnClickListener messageClickListener) {
		this.messageClickListener = messageClickListener;
	}

	public void setButtonTexts(CharSequence ok, CharSequence cancel) {
		this.okText = ok;
		this.cancelText = cancel;
	}

	public void setInputVisible(boolean show) {
		this.inputVisible = show;
	}

	public void setInputType(int inputType) {
		this.inputType = inputType;
	}

	public void setInputHint(String hint) {
		this.inputHint = hint;
	}
}
