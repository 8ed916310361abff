/*
 * Footer view for paged lists that shows one of four states: the load-more text, a loading
 * indicator, a no-more image or an error text. Each state setter records the state and calls
 * updateViews, which hides all three children and then shows the one that matches. enableLoadMore
 * and disableLoadMore show or hide the whole footer, and enabling always resets it to the normal
 * state.
 */
package ycw.base.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import ycw.base.OnTabSelectListener.IdRes;
import ycw.base.OnTabSelectListener.LayoutRes;
import ycw.base.OnTabSelectListener.ResString;

public class ListLoadStateView extends FrameLayout {
	public ListLoadStateView(Context context) {
		super(context);
		init(context);
	}

	public ListLoadStateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private Context context;
	private View loadingView;
	private TextView textView;
	private ImageView noMoreView;

	private enum LoadState {
		normal, loading, nomore, error
	}

	private LoadState state;
	private String errorText;

	private void init(Context context) {
		this.context = context;
		// Inflating with this as the root attaches the layout to the view, so the children are
		// found under it.
		View view = LayoutInflater.from(context).inflate(
				LayoutRes.list_load_state_view, this);
		textView = (TextView) view.findViewById(IdRes.tv_state);
		loadingView = view.findViewById(IdRes.iv_loading);
		noMoreView = (ImageView) view.findViewById(IdRes.iv_nomore);
	}

	public void setStateNormal() {
		state = LoadState.normal;
		updateViews();
	}

	public void setStateLoading() {
		state = LoadState.loading;
		updateViews();
	}

	public void setStateNoMore() {
		state = LoadState.nomore;
		updateViews();
	}

	/**
	 * The message is kept so it is shown while the state is error. A null message clears the text.
	 */
	public void setStateError(String msg) {
		state = LoadState.error;
		errorText = msg;
		updateViews();
	}

	/**
	 * Hiding every child first ensures that exactly the one child matching the current state is
	 * visible afterwards.
	 */
	private void updateViews() {
		textView.setVisibility(GONE);
		loadingView.setVisibility(GONE);
		noMoreView.setVisibility(GONE);
		switch (state) {
		case loading:
			loadingView.setVisibility(VISIBLE);
			break;
		case nomore:
			noMoreView.setVisibility(VISIBLE);
			break;
		case error:
			textView.setVisibility(VISIBLE);
			textView.setText(errorText);
			break;
		case normal:
			textView.setVisibility(VISIBLE);
			// The normal state reuses the text view to show the load-more string resource.
			textView.setText(ResString.load_more);
			break;
		}
	}

	/** Shows the footer again, offering more. */
	public void enableLoadMore() {
		setVisibility(VISIBLE);
		setStateNormal();
	}

	/** Hides the footer while the list offers no paging. */
	public void disableLoadMore() {
		setVisibility(GONE);
	}
}
