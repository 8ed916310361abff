/*
 * Static facade over the app's persisted settings. Almost every method forwards to the AppStorage
 * singleton, so callers can read and write user, city, community, cart and UI state without
 * holding a storage instance. A few methods do more than forward: some catch CodedException and
 * return a fixed fallback, setUserInfo keeps the separate token entry in step with the user
 * record, setLaunchInfo goes to LaunchPrefs, isPrivacyAccepted reads AppSessionStorage, and
 * getMapPanelHeight replaces small stored heights with a default. A value written through a setter
 * is read back through the matching getter, because both use the same AppStorage state.
 */
package com.selnora.tuchao.api;

import almedex.adjcommon.error.CodedException;
import almedex.adjcommon.base.entity.UserInfo;

import android.util.Log;

import com.f.b.e_2;
import com.selnora.tuchao.modules.launch.LaunchPrefs;
import com.selnora.tuchao.storage.AppSessionStorage;
import com.selnora.tuchao.storage.AppStorage;
import com.selnora.tuchao.storage.entity.CityInfo;
import com.selnora.tuchao.storage.entity.CommunityDetailInfo;
import com.selnora.tuchao.storage.entity.CommunityReturnInfo;
import com.selnora.tuchao.storage.entity.ExpressAddressInfo;
import com.selnora.tuchao.storage.entity.HomeInfo;
import com.selnora.tuchao.storage.entity.LaunchInfo;
import com.selnora.tuchao.storage.entity.PoiReturnInfo;
import com.selnora.tuchao.storage.entity.TabInfo;
import com.selnora.tuchao.utils.CommonUtils;

import java.util.List;

public class AppSettings {

    /**
     * 清除用户数据
     */
    public static void clearUserData() {
        AppStorage.getInstance().clearUserData();
    }


    /**
     * 是否已登录
     */
    public static boolean isLoggedIn() {
        return AppStorage.getInstance().isLoggedIn();
    }


    /**
     * 获取缓存时间戳
     */
    public static long getCacheTimestamp() {
        try {
            // Any CodedException from storage is printed and 1 is returned, so a caller cannot
            // tell a failed read from a stored timestamp of 1.
            return AppStorage.getInstance().getCacheTimestamp();
        } catch (CodedException e) {
            e.printStackTrace();
        }
        return 1;
    }


    /**
     * 推送是否启用
     */
    public static boolean isPushEnabled() {
        return AppStorage.getInstance().isPushEnabled();
    }

    /**
     * 获取定位开关
     */
    public static boolean isLocationEnabled() {
        return AppStorage.getInstance().isLocationEnabled();
    }


    /**
     * 导航是否显示过
     */
    public static boolean isGuideShown() {
        try {
            // A CodedException is printed and reported as false, the same answer as a guide that
            // has not been shown.
            return AppStorage.getInstance().isGuideShown();
        } catch (CodedException e) {
            e.printStackTrace();
        }
        return false;
    }

    //获取小区详情
    public static CommunityDetailInfo getCommunityDetail() {
        return AppStorage.getInstance().getCommunityDetail();
    }

    //设置小区详情
    public static void setCommunityDetail(CommunityDetailInfo detail) {
        AppStorage.getInstance().setCommunityDetail(detail);
    }

    //设置首页详情
    public static void setHomeInfo(HomeInfo info) {
        try {
            // A storage failure is printed and swallowed, so the caller gets no sign that the home
            // info was not saved; setCityInfo below behaves the same way.
            AppStorage.getInstance().setHomeInfo(info);
        } catch (CodedException e) {
            e.printStackTrace();
        }
    }

    //设置城市详情
    public static void setCityInfo(CityInfo info) {
        try {
            AppStorage.getInstance().setCityInfo(info);
        } catch (CodedException e) {
            e.printStackTrace();
        }
    }


    /**
     * 是否显示导航页
     */
    public static boolean shouldShowGuide() {
        // The guide is due while the stored guide version is below 6. A stored 5 gives true, and 6
        // or more gives false. Raising the constant makes every install with a lower stored
        // version show the guide again.
        int version = getGuideVersion();
        Log.d("launchActivity", "slideVersion的版本=6..guideVersion的版本=" + version);
        return 6 > version;
    }

    /**
     * 获取导航页版本号
     */
    public static int getGuideVersion() {
        return AppStorage.getInstance().getGuideVersion();
    }

    /**
     * 设置导航页版本号
     */
    public static void setGuideVersion(int version) {
        AppStorage.getInstance().setGuideVersion(version);
    }

    /**
     * 获取 slide 版本号
     */
    public static int getSlideVersion() {
        return AppStorage.getInstance().getSlideVersion();
    }

    /**
     * 设置 slide 版本号
     */
    public static void setSlideVersion(int version) {
        AppStorage.getInstance().setSlideVersion(version);
    }


    /**
     * 获取 Session Id
     */
    public static String getSessionId() {
        return AppStorage.getInstance().getSessionId();
    }


    /**
     * 获取 Device Id
     */
    public static String getDeviceId() {
        return AppStorage.getInstance().getDeviceId();
    }


    /**
     * 获取用户信息
     */
    public static UserInfo getUserInfo() {
        return AppStorage.getInstance().getUserInfo();
    }

    /**
     * 设置token
     */
    public static void setToken(String token) {
        AppStorage.getInstance().setToken(token);
    }

    /**
     * 设置用户信息
     */
    public static void setUserInfo(String authToken, UserInfo info) {
        // The user record is stored first. The separate token entry is then set from
        // info.userToken, not from authToken, and a null info blanks the token to an empty string.
        AppStorage.getInstance().setUserInfo(authToken, info);
        if (info == null) {
            setToken("");
        } else {
            setToken(info.userToken);
        }
    }

    public static void setLaunchInfo(LaunchInfo info) {
        // A null info clears launch state through LaunchPrefs.logout(), and any other value is
        // saved there; nothing here goes to AppStorage.
        if (info == null) {
            LaunchPrefs.getInstance().logout();
        } else {
            LaunchPrefs.getInstance().saveInfo(info);
        }
    }

    /**
     * 获取 Int 类型的设置值
     */
    public static int getIntPreference(String key) {
        // Int preferences are read and written by caller-chosen keys, so reader and writer must
        // agree on the key string.
        return AppStorage.getInstance().getIntPreference(key);
    }


    /**
     * 存储 Int 类型的设置值
     */
    public static void putIntPreference(String key, int value) {
        AppStorage.getInstance().putIntPreference(key, value);
    }


    /**
     * 获取当前城市
     */
    public static CityInfo getCity() {
        return AppStorage.getInstance().getCity();
    }

    /**
     * 获取TabContent
     */
    public static TabInfo getTabInfo() {
        return AppStorage.getInstance().getTabInfo();
    }

    /**
     * 设置TabContent
     */
    public static void setTabInfo(TabInfo info) {
        AppStorage.getInstance().setTabInfo(info);
    }

    public static long getUpdateTime() {
        return AppStorage.getInstance().getUpdateTime();
    }

    public static void setPoiReturnInfo(PoiReturnInfo info) {
        // info must be non-null, because its city code and name are read for the e_2.a call before
        // the info is stored.
        e_2.a("setPoiReturnInfo " + info.getCityCode() + " " + info.getName(), new Object[0]);
        AppStorage.getInstance().setPoiReturnInfo(info);
    }

    public static void setCityCode(String code) {
        e_2.a("setcitycode " + code, new Object[0]);
        AppStorage.getInstance().setCityCode(code);
    }

    public static PoiReturnInfo getPoiReturnInfo() {
        return AppStorage.getInstance().getPoiReturnInfo();
    }

    public static String getCityCode() {
        return AppStorage.getInstance().getCityCode();
    }

    public static boolean isPrivacyAccepted() {
        // Unlike the other getters, this reads AppSessionStorage rather than AppStorage and
        // returns its isExpress() value.
        return AppSessionStorage.getInstance().isExpress();
    }

    public static void setExpressAddress(ExpressAddressInfo info) {
        AppStorage.getInstance().setExpressAddress(info);
    }

    public static ExpressAddressInfo getExpressAddress() {
        return AppStorage.getInstance().getExpressAddress();
    }

    public static void clearCache() {
        AppStorage.getInstance().clearCache();
    }

    public static void setCommunityReturnInfo(CommunityReturnInfo info) {
        AppStorage.getInstance().setCommunityReturnInfo(info);
    }

    public static CommunityReturnInfo getCommunityReturnInfo() {
        return AppStorage.getInstance().getCommunityReturnInfo();
    }

    public static List<CommunityDetailInfo.ServiceProperty> getServiceProperties() {
        return AppStorage.getInstance().getServiceProperties();
    }

    public static void setMapPanelHeight(int height) {
        AppStorage.getInstance().setMapPanelHeight(height);
    }

    public static int getMapPanelHeight() {
        // A stored height of 100 or less is replaced by the pixel value CommonUtils.dpToPx gives
        // for 250dp. For example, a stored 80 yields that default, while a stored 600 is returned
        // unchanged. The threshold is exclusive at 101.
        int h = AppStorage.getInstance().getMapPanelHeight();
        if (h <= 100) {
            return CommonUtils.dpToPx(CommonUtils.getContext(), 250.0F);
        } else {
            return h;
        }
    }

    public static void setPushEnabled(boolean enabled) {
        AppStorage.getInstance().setPushEnabled(enabled);
    }

    public static void setLastSyncTime(Long l) {
        AppStorage.getInstance().setLastSyncTime(l);
    }

    public static Long getLastSyncTime() {
        return AppStorage.getInstance().getLastSyncTime();
    }

    public static boolean isNightMode() {
        return AppStorage.getInstance().isNightMode();
    }

    public static int getMessageCount() {
        return AppStorage.getInstance().getMessageCount();
    }

    public static void setCartId(String id) {
        AppStorage.getInstance().setCartId(id);
    }

    public static void setCartCount(Integer count) {
        AppStorage.getInstance().setCartCount(count);
    }

    public static void setCartData(String id) {
        // Logs a debug line before each cart write; the id string is stored through setCartData.
        Log.d("lenghuoCart", "缓存购物车数据");
        AppStorage.getInstance().setCartData(id);
    }

    public static String getCartKey() {
        return AppStorage.getInstance().getCartKey();
    }

    public static void setUpdateTime(long time) {
        AppStorage.getInstance().setUpdateTime(time);
    }

    // ---- the names other callers use for the members above ----

    public static UserInfo getUser() {
        return getUserInfo();
    }

    public static long getUserId() {
        // Calls getId() on getUserInfo() without a null check, so only call this when
        // getUserInfo() returns a user.
        return getUserInfo().getId();
    }

    public static void setAuthedHouses(boolean authed) {
        // Forwards to AppStorage.setAuthed; the public name differs from the storage member, so
        // search by either name when tracing callers.
        AppStorage.getInstance().setAuthed(authed);
    }

    public static void setPayChannel(int payType) {
        // The pay type is stored as a plain int through AppStorage.setPayType, and no range check
        // happens here.
        AppStorage.getInstance().setPayType(payType);
    }
}
