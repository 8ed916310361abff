/*
 * Turns a page number into offset and limit values each time the map is read, and removes the page
 * key.
 */
package almedex.adjcommon.base;

import java.util.Map;

public class OffsetParams extends RequestParams {
	private boolean singleItem;
	private int pageSize;

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setSingleItem(boolean singleItem) {
		this.singleItem = singleItem;
	}

	@Override
	public Map<String, String> getMap() {
		if (singleItem) {
			put("offset", 0);
			put("limit", 1);
			params.remove("page");
		} else if (params.containsKey("page")) {
			try {
				// Page 2 with pageSize 10 gives offset 20 and limit 10. A non-numeric page is only
				// logged and stays in the map.
				int start = Integer.parseInt(params.get("page")) * pageSize;
				put("offset", start);
				put("limit", pageSize);
				params.remove("page");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return params;
	}
}
