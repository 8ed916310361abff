/*
 * A fetch button that, once a Validator approves a click, gives way to an ImagedEdit and a
 * countdown label that ticks once per second. When the count ends, a resend button appears in
 * place of the label. One click listener serves both the fetch and resend buttons. tickTask
 * reposts itself on a Handler until it reaches zero or sees a cancel request.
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

public class EditableCountDownButton extends LinearLayout {
	private Button fetchButton;
	private View editLayout;
	private Button resendButton;
	private ImagedEdit edit;
	private TextView countDownText;

	private int countdown = 60;
	private boolean cancelRequested = false;

	private Handler handler = new Handler();
	private Context context;

	private Runnable tickTask = new Runnable() {

		@Override
		public void run() {
			// The cancel waits for the next tick and clears its flag as it resets.
			if (cancelRequested) {
				cancelRequested = false;
				resetState();
			} else {
				countdown--;
				// Starting from 60, the label runs from 59 down to 1; the 60th tick hides it and
				// brings back the resend button.
				if (countdown == 0) {
					resetState();
				} else {
					countDownText.setText("" + countdown);
					handler.postDelayed(tickTask, 1000);
				}
			}
		}
	};

	public EditableCountDownButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context);
	}

	private void init(Context context) {
		this.context = context;
		View container = LayoutInflater.from(context).inflate(
				R.layout.editable_countdown_button, this);

		fetchButton = (Button) container.findViewById(R.id.btn_fetch);
		edit = (ImagedEdit) container.findViewById(R.id.edit);
		countDownText = (TextView) container.findViewById(R.id.tv_count_down);
		resendButton = (Button) container.findViewById(R.id.btn_resend);

		editLayout = findViewById(R.id.ll_edit);
		// The edit area stays hidden until the first click that passes validation.
		editLayout.setVisibility(View.GONE);

		edit.setEditTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
	}

	/**
	 * The edit area stays visible; only the countdown label is swapped for the resend button.
	 */
	private void resetState() {
		countdown = 60;
		resendButton.setVisibility(View.VISIBLE);
		countDownText.setVisibility(View.GONE);
	}

	public void cancelCountDown() {
		cancelRequested = true;
	}

	public void setOnButtonClickListener(final Validator validator) {
		OnClickListener listener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null validator is treated as a failed check.
				boolean validated = validator != null ? validator.validate() : false;
				if (validated) {
					fetchButton.setVisibility(View.GONE);
					editLayout.setVisibility(View.VISIBLE);
					resendButton.setVisibility(View.GONE);
					countDownText.setVisibility(View.VISIBLE);

					// Shows the starting value right away, because the first tick only fires a
					// second later.
					countDownText.setText("" + countdown);

					handler.postDelayed(tickTask, 1000);

					edit.getEdit().setFocusable(true);
					edit.getEdit().setFocusableInTouchMode(true);
					edit.getEdit().requestFocus();
					AppUtils.showKeyboard(context, edit.getEdit());
				}
			}
		};

		// Resend shares the fetch listener, so it validates again and restarts from the count that
		// resetState set back to 60.
		fetchButton.setOnClickListener(listener);
		resendButton.setOnClickListener(listener);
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
