package almedex.adjcommon.base.entity;

/**
 * Answer of an update check: the newer version, where to get it and whether it must be taken.
 */
public class UpdateReturnInfo {
	private String title;
	private String message;
	private String url;
	private String md5;
	private String manualVersion;
	private int cacheVersion;
	private boolean updateOptional;
	private boolean updateForce;

	public String getTitle() {
		return title;
	}

	public String getMessage() {
		return message;
	}

	public String getUrl() {
		return url;
	}

	public String getMd5() {
		return md5;
	}

	public String getManualVersion() {
		return manualVersion;
	}

	public int getCacheVersion() {
		return cacheVersion;
	}

	public boolean isUpdateOptional() {
		return updateOptional;
	}

	public boolean isUpdateForce() {
		return updateForce;
	}
}
