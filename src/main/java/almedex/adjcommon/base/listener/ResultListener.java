package almedex.adjcommon.base.listener;

/**
 * Told once a result message has been shown to the user.
 */
public interface ResultListener {
	void onHandled();
}
