package ycw.base.error;

/**
 * The codes of ErrorCode under this name, so that == against either holds.
 */
public final class BaseError {
    public static final ErrorCode NO_ERROR = ErrorCode.NO_ERROR;
}
