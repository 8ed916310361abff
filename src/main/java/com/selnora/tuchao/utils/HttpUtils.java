/*
 * Static HTTP helpers built on HttpURLConnection and URLConnection. uploadFile hand-writes a
 * multipart body of text fields plus one file. downloadFile copies a URL synchronously into a
 * file. downloadFileWithHandler does the same copy but reports progress, completion and failure as
 * Handler messages with what 3, 4 and 5. downloadFileAsync runs downloadFile in a BaseAsyncTask
 * and reports an ErrorCode to a NotifyListener. Exceptions are caught and printed, so callers see
 * only null or -1.
 */
package com.selnora.tuchao.utils;

import almedex.adjcommon.base.BaseAsyncTask;
import almedex.adjcommon.base.entity.HttpResultInfo;
import almedex.adjcommon.error.ErrorCode;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.UUID;

import ycw.base.callback.NotifyListener;

public class HttpUtils {

	/**
	 * Each parameter becomes a part made of a boundary line, a Content-Disposition header, a blank
	 * line and the UTF-8 value; the file follows as part "file". Returns the status code and body,
	 * or null on any IOException.
	 */
	public static HttpResultInfo uploadFile(String url, Map<String,String> parameterMap, String filePath) {

        // A random UUID boundary makes a clash with the field or file content unlikely.
        String BOUNDARY = UUID.randomUUID().toString();
        String PREFIX = "--", LINEND = "\r\n";
        String CHARSET = "utf-8"; // 设置编码
        HttpResultInfo resultInfo = null;
        OutputStream tempOutputStream;
        InputStream tempInputStream;
        try {
            URL url1 = new URL(url);
            HttpURLConnection httpURLConnection = (HttpURLConnection) url1
                    .openConnection();
            // Both timeouts are in milliseconds: 100000000 ms is about 27.8 hours.
            httpURLConnection.setReadTimeout(100000000);
            httpURLConnection.setConnectTimeout(100000000);
            // 允许输入流
            httpURLConnection.setDoInput(true);
            // 允许输出流
            httpURLConnection.setDoOutput(true);
            // 不允许使用缓存
            httpURLConnection.setUseCaches(false);
            // 请求方式
            httpURLConnection.setRequestMethod("POST");
            // 设置编码格式
            httpURLConnection.setRequestProperty("Charset", CHARSET);
            httpURLConnection.setRequestProperty("connection", "keep-alive");
            // 设置数据类型
            httpURLConnection.setRequestProperty("Content-Type",
                    "multipart/form-data;boundary=" + BOUNDARY);

            tempOutputStream = httpURLConnection.getOutputStream();
            DataOutputStream outputStream = new DataOutputStream(tempOutputStream);

            // 发送文字字符串
            for (String parameter : parameterMap.keySet()) {
                writeConcatenated(outputStream, PREFIX, BOUNDARY, LINEND);
                outputStream.write(("Content-Disposition: form-data; name=\"" + parameter + "\"" + LINEND).getBytes(CHARSET));
                outputStream.writeBytes(LINEND);
                // Every parameter value must be non-null, because getBytes is called on it
                // directly.
                outputStream.write(parameterMap.get(parameter).getBytes(CHARSET));
                outputStream.writeBytes(LINEND);
            }

            // 发送文件数据
            File file = new File(filePath);
            StringBuffer str2 = new StringBuffer();
            str2.append(PREFIX).append(BOUNDARY).append(LINEND);
            str2.append("Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"" + LINEND);
            str2.append("Content-Type: application/octet-stream; charset=")
                    .append(CHARSET).append(LINEND);
            str2.append(LINEND);
            outputStream.write(str2.toString().getBytes());
            // 读取本地文件
            InputStream fileInputStream = new FileInputStream(file);
            try {
                // 设置每次读写的数据量
                byte[] bytes = new byte[1024 * 8];
                int len = 0;
                // Copies the file in 8 KB chunks; the finally block closes the file stream even if
                // a write fails.
                while ((len = fileInputStream.read(bytes)) != -1) {
                    outputStream.write(bytes, 0, len);
                }
            } finally {
                fileInputStream.close();
            }
            outputStream.write(LINEND.getBytes());
            // The closing delimiter has a trailing "--", which marks the end of the multipart
            // body.
            outputStream.write((PREFIX + BOUNDARY + PREFIX + LINEND)
                    .getBytes());
            // 刷新数据输出流
            outputStream.flush();

            // Reading the response code completes the request; getInputStream then throws for HTTP
            // error statuses, so those calls also return null.
            int responseCode = httpURLConnection.getResponseCode();
            tempInputStream = httpURLConnection.getInputStream();
            String str3 = CommonUtils.readStreamToString(tempInputStream);
            resultInfo = new HttpResultInfo(responseCode, str3);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return resultInfo;
    }

	// 下载文件带进度显示
	public static int downloadFileWithHandler(String url, String fileName,
			String savePath, Handler handler) {
		// Sends what 3 with arg1 as bytes received so far and arg2 as the content length, what 4
		// with the absolute path on success, and what 5 on failure. Returns 0 or -1. An existing
		// file is overwritten by FileOutputStream.
		int resultCode = 0;
		File savePathFile = new File(savePath, fileName);
		File outputFile = new File(savePath);
		if (!outputFile.exists()) {
			outputFile.mkdirs();
		}
		if (!savePathFile.exists()) {
			try {
				savePathFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		try {
			URL downloadUrl = new URL(url);
			URLConnection conn = downloadUrl.openConnection();
			// getContentLength gives -1 when the length is unknown, so progress messages may carry
			// -1 as the total.
			int filelength = conn.getContentLength();
			InputStream inStream = conn.getInputStream();
			try {
				byte[] buffer = new byte[1024 * 4];
				OutputStream outStream = new FileOutputStream(savePathFile);
				try {
					int process = 0;
					int len = 0;

					while ((len = inStream.read(buffer)) != -1) {
						if (handler != null) {
							process += len;
							Message message = handler.obtainMessage(
									3, process,
									filelength);
							message.sendToTarget();
						}
						outStream.write(buffer, 0, len);
					}
				} finally {
					outStream.close();
				}
			} finally {
				inStream.close();
			}
			// If an exception is thrown, control falls through to message 5 and -1.
			if (savePathFile.exists()) {
				if (handler != null) {
					Message message = handler.obtainMessage(
							4,
							savePathFile.getAbsolutePath());
					message.sendToTarget();
				}
				return resultCode;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (handler != null) {
			Message message = handler
					.obtainMessage(5);
			message.sendToTarget();
		}
		resultCode = -1;
		return resultCode;
	}

	/**
	 * 文件下载(同步)
	 * @param url 文件下载路径
	 * @param fileName 文件保存文件名
	 * @param savePath 文件保存路径
	 * @return 0成功，-1失败
	 */
	public static int downloadFile(String url, String fileName, String savePath) {
		// An existing file is deleted first; FileOutputStream then creates it again. Returns 0 if
		// the file exists after the copy, else -1.
		int resultCode = 0;
		File savePathFile = new File(savePath, fileName);
		File outputFile = new File(savePath);

		if (!outputFile.exists()) {
			outputFile.mkdirs();
		}
		if (!savePathFile.exists()) {
			try {
				savePathFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}else{
			savePathFile.delete();
		}
		try {
			URL downloadUrl = new URL(url);
			URLConnection conn = downloadUrl.openConnection();
			int fileLength = conn.getContentLength();
			InputStream inStream = conn.getInputStream();
			try {
				byte[] buffer = new byte[1024 * 4];
				OutputStream outStream = new FileOutputStream(savePathFile);
				try {
					int len = 0;

					while ((len = inStream.read(buffer)) != -1) {
						outStream.write(buffer, 0, len);
					}
				} finally {
					outStream.close();
				}
			} finally {
				inStream.close();
			}
			if (savePathFile.exists()) {
				return resultCode;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		resultCode = -1;
		return resultCode;
	}

	/**
	 * 异步下载 不带进度
	 * @param url
	 * @param fileName
	 * @param savePath
	 * @param listener
	 */
	public static void downloadFileAsync(final String url,
										 final String fileName, final String savePath,final NotifyListener listener) {

			// If url, fileName or savePath is empty, no task starts and the listener is never
			// called.
			if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(url)
					|| TextUtils.isEmpty(savePath)) {
				return;
			}
			new BaseAsyncTask<Void, Void, ErrorCode>() {

				@Override
				protected ErrorCode doInBackground(Void... params) {
					return loadData(params);
				}

				@Override
				protected void onPostExecute(ErrorCode result) {
					notifyResult(result);
				}

				@Override
				protected ErrorCode loadData(Void... params) {
					ErrorCode errorCode = null;
					// doInBackground delegates here: 0 maps to NO_ERROR and anything else to
					// NET_IO.
					int result = downloadFile(url, fileName, savePath);
					if (result == 0) {
						errorCode = ErrorCode.NO_ERROR;
					} else {
						errorCode = ErrorCode.NET_IO;
					}
					return errorCode;
				}

				protected void notifyResult(ErrorCode result) {
					if (listener != null) {
						// The listener receives the joined save path on failure as well as on
						// success.
						listener.onNotify(result,new File(savePath, fileName).getPath());
					}
				}
			}.execute();
	}


	/**
	 * Writes a single "--" + boundary + CRLF line, which opens each text part.
	 */
	private static void writeConcatenated(DataOutputStream outputStream,
			String prefix, String boundry, String lineEnd) throws IOException {
		StringBuffer temp = new StringBuffer();
		temp.append(prefix).append(boundry).append(lineEnd);
		outputStream.write(temp.toString().getBytes());
	}

}
