package almedex.adjcommon.base.listener;

import com.selnora.tuchao.listener.RefreshListener;

/**
 * A view that refreshes its counts when shown; a change of the cart refreshes it the same way.
 */
public interface CartListener extends RefreshListener {
	void onVisible(boolean isVisible);

	@Override
	default void onRefresh() {
		onVisible(true);
	}
}
