/*
 * Takes a star rating and a comment for the task whose id arrives in the intent, and posts them
 * with ApiRequests.evaluateTask. initViews reads the id, initData finds the views and
 * initListeners wires them, so the base class must call initData before initListeners or
 * publishButton is still null. The publish button is disabled while the request is out and enabled
 * again on any error.
 */
package com.selnora.tuchao.modules.main.life.activity;

import almedex.adjcommon.error.ErrorCode;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.selnora.tuchao.R;
import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.modules.BaseActivity;
import com.selnora.tuchao.utils.CommonUtils;

import ycw.base.callback.NotifyListener;
import ycw.base.ui.AdjRatingBar;

/**
 * Rates a finished repair task (long extra "id"): stars and a comment. On success the screen
 * closes with result 48, which makes the repair detail reload.
 */
public class CommitActivity extends BaseActivity implements View.OnClickListener {
    private long taskId;
    private AdjRatingBar ratingBar;
    private EditText commentEdit;
    private Button publishButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_commit;
    }

    @Override
    protected void initViews() {
        // Without the extra, taskId is -1 and is sent to the server unchanged.
        taskId = getIntent().getLongExtra("id", -1);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ratingBar = (AdjRatingBar) findViewById(R.id.rb_service);
        commentEdit = (EditText) findViewById(R.id.edt_comment);
        publishButton = (Button) findViewById(R.id.btn_publish);
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        publishButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_publish:
                // The rating is cut down to an int, so 0.5 stars counts as no rating and 3.7 stars
                // is sent as 3.
                if ((int) ratingBar.getRating() == 0) {
                    CommonUtils.showToastRes(this, R.string.please_appraise_steward);
                    return;
                }
                // Disabled before the request so that repeated taps send only one evaluation.
                publishButton.setEnabled(false);
                ApiRequests.evaluateTask(this, taskId, (int) ratingBar.getRating(), commentEdit.getText().toString(), new NotifyListener() {
                    @Override
                    public void onNotify(Object status, Object data) {
                        if (status == ErrorCode.NO_ERROR) {
                            setResult(48);
                            finish();
                        } else {
                            // On failure the button comes back so the user can try again; no
                            // message is shown here.
                            publishButton.setEnabled(true);
                        }
                    }
                });
                break;
        }
    }
}
