/*
 * Collects a star rating and optional text about a steward, whose avatar and name come from the
 * intent, and posts it as an evaluation of either a notice or a parcel. The intent is read in
 * initViews and the views are bound in initData; initListeners and initExtra use those views, so
 * they need initData to have run first. Tapping publish checks the rating and then submits. On
 * success the screen returns RESULT_OK and closes after a short delay.
 */
package com.selnora.tuchao.modules.main.life.activity;

import almedex.adjcommon.error.ErrorCode;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.selnora.tuchao.R;
import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.modules.BaseActivity;
import com.selnora.tuchao.utils.CommonUtils;

import ycw.base.callback.NotifyListener;
import ycw.base.ui.AdjImageView;
import ycw.base.ui.AdjRatingBar;

/**
 * 物业评论
 */
public class StewardCommentActivity extends BaseActivity implements View.OnClickListener {
    private String stewardAvatar;
    private String stewardName;
    private AdjImageView avatarView;
    private AdjRatingBar ratingBar;
    private EditText commentEdit;
    private Button publishButton;
    /**
     * Defaults to 0 when the extra is absent; a nonzero value makes the evaluation target this
     * notice instead of the parcel.
     */
    private long noticeId;
    /**
     * Read from the "parcelID" extra and used only when noticeId is 0.
     */
    private long parcelId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_steward_comment;
    }

    @Override
    protected void initViews() {
        stewardAvatar = ActivityLauncher.getStringExtra(getIntent(), "steward_avatar");
        stewardName = ActivityLauncher.getStringExtra(getIntent(), "steward_name");
        noticeId = ActivityLauncher.getLongExtra(getIntent(), "noticeId", 0);
        parcelId = ActivityLauncher.getLongExtra(getIntent(), "parcelID", 0);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        avatarView = (AdjImageView) findViewById(R.id.iv_avatar);
        ratingBar = (AdjRatingBar) findViewById(R.id.rb_service);
        commentEdit = (EditText) findViewById(R.id.edt_comment);
        publishButton = (Button) findViewById(R.id.btn_publish);
    }

    @Override
    protected void initListeners() {
        publishButton.setOnClickListener(this);
    }

    @Override
    protected void initExtra() {
        String commentTitle = CommonUtils.formatResString(this, R.string.steward_comment_tip, stewardName);
        ratingBar.setTitle(commentTitle);
        ratingBar.setCommentColor(getResources().getColor(R.color.main));
        avatarView.setImage(stewardAvatar);
    }

    private boolean validateRating() {
        // The float rating is truncated, so any value below 1, such as 0.5, counts as no rating
        // and blocks submission with a toast.
        if ((int) ratingBar.getRating() == 0) {
            CommonUtils.showToastRes(this, R.string.please_appraise_steward);
            return false;
        }
        return true;
    }

    private void submitComment(int score, String content) {
        // Disabled while the request is pending so repeated taps cannot send duplicates; it is
        // re-enabled only on failure so the user can retry.
        publishButton.setEnabled(false);
        // When both ids are 0, this sends parcelId 0 as a non-news evaluation.
        boolean isnews = noticeId != 0;
        ApiRequests.evaluate(this,
                score,
                isnews,
                isnews ? noticeId : parcelId,
                content,
                new NotifyListener() {
                    @Override
                    public void onNotify(Object errorCode, Object json) {
                        if (ErrorCode.NO_ERROR != errorCode) {
                            publishButton.setEnabled(true);
                        } else {
                            // On success the button stays disabled, and the result is set and the
                            // screen finished 500 ms later on the UI thread.
                            CommonUtils.postToUiThreadDelayed(500, new Runnable() {
                                @Override
                                public void run() {
                                    setResult(Activity.RESULT_OK);
                                    finish();
                                }
                            });
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_publish:
                if (validateRating()) {
                    // Uses the same truncation as validateRating, so a rating of 3.5 is sent as
                    // score 3.
                    submitComment((int) ratingBar.getRating(), commentEdit.getText().toString());
                }
                break;
        }
    }
}
