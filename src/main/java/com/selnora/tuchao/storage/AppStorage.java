/*
 * Gives the app one entry point to session values. Each getter and setter in the first group
 * forwards to the AppSessionStorage singleton, so both classes read and write the same state. The
 * second group re-exposes those values under other names: getUpdateTime and getCityId return one
 * number, and setSlideVersion overwrites the pay type. loadAll must return normally before
 * isLoaded reports true. Only setPushEnabled and getDeviceId go outside AppSessionStorage, to
 * PrefsManager and CommonUtils.
 */
package com.selnora.tuchao.storage;

import almedex.adjcommon.error.CodedException;
import almedex.adjcommon.base.entity.UserInfo;

import com.selnora.tuchao.storage.entity.BannerInfo;
import com.selnora.tuchao.storage.entity.CityInfo;
import com.selnora.tuchao.storage.entity.CommunityDetailInfo;
import com.selnora.tuchao.storage.entity.CommunityReturnInfo;
import com.selnora.tuchao.storage.entity.ExpressAddressInfo;
import com.selnora.tuchao.storage.entity.HomeInfo;
import com.selnora.tuchao.storage.entity.PoiReturnInfo;
import com.selnora.tuchao.storage.entity.RemindListInfo;
import com.selnora.tuchao.storage.entity.TabInfo;

import com.selnora.tuchao.utils.CommonUtils;

import ycw.base.prefs.PrefsManager;

import java.util.List;

public class AppStorage {

	/**
	 * Created lazily on the first getInstance call; the private constructor keeps this the only
	 * instance.
	 */
	private static AppStorage instance;

	public static AppStorage getInstance() {
		if (instance == null) {
			instance = new AppStorage();
		}
		return instance;
	}

	/**
	 * False until loadAll returns normally; a CodedException from AppSessionStorage.loadAll leaves
	 * it false.
	 */
	private boolean loaded = false;

	private AppStorage() {
	}

	/**
	 * 加载存储的信息
	 */
	public void loadAll() throws CodedException {
		AppSessionStorage.getInstance().loadAll();
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void setAuthCommunity(CommunityDetailInfo authCommunity) {
		AppSessionStorage.getInstance().setAuthCommunity(authCommunity);
	}

	public CommunityDetailInfo getAuthCommunity() {
		return AppSessionStorage.getInstance().getAuthCommunity();
	}

	public long getCommunityId() {
		return AppSessionStorage.getInstance().getCommunityId();
	}

	public boolean hasCity() {
		return AppSessionStorage.getInstance().hasCity();
	}

	public boolean hasCommunity() {
		return AppSessionStorage.getInstance().hasCommunity();
	}

	public boolean hasToken() {
		return AppSessionStorage.getInstance().hasToken();
	}


	/**
	 * Stores the login token and user info together. setToken below writes a different value, the
	 * user token, not this one.
	 */
	public void saveLogin(String token, UserInfo info) {
		AppSessionStorage.getInstance().setToken(token);
		AppSessionStorage.getInstance().setUserInfo(info);
	}

	public String getToken() {
		return AppSessionStorage.getInstance().getToken();
	}

	public UserInfo getUserInfo() {
		return AppSessionStorage.getInstance().getUserInfo();
	}

	public void setHomeInfo(HomeInfo info) throws CodedException {
		AppSessionStorage.getInstance().setHomeInfo(info);
	}


	public int getGuideVersion() {
		return AppSessionStorage.getInstance().getGuideVersion();
	}


	public void setPayType(int PayType) {
		AppSessionStorage.getInstance().setPayType(PayType);
	}

	public int getPayType() {
		return AppSessionStorage.getInstance().getPayType();
	}

	public void setGuideVersion(int versionCode) {
		AppSessionStorage.getInstance().setGuideVersion(versionCode);
	}


	public void setRemindList(RemindListInfo remindListInfo) {
		AppSessionStorage.getInstance().setRemindList(remindListInfo);
	}

	public RemindListInfo getRemindList() {
		return AppSessionStorage.getInstance().getRemindList();
	}

	/**
	 * The argument is the key name, despite being called def; getIntPreference forwards here.
	 */
	public int getInt(String def) {
		return AppSessionStorage.getInstance().getInt(def);
	}

	public void putInt(String type,int num) {
		AppSessionStorage.getInstance().putInt(type,num);
	}


	public CityInfo getCityInfo() {
		return AppSessionStorage.getInstance().getCityInfo();
	}

	public long getCityId() {
		return AppSessionStorage.getInstance().getCityId();
	}

	public void setCityInfo(CityInfo info) throws CodedException {
		AppSessionStorage.getInstance().setCityInfo(info);
	}


	public void setPoiReturnInfo(PoiReturnInfo info) {
		AppSessionStorage.getInstance().setPoiReturnInfo(info);
	}

	public void setCityCode(String code) {
		AppSessionStorage.getInstance().setCityCode(code);
	}

	public PoiReturnInfo getPoiReturnInfo() {
		return AppSessionStorage.getInstance().getPoiReturnInfo();
	}

	public String getCityCode() {
		return AppSessionStorage.getInstance().getCityCode();
	}

	public void setExpressAddress(ExpressAddressInfo address) {
		AppSessionStorage.getInstance().setExpressAddress(address);
	}

	public ExpressAddressInfo getExpressAddress() {
		return AppSessionStorage.getInstance().getExpressAddress();
	}

	public void clearExpressAddress() {
		AppSessionStorage.getInstance().clearExpressAddress();
	}

	public void setTabInfo(TabInfo info) {
		AppSessionStorage.getInstance().setTabInfo(info);
	}

	public TabInfo getTabInfo() {
		return AppSessionStorage.getInstance().getTabInfo();
	}

	public void setCommunityReturnInfo(CommunityReturnInfo info) {
		AppSessionStorage.getInstance().setCommunityReturnInfo(info);
	}

	public CommunityReturnInfo getCommunityReturnInfo() {
		return AppSessionStorage.getInstance().getCommunityReturnInfo();
	}

	public List<CommunityDetailInfo.ServiceProperty> getServiceProperties() {
		return AppSessionStorage.getInstance().getServiceProperties();
	}

	public  List<BannerInfo> getBannerList() {
		return AppSessionStorage.getInstance().getBannerList();
	}

	public void setBannerList(List<BannerInfo> bannerList) {
		AppSessionStorage.getInstance().setBannerList(bannerList);
	}

	/**
	 * Records a channel id per partner id. getChannelByPartner, saveCacheValue and getCacheValue
	 * all work on this same mapping.
	 */
	public void addPartnerChannel(long partnerId, String channelId) {
		AppSessionStorage.getInstance().addPartnerChannel(partnerId,channelId);
	}

	public String getChannelByPartner(long partnerId) {
		return AppSessionStorage.getInstance().getChannelByPartner(partnerId);
	}

	public void setKeyboardHeight(int kbHeight) {
		AppSessionStorage.getInstance().setKeyboardHeight(kbHeight);
	}

	public int getKeyboardHeight() {
		return AppSessionStorage.getInstance().getKeyboardHeight();
	}

	public int getActivityHeight() {
		return AppSessionStorage.getInstance().getActivityHeight();
	}


	public void setUserToken(String userToken) {
		AppSessionStorage.getInstance().setUserToken(userToken);
	}

	public String getUserToken() {
		return AppSessionStorage.getInstance().getUserToken();
	}

	public void setAuthed(boolean authed) {
		AppSessionStorage.getInstance().setAuthed(authed);
	}

	public boolean isAuthed() {
		return AppSessionStorage.getInstance().isAuthed();
	}

	public void setSign(String sign) {
		AppSessionStorage.getInstance().setSign(sign);
	}

	public void setShopId(Long shopId) {
		AppSessionStorage.getInstance().setShopId(shopId);
	}

	public Long getShopId() {
		return AppSessionStorage.getInstance().getShopId();
	}

	public void setClose(Integer close) {
		AppSessionStorage.getInstance().setClose(close);
	}

	public void setCartData(String cartData) {
		AppSessionStorage.getInstance().setCartData(cartData);
	}

	public String getCartData() {
		return AppSessionStorage.getInstance().getCartData();
	}

	public void setCityId(long cityId) {
		AppSessionStorage.getInstance().setCityId(cityId);
	}

	// ---- the names AppSettings reads the values above by ----

	public boolean isGuideShown() throws CodedException {
		// Answers with hasToken(), so it and isLoggedIn always agree.
		return hasToken();
	}

	public boolean isLoggedIn() {
		return hasToken();
	}

	public String getSessionId() {
		return getToken();
	}

	/**
	 * Goes to the user token, not the login token that saveLogin and getSessionId use.
	 */
	public void setToken(String token) {
		setUserToken(token);
	}

	public void setUserInfo(String token, UserInfo info) {
		saveLogin(token, info);
	}

	/**
	 * 退出登录: clears the token, the user token and the user info.
	 */
	public void clearUserData() {
		// Replaces the login with an empty token and null user info, then empties the user token.
		// Both are cleared because saveLogin and setToken write different values.
		saveLogin("", null);
		setUserToken("");
	}

	/**
	 * Drops the community data cached for the current place, so that it is loaded again.
	 */
	public void clearCache() {
		// Nulls only the CommunityReturnInfo; other stored values, and the files removed by
		// FileManager.clearCache, stay as they are.
		AppSessionStorage.getInstance().setCommunityReturnInfo(null);
	}

	public String getDeviceId() {
		return CommonUtils.getDeviceId();
	}

	/**
	 * Returns the community id, so getCacheTimestamp and getCommunityId give the same number.
	 */
	public long getCacheTimestamp() throws CodedException {
		return getCommunityId();
	}

	/**
	 * Update time and city id are one stored value: setUpdateTime(5) makes getCityId return 5.
	 */
	public long getUpdateTime() {
		return getCityId();
	}

	public void setUpdateTime(long cityId) {
		setCityId(cityId);
	}

	/**
	 * getLastSyncTime and setLastSyncTime read and write the shop id, so changing either one
	 * changes getShopId.
	 */
	public Long getLastSyncTime() {
		return getShopId();
	}

	public void setLastSyncTime(Long shopId) {
		setShopId(shopId);
	}

	/**
	 * Returns the authed flag written by setAuthed.
	 */
	public boolean isNightMode() {
		return isAuthed();
	}

	/**
	 * Slide version and pay type are one stored value: setSlideVersion(3) makes getPayType return
	 * 3.
	 */
	public int getSlideVersion() {
		return getPayType();
	}

	public void setSlideVersion(int payType) {
		setPayType(payType);
	}

	/**
	 * Returns the activity height held in session storage.
	 */
	public int getMessageCount() {
		return getActivityHeight();
	}

	/**
	 * Map panel height and keyboard height are one stored value.
	 */
	public int getMapPanelHeight() {
		return getKeyboardHeight();
	}

	public void setMapPanelHeight(int height) {
		setKeyboardHeight(height);
	}

	/**
	 * setCartCount writes the close value and setCartId writes the sign. getCartKey reads the cart
	 * data set by setCartData.
	 */
	public void setCartCount(Integer close) {
		setClose(close);
	}

	public void setCartId(String sign) {
		setSign(sign);
	}

	public String getCartKey() {
		return getCartData();
	}

	public int getIntPreference(String key) {
		return getInt(key);
	}

	public void putIntPreference(String key, int value) {
		putInt(key, value);
	}

	public CommunityDetailInfo getCommunityDetail() {
		return getAuthCommunity();
	}

	public void setCommunityDetail(CommunityDetailInfo detail) {
		setAuthCommunity(detail);
	}

	public CityInfo getCity() {
		return getCityInfo();
	}

	public void saveCacheValue(long partnerId, String channelId) {
		addPartnerChannel(partnerId, channelId);
	}

	public String getCacheValue(long partnerId) {
		return getChannelByPartner(partnerId);
	}

	public void saveRemindList(RemindListInfo remindListInfo) {
		setRemindList(remindListInfo);
	}

	/**
	 * The reminders here are the banner list, separate from the RemindListInfo that saveRemindList
	 * stores.
	 */
	public List<BannerInfo> getReminders() {
		return getBannerList();
	}

	public void saveReminders(List<BannerInfo> reminders) {
		setBannerList(reminders);
	}

	/**
	 * Web pages get community_id when a community is chosen.
	 */
	public boolean isLocationEnabled() {
		return hasCommunity();
	}

	/**
	 * Web pages get city_id when a city is known.
	 */
	public boolean isPushEnabled() {
		// A city id of 0 or less counts as no city; for example, after setUpdateTime(0) this
		// returns false.
		return getCityId() > 0;
	}

	public void setPushEnabled(boolean enabled) {
		// Stored in PrefsManager under push_enabled, apart from the AppSessionStorage values the
		// other methods use.
		PrefsManager.getInstance().putBoolean("push_enabled", enabled);
	}
}
