package almedex.adjcommon;

public class ResultCodes {

	public static class Login {
		/** The session token is unknown or has expired: the user must log in again. */
		public static final int TOKEN_INVALID = 401;
		public static final int TOKEN_EXPIRED = 402;

		public static boolean isLoginExpired(int code) {
			return code == TOKEN_INVALID || code == TOKEN_EXPIRED;
		}
	}
}
