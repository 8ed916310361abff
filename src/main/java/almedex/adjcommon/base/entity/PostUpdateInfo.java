/*
 * Builds the update-check parameters. Every key is always present: a null string goes as empty
 * text, and manual goes as its decimal text, so an unset manual sends "0".
 */
package almedex.adjcommon.base.entity;

import java.util.HashMap;
import java.util.Map;

import almedex.adjcommon.base.model.MapEntity;

public class PostUpdateInfo implements MapEntity {
	private String version;
	private int manual;
	private String client;

	public void setVersion(String version) {
		this.version = version;
	}

	public void setManual(int manual) {
		this.manual = manual;
	}

	public void setClient(String client) {
		this.client = client;
	}

	@Override
	public Map<String, String> getMap() {
		Map<String, String> map = new HashMap<String, String>();
		// An unset version still sends the key, with an empty value rather than no key at all.
		map.put("version", version == null ? "" : version);
		map.put("manual", String.valueOf(manual));
		map.put("client", client == null ? "" : client);
		return map;
	}
}
