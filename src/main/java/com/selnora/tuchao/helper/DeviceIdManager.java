/*
 * Keeps a device id stable by persisting it in two hidden files, one under the external storage
 * dir and a backup under the app dir, and caches both copies in static fields. A freshly computed
 * id is written only where a file is missing or empty, so an id already on disk wins over the
 * current one. init must run before getDebugInfo reports anything but null.
 */
package com.selnora.tuchao.helper;

import android.text.TextUtils;
import android.util.Log;

import com.selnora.tuchao.AppConfig;
import com.selnora.tuchao.storage.FileManager;
import com.selnora.tuchao.utils.CommonUtils;

import almedex.adjcommon.error.CodedException;
import ycw.base.error.ErrorCodeException;
import ycw.base.util.FileUtils;

public class DeviceIdManager {
	private static String deviceId;
	private static String backupDeviceId;
	public static void init(){
		String path = AppConfig.externalStorageDir + "/.qq.log";
		String id = CommonUtils.getDeviceId();
		if(FileUtils.exists(path)){
			deviceId = FileUtils.readFile(path);
			if(TextUtils.isEmpty(deviceId)){
				saveDeviceId(path, id);
				deviceId = id;
			}
			Log.d("AdjDeviceIDManager", "device id1 = " + deviceId);
		}
		else{
			saveDeviceId(path, id);
			deviceId = id;
		}
		
		// A CodedException here skips only the backup copy, which leaves backupDeviceId null while
		// the primary id is already set.
		try {
			String backupPath = FileManager.getAppDir() + "/.qq.log";
			if(FileUtils.exists(backupPath)){
				backupDeviceId = FileUtils.readFile(backupPath);
				if(TextUtils.isEmpty(backupDeviceId)){
					saveDeviceId(backupPath, id);
					backupDeviceId = id;
				}
				Log.d("AdjDeviceIDManager", "device id2 = " + backupDeviceId);
			}
			else{
				saveDeviceId(backupPath, id);
				backupDeviceId = id;
			}
		} catch (CodedException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Write failures are printed and swallowed. Callers still cache the id in memory, and because
	 * the file was not written, the next init finds it missing and writes again.
	 */
	private static void saveDeviceId(String path, String id){
		try {
			FileUtils.writeString(path, id);
		} catch (ErrorCodeException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Before init has run, both values print as "null".
	 */
	public static String getDebugInfo(){
		StringBuffer sb = new StringBuffer();
		sb.append("joke1 " + deviceId + ";");
		sb.append("joke2 " + backupDeviceId);
		return sb.toString();
	}
	
	
}
