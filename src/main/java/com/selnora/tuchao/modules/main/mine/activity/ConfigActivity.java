/*
 * Settings screen. It shows the app name and version, with the patch number when there is one, and
 * routes taps on its items through one onClick switch: feedback, cooperation, app-store rating,
 * service agreement, help center and cache clearing. The cooperation and score items are hidden
 * when FeatureSupport.supportsScoreApp returns false. The cache item's subtitle shows
 * FileManager.getCacheSize and is refreshed after each clear. A CodedException from either call is
 * only printed, leaving the old subtitle.
 */
package com.selnora.tuchao.modules.main.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.api.AppCommand;
import com.selnora.tuchao.api.AppSettings;
import com.selnora.tuchao.api.FeatureSupport;
import com.selnora.tuchao.AppConfig;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.modules.BaseActivity;
import com.selnora.tuchao.modules.auth.activity.LoginActivity;
import com.selnora.tuchao.patch.PatchManager;
import com.selnora.tuchao.storage.FileManager;
import com.selnora.tuchao.utils.CommonUtils;

import almedex.adjcommon.error.CodedException;
import ycw.base.ui.config.ConfigCommonItem;

public class ConfigActivity extends BaseActivity implements View.OnClickListener{

	private ConfigCommonItem feedbackItem, cooperationItem, scoreItem, serviceAgreementItem, helpCenterItem;
	private TextView versionView;
	private ConfigCommonItem clearCacheItem;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_config);

		feedbackItem = (ConfigCommonItem) findViewById(R.id.cci_feedback);
		cooperationItem = (ConfigCommonItem) findViewById(R.id.cci_cooperation);
		scoreItem = (ConfigCommonItem) findViewById(R.id.cci_score_us);
		serviceAgreementItem = (ConfigCommonItem) findViewById(R.id.cci_service_agreement);
		clearCacheItem = (ConfigCommonItem) findViewById(R.id.ccl_clear_cache);
		helpCenterItem = (ConfigCommonItem) findViewById(R.id.cci_help_center);
		versionView = (TextView) findViewById(R.id.tv_version);

		int patchVersion = PatchManager.getPatchVersion();
    	String version = CommonUtils.getResString(this, R.string.app_name) + "v" + CommonUtils.getAppVersionName();
    	// For example, app version 2.1.0 with patch 3 gives the app name followed by "v2.1.0(3)";
    	// a patch version of 0 or less drops the parentheses.
    	String fullVersion = (patchVersion > 0) ? version + "(" + patchVersion + ")" : version;
		versionView.setText(fullVersion);

		// The two items hide together; their listeners are still attached below, but hidden views
		// get no taps.
		if (!FeatureSupport.supportsScoreApp(this)) {
			cooperationItem.setVisibility(View.GONE);
			scoreItem.setVisibility(View.GONE);
		}
		feedbackItem.setOnClickListener(this);
		cooperationItem.setOnClickListener(this);
		scoreItem.setOnClickListener(this);
		serviceAgreementItem.setOnClickListener(this);
		clearCacheItem.setOnClickListener(this);
		helpCenterItem.setOnClickListener(this);
		updateCacheSubtitle();
	}

	private void updateCacheSubtitle() {
		try {
			String cacheSize = FileManager.getCacheSize();
			clearCacheItem.setSubtitle(cacheSize);
		} catch (CodedException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view ID; an ID without a case falls to the empty default.
		switch (v.getId()) {
		case R.id.cci_feedback:
			// Feedback opens only when logged in, which isGuideShown reads. Otherwise the login
			// screen opens instead.
			if(AppSettings.isGuideShown()) {
				ActivityLauncher.startActivity(this, FeedbackActivity.class);
			}else{
				ActivityLauncher.startActivity(this, LoginActivity.class);
			}
			break;

		case R.id.cci_cooperation:
			// Only the cooperation item checks the network first; the other items open without
			// checking.
			if (checkNetwork()) {
				AppCommand.openUrlInApp(this, AppConfig.concatUrl, CommonUtils.getResString(this, R.string.cooperation));
			}

			break;

		case R.id.cci_score_us:
			openAppMarket();
			break;
		case R.id.cci_service_agreement:
			AppCommand.openAgreement(this);
			break;
		case R.id.cci_help_center:
			ActivityLauncher.startActivity(this, HelperCenterActivity.class);
			break;
		case R.id.ccl_clear_cache:
			// updateCacheSubtitle runs only if clearCache succeeds; on failure the previous size
			// stays shown.
			try {
				FileManager.clearCache();
				updateCacheSubtitle();
			} catch (CodedException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Shows the reconnect toast itself, so callers only need to skip their action when this
	 * returns false.
	 */
	private boolean checkNetwork() {
		if (!CommonUtils.isNetworkConnected()) {
			CommonUtils.showToastRes(this, R.string.please_connect_and_retry2);
			return false;
		}

		return true;
	}

	/**
	 * Uses the running package name, so the market is opened for whatever package this build
	 * installs as.
	 */
	public void openAppMarket() {
    	String appPkgName = getPackageName();

    	CommonUtils.openAppMarket(this, appPkgName);
	}


}
