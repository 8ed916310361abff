/*
 * Builds signed gateway request URLs. buildUrl merges the query parameters, any file-name
 * parameters and a size marker for the file into one signing map. computeSign sorts that map's
 * keys, joins each name and value, and passes the text with the key and secret from AppCommand to
 * JNIUtil.encryptUtf8. The resulting sign is stored through AppSettings.setCartId and appended as
 * the last query parameter. One lazily created instance is shared.
 */
package com.selnora.tuchao.utils;

import android.util.Log;

import com.selnora.tuchao.AppConfig;
import com.selnora.tuchao.api.AppCommand;
import com.selnora.tuchao.api.AppSettings;
import com.selnora.tuchao.api.FeatureSupport;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ycw.base.log.Logs;

/**
 * 用于构建api 请求url
 */
public class ApiRequestBuilder {

	private static ApiRequestBuilder instance;

	/**
	 * Creates the instance on the first call; every later call returns that same object.
	 */
	public static ApiRequestBuilder getInstance() {
		if (instance == null) {
			instance = new ApiRequestBuilder();
		}
		return instance;
	}

	private ApiRequestBuilder() {

	}
	
	/**
	 * Only paramsMap entries reach the URL; fileNameParams and the file marker affect just the
	 * signature, and values are appended without URL encoding.
	 */
	public String buildUrl(Map<String, String> paramsMap,Map<String,String> fileNameParams,String filePath){
        Map<String, String> signMap = new HashMap<String, String>();
        signMap.putAll(paramsMap);
        if (fileNameParams!=null){
            signMap.putAll(fileNameParams);
        }
        if (filePath!=null){
            // The file enters the signature only as its byte length: a 2048-byte file adds "file"
            // = "b[2048]".
            signMap.put("file","b["+new File(filePath).length()+"]");
        }
		String sign = computeSign(signMap);
		Log.d("netTest", sign);
		AppSettings.setCartId(sign);

		Set<String> paramsSet = paramsMap.keySet();
		String api = paramsMap.get("api");
		boolean isQiniuUpload = "adj.c.qiniuUpload".equals(api);
		StringBuffer strBuffer;
		boolean supportsIndependentApp = FeatureSupport
				.supportsIndependentApp(CommonUtils.getContext());
		// The qiniuUpload api or independent-app support selects gatewayHttpUrl; every other case
		// uses gatewayUrl.
		if (isQiniuUpload || supportsIndependentApp) {
			strBuffer = new StringBuffer(AppConfig.gatewayHttpUrl + "?api="
					+ api);
		} else {
			strBuffer = new StringBuffer(AppConfig.gatewayUrl + "?api=" + api);
		}
		Log.i("KOPUtil", "url = " + strBuffer);
		for (String key : paramsSet) {
			// "api" is already placed first in the URL, so it is skipped here; null values are
			// dropped, matching computeSign.
			if (key.equals("api")) {
				continue;
			}
			String value = paramsMap.get(key);
			if (value != null) {
				strBuffer.append("&" + key + "=" + value);
			}
		}
		strBuffer.append("&sign=" + sign);
		return strBuffer.toString();
	}

	/**
	 * Keys are sorted in natural String order and joined as name then value with no separators,
	 * skipping null values, so {b:"2", a:"1"} gives "a1b2". Returns null if the encoding call
	 * throws.
	 */
	private String computeSign(Map<String, String> paramsMap) {
		Set<String> paramsSet = paramsMap.keySet();
		List<String> paramNameList = new ArrayList<String>();
		for (String paramsName : paramsSet) {
			paramNameList.add(paramsName);
		}

		Collections.sort(paramNameList);
		StringBuffer strBuffer = new StringBuffer();
		for (String paramsNameStr : paramNameList) {
			String value = paramsMap.get(paramsNameStr);
			if (value != null) {
				strBuffer.append(paramsNameStr + paramsMap.get(paramsNameStr));
			}
		}
		Log.d("netTest", "1111.." + strBuffer.toString());
		String result = null;
		try {
			result = JNIUtil.encryptUtf8(AppCommand.getJniKey(),
					strBuffer.toString(), AppCommand.getAppSecret());
			Logs.debug("KOPUtil","api=" +paramsMap.get("api"));
			Logs.debug("KOPUtil","jni sign=" + result);
			Logs.debug("KOPUtil","----------------------------------");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}
}
