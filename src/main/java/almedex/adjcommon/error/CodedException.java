/*
 * An exception that carries an ErrorCode; the code-only constructor passes an empty message and no
 * cause.
 */
package almedex.adjcommon.error;

public class CodedException extends Exception {
	private ErrorCode code = ErrorCode.UNKNOWN;
	private Object data;
	private CodedException() {
	}
	public CodedException(ErrorCode code,String message,Throwable cause) {
		super(message,cause);
		this.code = code;
		this.data = null;
	}
	
	public CodedException(ErrorCode code) {
		this(code,"",null);
	}
}
