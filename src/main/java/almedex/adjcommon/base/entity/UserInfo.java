/*
 * Holds the logged-in user's profile, house address parts, session tokens and status flags, and
 * most fields have only getters. isAuthed combines the boolean flag with the state string. reset
 * clears every field to its default on this same object.
 */
package almedex.adjcommon.base.entity;

import almedex.adjcommon.auth.AuthState;

/**
 * The logged-in user as the server returns it after login; kept in the preferences as JSON.
 */
public class UserInfo {
	private long id;
	/**
	 * Separate from the public userToken field: the two are set independently, and reset clears
	 * both.
	 */
	private String token;
	/** Session token as the login answer names it. */
	public String userToken;
	private String mobile;
	private String realName;
	private String nickName;
	private String avatar;
	private String gender;
	private String state;
	private String part;
	private String building;
	private String unit;
	private String room;
	private float score;
	private long community_id;
	private String accessToken;
	private long expiryTime;
	private long pid;
	private int authType;
	private int noPassword;
	private String openid_app;
	private int verifyCodeLogin;
	private boolean authed;
	private boolean newUser;
	private boolean forbidden;

	public long getId() {
		return id;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getMobile() {
		return mobile;
	}

	public String getRealName() {
		return realName;
	}

	public String getNickName() {
		return nickName;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getGender() {
		return gender;
	}

	public String getState() {
		return state;
	}

	public String getPart() {
		return part;
	}

	public String getBuilding() {
		return building;
	}

	public String getUnit() {
		return unit;
	}

	public String getRoom() {
		return room;
	}

	public float getScore() {
		return score;
	}

	public void setScore(float score) {
		this.score = score;
	}

	public long getCommunity_id() {
		return community_id;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public long getExpiryTime() {
		return expiryTime;
	}

	public void setExpiryTime(long expiryTime) {
		this.expiryTime = expiryTime;
	}

	public void setPid(long pid) {
		this.pid = pid;
	}

	public int getAuthType() {
		return authType;
	}

	public int getNoPassword() {
		return noPassword;
	}

	public void setNoPassword(int noPassword) {
		this.noPassword = noPassword;
	}

	public String getOpenid_app() {
		return openid_app;
	}

	public int getVerifyCodeLogin() {
		return verifyCodeLogin;
	}

	/**
	 * True when either the authed flag is set or state equals AuthState.AUTHED. A user whose state
	 * is "verified" and whose flag is false is therefore not authed.
	 */
	public boolean isAuthed() {
		return authed || AuthState.isAuthed(state);
	}

	/**
	 * Only the exact lowercase "male" counts, so null or any other value gives false.
	 */
	public boolean isMale() {
		return "male".equals(gender);
	}

	public boolean isNewUser() {
		return newUser;
	}

	public boolean isForbidden() {
		return forbidden;
	}

	/**
	 * Back to a logged-out user, in place, so that every holder of this object sees it.
	 */
	public void reset() {
		// Every field declared above is set back to its Java default, userToken included. A field
		// added to the class must also be cleared here, or its value survives a logout.
		id = 0;
		token = null;
		userToken = null;
		mobile = null;
		realName = null;
		nickName = null;
		avatar = null;
		gender = null;
		state = null;
		part = null;
		building = null;
		unit = null;
		room = null;
		score = 0;
		community_id = 0;
		accessToken = null;
		expiryTime = 0;
		pid = 0;
		authType = 0;
		noPassword = 0;
		openid_app = null;
		verifyCodeLogin = 0;
		authed = false;
		newUser = false;
		forbidden = false;
	}
}
