/*
 * Lets the user rate an order, named by the "id" extra, for service and for product, with an
 * optional text comment. Each rating bar's listener records that the bar was touched, shows a
 * caption from the R.array.comment strings and calls enableCommitIfRated. That method turns on the
 * submit button once both bars have changed. Submitting checks the network and both ratings,
 * builds a PostCommentInfo and sends it through ApiRequests.appraiseAdd. On success it reports
 * analytics, refreshes user info and closes.
 */
package com.selnora.tuchao.modules.main.mine.activity;

import almedex.adjcommon.error.ErrorCode;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.selnora.tuchao.R;
import com.selnora.tuchao.analytics.AnalyticsHelper;
import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.api.AppCommand;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.modules.BaseActivity;
import com.selnora.tuchao.storage.entity.post.PostCommentInfo;
import com.selnora.tuchao.utils.CommonUtils;

import ycw.base.callback.NotifyListener;
import ycw.base.ui.AdjButton;
import ycw.base.ui.AdjEditText;
import ycw.base.ui.AdjRatingBar;

/**
 * 用户评价
 *
 */
public class CommentActivity extends BaseActivity {

	private AdjEditText etComment;
	private AdjRatingBar serviceRating;
	private AdjRatingBar goodRating;
	private AdjButton commitButton;
	
	private String[] comments;
	
	/**
	 * Each flag is set on the first change of its bar and never reset, so the button stays enabled
	 * even if a rating later goes back to zero; the submit handler checks for zero itself.
	 */
	private boolean serviceRated;
	private boolean goodRated;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		final String orderId = ActivityLauncher.getStringExtra(getIntent(), "id");
		// Without an order id there is nothing to rate, so the screen closes before any view is
		// bound.
		if(TextUtils.isEmpty(orderId)){
			finish();
			return;
		}
		
		comments = getResources().getStringArray(R.array.comment);
		
		etComment = (AdjEditText) findViewById(R.id.edt_comment);
		goodRating = (AdjRatingBar)findViewById(R.id.rb_good);
		serviceRating = (AdjRatingBar)findViewById(R.id.rb_service);
		commitButton = (AdjButton)findViewById(R.id.btn_commit);

		etComment.setEmojiEnabled(true);
		
		serviceRating.setTitle(getString(R.string.service_comment));
		serviceRating.setOnRatingChangeListener(new AdjRatingBar.OnRatingChangeListener() {
			@Override
			public void onRatingChange(float currentRating) {
				serviceRated = true;
				enableCommitIfRated();
				// Maps the rating to a caption index: 3 or 3.5 truncates to 3 and reads
				// comments[2], while 0 stays 0 and shares the caption of rating 1. The array needs
				// at least as many entries as the bar's highest whole rating.
				int pos = (int)currentRating;
				if(pos!=0){
					pos -= 1;
				}
				serviceRating.setComment(comments[pos]);
			}
		});

		goodRating.setTitle(getString(R.string.good_comment));
		goodRating.setOnRatingChangeListener(new AdjRatingBar.OnRatingChangeListener() {
			@Override
			public void onRatingChange(float currentRating) {
				goodRated = true;
				enableCommitIfRated();
				// Same mapping as the service bar, applied to the product bar.
				int pos = (int)currentRating;
				if(pos!=0){
					pos -= 1;
				}
				goodRating.setComment(comments[pos]);
			}
		});

		commitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The network is checked first, so an offline tap shows the reconnect toast even
				// when ratings are missing.
				if(!CommonUtils.isNetworkConnected()){
      	               CommonUtils.showToastRes(CommentActivity.this, R.string.please_connect_and_retry2);
				}else{

					// A zero rating stops submission with its own tip string; service is checked
					// before product.
					if (serviceRating.getRating() == 0f) {
						CommonUtils.openUrl(CommentActivity.this,getString(R.string.tip_empty_service_comment));
						return;
					}

					if (goodRating.getRating() == 0f) {
						CommonUtils.openUrl(CommentActivity.this,getString(R.string.tip_empty_good_comment));
						return;
					}

					String comment = etComment.getText().toString();

					PostCommentInfo postCommentInfo = new PostCommentInfo();//第一步，创建评价对象info

					// Empty text leaves the content unset instead of sending an empty string.
					if (!TextUtils.isEmpty(comment)) {
						postCommentInfo.setContent(comment);
					}
					postCommentInfo.setOrderId(orderId);
					// Ratings are truncated to whole numbers, so 4.5 is sent as 4.
					postCommentInfo.setProduct((int) goodRating.getRating());
					postCommentInfo.setService((int) serviceRating.getRating());
					ApiRequests.appraiseAdd(CommentActivity.this, postCommentInfo, new NotifyListener() {
						@Override
						public void onNotify(Object code, final Object obj) {
							// Any other reply leaves the screen open with nothing shown here.
							if (code == ErrorCode.NO_ERROR) {

								AnalyticsHelper.reportEvent(CommentActivity.this, "kUMEstimateOrderSubmit");
								CommonUtils.showToastRes(CommentActivity.this, R.string.comment_succeed);
								AppCommand.refreshUserInfo(CommentActivity.this);
								finish();
							}
						}
					});
				}



			}});
	}

	/**
	 * This only ever enables the button; nothing in this class disables it.
	 */
	private void enableCommitIfRated(){
		if(goodRated && serviceRated){
			commitButton.setEnabled(true);
		}
	}
}
