/*
 * Shows the images of one group for selection and reports back when the user confirms. The image
 * list comes either from a JSON group passed in the "imagelist" extra or from the shared
 * ImageBucketHelper.currentImages, which the launching screen fills before starting this one.
 * Selection state lives in the static ImageBucketHelper.selectedPaths, shared with
 * ImageGridAdapter and the launching screen. A background thread marks each item whose path is
 * already in that list, then hands the items to the adapter on the main thread. Confirming sets
 * RESULT_OK and finishes, leaving the paths in the shared list for the caller to read.
 */
package ycw.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import java.util.List;

import ycw.base.R;
import ycw.base.model.PageGroup;
import ycw.base.model.PageItem;
import ycw.base.ui.TopGuideBar;
import ycw.base.util.JsonUtils;

public class ImageGridActivity extends Activity {
    private GridView gridView;
    private ImageGridAdapter adapter;
    private ImageBucketHelper selection;
    private Handler handler = new Handler();
    private List<PageItem> images;
    private TopGuideBar topBar;
    private TextView selectedCountView;
    private Intent intent;
    private int maxCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_grid);
        intent = getIntent();
        // "size" is the number of slots already used elsewhere; the adapter subtracts it from the
        // "selector" limit, which defaults to 6.
        maxCount = IntentHelper.getIntExtra(intent, "size", 0);
        selection = ImageBucketHelper.getInstance();
        selection.init(getApplicationContext());
        topBar = (TopGuideBar) findViewById(R.id.top_guide_bar);
        selectedCountView = (TextView) findViewById(R.id.tv_num);
        String imageList = IntentHelper.getStringExtra(intent, "imagelist");
        int selector = IntentHelper.getIntExtra(intent, "selector",6);
        if (!TextUtils.isEmpty(imageList)) {
            PageGroup pageGroup = JsonUtils.fromJson(imageList, PageGroup.class);
            // Unparseable JSON ends the screen at once, before images is used below.
            if (pageGroup == null) {
                finish();
                return;
            }
            images = pageGroup.items;
        } else {
            images = ImageBucketHelper.currentImages;
        }
        final String bucketName = IntentHelper.getStringExtra(intent, "name");
        gridView = (GridView) findViewById(R.id.gridview);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new ImageGridAdapter(ImageGridActivity.this, maxCount);
        adapter.setMaxSelect(selector);
        gridView.setAdapter(adapter);
        // Previous selections are restored by matching paths, comparing every item against every
        // selected path. The adapter receives the items only after that pass is done. They are
        // posted through the handler created on the main thread, so addImages and its
        // notifyDataSetChanged run on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (PageItem info : images) {
                    info.selected = false;
                    for (String path : ImageBucketHelper.selectedPaths) {
                        if (info.path.equals(path)) {
                            info.selected = true;
                        }
                    }
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.addImages(images);
                    }
                });
            }
        }).start();
        adapter.setListener(new ImageGridAdapter.SelectCountListener() {
            @Override
            public void onCountChanged(int selectCount) {
                if (selectCount > 0) {
                    selectedCountView.setVisibility(View.VISIBLE);
                    selectedCountView.setText(getResources().getString(R.string.has_select, String.valueOf(selectCount)));
                } else {
                    selectedCountView.setVisibility(View.GONE);
                }
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selection toggles are handled by the click listener on each cell's image; this
                // only redraws the grid.
                adapter.notifyDataSetChanged();
            }
        });

        // The counter is set from the shared list up front, since the listener fires only on later
        // toggles.
        if (ImageBucketHelper.selectedPaths.size() > 0) {
            selectedCountView.setVisibility(View.VISIBLE);
            selectedCountView.setText(getResources().getString(R.string.has_select, String.valueOf(ImageBucketHelper.selectedPaths.size())));
        } else {
            selectedCountView.setVisibility(View.GONE);
        }

        topBar.setTitle(bucketName + "(" + images.size() + ")");
        topBar.setRightBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }

}
