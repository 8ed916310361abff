/*
 * Describes the patch jars of the running app version, named prefix_version.jar in the patch
 * directory, where the prefix is the app version name. The constructor records the prefix and
 * scans the directory for the highest matching version, so a new instance is needed to see files
 * added later. The other methods test file names against this prefix: one checks for the prefix
 * and the .jar suffix, and the other flags names that don't fit the pattern or carry a version
 * above a given limit.
 */
package com.selnora.tuchao.patch;

import android.text.TextUtils;

import com.selnora.tuchao.storage.FileManager;
import com.selnora.tuchao.utils.CommonUtils;

import java.io.File;

/**
 * 补丁信息
 */
public class PatchInfo {	
	/**
	 * 版本号前缀（app的版本号）
	 */
	private String prefix;
	/**
	 * 补丁版本号
	 */
	private int version;
	
	public PatchInfo() {
		this.prefix = CommonUtils.getAppVersionName();
		this.version = scanLatestVersion();
	}

	public String getPrefix() {
		return prefix;
	}

	public int getVersion() {
		return version;
	}
	
	/**
	 * 扫描出补丁文件夹中版本最新的补丁
	 */
	private int scanLatestVersion() {
		int latest = 0;
		
		if (TextUtils.isEmpty(prefix))
			return latest;
		
		try {
			String path = FileManager.getPatchDir();
			
			File dir = new File(path);
			
			if (dir.exists()) {
				File[] files = dir.listFiles();
				
				// Example: with prefix 2.1.0, files 2.1.0_3.jar and 2.1.0_7.jar give 7, and
				// 2.0.0_9.jar is skipped. A non-numeric version part throws, and the catch below
				// resets the result to 0.
				for (File file : files) {
					String name = file.getName();
					
					if (!TextUtils.isEmpty(name) && name.endsWith(".jar")) {
						name = stripExtension(name);
						
						if (name != null) {
							String[] datas = name.split("_");
							
							if (datas.length == 2 && prefix.equals(datas[0])) {
								int version = Integer.parseInt(datas[1]);
								
								if (latest <= version) {
									latest = version;
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			latest = 0;
		}
		
		return latest;
	}
	
	public boolean isPatchFileName(String name) {
		return !TextUtils.isEmpty(prefix) && !TextUtils.isEmpty(name) && name.endsWith(".jar") && name.startsWith(prefix);
	}
	
	public boolean isObsoleteFile(String fileName, int latestVersion) {
		boolean obsolete = false;
		
		if (!TextUtils.isEmpty(prefix)) {
			String name = stripExtension(fileName);
			
			if (name == null) {
				obsolete = true;
			}
			else {
				String[] datas = name.split("_");
				
				if (datas.length != 2) {
					obsolete = true;
				}
				else {
					if (!prefix.equals(datas[0])) {
						obsolete = true;
					}
					else {
						try {
							int version = Integer.parseInt(datas[1]);
							
							// Only a version above the limit is obsolete; an unparseable version
							// leaves the file kept.
							if (version > latestVersion)
								obsolete = true;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		
		return obsolete;
	}
	
	public static String buildJarName(String prefix, int version) {
		return prefix + "_" + version + ".jar";
	}
	
	private static String stripExtension(String fileName) {
		String name = null;
		
		if (!TextUtils.isEmpty(fileName)) {
			int index = fileName.lastIndexOf('.');
			
			if (index != -1) {
				name = fileName.substring(0, index);
			}
		}
		
		return name;
	}
}
