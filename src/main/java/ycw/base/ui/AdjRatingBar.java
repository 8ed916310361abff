/*
 * A LinearLayout that inflates a RatingBar, a title row and a comment label, set up from XML
 * attributes for title text, star count, title size and whether the title shows. Rating changes
 * from the inner RatingBar are passed on to the single OnRatingChangeListener given through
 * setOnRatingChangeListener.
 */
package ycw.base.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import ycw.base.R;

public class AdjRatingBar extends LinearLayout {
	public interface OnRatingChangeListener {
		public void onRatingChange(float rating);
	}

	private RatingBar ratingBar;
	private AdjTextView commentView;

	private View titleLayout;
	private AdjTextView titleView;

	private OnRatingChangeListener listener;

	public AdjRatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.AdjRatingBar);
		String title = ta
				.getString(R.styleable.AdjRatingBar_ratingBarTitle);
		int numStar = ta.getInt(R.styleable.AdjRatingBar_numStars, 5);
		// titleSize holds a dimension resource id, defaulting to text_size_14. It is turned into
		// pixels here so it can be applied with COMPLEX_UNIT_PX below without being scaled twice.
		int titleSize = ta.getResourceId(R.styleable.AdjRatingBar_titleSize,
				R.dimen.text_size_14);
		float realTitleSize = getResources().getDimension(
				titleSize);
		boolean hasTitle = ta.getBoolean(R.styleable.AdjRatingBar_hasTitle, true);
		// All attributes are read before recycle, because the TypedArray must not be used after
		// it.
		ta.recycle();

		View view = LayoutInflater.from(context).inflate(
				R.layout.widget_rating_bar, this);
		ratingBar = (RatingBar) view.findViewById(R.id.ratingbar);
		ratingBar.setNumStars(numStar);

		commentView = (AdjTextView) view.findViewById(R.id.comment);
		titleLayout = view.findViewById(R.id.ll_title);
		titleView = (AdjTextView) view.findViewById(R.id.title);
		
		// Only the title row is hidden; the title text and size below are still applied.
		if (!hasTitle) {
			titleLayout.setVisibility(GONE);
		}

		titleView.setText(title);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, realTitleSize);

		ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				// fromUser is ignored, so the listener also fires for rating changes made in code;
				// with no listener set, the change goes nowhere.
				if (listener != null) {
					listener.onRatingChange(rating);
				}
			}
		});
	}

	public float getRating() {
		return ratingBar.getRating();
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setComment(String report) {
		commentView.setText(report);
	}

	public void setCommentColor(int color) {
		commentView.setTextColor(color);
	}

	public void setOnRatingChangeListener(OnRatingChangeListener listener) {
		this.listener = listener;
	}
}
