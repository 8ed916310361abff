/*
 * Keeps a one-time repair guide flag in the private SharedPreferences file newfuncsp under key
 * repair_guide. The flag reads true until markRepairGuideShown sets it false. Calling init first
 * is optional, since each method falls back to the context from CommonUtils while prefs is null.
 */
package com.selnora.tuchao.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.selnora.tuchao.utils.CommonUtils;

/**
 * 报修引导页面显示情况存储类
 * 
 */
public class RepairGuideStore {
	private static RepairGuideStore instance;
	private SharedPreferences prefs;
	private Context context;

	private RepairGuideStore() {
	}

	public static RepairGuideStore getInstance() {
		if (instance == null) {
			instance = new RepairGuideStore();
		}
		return instance;
	}

	public void init(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences("newfuncsp",
				Context.MODE_PRIVATE);
	}

	/**
	 * 判断是否需要显示新功能引导页面
	 * 
	 * @return 需要返回true，否则返回false
	 */
	public boolean shouldShowRepairGuide() {
		ensurePrefs();
		return prefs.getBoolean("repair_guide", true);
	}

	/**
	 * 新功能引导页面标记成已经显示过
	 */
	public void markRepairGuideShown() {
		ensurePrefs();
		// commit writes synchronously, so the flag is saved before this returns.
		prefs.edit().putBoolean("repair_guide", false).commit();
	}

	private void ensurePrefs() {
		if (prefs == null) {
			init(CommonUtils.getContext());
		}
	}
}
