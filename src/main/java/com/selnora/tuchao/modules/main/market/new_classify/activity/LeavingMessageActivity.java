/*
 * Runs a message screen where the user types a note, optionally taps server-supplied tag phrases
 * to append them, and returns the text to the caller. initData wires the views and buttons,
 * installs a character counter, requests the tags and pre-fills any "message" extra. The finish
 * button returns the text as the "content" extra with RESULT_OK, but only when the input is
 * non-empty; otherwise it shows a toast and the screen stays open. The back button closes the
 * screen without setting a result.
 */
package com.selnora.tuchao.modules.main.market.new_classify.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fynn.fluidlayout.FluidLayout;
import com.selnora.tuchao.R;
import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.modules.BaseActivity;
import com.selnora.tuchao.modules.main.market.new_classify.bean.LeavingMessageBean;
import com.selnora.tuchao.modules.main.market.new_classify.utils.ToastHelper;

import java.util.List;

import almedex.adjcommon.error.ErrorCode;
import ycw.base.callback.NotifyListener;
import ycw.base.util.JsonUtils;

/**
 * 留言界面
 */
public class LeavingMessageActivity extends BaseActivity {
    private TextView countView;
    FluidLayout tagLayout;
    private ImageView backButton;
    EditText messageInput;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_leaving_message;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        countView = findViewById(R.id.number);
        tagLayout = findViewById(R.id.fluid_layout);
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        messageInput = findViewById(R.id.et);
        findViewById(R.id.finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read when the button is tapped, so it includes any tags appended
                // through onTagClick.
                String content = messageInput.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    ToastHelper.showToast("请输入留言内容");
                } else {
                    Intent i = new Intent();
                    i.putExtra("content", content);
                    setResult(RESULT_OK, i);
                    finish();
                }
            }
        });
        // The watcher is installed before loadMessage, so the pre-filled text from the launching
        // intent and later tag appends also refresh the counter.
        addTextWatcher();
        loadTags();
        loadMessage();
    }

    /**
     * Pre-fills the input from the "message" string extra. Null or empty values leave the field
     * and counter untouched.
     */
    private void loadMessage() {
        Intent i = getIntent();
        if (i != null) {
            String msg = i.getStringExtra("message");
            if (!TextUtils.isEmpty(msg)) {
                messageInput.setText(msg);
                countView.setText(msg.length() + "/50");
                // setText puts the cursor at the start; this moves it after the last character so
                // typing continues the existing message.
                messageInput.setSelection(messageInput.getText().length());
            }
        }
    }

    /**
     * Asks the server for tag phrases and adds one styled TextView per phrase to the fluid layout,
     * in list order. Any status other than ErrorCode.NO_ERROR adds no tags.
     */
    private void loadTags() {
        ApiRequests.queryBuyMessages(this, new NotifyListener() {
            @Override
            public void onNotify(Object status, Object data) {
                if (status == ErrorCode.NO_ERROR) {
                    // The callback's data is parsed as JSON into LeavingMessageBean, and its tag
                    // list drives the loop; a list of ["a","b"] yields two chips.
                    LeavingMessageBean bean = JsonUtils.fromJson(data.toString(), LeavingMessageBean.class);
                    List<String> tags = bean.getMessageTagList();
                    for (int i = 0;i<tags.size();i++) {
                        TextView tagView = new TextView(LeavingMessageActivity.this);
                        tagView.setText(tags.get(i));
                        tagView.setTextSize(13);
                        tagView.setPadding(16,16,16,16);
                        tagView.setGravity(Gravity.CENTER);
                        tagView.setBackgroundResource(R.drawable.rect);
                        tagView.setTextColor(Color.parseColor("#666666"));
                        FluidLayout.LayoutParams params = new FluidLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                        // tagView is a new local on each pass, so each listener appends its own tag.
                        tagView.setOnClickListener(LeavingMessageClickListener.create(LeavingMessageActivity.this, tagView));
                        params.setMargins(12,12,12,12);
                        tagLayout.addView(tagView , params);
                    }
                }
            }
        });
    }

    /**
     * Appends the tapped tag's text to whatever is already typed. For example, "Fresh" plus the
     * tag "deliver early" becomes "Freshdeliver early". Each tap appends again, so tapping a tag
     * twice adds it twice.
     */
    final void onTagClick(TextView tagView, View view) {
        messageInput.setText(messageInput.getText() + tagView.getText().toString());
        // setText replaced the whole text, so the cursor is moved back to the end.
        messageInput.setSelection(messageInput.getText().length());
    }

    private void addTextWatcher() {
        messageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length against 50, e.g. 12 characters gives "12/50". Only the
                // label changes here; the input is not trimmed.
                countView.setText(s.length() + "/50");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
