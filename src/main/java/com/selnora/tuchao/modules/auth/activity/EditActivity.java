/*
 * Sets up the editor in onCreate from three intent extras: the bar title, an optional maximum
 * length and an optional starting text. Back ends the screen with RESULT_CANCELED and no data.
 * Save ends it with RESULT_OK and the trimmed text.
 */
package com.selnora.tuchao.modules.auth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import com.selnora.tuchao.R;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.modules.BaseActivity;

import ycw.base.ui.TopGuideBar;

/**
 * 编辑一行文字 (opened by AppCommand.openEditActivity with title, defaultString, maxLength); the
 * text goes back as common_intent_string_extra.
 */
public class EditActivity extends BaseActivity {

    private TopGuideBar topGuideBar;
    private EditText editText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);

        topGuideBar = (TopGuideBar) findViewById(R.id.top_guide_bar);
        editText = (EditText) findViewById(R.id.edt_content);

        Intent intent = getIntent();
        topGuideBar.setTitle(ActivityLauncher.getStringExtra(intent, "title"));
        int maxLength = ActivityLauncher.getIntExtra(intent, "maxLength", 0);
        // A missing or zero maxLength leaves the field unlimited. A maxLength of 20 limits input
        // to 20 characters through a LengthFilter, and this also replaces any filters the layout
        // set.
        if (maxLength > 0) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        String defaultString = ActivityLauncher.getStringExtra(intent, "defaultString");
        // Null means no starting text, so the field keeps whatever the layout defines.
        if (defaultString != null) {
            editText.setText(defaultString);
        }

        topGuideBar.setBackBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        topGuideBar.setRightBtnText(R.string.save);
        topGuideBar.setRightBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // The text is trimmed, so "  ab " returns "ab", and whitespace alone returns an
                // empty string, still with RESULT_OK.
                data.putExtra("common_intent_string_extra", editText.getText().toString().trim());
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
