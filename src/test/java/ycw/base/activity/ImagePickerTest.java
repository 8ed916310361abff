/*
 * Walks the image picker through its two screens with a photo library from Phone.install.
 * SelectPicActivity lists buckets, and a folder click starts ImageGridActivity for a result. Picks
 * in the grid are capped by the extras the caller sent, and confirming returns the chosen paths to
 * the picker, which hands them back as a JSON list.
 */
package ycw.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.selnora.tuchao.Waits;
import com.selnora.tuchao.host.Phone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import ycw.base.R;
import ycw.base.util.JsonUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerTest {

    @After
    public void clearSelection() {
        // selectedPaths and currentImages are static and shared by both screens, so without this a
        // later test would start with this test's picks.
        ImageBucketHelper.selectedPaths.clear();
        ImageBucketHelper.currentImages.clear();
    }

    @Test
    public void picksImagesOfABucketUpToTheCapAndReturnsTheirPaths() {
        // the phone's pictures: two in "Camera", one in "Download"
        Phone.install();
        // As the app's screens start it: one image already attached, at most 2 in all.
        Intent start = new Intent().putExtra("size", "1").putExtra("selector", "2");
        // setup runs create, start and resume, so the bucket grid is filled before it is read.
        ActivityController<SelectPicActivity> picker = Robolectric.buildActivity(SelectPicActivity.class, start).setup();
        GridView buckets = picker.get().findViewById(R.id.gridview);
        // "all" first, then the folders.
        assertEquals(3, buckets.getAdapter().getCount());

        // Position 1 is the first folder. Robolectric records the started activity instead of
        // launching it, so the grid screen is built here from the recorded intent.
        buckets.performItemClick(null, 1, 1);
        Intent gridIntent = shadowOf(picker.get()).getNextStartedActivityForResult().intent;
        assertEquals("Camera", gridIntent.getStringExtra("name"));
        ActivityController<ImageGridActivity> grid = Robolectric.buildActivity(ImageGridActivity.class, gridIntent).setup();
        GridView images = grid.get().findViewById(R.id.gridview);
        ListAdapter adapter = images.getAdapter();
        // The adapter may fill only after setup, so the test waits for items before checking there
        // are exactly two.
        Waits.until(() -> adapter.getCount() > 0);
        assertEquals(2, adapter.getCount());

        // Clicking the image view of each item is the pick; the second click hits the cap of 2
        // minus 1 already attached.
        adapter.getView(0, null, images).findViewById(R.id.image).performClick();
        adapter.getView(1, null, images).findViewById(R.id.image).performClick();
        // 2 allowed, 1 already attached: the second pick is refused.
        assertEquals("最多选择1张图片", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ImageBucketHelper.selectedPaths.size());

        // The right-hand title text confirms the selection and finishes the grid with RESULT_OK.
        grid.get().findViewById(R.id.tv_right_text).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(grid.get()).getResultCode());
        // The result is not delivered on its own, so it is fed back to the picker with the same
        // intent, after which the picker sets its own result.
        shadowOf(picker.get()).receiveResult(gridIntent, Activity.RESULT_OK, null);

        Intent result = shadowOf(picker.get()).getResultIntent();
        assertNotNull(result);
        List<String> paths = JsonUtils.fromJsonList(result.getStringExtra("paths"), String.class);
        assertEquals(1, paths.size());
        assertTrue(paths.get(0), paths.get(0).endsWith("/DCIM/Camera/a.jpg"));
        // After handing back its paths, the picker has emptied the shared selection.
        assertEquals(0, ImageBucketHelper.selectedPaths.size());
    }
}
