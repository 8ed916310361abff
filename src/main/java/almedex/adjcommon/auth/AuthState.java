package almedex.adjcommon.auth;

/**
 * A user's house authentication state as the server reports it.
 */
public class AuthState {
	public static final String UNVERIFIED = "unverified";
	public static final String VERIFIED = "verified";
	public static final String AUTHED = "authed";

	public static boolean isAuthed(String state) {
		return AUTHED.equals(state);
	}
}
