/*
 * A single-choice list that returns the index of the item tapped. The caller passes a title, a
 * string list and a default index (-1 if none). A missing list closes the screen at once. A tap on
 * an item returns RESULT_OK with the index under "common_intent_int_extra", and the back button
 * returns RESULT_CANCELED.
 */
package com.selnora.tuchao.modules.auth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.modules.BaseActivity;
import com.selnora.tuchao.modules.auth.SingleSelectAdapter;
import com.selnora.tuchao.modules.auth.SingleSelectList;

import java.util.List;

import ycw.base.ui.TopGuideBar;

/**
 * 单选界面
 */
public class SelectActivity extends BaseActivity {

    private TopGuideBar topGuideBar;
    private SingleSelectList selectList;
    private SingleSelectAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select);

        topGuideBar = (TopGuideBar) findViewById(R.id.top_guide_bar);
        selectList = (SingleSelectList) findViewById(R.id.lv_select);

        topGuideBar.setBackBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        Intent intent = getIntent();
        int index = ActivityLauncher.getIntExtra(intent, "defaultIndex", -1);
        String title = ActivityLauncher.getStringExtra(intent, "title");
        List<String> stringList = ActivityLauncher.getStringArrayListExtra(intent, "stringList");
        // Only a null list closes the screen; an empty list shows an empty screen.
        if (stringList == null) {
            finish();
        } else {
            topGuideBar.setTitle(title);
            adapter = new SingleSelectAdapter(this);
            selectList.setAdapter(adapter);

            // The default index goes to the adapter unchanged, so -1 means no preset choice.
            adapter.setItems(stringList, index);
            selectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent data = new Intent();

                    // The list position includes header views. With one header, a tap at position
                    // 3 returns index 2. Taps on headers or past the last item give an index out
                    // of range and leave the screen open.
                    int realPosition = position-selectList.getHeaderViewsCount();
                    if(realPosition >= 0 && realPosition < adapter.getCount()) {
                        data.putExtra("common_intent_int_extra", realPosition);
                        setResult(RESULT_OK, data);
                        finish();
                    }
                }
            });
        }
    }
}
