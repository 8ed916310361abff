/*
 * Renames a "pagenew" value to "page" and adds "pageSize" each time the map is read.
 */
package almedex.adjcommon.base;

import java.util.Map;

public class PageParams extends RequestParams {
	private boolean singleItem;
	private int pageSize;

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	@Override
	public Map<String, String> getMap() {
		if (singleItem) {
			put("page", 0);
			put("pageSize", 1);
			params.remove("pagenew");
		} else if (params.containsKey("pagenew")) {
			try {
				// For example, pagenew 3 with pageSize 10 becomes page 3 and pageSize 10. An
				// unparsable value is logged and left in place.
				int page = Integer.parseInt(params.get("pagenew"));
				int next = page + 1;
				put("page", page);
				put("pageSize", pageSize);
				params.remove("pagenew");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return params;
	}
}
