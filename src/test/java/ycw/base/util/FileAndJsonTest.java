/*
 * Checks JsonUtils list and object round trips, and FileUtils sizing, size formatting and
 * deletion, on real temporary files.
 */
package ycw.base.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import ycw.base.model.PageItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class FileAndJsonTest {

    @Test
    public void aListSurvivesJsonAndEmptyTextGivesNull() {
        PageItem a = new PageItem();
        a.path = "/sdcard/a.jpg";
        a.selected = true;
        // The second PageItem keeps its defaults, so the list round-trips with one filled and one
        // empty element in their original order.
        List<PageItem> back = JsonUtils.fromJsonList(JsonUtils.toJson(Arrays.asList(a, new PageItem())), PageItem.class);
        assertEquals(2, back.size());
        assertEquals("/sdcard/a.jpg", back.get(0).path);
        assertEquals(true, back.get(0).selected);
        // Empty text gives null rather than throwing.
        assertNull(JsonUtils.fromJson("", PageItem.class));
    }

    @Test
    public void aFolderMeasuresWhatItHoldsAndSizesReadInTheirUnit() throws Exception {
        File dir = Files.createTempDirectory("cache").toFile();
        FileUtils.writeString(dir + "/a", "abc");
        new File(dir, "sub").mkdir();
        FileUtils.writeString(dir + "/sub/b", "12345");
        // 8 bytes is 3 from a plus 5 from sub/b, so getSize has to count the files of nested
        // folders too.
        assertEquals(8, FileUtils.getSize(dir.getPath()));
        // 1536 / 1024 = 1.5, shown with two decimals and the KB unit; 2 * 1024^4 reaches the TB
        // unit and shows as 2.00.
        assertEquals("1.50KB", FileUtils.formatSize(1536));
        assertEquals("2.00TB", FileUtils.formatSize(2L * 1024 * 1024 * 1024 * 1024));
        // delete has to remove the folder together with its file and subfolder for exists() to
        // turn false.
        FileUtils.delete(dir.getPath());
        assertEquals(false, dir.exists());
    }
}
