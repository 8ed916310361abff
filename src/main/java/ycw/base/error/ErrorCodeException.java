/*
 * Checked exception that pairs a developer message and a cause with an ErrorCode, read back
 * through getCode.
 */
package ycw.base.error;

public class ErrorCodeException extends Exception {
    private ErrorCode code = ErrorCode.UNKNOWN;
    private Object extra = null;
    
    /**
     * Private, so no instance can be built without a code.
     */
    @SuppressWarnings("unused")
    private ErrorCodeException() {

    }

    public ErrorCodeException(ErrorCode code, String msgToDev, Throwable cause) {
        super(msgToDev, cause);
        this.code = code;
    }

    
    public ErrorCode getCode() {
        return code;
    }
}
