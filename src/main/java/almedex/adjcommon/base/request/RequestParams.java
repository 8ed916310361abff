package almedex.adjcommon.base.request;

import java.util.Map;

/**
 * Anything that hands over request parameters as a string map; the root of the parameter types.
 */
public interface RequestParams {
	Map<String, String> getMap();
}
