/*
 * Checks for an app update on each broadcast, but only at minute 0 of hours 1, 3, 5, 10, 11, 15 or
 * 16, and only on Wi-Fi. The request sends the version name, client "consumer" and manual flag 0.
 * On a NO_ERROR reply it parses UpdateReturnInfo and looks in the update directory for an already
 * downloaded apk that passes the MD5 check. If there is none and the update is optional or forced,
 * HomeAdManager downloads it.
 */
package com.selnora.tuchao.receiver;

import almedex.adjcommon.error.CodedException;
import almedex.adjcommon.error.ErrorCode;
import almedex.adjcommon.base.entity.PostUpdateInfo;
import almedex.adjcommon.base.entity.UpdateReturnInfo;
import almedex.adjcommon.utils.NetworkUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.helper.HomeAdManager;
import com.selnora.tuchao.storage.FileManager;
import com.selnora.tuchao.utils.CommonUtils;

import java.io.FileNotFoundException;
import java.util.Calendar;

import ycw.base.callback.NotifyListener;
import ycw.base.util.JsonUtils;

/**
 * 检查更新的广播接收器
 */
public class UpdateCheckReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        Calendar calendar= Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        // For example, a broadcast at 10:00 proceeds while one at 10:01 returns here, so checks
        // happen only when a broadcast lands on the exact hour.
        if (minute != 0) {
            return;
        }
        switch (hour){
            case 1:
            case 3:
            case 5:
            case 10:
            case 11:
            case 15:
            case 16:
                // Off Wi-Fi, the check is skipped entirely.
                if (!NetworkUtils.getInstance(context).isWifi()) {
                    break;
                }
                PostUpdateInfo updateInfo = new PostUpdateInfo();
                updateInfo.setVersion(CommonUtils.getVersionName());
                updateInfo.setManual(0);
                updateInfo.setClient("consumer");
                ApiRequests.checkUpdate(context, false, updateInfo, new NotifyListener() {
                    @Override
                    public void onNotify(Object event, Object object) {
                        if (event == ErrorCode.NO_ERROR) {
                            try {
                                UpdateReturnInfo info = JsonUtils.fromJson(object.toString(), UpdateReturnInfo.class);
                                String filePath;
                                // The expected file is "<manualVersion>.apk" verified against the
                                // reply's MD5; a non-empty path means a valid download already
                                // exists, so nothing is done.
                                if (TextUtils.isEmpty((filePath = CommonUtils.getValidFilePath(info.getManualVersion() + ".apk", FileManager.getUpdateDir(), info.getMd5())))){
                                    if(info.isUpdateOptional() || info.isUpdateForce()){
                                        HomeAdManager.getInstance().downloadUpdate(context, info, FileManager.getUpdateDir(), false);
                                    }
                                }
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (CodedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                break;
        }
    }
}
