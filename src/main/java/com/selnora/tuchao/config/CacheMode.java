/*
 * Keeps a process-wide cache mode (0, 1 or 2) and mirrors it on disk as one marker file, named D_
 * plus the mode, in the cache directory. detectMode reads the markers back at start-up. The
 * use*Mode methods switch the mode by clearing all three markers and then writing the new one. The
 * zero and two readiness checks also need the ready flag, while isModeOne does not.
 */
package com.selnora.tuchao.config;

import java.io.File;
import java.io.IOException;

import almedex.adjcommon.error.CodedException;

import com.selnora.tuchao.storage.FileManager;

import ycw.base.util.FileUtils;

public class CacheMode {
	private static boolean ready = false;

	private static int mode = 0;
	
	// 根据缓存目录中的标记文件（D_0 / D_2）判断当前模式，都没有时为模式1
	public static void detectMode() {
		
		try {
			String path0 = FileManager.getCacheDir() + "D_0";
			String path2 = FileManager.getCacheDir() + "D_2";
			
			if(FileUtils.exists(path0)) {
				mode = 0;
			} else if(FileUtils.exists(path2)) {
				mode = 2;
			} else {
				mode = 1;
			}
			
		} catch (CodedException e) {
			e.printStackTrace();
		}
	}
	
	public static boolean isZeroModeReady() {
		return ready && mode == 0;
	}
	
	public static boolean isModeOne() {
		return mode == 1;
	}
	
	public static boolean isTwoModeReady() {
		return ready && mode == 2;
	}
	
	public static boolean isNotReady() {
		return ! ready;
	}
	
	public static void useZeroMode() {
		setMode(0);
	}
	
	public static void useOneMode() {
		setMode(1);
	}
	
	public static void useTwoMode() {
		setMode(2);
	}
	
	/**
	 * Mode is set in memory before the disk write, so the new mode holds even if the cache
	 * directory cannot be resolved.
	 */
	private static void setMode(int newMode) {
		mode = newMode;
		
		try {
			clearMarkers();
			
			String path = FileManager.getCacheDir() + "D_" + newMode;
			File file = new File(path);
			
			if(!file.exists())
				file.createNewFile();
			
		} catch (CodedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private static void clearMarkers() {
		try {
			FileUtils.delete(FileManager.getCacheDir() + "D_0");
			FileUtils.delete(FileManager.getCacheDir() + "D_1");
			FileUtils.delete(FileManager.getCacheDir() + "D_2");
		} catch (CodedException e) {
			e.printStackTrace();
		}
	}
}
