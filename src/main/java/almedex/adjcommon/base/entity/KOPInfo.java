package almedex.adjcommon.base.entity;

import java.util.HashMap;
import java.util.Map;

import almedex.adjcommon.base.model.MapEntity;

/**
 * The common part of a request (api name, keys, session); subclasses fill the map.
 */
public class KOPInfo implements MapEntity {
	protected Map<String, String> map = new HashMap<String, String>();

	@Override
	public Map<String, String> getMap() {
		return map;
	}
}
