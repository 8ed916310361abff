/*
 * Builds the app's folder paths on external storage and makes sure each folder exists before
 * returning it. Most getters start from getAppDir, which throws MISS_SD_CARD when storage is not
 * mounted, then append a subfolder and call ensureDirectory. getCacheSize and clearCache work on
 * the path from getCacheDir. Directory paths end in a slash, so callers can append file names
 * directly.
 */
package com.selnora.tuchao.storage;

import android.os.Environment;

import almedex.adjcommon.error.CodedException;
import almedex.adjcommon.error.ErrorCode;
import ycw.base.log.Logs;

import com.selnora.tuchao.R;
import com.selnora.tuchao.api.FeatureSupport;
import com.selnora.tuchao.utils.CommonUtils;

import java.io.File;

import ycw.base.util.FileUtils;

/**
 * 文件管理类
 */
public final class FileManager {

	/**
	 * SD卡根目录
	 */
	private static final String externalRoot = android.os.Environment
			.getExternalStorageDirectory().getAbsolutePath();

	/**
	 * 是否插入了SD卡
	 */
	public static boolean isSdCardMounted() {
		String sdState = android.os.Environment.getExternalStorageState();
		return android.os.Environment.MEDIA_MOUNTED.equals(sdState);
	}

	/**
	 * 保证指定的文件夹存在
	 * 
	 * @param path 文件夹路径
	 */
	private synchronized static void ensureDirectory(String path) {
		File file = new File(path);
		// A failed mkdirs is only logged and the caller still gets the path, so later writes there
		// can fail.
		if (!file.exists() && !file.mkdirs()) {
			Logs.debug("FileManager", "create directory " + path + "failed");
		}
	}

	/**
	 * 获取应用存储的根目录
	 * 
	 * @throws CodedException
	 */
	public static String getAppDir() throws CodedException {
		if (!isSdCardMounted()) {
			throw new CodedException(ErrorCode.MISS_SD_CARD);
		}
		String dir = android.os.Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/";

		// The product folder sits directly under the storage root when independent apps are
		// supported, and under Yidao otherwise: root/<product_folder>/ versus
		// root/Yidao/<product_folder>/.
		if (FeatureSupport.supportsIndependentApp(CommonUtils.getContext())) {
			dir = dir
					+ CommonUtils.getResString(CommonUtils.getContext(),
							R.string.product_folder) + "/";
		} else {
			dir = dir
					+ "Yidao/"
					+ CommonUtils.getResString(CommonUtils.getContext(),
							R.string.product_folder) + "/";
		}
		ensureDirectory(dir);
		return dir;
	}

	/**
	 * 获取崩溃日志存储目录
	 * 
	 * @throws CodedException
	 */
	public static String getCrashDir() throws CodedException {
		// Each subfolder getter calls getAppDir first, so it throws the same CodedException when
		// storage is missing.
		String dir = getAppDir() + ".crash/";
		ensureDirectory(dir);
		return dir;
	}

	/**
	 * 获取缓存存储目录
	 * 
	 * @throws CodedException
	 */
	public static String getCacheDir() throws CodedException {
		String dir = getAppDir() + "cache/";
		ensureDirectory(dir);
		return dir;
	}

	/**
	 * 获取图片存储目录
	 */
	public static String getPictureDir() throws CodedException {
		// Unlike the app directories, this uses the public Pictures directory and does not check
		// the mount state.
		String dir = Environment
				.getExternalStoragePublicDirectory(
						Environment.DIRECTORY_PICTURES).getPath();
		dir = dir + "/";
		ensureDirectory(dir);
		return dir;
	}

	/**
	 * 获取日志文件路径
	 * 
	 * @throws CodedException
	 */
	public static String getLogFile() throws CodedException {
		// Only the app folder is created; the log file itself is not.
		return getAppDir() + "app.log";
	}

	/**
	 * 获取升级文件存储目录
	 * 
	 * @throws CodedException
	 */
	public static String getUpdateDir() throws CodedException {
		String dir = getAppDir() + "update/";
		ensureDirectory(dir);
		return dir;
	}

	
	/**
	 * 获取热修复文件存储目录
	 * @throws CodedException
	 */
	public static String getPatchDir() throws CodedException {
		String dir = getAppDir() + "patch/";
		ensureDirectory(dir);
		return dir;
	}

	/**
	 * 获取下载存储目录
	 * 
	 * @throws CodedException
	 */
	public static String getDownloadDir() throws CodedException {
		String dir = getAppDir() + "download/";
		ensureDirectory(dir);
		return dir;
	}

	/**
	 * 获取缓存目录的大小
	 * 
	 * @throws CodedException
	 */
	public static String getCacheSize() throws CodedException {
		// Measures the cache folder, creating it first if needed, and returns the formatted size
		// as a String.
		return String.valueOf(FileUtils.formatSize(FileUtils
				.getSize(getCacheDir())));
	}

	/**
	 * 清空缓存
	 * 
	 * @throws CodedException
	 */
	public static void clearCache() throws CodedException {
		// The path comes from getCacheDir, so the folder is created first if absent. A later
		// getCacheDir call creates it again if the delete removed it.
		FileUtils.deleteDirectory(getCacheDir());
	}

}
