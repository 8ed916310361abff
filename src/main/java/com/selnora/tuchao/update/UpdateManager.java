/*
 * Asks the server whether a newer app version exists and drives the user through the matching
 * dialog flow. checkForUpdate posts the current version and a manual/automatic flag, then parses
 * the JSON reply into UpdateReturnInfo. An optional update is checked before a forced one. In both
 * cases an already-downloaded APK in the update directory is offered first, and otherwise a
 * download through HomeAdManager is offered. The optional flow keeps a per-instance flag between
 * its click and dismiss callbacks. A forced update that the user declines ends in the full-screen
 * dialog built by showForceUpdateDialog.
 */
package com.selnora.tuchao.update;

import almedex.adjcommon.error.CodedException;
import almedex.adjcommon.error.ErrorCode;
import almedex.adjcommon.base.entity.PostUpdateInfo;
import almedex.adjcommon.base.entity.UpdateReturnInfo;
import almedex.adjcommon.utils.ApkInstaller;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.selnora.tuchao.R;
import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.api.AppCommand;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.helper.HomeAdManager;
import com.selnora.tuchao.analytics.AnalyticsHelper;
import com.selnora.tuchao.config.UpdateService;
import com.selnora.tuchao.storage.FileManager;
import com.selnora.tuchao.utils.CommonUtils;
import com.selnora.tuchao.utils.DialogUtil;

import java.io.FileNotFoundException;

import ycw.base.callback.NotifyListener;
import ycw.base.util.FileUtils;
import ycw.base.util.JsonUtils;

public class UpdateManager {
    private static UpdateManager instance;
    /**
     * Set to true just before the optional-update dialog is shown and cleared only by its "update
     * right now" button. The dismiss listener reads it to tell an accepted update from any other
     * way of closing the dialog. Because the instance is shared, every optional-update dialog uses
     * this same flag.
     */
    private boolean laterChosen;

    private UpdateManager() {
    }

    /**
     * Lazily creates the single instance on first use, so later callers share it and its
     * laterChosen flag.
     */
    public static UpdateManager getInstance() {
        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }

    /**
     * isManual is sent to the server as 1 or 0 and also decides what happens when no update is
     * offered. An automatic check cleans the update directory, while a manual one only logs.
     */
    public void checkForUpdate(final Context context, final boolean isManual) {
        final PostUpdateInfo postInfo = new PostUpdateInfo();
        postInfo.setVersion(CommonUtils.getAppVersionName());
        postInfo.setManual(isManual ? 1 : 0);
        postInfo.setClient("consumer");
        ApiRequests.checkUpdate(context, isManual, postInfo, new NotifyListener() {
            @Override
            public void onNotify(Object msg, Object data) {
                // Only a reply whose code is the NO_ERROR constant itself is handled. Any other
                // code, or a reply that parses to null, ends the check with no dialog.
                if (msg == ErrorCode.NO_ERROR) {
                    UpdateReturnInfo returnInfo = JsonUtils.fromJson(data.toString(), UpdateReturnInfo.class);
                    if (returnInfo != null) {
                        // Checked before isUpdateForce, so a reply with both flags set follows the
                        // optional flow.
                        if (returnInfo.isUpdateOptional()) {
                            try {
                                // Looks for "<manualVersion>.apk" in the update directory, checked
                                // against the server's md5. A non-empty path is taken as a
                                // ready-to-install file. For example, manual version 3.2 looks for
                                // "3.2.apk".
                                String validFilePath = CommonUtils.getValidFilePath(returnInfo.getManualVersion() + ".apk", FileManager.getUpdateDir(), returnInfo.getMd5());
                                if (!TextUtils.isEmpty(validFilePath)) {
                                    DialogUtil.showOptionDialog(context, false, "", CommonUtils.getResString(context, R.string.check_local_updata_apk), CommonUtils.getResString(context, R.string.update_now), CommonUtils.getResString(context, R.string.cancel), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ApkInstaller.install(context, validFilePath);
                                        }
                                    }, null);
                                } else {
                                    // Without a usable local APK, the whole update directory is
                                    // cleared before a new download can be started.
                                    FileUtils.delete(FileManager.getUpdateDir());
                                    // Must be set before the dialog appears. Otherwise a dismissal
                                    // that is not an "update right now" click would not be counted
                                    // as "later".
                                    laterChosen = true;
                                    DialogUtil.showOptionDialogWithDismiss(context, true, returnInfo.getTitle(), returnInfo.getMessage(), CommonUtils.getResString(context, R.string.update_right_now), CommonUtils.getResString(context, R.string.do_it_later), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Clearing the flag here stops the dismiss listener,
                                            // which still runs after this click, from also
                                            // reporting "later" and starting UpdateService.
                                            laterChosen = false;
                                            AnalyticsHelper.reportEventWithValue(context, "kUMUpdateAtOnce", CommonUtils.getAppVersionName());
                                            try {
                                                HomeAdManager.getInstance().downloadUpdate(context, returnInfo, FileManager.getUpdateDir(), true);
                                            } catch (CodedException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }, null, new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(android.content.DialogInterface dialog) {
                                            // True for every close that did not go through "update
                                            // right now". Those closes are reported as "later" and
                                            // start UpdateService.
                                            if (laterChosen) {
                                                AnalyticsHelper.reportEventWithValue(context, "kUMUpdateLater", CommonUtils.getAppVersionName());
                                                Intent intent = new Intent(context, UpdateService.class);
                                                context.startService(intent);
                                            }
                                        }
                                    });
                                }
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (CodedException e) {
                                e.printStackTrace();
                            }
                        } else if (returnInfo.isUpdateForce()) {
                            try {
                                String validFilePath = CommonUtils.getValidFilePath(returnInfo.getManualVersion() + ".apk", FileManager.getUpdateDir(), returnInfo.getMd5());
                                if (!TextUtils.isEmpty(validFilePath)) {
                                    DialogUtil.showOptionDialog(context, false, "", CommonUtils.getResString(context, R.string.check_local_updata_apk), CommonUtils.getResString(context, R.string.update_now), CommonUtils.getResString(context, R.string.cancel), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ApkInstaller.install(context, validFilePath);
                                        }
                                    }, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            showForceUpdateDialog(returnInfo, context);
                                        }
                                    });
                                } else {
                                    // No usable local APK, so the forced dialog is shown at once
                                    // and its button starts a fresh download.
                                    showForceUpdateDialog(returnInfo, context);
                                }
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (CodedException e) {
                                e.printStackTrace();
                            }
                        } else if (!isManual) {
                            try {
                                FileUtils.delete(FileManager.getUpdateDir());
                            } catch (CodedException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // No update offered on a manual check, so the only effect is this
                            // error-level log entry. No dialog or file change follows.
                            Log.e("AdjUpdateManager", "已是最新版本");
                        }
                    }

                }
            }
        });
    }

    /**
     * Offers three actions. The update button reports kUMUpdateAtOnce and downloads the APK into
     * the update directory. The exit button closes the app's activities. The third listener opens
     * the app market at this app's own package name.
     */
    private void showForceUpdateDialog(final UpdateReturnInfo returnInfo, final Context context) {
        DialogUtil.showFullDialog(context, false, false, true,
                returnInfo.getTitle(),
                returnInfo.getMessage(),
                CommonUtils.getResString(context, R.string.update_right_now), CommonUtils.getResString(context, R.string.exit),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalyticsHelper.reportEventWithValue(context, "kUMUpdateAtOnce", CommonUtils.getAppVersionName());
                        try {
                            HomeAdManager.getInstance().downloadUpdate(context, returnInfo, FileManager.getUpdateDir(), true);
                        } catch (CodedException e) {
                            e.printStackTrace();
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Finishing every activity is how declining a forced update leaves the
                        // app.
                        ActivityLauncher.finishAll();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonUtils.openAppMarket(context, context.getPackageName());
                    }
                });
    }

    public void resetUpdateTimer() {
        AppCommand.setCityId(0L);
    }
}
