package almedex.adjcommon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommonConfig {

	/**
	 * Base of the app's option groups.
	 */
	public static class BaseOptions {

		/** The labels of the options, in their order. */
		public static List<String> getTitles(Map<Integer, String> labels) {
			return new ArrayList<String>(labels.values());
		}

		/** The codes of the options, in the same order as getTitles. */
		public static List<Object> getValues(Map<Integer, String> labels) {
			return new ArrayList<Object>(labels.keySet());
		}

		/** The label of the option with this code, or null. */
		public static String labelFor(int code, Map<Integer, String> labels) {
			return labels.get(code);
		}
	}
}
