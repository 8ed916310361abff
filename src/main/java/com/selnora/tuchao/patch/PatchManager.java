/*
 * Finds, downloads and prunes patch jars for the current app version, keeping a static PatchInfo
 * snapshot that getPatchFilePath and checkForPatch replace with a fresh scan. checkForPatch runs
 * only with a network connection. It removes files with another prefix, asks the update service
 * about the patch client, and then either downloads a newer jar or deletes jars above the server's
 * version. getPatchVersion reads the snapshot as last taken, without rescanning.
 */
package com.selnora.tuchao.patch;

import almedex.adjcommon.error.CodedException;
import almedex.adjcommon.error.ErrorCode;
import almedex.adjcommon.base.entity.PostUpdateInfo;
import almedex.adjcommon.base.entity.UpdateReturnInfo;

import android.content.Context;
import android.text.TextUtils;

import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.storage.FileManager;
import com.selnora.tuchao.utils.CommonUtils;
import com.selnora.tuchao.utils.HttpUtils;

import java.io.File;

import ycw.base.callback.NotifyListener;
import ycw.base.util.FileUtils;
import ycw.base.util.JsonUtils;

public class PatchManager {
	
	private static PatchInfo currentPatch = new PatchInfo();
	
	public static String getPatchFilePath() {

		currentPatch = new PatchInfo();
		
		if (TextUtils.isEmpty(currentPatch.getPrefix()))
			return null;
		
		// Version 0 means no matching jar was found, so there is no path. Otherwise, for example,
		// prefix 2.1.0 and version 7 give the patch directory plus 2.1.0_7.jar.
		if (currentPatch.getVersion() <= 0)
			return null;
		
		String path = null;
		
		try {
			path = FileManager.getPatchDir() + PatchInfo.buildJarName(currentPatch.getPrefix(), currentPatch.getVersion());
		} catch (CodedException e1) {
			e1.printStackTrace();
		}
		
		return path;
	}
	
	public static int getPatchVersion() {
		return currentPatch.getVersion();
	}
	
	public static void checkForPatch(Context context) {
		if (CommonUtils.isNetworkConnected()) {
			currentPatch = new PatchInfo();
		
			if (TextUtils.isEmpty(currentPatch.getPrefix()))
				return;
		
			// 删除其他前缀的补丁文件
			deleteOtherPrefixFiles(context);
			
			PostUpdateInfo post = new PostUpdateInfo();
			post.setClient("patch");
			post.setVersion(currentPatch.getPrefix());
			post.setManual(0);
		
			ApiRequests.checkUpdate(context, false, post, new NotifyListener(){
				@Override
				public void onNotify(Object sender, Object data) {
					if (sender == ErrorCode.NO_ERROR) {
						UpdateReturnInfo info = JsonUtils.fromJson(data.toString(), UpdateReturnInfo.class);
					
						// The server's cache version is compared with the local one; equal
						// versions leave the directory as it is.
						if (info.isUpdateOptional()) {
						
							// 服务端的版本号大于当前的版本号，下载新补丁文件
							if (currentPatch.getVersion() < info.getCacheVersion()) {
								downloadPatch(info);
							}
							// 服务端的版本号小于当前的版本号，清理掉高于服务端版本的补丁
							else if (currentPatch.getVersion() > info.getCacheVersion()) {
								// Removes files whose version exceeds the server's, along with
								// names that don't fit the prefix_version pattern.
								deleteOldPatches(info.getCacheVersion());
							}
						}
					}
				}
			});
		}
	}
	
	public static void downloadPatch(UpdateReturnInfo info) {
		String name = PatchInfo.buildJarName(currentPatch.getPrefix(), info.getCacheVersion());
		String path = null;
		
		try {
			path = FileManager.getPatchDir();
		} catch (CodedException e) {
			e.printStackTrace();
			return;
		}
		
		HttpUtils.downloadFileAsync(info.getUrl(), name, path, new NotifyListener() {
			@Override
			public void onNotify(Object sender, Object data) {
				// The callback data is taken as the saved file path. A directory at that path, or
				// a file that fails verification against info.getMd5(), is deleted.
				if (sender == ErrorCode.NO_ERROR && data != null) {
					
					String path = (String) data;
					File file = new File(path);
					
					if (file.exists()) {
						
						if (file.isDirectory())
							file.delete();
						
						if (!CommonUtils.verifyFile(file, info.getMd5()))
							file.delete();
					}
				}
			}
		});
	}
	
	/**
	 * 删除其他前缀的补丁文件
	 */
	private static void deleteOtherPrefixFiles(Context context) {
		
		try {
			String path = FileManager.getPatchDir();
			File dir = new File(path);
			if (dir.exists()) {
				File[] files = dir.listFiles();
				
				for (File file : files) {
					
					String filename = file.getName();
					
					// Everything not matching the current prefix and .jar suffix is deleted,
					// including subdirectories.
					if (currentPatch != null && !currentPatch.isPatchFileName(filename))
						FileUtils.deleteRecursive(file);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private static void deleteOldPatches(int version) {
		
		try {
			String path = FileManager.getPatchDir();
			File dir = new File(path);
			
			if (dir.exists()) {
				File[] files = dir.listFiles();
				
				for (File file : files) {
					String fileName = file.getName();
					if (currentPatch != null && currentPatch.isObsoleteFile(fileName, version)) {
						FileUtils.deleteRecursive(file);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
