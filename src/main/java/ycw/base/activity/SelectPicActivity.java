/*
 * Entry screen of the image picker: it lists image groups, opens one group's images for selection,
 * and returns every chosen path as JSON. It fetches groups from ImageBucketHelper and prepends an
 * aggregate group. On a tap it fills the shared ImageBucketHelper.currentImages with that group's
 * items, then launches ImageGridActivity with request code 13. Chosen paths build up in the static
 * ImageBucketHelper.selectedPaths across visits to different groups, and the counter is refreshed
 * from that list on every resume.
 */
package ycw.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import ycw.base.R;
import ycw.base.model.PageGroup;
import ycw.base.model.PageItem;
import ycw.base.ui.TopGuideBar;
import ycw.base.util.JsonUtils;

public class SelectPicActivity extends Activity {
    private GridView gridView;
    private ImageBucketAdapter adapter;
    private ImageBucketHelper selection;
    private TopGuideBar topBar;
    private TextView selectedCountView;
    private int maxSize;
    private int initialSize;
    private int selector;
    private LinkedList<PageGroup> buckets;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testpic);
        // "size" and "selector" are forwarded unchanged to the grid screen, which uses them as
        // reserved slots and the selection cap.
        maxSize = IntentHelper.getIntExtra(getIntent(), "size", 0);
        selector = IntentHelper.getIntExtra(getIntent(), "selector", 6);
        initialSize = maxSize;
        selection = ImageBucketHelper.getInstance();
        selection.init(getApplicationContext());
        buckets = selection.getBuckets(false);
        initViews(savedInstanceState);
    }

    protected void initViews(Bundle savedInstanceState) {
        gridView = (GridView) findViewById(R.id.gridview);
        topBar = (TopGuideBar) findViewById(R.id.top_guide_bar);
        selectedCountView = (TextView) findViewById(R.id.tv_num);
        topBar.getBtnRightText().setText(R.string.next_step);

        // Must run before the adapter is built, so the aggregate group sits at position 0 and
        // click positions index the same list the grid shows.
        addAllBucket();
        adapter = new ImageBucketAdapter(SelectPicActivity.this, buckets);
        gridView.setAdapter(adapter);
        topBar.getBtnRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithSelection();
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Cleared first so the grid receives only this group's items, not those of a group
                // opened earlier.
                ImageBucketHelper.currentImages.clear();
                ImageBucketHelper.currentImages.addAll(buckets.get(position).items);
                IntentHelper.launchActivity(SelectPicActivity.this, ImageGridActivity.class,
                        new ExtraBuilder().put("size", maxSize)
                                .put("name", buckets.get(position).name)
                                .put("selector", selector),
                        13);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (ImageBucketHelper.selectedPaths.size() > 0) {
            selectedCountView.setVisibility(View.VISIBLE);
            selectedCountView.setText(getResources()
                    .getString(R.string.has_select, String.valueOf(ImageBucketHelper.selectedPaths.size())));
        } else {
            selectedCountView.setVisibility(View.GONE);
        }
        // Emptied on each resume, after the counter above has been updated from the selections
        // made in the grid.
        ImageBucketHelper.currentImages.clear();
    }

    /**
     * Sums the groups' counts and concatenates their items; groups with counts 3 and 5 give an
     * entry with count 8, placed first in the list.
     */
    private void addAllBucket() {
        PageGroup pageGroups = new PageGroup();
        pageGroups.name = getResources().getString(R.string.all);
        List<PageItem> items = new ArrayList<>();
        int count = 0;
        for (PageGroup item : buckets) {
            count += item.count;
            items.addAll(item.items);
        }
        pageGroups.count = count;
        pageGroups.items = items;
        buckets.addFirst(pageGroups);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 13:
                // Only a confirmed grid finishes this screen; backing out of the grid keeps the
                // picker open with the selection intact.
                if (resultCode == RESULT_OK) {
                    finishWithSelection();
                }
                break;
            default:
                break;
        }
    }

    private void finishWithSelection() {
        List<String> bitmap = ImageBucketHelper.selectedPaths;
        Intent backIntent = new Intent();
        // The JSON is built before the clear because bitmap refers to the same list, not a copy.
        backIntent.putExtra("paths", JsonUtils.toJson(bitmap));
        ImageBucketHelper.selectedPaths.clear();
        setResult(RESULT_OK, backIntent);
        finish();
    }

}
