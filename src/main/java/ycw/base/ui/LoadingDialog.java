/*
 * Spinner dialog with an optional message line, laid out from one of two layouts chosen by the
 * customViews flag. The static show methods only build and configure the dialog and return it, so
 * the caller still has to call show() on it. A message set before onCreate is held in a field and
 * applied once the message view exists. A later message goes straight to the view.
 */
package ycw.base.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import ycw.base.OnTabSelectListener.IdRes;
import ycw.base.OnTabSelectListener.LayoutRes;
import ycw.base.OnTabSelectListener.StyleRes;

public class LoadingDialog extends AlertDialog {

	/**
	 * customViews selects the layout that also holds a submessage line. Otherwise the plain
	 * spinner layout is used.
	 */
	public LoadingDialog(Context context, boolean customViews) {
		super(context, StyleRes.spinnerdialog);
		this.context = context;
		this.customView = customViews;
	}

	private CharSequence message;
	private TextView messageView, submessageView;
	private boolean customView = false;
	private Context context;

	public static LoadingDialog show(Context context, CharSequence title,
			CharSequence message, boolean cancelable) {
		// Uses the plain layout and no cancel listener.
		return show(context, title, message, false, cancelable, null);
	}

	public static LoadingDialog show(Context context, CharSequence title,
			CharSequence message, boolean customViews, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {

		LoadingDialog dialog = new LoadingDialog(context, customViews);
		dialog.setTitle(title);
		// A null message leaves the stored text null, and the plain layout then hides its message
		// line.
		if (message != null)
			dialog.setMessage(message);
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);
		return dialog;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (customView) {
			setContentView(LayoutRes.spinner_progress_with_submessage);
			submessageView = (TextView) findViewById(IdRes.submessage);
		} else {
			setContentView(LayoutRes.spinner_progress);
			// With no message, the message line is removed and making the spinner visible is
			// posted rather than done at once.
			if (TextUtils.isEmpty(message)) {
				findViewById(IdRes.message).setVisibility(View.GONE);
				ProgressBar bar = (ProgressBar) findViewById(IdRes.loading_circle);
				delayShowProgress(bar);
			}
		}
		// Looked up after either layout is set, then the buffered message is replayed into the
		// view.
		messageView = (TextView) findViewById(IdRes.message);
		if (message != null) {
			setMessage(message);
		}
	}

	/**
	 * Posting to the bar's queue runs the visibility change after the current pass through the
	 * message loop.
	 */
	private void delayShowProgress(final ProgressBar bar) {
		bar.post(new Runnable() {
			@Override
			public void run() {
				bar.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	public void setMessage(CharSequence message) {
		// Before onCreate there is no view yet, so the text is kept in message for onCreate to
		// apply.
		if (messageView != null) {
			messageView.setText(message);
		} else {
			this.message = message;
		}
	}
}
