/*
 * Keeps one shared, in-memory copy of the app's session state (tokens, user, home, city and
 * community, express address, tabs, banners, partner channels, UI heights and flags) and mirrors
 * each piece into PrefsManager under a fixed key, with objects stored as JSON through JsonUtils.
 * loadAll fills the fields from storage; after that, most getters return a field and most setters
 * update the field and write its key together. A few accessors, such as shop id, cart data, city
 * code, guide version and the auth flag, read PrefsManager on every call instead. cityId and
 * communityId are derived from several sources, so the order of loads and setters decides their
 * values.
 */
package com.selnora.tuchao.storage;

import almedex.adjcommon.base.entity.UpdateReturnInfo;
import almedex.adjcommon.base.entity.UserInfo;
import almedex.adjcommon.error.CodedException;
import almedex.adjcommon.error.ErrorCode;

import android.text.TextUtils;
import android.util.Log;

import com.selnora.tuchao.storage.entity.BannerInfo;
import com.selnora.tuchao.storage.entity.CityInfo;
import com.selnora.tuchao.storage.entity.CommunityDetailInfo;
import com.selnora.tuchao.storage.entity.CommunityReturnInfo;
import com.selnora.tuchao.storage.entity.ExpressAddressInfo;
import com.selnora.tuchao.storage.entity.HomeInfo;
import com.selnora.tuchao.storage.entity.PartnerChannelInfo;
import com.selnora.tuchao.storage.entity.PeripheryHomeInfo;
import com.selnora.tuchao.storage.entity.PoiReturnInfo;
import com.selnora.tuchao.storage.entity.PopOrderSignInfo;
import com.selnora.tuchao.storage.entity.RemindListInfo;
import com.selnora.tuchao.storage.entity.TabInfo;
import com.selnora.tuchao.utils.TimeUtils;

import ycw.base.error.ErrorCodeException;
import ycw.base.prefs.PrefsManager;
import ycw.base.util.JsonUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AppSessionStorage {

	private static AppSessionStorage instance;

	private AppSessionStorage() {

	}

	/**
	 * Creates the single instance on the first call and returns that same object afterwards; the
	 * constructor is private, so this is the only way to obtain one.
	 */
	public static AppSessionStorage getInstance() {
		if (instance == null) {
			instance = new AppSessionStorage();
		}
		return instance;
	}

	/**
	 * 加载所有
	 *
	 * @throws CodedException
	 */
	public void loadAll() throws CodedException {
		// Only loadTokens and loadHomeInfo turn a PrefsManager ErrorCodeException into
		// CodedException(SHAREDPREFS_FAILED), which stops the remaining loads; every other loader
		// prints the error and keeps its field's default. Order matters for cityId: loadCityInfo
		// runs before loadPoiReturnInfo, so when both stored values carry a positive id the POI
		// community's wins, e.g. cityinfo id 10 then POI city id 21 leaves cityId at 21.
		loadTokens();
		loadUserInfo();
		loadUserInfoNew();
		loadHomeInfo();
		loadUpdateInfo();
		loadPayType();
		loadRemindList();
		loadOrderRemind();
		loadCityInfo();
		loadPoiReturnInfo();
		loadAuthCommunity();
		loadExpressAddress();
		loadTabInfo();
		loadPeripheryHome();//加载周边数据
		loadBanners();
		loadPartnerChannels();
        loadKeyboardHeight();
		loadActivityHeight();
		loadCommunityReturnInfo();
		loadHostMode();
		loadDoorsArray();

	}

	/**
	 * Field and "user_token" key are updated together so loadTokens restores the same value on the
	 * next start.
	 */
	public void setUserToken(String userToken) {
		this.userToken = userToken;
		PrefsManager.getInstance().putString("user_token", userToken);
	}

	public String getUserToken() {
		return userToken;
	}

	public void setAuthed(boolean isAuthed) {
		PrefsManager.getInstance().putBoolean("isAuthed", isAuthed);
	}

	/**
	 * Defaults to true both when the key was never written and when the read fails, so the user
	 * counts as authed until setAuthed(false) has been stored.
	 */
	public boolean isAuthed() {
		boolean isAuthed = true;
		try {
			isAuthed = PrefsManager.getInstance().getBoolean("isAuthed", true);
		} catch (ErrorCodeException e) {
			e.printStackTrace();
		}
		return isAuthed;
	}

	/**
	 * With nothing stored, bannerList keeps its initial empty list; a stored value replaces it
	 * with whatever fromJsonList returns.
	 */
	private void loadBanners() {
		try {
			String strBanner = PrefsManager.getInstance().getString("BannerBriefInfo", null);
			if (!TextUtils.isEmpty(strBanner)) {
				bannerList = JsonUtils.fromJsonList(strBanner, BannerInfo.class);
			}
		} catch (ErrorCodeException e) {
			e.printStackTrace();
		}
	}

	private void loadPeripheryHome(){
		try {
			String strHomeInfo = PrefsManager.getInstance().getString("PeripheryHomeInfo", null);
			if (!TextUtils.isEmpty(strHomeInfo)) {
				peripheryHomeInfo = JsonUtils.fromJson(strHomeInfo, PeripheryHomeInfo.class);
			}
		}catch (ErrorCodeException e) {
			e.printStackTrace();
		}
	}

	private void loadTabInfo() {
		try {
			String strTabInfo = PrefsManager.getInstance().getString("tab_info", null);
			if (!TextUtils.isEmpty(strTabInfo)) {
				tabInfo = JsonUtils.fromJson(strTabInfo, TabInfo.class);
			}
		} catch (ErrorCodeException e) {
			e.printStackTrace();
		}
	}

	private void loadAuthCommunity() {
		try {
			String strAuthCommunity = PrefsManager.getInstance().getString("auth_community", null);
			if (!TextUtils.isEmpty(strAuthCommunity)) {
				authCommunity = JsonUtils.fromJson(strAuthCommunity, CommunityDetailInfo.class);
			}
		} catch (ErrorCodeException e) {
			e.printStackTrace();
		}
	}

	private void loadPartnerChannels() {
		try {
			String strPartnerChannels = PrefsManager.getInstance().getString("partnerChannel", null);
			if (!TextUtils.isEmpty(strPartnerChannels)) {
				partnerChannels = JsonUtils.fromJsonList(strPartnerChannels, PartnerChannelInfo.class);
			}
		} catch (ErrorCodeException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps one channel per partner and persists only when the list changes. Entries for this
	 * partner with an empty or different channel are removed; an entry with the same channel ends
	 * the method with no write. Example: with [(7,"a")], adding (7,"b") drops the old entry,
	 * appends (7,"b") and rewrites "partnerChannel"; adding (7,"a") returns at once.
	 */
	public void addPartnerChannel(long partner, String strChannel) {
		PartnerChannelInfo channelInfo = new PartnerChannelInfo();
		channelInfo.setChannel(strChannel);
		channelInfo.setPartner(partner);
		// Creates the list when it is null so the iteration and add below have a list to work on.
		if (partnerChannels == null) {
			partnerChannels = new ArrayList<PartnerChannelInfo>();
		}
		// The iterator's own remove lets matching entries be dropped while walking the list
		// without a ConcurrentModificationException.
		Iterator<PartnerChannelInfo> iterator = partnerChannels.iterator();
		while (iterator.hasNext()) {
			PartnerChannelInfo item = iterator.next();
			if (item.getPartner() == partner) {		// 存在相同partner
				if (TextUtils.isEmpty(item.getChannel()) || !item.getChannel().equals(strChannel)){
					iterator.remove();
				}else
					return;
			}
		}
		partnerChannels.add(channelInfo);
		String strPartnerChannels = JsonUtils.toJson(partnerChannels);
		PrefsManager.getInstance().putString("partnerChannel", strPartnerChannels);
	}

	/**
	 * Returns the channel of the first entry with this partner id, or null when none matches; the
	 * list is iterated directly, so it must not be null here.
	 */
	public String getChannelByPartner(long partner) {
		for (PartnerChannelInfo item : partnerChannels) {
			if (item.getPartner() == partner) {
				return item.getChannel();
			}
		}
		return null;
	}

	/**
	 * Null clears the stored key and installs an empty CommunityDetailInfo rather than null, so
	 * getAuthCommunity does not return null after it. For a non-null argument the field is
	 * replaced even if the JSON comes out empty, in which case the previously stored value stays.
	 */
	public void setAuthCommunity(CommunityDetailInfo communityDetailInfo) {
		if (communityDetailInfo == null) {
			authCommunity = new CommunityDetailInfo();
			PrefsManager.getInstance().remove("auth_community");
		} else {
			authCommunity = communityDetailInfo;
			String strAuthCommunity = JsonUtils.toJson(authCommunity);
			if (null != strAuthCommunity && !TextUtils.isEmpty(strAuthCommunity)) {
				PrefsManager.getInstance().putString("auth_community", strAuthCommunity);
			}
		}
	}

	public CommunityDetailInfo getAuthCommunity() {
		return authCommunity;
	}

	/**
	 * Besides restoring poiReturnInfo, this derives community, communityId and cityId from it;
	 * cityId is overwritten only when the community exists and its city id is positive, so 0 or a
	 * missing community keeps the value loadCityInfo set.
	 */
	private void loadPoiReturnInfo() {
		try {
			String strPoiReturnInfo = PrefsManager.getInstance().getString("poireturninfo", null);
			if (!TextUtils.isEmpty(strPoiReturnInfo)) {
				poiReturnInfo = JsonUtils.fromJson(strPoiReturnInfo, PoiReturnInfo.class);
				if (poiReturnInfo != null) {
					this.community = poiReturnInfo.getCommunity();
					this.communityId = poiReturnInfo.getCommunityId();
					long cityId = poiReturnInfo.getCommunity() != null ? poiReturnInfo.getCommunity().getCityId() : 0;
					if (cityId > 0) {
						this.cityId = cityId;
					}
				}
			}
		} catch (ErrorCodeException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Repeats loadPoiReturnInfo's derivation so in-memory community, communityId and cityId match
	 * what the next start will reload; a null argument is ignored and changes nothing.
	 */
	public void setPoiReturnInfo(PoiReturnInfo poiReturnInfo) {
		if(null != poiReturnInfo) {
			this.poiReturnInfo = poiReturnInfo;
			this.communityId = poiReturnInfo.getCommunityId();
			this.community = poiReturnInfo.getCommunity();
			long cityId = poiReturnInfo.getCommunity() != null ? poiReturnInfo.getCommunity().getCityId() : 0;
			if (cityId > 0) {
				this.cityId = cityId;
			}
			String strPoiReturnInfo = JsonUtils.toJson(poiReturnInfo);
			if (null != strPoiReturnInfo && !TextUtils.isEmpty(strPoiReturnInfo)) {
				PrefsManager.getInstance().putString("poireturninfo", strPoiReturnInfo);
			}
		}
	}

	/**
	 * Null or empty codes are ignored, so a stored code cannot be cleared through this method.
	 */
	public void setCityCode(String cityCode){
		if(null != cityCode && !TextUtils.isEmpty(cityCode)) {
			PrefsManager.getInstance().putString("citycode", cityCode);
		}
	}

	public PoiReturnInfo getPoiReturnInfo() {
		return poiReturnInfo;
	}

	/**
	 * Reads storage on every call; returns "" when no code was stored and null only when the read
	 * throws.
	 */
	public String getCityCode(){
		String cityCode = null;
		try {
			cityCode = PrefsManager.getInstance().getString("citycode", "");
		} catch (ErrorCodeException e) {
			e.printStackTrace();
		}
		return cityCode;
	}

	/**
	 * Returns false when no POI info has been loaded or set.
	 */
	public boolean isExpress() {
		return poiReturnInfo != null ? poiReturnInfo.isExpress() : false;
	}

	/**
	 * A stored city whose id is 0 or below is still kept as cityInfo but leaves cityId unchanged.
	 */
	private void loadCityInfo() {
		try {
			String strCityInfo = PrefsManager.getInstance().getString("cityinfo", null);
			if (!TextUtils.isEmpty(strCityInfo)) {
				cityInfo = JsonUtils.fromJson(strCityInfo, CityInfo.class);
				if (cityInfo != null && cityInfo.getId() > 0) {
					cityId = cityInfo.getId();
				}
			}
		} catch (ErrorCodeException e) {
			e.printStackTrace();
		}
	}

	public CityInfo getCityInfo() {
		return cityInfo;
	}

	/**
	 * Null is ignored; only a positive id updates cityId, and a later POI load or set may
	 * overwrite it.
	 */
	public void setCityInfo(CityInfo cityInfo) {
		if(null != cityInfo) {
			this.cityInfo = cityInfo;
			if (cityInfo.getId() > 0) {
				cityId = cityInfo.getId();
			}
			String strCityInfo = JsonUtils.toJson(cityInfo);
			if (null != strCityInfo && !TextUtils.isEmpty(strCityInfo)) {
				PrefsManager.getInstance().putString("cityinfo", strCityInfo);
			}
		}
	}

	private void loadOrderRemind() {
		try {
			String strOrderRemind = PrefsManager.getInstance().getString("order_remind", null);
			if (!TextUtils.isEmpty(strOrderRemind)) {
				popOrderSignInfo = JsonUtils.fromJson(strOrderRemind, PopOrderSignInfo.class);
			}
		} catch (ErrorCodeException e) {
			e.printStackTrace();
		}
	}

	private void loadRemindList() {
		try {
			String strRemindList = PrefsManager.getInstance().getString("remind_list", null);
			if (!TextUtils.isEmpty(strRemindList)) {
				remindListInfo = JsonUtils.fromJson(strRemindList, RemindListInfo.class);
			}
		} catch (ErrorCodeException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Null is ignored, so the remind list can be replaced here but not cleared.
	 */
	public void setRemindList(RemindListInfo remindListInfo) {
		if(null != remindListInfo) {
			this.remindListInfo = remindListInfo;
			String strRemindList = JsonUtils.toJson(remindListInfo);
			if (!TextUtils.isEmpty(strRemindList)) {
				PrefsManager.getInstance().putString("remind_list", strRemindList);
			}
		}
	}

	public RemindListInfo getRemindList() {
		return remindListInfo;
	}

	private void loadPayType() {
		try {
			// 0 is the value when no pay type has been stored.
			payType = PrefsManager.getInstance().getInt("pay_type", 0);
		} catch (ErrorCodeException e) {
			e.printStackTrace();
		}
	}


	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
		PrefsManager.getInstance().putInt("pay_type", payType);
	}

	/**
	 * Generic int read for any key; -1 comes back both for a missing key and for a failed read,
	 * and a stored -1 looks the same as either.
	 */
	public int getInt(String key) {
		int intValue = -1;
		try {
			intValue = PrefsManager.getInstance().getInt(key, -1);
		} catch (ErrorCodeException e) {
			e.printStackTrace();
		}
		return intValue;
	}

	public void putInt(String key, int value) {
		PrefsManager.getInstance().putInt(key, value);
	}

	/**
	 * 是否已经选择城市
	 */
	public boolean hasCity() {
		// Judged by homeInfo's city only, not by the cityInfo field or cityId, so a city set
		// through setCityInfo alone does not make this true.
		return homeInfo != null && homeInfo.getCityInfo() != null && homeInfo.getCityInfo().getId() > 0;
	}

	/**
	 * 是否已经选择小区
	 */
	public boolean hasCommunity() {
		// Only a positive communityId counts; unlike getCommunityId, the community object's id is
		// not consulted.
		return communityId > 0;
	}

	public long getCommunityId() {
		// Falls back in order: a non-zero communityId, then community's id, then -1. E.g.
		// communityId 0 with community null gives -1; communityId 0 with a community whose id is 5
		// gives 5.
		return communityId != 0 ? communityId : (community != null ? community.getId() : -1);
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	/**
	 * Null deletes "user_info" and resets the held UserInfo in place instead of nulling the field.
	 */
	public void setUserInfo(UserInfo userInfo) {
		if (userInfo == null) {
			PrefsManager.getInstance().remove("user_info");
			this.userInfo.reset();
		} else {
			this.userInfo = userInfo;
			PrefsManager.getInstance().putString("user_info", JsonUtils.toJson(this.userInfo));
		}
	}


	/**
	 * Both tokens default to "" when absent, so hasToken is false before any token is saved; as
	 * the first step of loadAll, a read failure here aborts the whole load.
	 */
	private void loadTokens() throws CodedException {
		try {
			token = PrefsManager.getInstance().getString("token", "");
			userToken = PrefsManager.getInstance().getString("user_token", "");
		} catch (ErrorCodeException e) {
			e.printStackTrace();
			throw new CodedException(ErrorCode.SHAREDPREFS_FAILED);
		}
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
		PrefsManager.getInstance().putString("token", token);
	}

	public void setSign(String sign) {
		this.sign = sign;
		PrefsManager.getInstance().putString("SIGN", sign);
	}

	/**
	 * Only a missing value skips parsing; an empty string is still passed to fromJson, unlike the
	 * loaders that test with TextUtils.isEmpty.
	 */
	private void loadUserInfo() {
		try {
			String userInfoJson = PrefsManager.getInstance().getString("user_info", null);
			if (userInfoJson != null) {
				userInfo = JsonUtils.fromJson(userInfoJson, UserInfo.class);
			}
		} catch (ErrorCodeException e) {
			e.printStackTrace();
		}
	}


	private void loadUserInfoNew() {
		try {
			String userInfoJsonNew = PrefsManager.getInstance().getString("user_info_new", null);
			if (userInfoJsonNew != null) {
				userInfoNew = JsonUtils.fromJson(userInfoJsonNew, UserInfo.class);

			}
		} catch (ErrorCodeException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The stored home info also seeds TimeUtils with its sysTime; a read failure is rethrown as
	 * CodedException and stops loadAll.
	 */
	private void loadHomeInfo() throws CodedException {
		try {
			String homeInfoJson = PrefsManager.getInstance().getString("life_circle", null);
			if (homeInfoJson != null) {
				homeInfo = JsonUtils.fromJson(homeInfoJson, HomeInfo.class);
				if (homeInfo != null) {
					Log.d("lenghuoCart", "initApplication..." + homeInfo.getSysTime());
					TimeUtils.setBaseTime(homeInfo.getSysTime());
				}

			}
		} catch (ErrorCodeException e) {
			e.printStackTrace();
			throw new CodedException(ErrorCode.SHAREDPREFS_FAILED);
		}
	}

	/**
	 * Unlike loadHomeInfo, this does not pass sysTime to TimeUtils, so the time base is not
	 * updated here.
	 */
	public void setHomeInfo(HomeInfo homeInfo) {
		this.homeInfo = homeInfo;
		String homeInfoJson = JsonUtils.toJson(homeInfo);
		PrefsManager.getInstance().putString("life_circle", homeInfoJson);
	}

	private void loadUpdateInfo() {
		try {
			String strCheckUpdate = PrefsManager.getInstance().getString("check_update", null);
			if (strCheckUpdate != null) {
				updateReturnInfo = JsonUtils.fromJson(strCheckUpdate, UpdateReturnInfo.class);
			}
		} catch (ErrorCodeException e) {
			e.printStackTrace();
		}
	}

	public long getCityId() {
		return cityId;
	}

	/**
	 * Checks only the "token" value, not userToken.
	 */
	public boolean hasToken() {
		return !TextUtils.isEmpty(token);
	}

	/**
	 * 0 means no guide version has been stored.
	 */
	public int getGuideVersion() {
		int guideVersion = 0;
		try {
			guideVersion = PrefsManager.getInstance().getInt("show_guide_version", 0);
		} catch (ErrorCodeException e) {
			e.printStackTrace();
		}
		return guideVersion;
	}

	public void setGuideVersion(int guideVersion) {
		PrefsManager.getInstance().putInt("show_guide_version", guideVersion);
	}

	/**
	 * expressId is set from the parsed address's id so both agree after loading; an absent key
	 * reads as "" and skips parsing.
	 */
	private void loadExpressAddress() {
		try {
			String expressJson = PrefsManager.getInstance().getString("express", "");
			if (!TextUtils.isEmpty(expressJson)) {
				expressAddress = JsonUtils.fromJson(expressJson, ExpressAddressInfo.class);
				if (expressAddress != null) {
					expressId = expressAddress.getId();
				}
			}
		} catch (ErrorCodeException e) {
			e.printStackTrace();
		}
	}

	public ExpressAddressInfo getExpressAddress() {
		return expressAddress;
	}

	/**
	 * expressId becomes 0 when the address is null; the argument's JSON is written either way,
	 * whereas clearExpressAddress removes the key instead.
	 */
	public void setExpressAddress(ExpressAddressInfo expressAddress) {
		this.expressAddress = expressAddress;
		if (this.expressAddress != null) {
			this.expressId = expressAddress.getId();
		} else {
			this.expressId = 0;
		}
		String expressAddressJson = JsonUtils.toJson(expressAddress);
		PrefsManager.getInstance().putString("express", expressAddressJson);
	}

	public void setTabInfo(TabInfo tabInfo) {
		this.tabInfo = tabInfo;
		String tabInfoJson = JsonUtils.toJson(tabInfo);
		PrefsManager.getInstance().putString("tab_info", tabInfoJson);
	}

	public TabInfo getTabInfo() {
		return tabInfo;
	}

	public void clearExpressAddress() {
		this.expressAddress = null;
		this.expressId = 0;
		PrefsManager.getInstance().remove("express");
	}

	/**
	 * Null clears the field but leaves the stored "lifeCommunityInfo" value, so the old info
	 * returns on the next loadCommunityReturnInfo.
	 */
	public void setCommunityReturnInfo(CommunityReturnInfo communityReturnInfo) {
		this.communityReturnInfo = communityReturnInfo;
		if (communityReturnInfo != null) {
			String strCommunityReturn = JsonUtils.toJson(communityReturnInfo);
			PrefsManager.getInstance().putString("lifeCommunityInfo", strCommunityReturn);
		}
	}

	public CommunityReturnInfo getCommunityReturnInfo() {
		return communityReturnInfo;
	}

	/**
	 * Returns null when either the return info or its community info is missing.
	 */
	public List<CommunityDetailInfo.ServiceProperty> getServiceProperties() {
		return communityReturnInfo != null && communityReturnInfo.getCommunityInfo() != null ? communityReturnInfo.getCommunityInfo().getLstProperty() : null;
	}

	public List<BannerInfo> getBannerList() {
		return bannerList;
	}

	public void setBannerList(List<BannerInfo> bannerList) {
		this.bannerList = bannerList;
		String strBannnerList = JsonUtils.toJson(bannerList);
		PrefsManager.getInstance().putString("BannerBriefInfo", strBannnerList);
	}


    public void setKeyboardHeight(int keyboardHeight) {

        this.keyboardHeight = keyboardHeight;
        PrefsManager.getInstance().putInt("keyboardHeight",keyboardHeight);
    }

    /**
     * -1 marks a height that has never been stored.
     */
    public void loadKeyboardHeight() {

        try {
            keyboardHeight = PrefsManager.getInstance().getInt("keyboardHeight", -1);
        } catch (ErrorCodeException e) {
            e.printStackTrace();
        }
    }

	public int getKeyboardHeight(){
        return keyboardHeight;
    }

	/**
	 * -1 marks a height that has never been stored.
	 */
	public void loadActivityHeight() {

		try {
			activityHeight = PrefsManager.getInstance().getInt("activityHeight", -1);
		} catch (ErrorCodeException e) {
			e.printStackTrace();
		}
	}

	public int getActivityHeight(){
		return activityHeight;
	}


	public void setDoorsArray(boolean bool) {

		this.doorsArray = bool;
		PrefsManager.getInstance().putBoolean("isDoorsArray",doorsArray);
	}

	/**
	 * false when the flag has never been stored.
	 */
	public void loadDoorsArray() {

		try {
			doorsArray = PrefsManager.getInstance().getBoolean("isDoorsArray", false);
		} catch (ErrorCodeException e) {
			e.printStackTrace();
		}
	}

	public boolean isDoorsArray(){
	return doorsArray;
	}

	/**
	 * Like loadUserInfo, only a missing value skips parsing.
	 */
	public void loadCommunityReturnInfo() {
		try {
			String strCommunityReturn = PrefsManager.getInstance().getString("lifeCommunityInfo", null);
			if (strCommunityReturn != null) {
				communityReturnInfo = JsonUtils.fromJson(strCommunityReturn,CommunityReturnInfo.class);
			}
		} catch (ErrorCodeException e) {
				e.printStackTrace();
		}
	}

	public void loadHostMode() {
		try {
			// 0 when no host mode has been stored.
			hostMode = PrefsManager.getInstance().getInt("hostMode", 0);
		} catch (ErrorCodeException e) {
			e.printStackTrace();
		}
	}

	public int getHostMode() {
		return hostMode;
	}


	/**
	 * The Long is unboxed, so a null shopId throws NullPointerException.
	 */
	public void setShopId(Long shopId) {
		PrefsManager.getInstance().putLong("shopId",shopId.longValue());
	}
	/**
	 * Rereads "shopId" on every call and caches it; returns 0 when nothing was stored, and the
	 * last cached value (null before any successful read) if the read fails.
	 */
	public Long getShopId() {
		try {
			shopId = PrefsManager.getInstance().getLong("shopId", 0L);
		} catch (ErrorCodeException e) {
			e.printStackTrace();
		}
		return shopId;
	}

	/**
	 * The Integer is unboxed, so a null value throws NullPointerException.
	 */
	public void setClose(Integer value){
		PrefsManager.getInstance().putInt("isClose",value.intValue());
	}

	/**
	 * Rereads storage on each call; null when no cart data was stored, and the previously cached
	 * string if the read fails.
	 */
	public String getCartData(){
		try {
			cartData = PrefsManager.getInstance().getString("CARTDATA", null);
		} catch (ErrorCodeException e) {
			e.printStackTrace();
		}
		return cartData;
	}
	public void setCartData(String cartData){
		PrefsManager.getInstance().putString("CARTDATA",cartData);
	}

	public void setCityId(long cityId){
		// Only writes "CITYID"; the in-memory cityId returned by getCityId stays as it was.
		PrefsManager.getInstance().putLong("CITYID",cityId);
	}


	private int keyboardHeight;
	private int activityHeight;
	private String userToken;
	private String token;                                       // 用户登入凭证
	private String sign;
	private boolean doorsArray;


	/**
	 * Starts as an empty object so getUserInfo has a value before anything is loaded; loadUserInfo
	 * replaces it with the parsed instance.
	 */
	private UserInfo userInfo = new UserInfo();

	private UserInfo userInfoNew = new UserInfo();
	private CityInfo cityInfo;  //城市信息
	private PoiReturnInfo poiReturnInfo;
	private RemindListInfo remindListInfo = new RemindListInfo(); //提醒
	private PopOrderSignInfo popOrderSignInfo = new PopOrderSignInfo();
	/**
	 * Taken from poiReturnInfo; 0 means no community has been chosen.
	 */
	private long communityId;
	private CommunityDetailInfo community = new CommunityDetailInfo(); //小区信息
	private CommunityDetailInfo authCommunity = new CommunityDetailInfo();
	private HomeInfo homeInfo = new HomeInfo();                 // 首页信息
	private UpdateReturnInfo updateReturnInfo = new UpdateReturnInfo();                 // 升级信息
	private long cityId; //缓存当前cityId
	private int payType;
	/**
	 * Follows expressAddress's id, 0 when there is no address.
	 */
	private long expressId;
	private ExpressAddressInfo expressAddress;//快递地址信息
	private TabInfo tabInfo;
	private PeripheryHomeInfo peripheryHomeInfo; //周边首页数据
	private CommunityReturnInfo communityReturnInfo;
	private List<BannerInfo> bannerList = new ArrayList<>();
	private List<PartnerChannelInfo> partnerChannels = new ArrayList<>();       // 渠道信息
	private int hostMode;

	private Long shopId;

	private String cartData;


}
