package ycw.base.consts;

import ycw.base.error.ErrorCode;

/**
 * The codes of ycw.base.error.ErrorCode under this name, so that == against either holds.
 */
public final class BaseErrorCode {
    public static final ErrorCode NO_ERROR = ErrorCode.NO_ERROR;
}
