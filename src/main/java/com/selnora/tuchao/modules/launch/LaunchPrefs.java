/*
 * Singleton that mirrors launch-time login and community details between an in-memory LaunchInfo
 * and a private preferences file. init opens the file and fills the in-memory copy, and loadInfo
 * reads prefs directly, so it must not run before init. saveInfo and logout open the file on
 * demand through the application context if init was never called.
 */
package com.selnora.tuchao.modules.launch;

import android.content.Context;
import android.content.SharedPreferences;

import com.selnora.tuchao.storage.entity.LaunchInfo;
import com.selnora.tuchao.utils.CommonUtils;

/**
 * 启动的偏好设置类
 */
public class LaunchPrefs {
    private static LaunchPrefs instance;
    private Context context;
    private SharedPreferences prefs;
    private LaunchInfo info = new LaunchInfo();

    private LaunchPrefs() {

    }

    public static LaunchPrefs getInstance() {
        if (null == instance) {
            instance = new LaunchPrefs();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("launchsp", Context.MODE_PRIVATE);
        loadInfo();
    }

    public void loadInfo() {
        // Missing keys fall back to false, null or 0.
        info.setHasLogin(prefs.getBoolean("hasLogin", false));
        info.setCommunityName(prefs.getString("community_name", null));
        info.setIconPath(prefs.getString("icon_url", null));
        info.setName(prefs.getString("name", null));
        info.setCommunityPicPath(prefs.getString("community_url", null));
        info.setCommunityId(prefs.getLong("community_id", 0l));
    }

    /**
     * Writes only to the file, so the in-memory info changes only on the next loadInfo. Each key
     * gets its own synchronous commit.
     */
    public void saveInfo(LaunchInfo info) {
        ensurePrefs();

        prefs.edit().putBoolean("hasLogin", info.isHasLogin()).commit();
        prefs.edit().putString("community_url", info.getCommunityPicPath()).commit();
        prefs.edit().putString("icon_url", info.getIconPath()).commit();
        prefs.edit().putString("name", info.getName()).commit();
        prefs.edit().putString("community_name", info.getCommunityName()).commit();
        prefs.edit().putLong("community_id", info.getCommunityId()).commit();
    }

    public void logout() {
        ensurePrefs();

        // Clears the flag in memory and on disk, so both agree without a reload.
        info.setHasLogin(false);
        prefs.edit().putBoolean("hasLogin", false).commit();
    }

    private void ensurePrefs() {
        if (prefs == null) {
            init(CommonUtils.getContext());
        }
    }
}
