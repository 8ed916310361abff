/*
 * Downloads the URL given as the first execute argument into saveDir under fileName, on the
 * AsyncTask worker thread, through HttpUtils.downloadFile. Status messages go through
 * CommonUtils.openUrl. On success the task builds a VIEW intent with a file Uri and a MIME type
 * chosen from the file extension, then starts it. The outcome passes from downloadFile to
 * showResult as fileName on success or null on failure. Cancelling clears the context.
 */
package com.selnora.tuchao.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;

public class FileDownloadTask extends AsyncTask<String, Integer, String> {
    private static final String TAG = FileDownloadTask.class
            .getSimpleName();

    private Context context;
    private String saveDir;
    private String fileName;

    /**
     * dir should end with a path separator, because showResult joins saveDir and fileName by plain
     * string concatenation.
     */
    public FileDownloadTask(Context context, String dir, String fileName) {
        super();
        this.context = context;
        this.saveDir = dir;
        this.fileName = fileName;
    }

    @Override
    protected String doInBackground(String... params) {
        return downloadFile(params);
    }

    @Override
    protected void onPostExecute(String result) {
        showResult(result);
    }

    /**
     * Runs on the worker thread, so the start message is posted through CommonUtils.runOnUiThread.
     */
    protected String downloadFile(String... params) {
        String url = params[0];
        CommonUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonUtils.openUrl(context, "开始下载文件："+fileName);
            }
        });
        // HttpUtils.downloadFile returns 0 on success and -1 on failure; this is mapped to
        // fileName or null, which showResult uses as its success flag.
        int result = HttpUtils.downloadFile(url, fileName, saveDir);
        if (result == 0) {
            return fileName;
        } else {
            return null;
        }
    }

    /**
     * Called from onPostExecute on the main thread; null means the download failed.
     */
    protected void showResult(String result) {
        super.onPostExecute(result);
        if (result == null) {
            CommonUtils.openUrl(context, "连接错误！请稍后再试！");
        } else {
            CommonUtils.openUrl(context, "文件：" + fileName + "已下载完成");
            File outputFile = new File(saveDir + fileName);
            Log.i(TAG, "Path=" + outputFile.getAbsolutePath());

            //下载完成后自动打开文件
            Intent intent = createOpenFileIntent(outputFile);
            // createOpenFileIntent sets FLAG_ACTIVITY_NEW_TASK, which lets the activity start from
            // a non-Activity context.
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        Log.d(TAG, "onCancelled");
        // AsyncTask calls onCancelled instead of onPostExecute after cancellation, so showResult
        // does not run with the cleared context.
        context = null;
    }

    //打开File
    public Intent createOpenFileIntent(File targetFile) {
        Uri uri = Uri.fromFile(targetFile);
        String type = getMimeType(targetFile);
        Log.i(TAG, "type=" + type);
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri, type);
        return intent;
    }

    @SuppressLint("DefaultLocale")
    private String getMimeType(File f) {
        String end = f.getName();
        // Takes the text after the last dot, lowercased, so "Report.PDF" gives "pdf"; a name with
        // no dot is used whole.
        end = end.substring(end.lastIndexOf(".") + 1, end.length()).toLowerCase();
        String type = "";
        if (end.equals("pdf")) {
            type = "application/pdf";
        } else if (end.equals("m4a") || end.equals("mp3") || end.equals("mid")
                || end.equals("xmf") || end.equals("ogg") || end.equals("wav")) {
            type = "audio/*";
        } else if (end.equals("3gp") || end.equals("mp4")) {
            type = "video/*";
        } else if (end.equals("jpg") || end.equals("gif") || end.equals("png")
                || end.equals("jpeg") || end.equals("bmp")) {
            type = "image/*";
        } else if (end.equals("apk")) {
            type = "application/vnd.android.package-archive";
        } else if (end.equals("pptx") || end.equals("ppt")) {
            type = "application/vnd.ms-powerpoint";
        } else if (end.equals("docx") || end.equals("doc")) {
            type = "application/vnd.ms-word";
        } else if (end.equals("xlsx") || end.equals("xls")) {
            type = "application/vnd.ms-excel";
        } else {
            type = "*/*";
        }
        return type;
    }
}
