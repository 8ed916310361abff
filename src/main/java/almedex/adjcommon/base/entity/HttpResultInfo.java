package almedex.adjcommon.base.entity;

/**
 * HTTP status and body of one upload.
 */
public class HttpResultInfo {
	private int code;
	private String result;

	public HttpResultInfo(int code, String result) {
		this.code = code;
		this.result = result;
	}

	public int getCode() {
		return code;
	}

	public String getResult() {
		return result;
	}
}
