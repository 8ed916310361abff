/*
 * Full-screen transparent popup offering a day grid and a time grid, each backed by a
 * DeliveryTimeAdapter. setData must come before showAt: it resets the choice when the lists
 * differ, fills the grids through initSelection and binds the click listeners. Picking a day
 * refills the time grid from timesByDay; once both a day and a time are chosen, the result reaches
 * the listener after 250 ms and the panel slides out.
 */
package com.selnora.tuchao.modules.main.home.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.selnora.tuchao.R;
import com.selnora.tuchao.modules.main.home.adapter.DeliveryTimeAdapter;
import com.selnora.tuchao.utils.CommonUtils;

import java.util.List;
import java.util.Map;

import ycw.base.ui.AdjTextView;

/**
 * Full-screen popup for picking a delivery day and time. Choices kept in the fields survive later
 * setData calls with the same lists.
 */
public class DeliveryTimePicker extends PopupWindow {
	private Context context;

	private View contentView;
	private AdjTextView titleView, shadowView;
	private View scrollView;
	private GridView dayGrid;
	private GridView timeGrid;

	private DeliveryTimeAdapter dayAdapter, timeAdapter;

	private List<String> days;
	private Map<String, List<String>> timesByDay;

	/**
	 * Positions in days and in that day's time list; selectedTime is only read while timeChosen is
	 * true.
	 */
	private int selectedDay, selectedTime;

	/**
	 * restored goes back to false only when setData brings other lists.
	 */
	private boolean dayChosen, timeChosen, restored;

	private Animation enterAnim, exitAnim;

	/**
	 * Set by showAt, so no result is dispatched before the popup has been shown.
	 */
	private TimeSelectListener listener;

	public DeliveryTimePicker(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {
		this.context = context;

		contentView = LayoutInflater.from(context).inflate(R.layout.widget_delivery_time_picker, null);
		scrollView = contentView.findViewById(R.id.sv_delivery_time);
		titleView = (AdjTextView) contentView.findViewById(R.id.tv_title);
		shadowView = (AdjTextView) contentView.findViewById(R.id.tv_shadow);
		dayGrid = (GridView) contentView.findViewById(R.id.gv_day);
		timeGrid = (GridView) contentView.findViewById(R.id.gv_time);

		dayAdapter = new DeliveryTimeAdapter(context);
		timeAdapter = new DeliveryTimeAdapter(context);
		dayGrid.setAdapter(dayAdapter);
		timeGrid.setAdapter(timeAdapter);

		enterAnim = AnimationUtils.loadAnimation(context, R.anim.slide_in_right);
		exitAnim = AnimationUtils.loadAnimation(context, android.R.anim.slide_out_right);
		exitAnim.setDuration(300);

		setContentView(contentView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// A non-null background is set, and a transparent one.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// With focus the popup receives key events, so the back key can dismiss it.
		setFocusable(true);
	}

	/**
	 * Runs on each setData; every setter replaces the earlier listener, so repeated calls leave
	 * one listener per view.
	 */
	private void bindListeners() {
		shadowView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				animateDismiss();
			}
		});
		exitAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				dismiss();
			}
		});

		dayGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// dayChosen is set before onDaySelected so that its dispatchResult call can
				// succeed.
				dayAdapter.setSelectedPosition(position);
				dayChosen = true;
				onDaySelected(position);
			}
		});
		timeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				timeAdapter.setSelectedPosition(position);
				selectedTime = position;
				timeChosen = true;
				dispatchResult();
			}
		});
	}

	private void onDaySelected(int day) {
		if (timesByDay != null) {
			List<String> curDayTimes = timesByDay.get(days.get(day));
			timeAdapter.setOptions(curDayTimes, 0);

			// After a restore, moving to another day clears the time choice so a time must be
			// picked again, while staying on the same day keeps it; without a restore,
			// dispatchResult fires only if a time was already picked.
			if (restored) {
				if (day != selectedDay) {
					timeAdapter.setSelectedPosition(AdapterView.INVALID_POSITION);
					timeChosen = false;
				}
			}
			else {
				dispatchResult();
			}

			// Updated after the check so the comparison above sees the previously selected day.
			selectedDay = day;
		}
	}

	private void dispatchResult() {
		// A disabled shadow marks a result already pending; dismiss enables it again, so each
		// showing dispatches at most once.
		if (listener != null && dayChosen && timeChosen && shadowView.isEnabled()) {
			shadowView.setEnabled(false);

			CommonUtils.postToUiThreadDelayed(250L, new Runnable() {

				@Override
				public void run() {
					if (listener != null)
						listener.onTimeSelected(selectedDay, selectedTime);
					animateDismiss();
				}
			});
		}
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setData(List<String> days, Map<String, List<String>> times) {
		// Other lists start the choice afresh, so the grids show the lists that clicks index.
		if (!days.equals(this.days) || !times.equals(timesByDay)) {
			// selectedTime is left as is, since it is not read while timeChosen is false.
			dayChosen = timeChosen = restored = false;
			selectedDay = 0;
		}
		this.days = days;
		timesByDay = times;
		initSelection();
		bindListeners();
	}

	/**
	 * Fresh state highlights the first day, shows its times and counts only the day as chosen;
	 * with both chosen the earlier positions are highlighted again. With only the day chosen
	 * neither branch runs and the grids keep what they show.
	 */
	private void initSelection() {
		if (!dayChosen && !timeChosen) {
			dayAdapter.setOptions(days, 1);
			dayAdapter.setSelectedPosition(0);
			timeAdapter.setOptions(timesByDay.get(days.get(0)), 0);
			dayChosen = true;
		}
		else if (dayChosen && timeChosen) {
			restored = true;
			dayAdapter.setSelectedPosition(selectedDay);
			timeAdapter.setSelectedPosition(selectedTime);
		}
	}

	public void showAt(TimeSelectListener listener) {
		// The context must be an Activity, since its decor view anchors the popup.
		showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		scrollView.startAnimation(enterAnim);

		this.listener = listener;
	}

	/**
	 * Before KitKat the popup closes at once, without the exit animation.
	 */
	private void animateDismiss() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
			scrollView.startAnimation(exitAnim);
		else
			dismiss();
	}

	@Override
	public void dismiss() {
		shadowView.setEnabled(true);
		super.dismiss();
	}

	public interface TimeSelectListener {
		public void onTimeSelected(int day, int time);
	}
}
