/*
 * A row holding an ImagedEdit and a resend button. Once a click passes validation, the button
 * disables itself and counts down once per second on a Handler. tickTask reposts itself every
 * second until the count reaches zero or a cancel is seen. resetState then puts the count back to
 * 60 and enables the button again. setWhiteStyle restyles the inflated views and hides the edit.
 */
package ycw.base.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import ycw.base.AppUtils;
import ycw.base.R;

public class CountDownButton extends LinearLayout {
	private View container;
	private Button resendButton;
	private ImagedEdit edit;
	private View lineView;
	private TextView countDownText;

	/**
	 * Seconds left; each tick subtracts one and resetState sets it back to 60.
	 */
	private int countdown = 60;
	private boolean cancelRequested = false;

	private Handler handler = new Handler();
	private Context context;

	private Runnable tickTask = new Runnable() {

		@Override
		public void run() {
			// A cancel only takes effect on the next tick, up to a second later, and the flag is
			// cleared as it is used.
			if (cancelRequested) {
				cancelRequested = false;
				resetState();
			} else {
				countdown--;
				// Starting from 60, the label shows 59 after the first second, and the 60th tick
				// resets, so 0 is never shown.
				if (countdown == 0) {
					resetState();
				} else {
					resendButton.setText(countdown + "秒");
					handler.postDelayed(tickTask, 1000);
				}
			}
		}
	};

	public CountDownButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context);
	}

	private void init(Context context) {
		this.context = context;
		container = LayoutInflater.from(context).inflate(
				R.layout.countdown_button, this);

		edit = (ImagedEdit) container.findViewById(R.id.edit);
		lineView = container.findViewById(R.id.tv_line);
		countDownText = (TextView) container.findViewById(R.id.tv_count_down);
		resendButton = (Button) container.findViewById(R.id.btn_resend);

		edit.setEditTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
	}

	public void resetState() {
		countdown = 60;
		resendButton.setVisibility(View.VISIBLE);
		resendButton.setEnabled(true);
		resendButton.setText("重新发送");
	}

	/**
	 * Only sets a flag; nothing changes on screen until tickTask next runs.
	 */
	public void cancelCountDown() {
		cancelRequested = true;
	}

	public void setWhiteStyle() {
		lineView.setVisibility(View.GONE);
		container.setBackgroundColor(getResources().getColor(
				R.color.white));

		edit.setVisibility(View.GONE);
		resendButton.setBackgroundResource(R.drawable.bg_btn_login);
		resendButton.setTextColor(getResources().getColor(R.color.white));
	}

	public Button getButton() {
		return resendButton;
	}

	public void setOnButtonClickListener(final Validator validator) {
		OnClickListener listener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null validator counts as a failed check, so the countdown cannot start without
				// one.
				boolean validated = validator != null ? validator.validate() : false;
				if (validated) {
					startCountDown();
				}
			}
		};

		resendButton.setOnClickListener(listener);
	}
	
	public void startCountDown() {
		resendButton.setEnabled(false);
		// The count is not reset here, so it starts from whatever value it holds, which is 60
		// after construction or resetState.
		resendButton.setText(countdown + "秒");
		handler.postDelayed(tickTask, 1000);

		// The edit is made focusable and given focus before AppUtils is asked to show the keyboard
		// for it.
		edit.getEdit().setFocusable(true);
		edit.getEdit().setFocusableInTouchMode(true);
		edit.getEdit().requestFocus();
		AppUtils.showKeyboard(context, edit.getEdit());
	}

	public String getContent() {
		return edit.getContent();
	}

	public interface Validator {
		/**
		 * @return false means validation failed, the countdown is not started
		 */
		public boolean validate();
	}
}
