/*
 * Handles a download-complete broadcast whose id equals the value from AppCommand.getCityId(). It
 * queries DownloadManager for that download's local URI, converts the URI to a file path with
 * CommonUtils, and starts the package installer on the file. Whether or not an install is
 * attempted, it finishes by resetting the update timer.
 */
package com.selnora.tuchao.receiver;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.selnora.tuchao.api.AppCommand;
import com.selnora.tuchao.update.UpdateManager;
import com.selnora.tuchao.utils.CommonUtils;

import java.io.File;

public class DownloadCompleteReceiver extends BroadcastReceiver {
    private DownloadManager downloadManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {

            // A broadcast without the id extra yields 0.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);

            if (downloadId == AppCommand.getCityId()) {

                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadId);
                downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                Cursor c = downloadManager.query(query);
                int columnsCount = c.getColumnCount();
                String savedUri = null;
                // Every column of every row is scanned, and the last COLUMN_LOCAL_URI value is
                // kept; with no rows savedUri stays null.
                while (c.moveToNext()) {
                    for (int i = 0; i < columnsCount; i++) {
                        String columnName = c.getColumnName(i);
                        String value = c.getString(i);

                        if (columnName.equals(DownloadManager.COLUMN_LOCAL_URI)) {
                            savedUri = value;
                        }
                    }
                }
                c.close();
                String filePath = CommonUtils.getFilePath(context, savedUri);
                // The installer is started only when a path was resolved; the timer reset below
                // runs in every matching case.
                if (filePath != null) {

                    Intent installIntent = new Intent(Intent.ACTION_VIEW);
                    installIntent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
                    try {
                        // NEW_TASK is needed because the activity is started from a receiver
                        // context rather than an activity.
                        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(installIntent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }

                UpdateManager.getInstance().resetUpdateTimer();
            }
        }
    }
}
