package almedex.adjcommon.consts;

/**
 * Same codes as almedex.adjcommon.error.ErrorCode, so that == against either name holds.
 */
public final class ErrorCode {
	public static final almedex.adjcommon.error.ErrorCode NO_ERROR = almedex.adjcommon.error.ErrorCode.NO_ERROR;
}
