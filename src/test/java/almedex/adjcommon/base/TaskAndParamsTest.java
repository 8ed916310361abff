/*
 * Checks how request parameter objects turn into the string map sent to the server, for offset
 * paging, for page paging and for an entity's fields.
 */
package almedex.adjcommon.base;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import almedex.adjcommon.base.entity.PostLoginInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class TaskAndParamsTest {
    @Test
    public void pagesBecomeOffsetAndLimitOrPageAndPageSize() {
        OffsetParams offset = new OffsetParams();
        offset.put("page", 2);
        offset.setPageSize(10);
        Map<String, String> map = offset.getMap();
        // The offset is page times page size, 2 × 10 = 20, and the page key itself is dropped.
        assertEquals("20", map.get("offset"));
        assertEquals("10", map.get("limit"));
        assertFalse(map.containsKey("page"));

        PageParams page = new PageParams();
        page.put("pagenew", 3).put("communityId", 7L);
        page.setPageSize(20);
        map = page.getMap();
        // pagenew 3 is sent as page, the size as pageSize, and the Long 7 as "7".
        assertEquals("3", map.get("page"));
        assertEquals("20", map.get("pageSize"));
        assertEquals("7", map.get("communityId"));
        assertFalse(map.containsKey("pagenew"));

        PostLoginInfo login = new PostLoginInfo();
        login.setName("13800000000");
        RequestParams params = new RequestParams(login).put("blackBox", (String) null);
        assertEquals("13800000000", params.getMap().get("name"));
        // A null value that is put in is sent as an empty string, not left out.
        assertEquals("", params.getMap().get("blackBox"));
    }
}
