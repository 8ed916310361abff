/*
 * Holds login credentials and turns them into request parameters, so one object serves both a
 * password login and an SMS-code login.
 */
package almedex.adjcommon.base.entity;

import java.util.HashMap;
import java.util.Map;

import almedex.adjcommon.base.param.MapProvider;

/**
 * Login by password or by SMS code; the fields left empty are not sent.
 */
public class PostLoginInfo implements MapProvider {
	private String name;
	private String password;
	private String verifycode;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getVerifycode() {
		return verifycode;
	}

	public void setVerifycode(String verifycode) {
		this.verifycode = verifycode;
	}

	@Override
	public Map<String, String> getMap() {
		// A new map is built on each call, so changing the returned map never touches the fields.
		// A field is left out only when it is null: an empty string is still put and sent.
		Map<String, String> map = new HashMap<String, String>();
		if (name != null) {
			map.put("name", name);
		}
		if (password != null) {
			map.put("password", password);
		}
		if (verifycode != null) {
			map.put("verifycode", verifycode);
		}
		return map;
	}
}
