package almedex.adjcommon.auth;

import android.text.TextUtils;

public class AuthStates {

	/** The identity step is done (a fully authed user has passed it too). */
	public static boolean isVerified(String state) {
		return AuthState.VERIFIED.equals(state) || AuthState.isAuthed(state);
	}

	public static boolean isUnverified(String state) {
		return TextUtils.isEmpty(state) || AuthState.UNVERIFIED.equals(state);
	}
}
