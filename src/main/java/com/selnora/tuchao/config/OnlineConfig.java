/*
 * Reads remote parameters from the Umeng online config agent, one key per getter, and turns each
 * into a value the app can use. Every lookup is wrapped so that any exception is printed and the
 * getter returns its fallback. The fallback is null for the URL and text getters and a fixed
 * default for the numeric and POI type getters. Two getters do not query the agent: getAppUrl
 * returns AppConfig.logisticsUrl and getDeliveryTimeHint delegates to getYhdExpectTime.
 */
package com.selnora.tuchao.config;

import android.content.Context;

import com.umeng.onlineconfig.OnlineConfigAgent;
import com.selnora.tuchao.AppConfig;

public class OnlineConfig {
	
	/**
	 * A missing or non-numeric value makes parseInt throw, so the score falls back to 5; a numeric
	 * value such as "8" is returned as 8.
	 */
	public static int getPackageScore(Context context) {
		int score = 0;
		try {
			String value = OnlineConfigAgent.getInstance().getConfigParams(context, "package_score");
			score = Integer.parseInt(value);
		} catch (Exception e) {
			e.printStackTrace();
			score = 5;
		}
		return score;
	}
	
	public static String getRegistPic(Context context) {
		String url = null;
		try{
			url = OnlineConfigAgent.getInstance().getConfigParams(context, "regist_pic");
		}catch(Exception e){
			e.printStackTrace();
		}
		return url;
	}
	
	public static String getMyGroupListUrl(Context context) {
		String url = null;
		try{
			url = OnlineConfigAgent.getInstance().getConfigParams(context, "my_grouplist_url");
		}catch(Exception e){
			e.printStackTrace();
		}
		return url;
	}
	
	public static String getRegistUrl(Context context) {
		String url = null;
		try{
			url = OnlineConfigAgent.getInstance().getConfigParams(context, "regist_url");
		}catch(Exception e){
			e.printStackTrace();
		}
		return url;
	}
	
	/**
	 * Starts at 3 and keeps it when the parse fails, so only a value that parses as an integer
	 * replaces the default.
	 */
	public static int getGoodIntroPicNum(Context context) {
		int num = 3;
		try{
			String value = OnlineConfigAgent.getInstance().getConfigParams(context, "good_intro_pic_num");
			num = Integer.valueOf(value);
		}catch(Exception e){
			e.printStackTrace();
		}
		return num;
	}
	
	/**
	 * The online value is a path appended to AppConfig.activityBaseUrl; the result stays null only
	 * when the lookup throws.
	 */
	public static String getHongbaoRuleUrl(Context context) {
		String url = null;
		try{
			String path = OnlineConfigAgent.getInstance().getConfigParams(context, "hongbao_rule_url");
			url = AppConfig.activityBaseUrl + path;
		}catch(Exception e){
			e.printStackTrace();
		}
		return url;
	}

	/**
	 * 获取所有poi的type
	 */
	public static String getPoiTypeAll(Context context) {
		// Default list of POI type codes separated by |. A null or empty online value keeps it,
		// and any non-empty value replaces it whole.
		String all = "01|02|03|04|05|06|07|08|09|10|11|1200|1201|1203|1202|13|14|1600|1601|1602|1604|1605|1606|17";
		try{
			String value = OnlineConfigAgent.getInstance().getConfigParams(context, "poi_type_all");
			if (value != null && value.length() > 0) all = value;
		}catch(Exception e){
			e.printStackTrace();
		}
		return all;
	}
	
	/**
	 * 获取小区的poi的type
	 */
	public static String getPoiTypeCommunity(Context context) {
		// The default stays unless the online value is non-empty.
		String value = "1203";
		try{
			String online = OnlineConfigAgent.getInstance().getConfigParams(context, "poi_type_community");
			if (online != null && online.length() > 0) value = online;
		}catch(Exception e){
			e.printStackTrace();
		}
		return value;
	}
	
	/**
	 * 获取写字楼、商圈的poi的type
	 */
	public static String getPoiTypeBuilding(Context context) {
		String value = "1201|1202|14";
		try{
			String online = OnlineConfigAgent.getInstance().getConfigParams(context, "poi_type_building");
			if (online != null && online.length() > 0) value = online;
		}catch(Exception e){
			e.printStackTrace();
		}
		return value;
	}
	
	public static String getLogisticsYhdUrl(Context context) {
		String value = null;
		try{
			value = OnlineConfigAgent.getInstance().getConfigParams(context, "logistics_yhd_url");
		}catch(Exception e){
			e.printStackTrace();
		}
		return value;
	}
	
	public static String getAppUrl(Context context) {
		return AppConfig.logisticsUrl;
	}
	
	public static String getGroupbuyTeamUrl(Context context) {
		String value = null;
		try{
			value = OnlineConfigAgent.getInstance().getConfigParams(context, "groupbuy_team_url");
		}catch(Exception e){
			e.printStackTrace();
		}
		return value;
	}
	
	public static String getYhdExpectTime(Context context) {
		String value = null;
		try{
			value = OnlineConfigAgent.getInstance().getConfigParams(context, "yhd_expect_time");
		}catch(Exception e){
			e.printStackTrace();
		}
		return value;
	}
	
	/**
	 * Shares the yhd_expect_time key, so both getters always return the same value.
	 */
	public static String getDeliveryTimeHint(Context context) {
		return getYhdExpectTime(context);
	}

	public static String getMyGroupbuyUrl(Context context) {
		String value = null;
		try{
			value = OnlineConfigAgent.getInstance().getConfigParams(context, "my_groupbuy_url");
		}catch(Exception e){
			e.printStackTrace();
		}
		return value;
	}
}
