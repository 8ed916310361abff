/*
 * Holds the app's process-wide static state and acts as an event hub: typed listener lists that
 * screens register with, plus notify methods that call them. It runs start-up (initApplication)
 * and turns login token changes into login and logout broadcasts, cleanup and push settings. It
 * loads community data into AppSettings. It builds the User-Agent and request headers from
 * AppSettings, location and patch state. It also gathers navigation helpers (activities, in-app
 * and external URLs, maps, POI search), cart and delivery-fee display logic, and mapping from post
 * types to titles and analytics events. All members are static, so state set here lasts for the
 * life of the process and is shared by every caller.
 */
package com.selnora.tuchao.api;

import almedex.adjcommon.base.BaseAsyncTask;
import almedex.adjcommon.base.RequestParams;
import almedex.adjcommon.base.entity.ResultInfo;
import almedex.adjcommon.base.entity.UserInfo;
import almedex.adjcommon.base.event.WebViewUpdateListener;
import almedex.adjcommon.base.listener.CartListener;
import almedex.adjcommon.base.listener.InitCallback;
import almedex.adjcommon.base.listener.LoginListener;
import almedex.adjcommon.base.listener.LoginStateListener;
import almedex.adjcommon.base.listener.ResultListener;
import almedex.adjcommon.base.view.BaseView;
import almedex.adjcommon.error.CodedException;
import almedex.adjcommon.error.ErrorCode;
import almedex.adjcommon.utils.ResultHandler;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Point;
import android.location.Location;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.poisearch.PoiSearch;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.onlineconfig.OnlineConfigAgent;
import com.selnora.tuchao.AdjApplication;
import com.selnora.tuchao.AppConfig;
import com.selnora.tuchao.R;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.helper.DeviceIdManager;
import com.selnora.tuchao.helper.HomeAdManager;
import com.selnora.tuchao.helper.PushManager;
import com.selnora.tuchao.helper.ReminderManager;
import com.selnora.tuchao.helper.SyncManager;
import com.selnora.tuchao.analytics.AnalyticsHelper;
import com.selnora.tuchao.cart.CartManager;
import com.selnora.tuchao.config.CacheMode;
import com.selnora.tuchao.config.OnlineConfig;
import com.selnora.tuchao.location.LocationCallback;
import com.selnora.tuchao.location.LocationHelper;
import com.selnora.tuchao.patch.PatchManager;
import com.selnora.tuchao.link.UrlParams;
import com.selnora.tuchao.link.UrlRouter;
import com.selnora.tuchao.listener.BackListener;
import com.selnora.tuchao.listener.CancelListener;
import com.selnora.tuchao.listener.CheckListener;
import com.selnora.tuchao.listener.DismissListener;
import com.selnora.tuchao.listener.IdListener;
import com.selnora.tuchao.listener.IndexListener;
import com.selnora.tuchao.listener.MarkerListener;
import com.selnora.tuchao.listener.PageListener;
import com.selnora.tuchao.listener.RefreshListener;
import com.selnora.tuchao.listener.ResetListener;
import com.selnora.tuchao.listener.StartListener;
import com.selnora.tuchao.listener.StateListener;
import com.selnora.tuchao.listener.ToggleDecider;
import com.selnora.tuchao.listener.VisibilityListener;
import com.selnora.tuchao.modules.auth.HouseAuthSuccessDialog;
import com.selnora.tuchao.modules.auth.OnCompleteListener;
import com.selnora.tuchao.modules.auth.activity.EditActivity;
import com.selnora.tuchao.modules.auth.activity.LoginActivity;
import com.selnora.tuchao.modules.auth.activity.SelectActivity;
import com.selnora.tuchao.modules.guide.GuideActivity;
import com.selnora.tuchao.modules.h5.ExplorerActivity;
import com.selnora.tuchao.modules.launch.LaunchPrefs;
import com.selnora.tuchao.modules.launch.activity.LaunchActivity;
import com.selnora.tuchao.modules.main.MainActivity;
import com.selnora.tuchao.modules.main.fbi.widget.ShoppingCartWidget;
import com.selnora.tuchao.modules.main.home.activity.GoodDetailActivity;
import com.selnora.tuchao.modules.main.home.activity.MapActivity;
import com.selnora.tuchao.modules.main.life.widget.HeadLineItem;
import com.selnora.tuchao.modules.main.message.MessageActivity;
import com.selnora.tuchao.storage.AppStorage;
import com.selnora.tuchao.storage.FileManager;
import com.selnora.tuchao.storage.entity.AuthedHouseInfo;
import com.selnora.tuchao.storage.entity.CartGoodInfo;
import com.selnora.tuchao.storage.entity.CommunityDetailInfo;
import com.selnora.tuchao.storage.entity.CommunityReturnInfo;
import com.selnora.tuchao.storage.entity.ExpressAddressInfo;
import com.selnora.tuchao.storage.entity.GoodDetailInfo;
import com.selnora.tuchao.storage.entity.GoodInfo;
import com.selnora.tuchao.storage.entity.HouseMemberInfo;
import com.selnora.tuchao.storage.entity.LaunchInfo;
import com.selnora.tuchao.storage.entity.NoticeInfo;
import com.selnora.tuchao.storage.entity.OrderBriefInfo;
import com.selnora.tuchao.storage.entity.ShopBriefInfo;
import com.selnora.tuchao.utils.CommonUtils;
import com.selnora.tuchao.utils.JNIUtil;
import com.selnora.tuchao.utils.PriceFormatter;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import ycw.base.AppUtils;
import ycw.base.callback.NotifyListener;
import ycw.base.log.Logs;
import ycw.base.ui.HtmlTextView;
import com.selnora.tuchao.utils.DensityUtils;
import ycw.base.util.DeviceUtils;
import ycw.base.util.JsonUtils;

public class AppCommand {

    /**
     * Both ids start at 0 and change only through their setters; nothing else in this class reads
     * them, so callers see 0 until someone sets a value.
     */
    private static long communityId = 0;
    private static long cityId = 0;

    public static long getCommunityId() {
        return AppCommand.communityId;
    }

    public static void setCommunityId(long communityId) {
        AppCommand.communityId = communityId;
    }

    public static long getCityId() {
        return AppCommand.cityId;
    }

    public static void setCityId(long cityId) {
        AppCommand.cityId = cityId;
    }

    /**
     * appSecret
     */
    private static String appSecret = null;

    /**
     * Null until loadAppSecret runs, which initApplication does partway through start-up; a caller
     * reading this earlier gets null.
     */
    public static String getAppSecret() {
        return appSecret;
    }

    //-----------内部监听器---------------
    private static List<LoginListener> loginListeners = new ArrayList<LoginListener>();
    /**
     * Each list below is a registry for one kind of event. Add methods skip a listener already
     * present by equals, and remove methods drop it. The loops that notify a list call its entries
     * synchronously, in insertion order, on the caller's thread. The loops use the list's
     * iterator, so a callback must not add to or remove from the list it is being called from;
     * ArrayList would then throw ConcurrentModificationException.
     */
    private static List<OnCompleteListener> houseListeners = new ArrayList<OnCompleteListener>();
    private static List<CheckListener> dataListeners = new ArrayList<CheckListener>();
    private static List<LocationCallback> locationListeners = new ArrayList<LocationCallback>();
    private static List<CancelListener> refreshListeners = new ArrayList<CancelListener>();
    private static List<DismissListener> resumeListeners = new ArrayList<DismissListener>();
    private static List<VisibilityListener> connectivityListeners = new ArrayList<VisibilityListener>();
    private static List<StartListener> pauseListeners = new ArrayList<StartListener>();
    private static List<ToggleDecider> loginGuards = new ArrayList<ToggleDecider>();
    private static List<IdListener> communityListeners = new ArrayList<IdListener>();
    private static List<PageListener> pageListeners = new ArrayList<PageListener>();
    private static List<StateListener> followListeners = new ArrayList<StateListener>();
    private static List<ResetListener> stopListeners = new ArrayList<ResetListener>();

    private static List<RefreshListener> cartListeners = new ArrayList<RefreshListener>();
    private static List<BackListener> sessionListeners = new ArrayList<BackListener>();

    /**
     * Receives the sum of the top and bottom offsets each time updateOffset runs.
     */
    private static List<IndexListener> offsetListeners = new ArrayList<IndexListener>();



    /**
     * Runs every start-up step in one try block, in a fixed order. The first exception skips all
     * later steps and is only printed. A failure in, say, LaunchPrefs leaves the image loader,
     * online config, app secret, WeChat API, storage and reminders uninitialized. The method
     * returns null whether or not the steps succeed.
     */
    public static BaseAsyncTask initApplication(final Context context, InitCallback callback) {
        try {
            // ycw.base库函数调用
            AppUtils.init(FileManager.getCrashDir(), FileManager.getLogFile(), "adjsp_1.5", CacheMode.isNotReady());
            // When isPartnerApp is true, context must be an Application instance because of the
            // cast.
            if (FeatureSupport.isPartnerApp(context)) {
                com.g.a.a_2.a((Application) context);
            }
            //初始化同盾 sdk
            if(FeatureSupport.supportsTongdun(context)) {
                // Guarded by the same FeatureSupport.supportsTongdun check as addBlackBoxInfo, so
                // when this step is skipped, that method adds no parameter either.
                cn.fraudmetrix.sdk.a_2.a(context, true);
            }

            // Runs after AppUtils.init has already been given CacheMode.isNotReady(), so AppUtils
            // receives the mode as it stood before detection.
            CacheMode.detectMode();

            // 位置服务
            LocationHelper.getInstance().startLocating(context);

            LaunchPrefs.getInstance().init(context);

            // 初始化imageLoader的cache文件夹
            initImageLoader(context);

            // 同步任务
            SyncManager.setEnabled(CommonUtils.isNetworkConnected());

            // 云端配置
            refreshOnlineConfig(context);

            // 加载AppSecret
            loadAppSecret(context);

            com.umeng.a.b_2.b(true);
            OnlineConfigAgent.getInstance().setDebugMode(true);

            // Registration needs getJniKey, which reads the signature through
            // CommonUtils.getContext() and not the context passed in, so the app-wide context must
            // already be available here.
            initWeChat(context);

            AppStorage.getInstance().loadAll();

            ReminderManager.getInstance().loadReminders();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Initializes the shared ImageLoader only when a cache directory is found. If
     * FileManager.getCacheDir throws CodedException or returns null, init is never called. The
     * disk cache is capped at 100 * 1024 * 1024 = 104,857,600 bytes and at 100 files. The chain
     * sets a memory size of 5 * 1024 * 1024 = 5,242,880 bytes and then a 13 percent setting.
     */
    private static void initImageLoader(final Context context) {
        String cacheDir = null;
        try {
            cacheDir = FileManager.getCacheDir();
        } catch (CodedException e) {
            e.printStackTrace();
        }
        if (cacheDir != null) {
            File cache = new File(cacheDir);
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                    .memoryCache(new WeakMemoryCache())
                    .memoryCacheSize(5 * 1024 * 1024).memoryCacheSizePercentage(13).diskCache(new UnlimitedDiskCache(cache)).diskCacheSize(100 * 1024 * 1024)
                    .diskCacheFileCount(100).diskCacheFileNameGenerator(new HashCodeFileNameGenerator()).imageDownloader(new BaseImageDownloader(context))
                    .imageDecoder(new BaseImageDecoder(true)).defaultDisplayImageOptions(DisplayImageOptions.createSimple()).writeDebugLogs().build();
            ImageLoader.getInstance().init(config);
        }
    }

    public static void refreshOnlineConfig(final Context context) {
        // A null context falls back to CommonUtils.getContext(), so this can be called from places
        // that hold no context.
        OnlineConfigAgent.getInstance().updateOnlineConfig(context == null ? CommonUtils.getContext() : context);
        SyncManager.addListener(new MarkerListener() {
        });
    }

    public static void loadAppSecret(Context context) {
        // Reads the string resource app_secret_key into the static field; calling it again simply
        // reloads the same resource.
        appSecret = CommonUtils.getResString(context, R.string.app_secret_key);
    }
 public static void openMainActivity() {
        // Starts nothing itself; it only delegates to ActivityLauncher.finishAllOfClass with
        // MainActivity, the same first step startActivityOnMain takes.
        ActivityLauncher.finishAllOfClass(MainActivity.class);
    }

    /**
     * 尝试启动Activity到MainActivity，如果没有MainActivity则忽略
     */
    public static void startActivityOnMain(Class actClass) {
        ActivityLauncher.finishAllOfClass(MainActivity.class);
        // The MainActivity lookup happens after finishAllOfClass; if no instance is found, nothing
        // is started and the call is silently ignored.
        Activity mainAct = AdjApplication.findActivity(MainActivity.class);
        if(mainAct != null) {
            ActivityLauncher.startActivity(mainAct, actClass);
        }
    }

    /**
     * 尝试启动Activity到MainActivity，如果没有MainActivity则忽略
     */
    public static void startActivityOnMainAndFinish(Class actClass, UrlParams extras) {
        ActivityLauncher.finishAllOfClass(MainActivity.class);
        Activity mainAct = AdjApplication.findActivity(MainActivity.class);
        if(mainAct != null) {
            // The target is started from MainActivity before MainActivity finishes, so the launch
            // still runs from a live activity context; extras are forwarded as given.
            ActivityLauncher.startActivityWithExtras(mainAct, actClass, extras);
            mainAct.finish();
        }
    }

    /**
     * 跳转到登录界面
     */
    public static void restartToLogin() {
        // The four classes listed never trigger the redirect: LoginActivity opens only when at
        // least one running activity is outside this list.
        List<Class> list = new ArrayList<Class>();
        list.add(LaunchActivity.class);
        list.add(MainActivity.class);
        list.add(SelectActivity.class);
        list.add(GuideActivity.class);
        if(AdjApplication.hasActivityNotIn(list)) {
            Activity refer = AdjApplication.getTopActivity();
            if(refer != null ) {
                ActivityLauncher.startActivity(refer, LoginActivity.class);
                // MainActivity and LaunchActivity stay under the login screen. Any other top
                // activity is finished, so pressing back from login cannot return to it.
                if (!(refer instanceof MainActivity) && !(refer instanceof LaunchActivity)) {
                    refer.finish();
                }
            }
        }
    }

    public static void openMap(Context context, double longi, double lati, String title) {
        // The receiver reads the extras longi, lati and title; both coordinates go in as doubles.
        ActivityLauncher.startActivityWithExtras(context, MapActivity.class, new UrlParams()
                .put("longi", longi).put("lati", lati).put("title", title));
    }

    //------------消息通知-------------

    public static void notifyHouseListeners() {
        // Called from loadCommunityInfo on its non-retrieval path and at the start of
        // showLoginDialog.
        for (OnCompleteListener listener : houseListeners) {
            listener.onComplete();
        }
    }

    public static void notifyDataChanged(long dist, boolean loadUnlock) {
        // loadCommunityInfo calls this on its retrieval path with the community id and its pull
        // flag, which reach listeners as onItemChecked(id, pull).
        for (CheckListener listener : dataListeners) {
            listener.onItemChecked(dist, loadUnlock);
        }
    }

    /**
     * 定位成功
     */
    public static void notifyLocationUpdated(AMapLocation location) {
        for (LocationCallback callback : locationListeners) {
            callback.onLocationReceived(location);
        }
    }

    public static void notifyRefresh() {
        // A refresh is delivered through CancelListener.onCancel; listeners added with
        // addRefreshListener must treat that callback as the refresh signal.
        for (CancelListener listener : refreshListeners) {
            listener.onCancel();
        }
    }

    public static void notifyResume() {
        // A resume is delivered through DismissListener.onDismiss.
        for (DismissListener listener : resumeListeners) {
            listener.onDismiss();
        }
    }

    public static void notifyConnectivityChanged(boolean connected) {
        // The connectivity flag goes out unchanged as the argument of onVisibilityChanged.
        for (VisibilityListener listener : connectivityListeners) {
            listener.onVisibilityChanged(connected);
        }
    }

    public static void notifyPause() {
        // A pause is delivered through StartListener.onStart; listeners registered with
        // addPauseListener must treat onStart as the pause signal.
        for (StartListener listener : pauseListeners) {
            listener.onStart();
        }
    }

    public static void notifyLoginGuard(long id, boolean loadUnlock) {
        // Only onToggled is called, never shouldToggle. Guards built by createLoginGuard have an
        // empty onToggled, so for those guards this loop does nothing.
        for (ToggleDecider guard : loginGuards) {
            guard.onToggled(id, loadUnlock);
        }
    }
    public static void notifyCommunitySelected(long id) {
        for (IdListener listener : communityListeners) {
            listener.onIdSelected(id);
        }
    }
    public static void notifyPageUpdated(boolean refresh, long id, boolean pull, int index, int state) {
        // All five arguments are passed through unchanged, in the same order, to every registered
        // PageListener.
        for (PageListener listener : pageListeners) {
            listener.onPageChanged(refresh, id, pull, index, state);
        }
    }
    public static void notifyFollowChanged(long id, boolean loadUnlock) {
        for (StateListener listener : followListeners) {
            listener.onItemStateChanged(id, loadUnlock);
        }
    }

    /**
     * 更新用户信息
     */
    public static void saveLoginData(String token, UserInfo userInfo) {
        // Always passes force = true, so a logout saved through here also runs restartToLogin.
        saveLoginDataAndNotify(token, userInfo, true);
    }

    public static void saveLoginDataAndNotify(String token, UserInfo userInfo, boolean force) {
        // The old state is read from AppSettings.isGuideShown() before setUserInfo runs, so it
        // reflects what was stored before this call.
        boolean oldState = AppSettings.isGuideShown();
        Logs.verbose("AppCommand", "setLoginData AuthInfo=" + userInfo);

        AppSettings.setUserInfo(token, userInfo);

        //登出时，把驻留在本地的数据清理掉
        AppCommand.clearLoginDataIfLoggedOut(token, userInfo);

        // Any non-null, non-empty token counts as logged in. For example "abc" gives true, while
        // null or "" gives false.
        boolean newState = token != null && !token.isEmpty();

        notifyLoginStateChanged(oldState, newState, force);

        //登录状态变化，调整推送states
        PushManager.setPushEnabled(newState);
    }

    /**
     * Acts only on a change. With old false and new true, every login listener hears true and
     * notifications are enabled. With old true and new false, listeners hear false, notifications
     * are disabled, and force sends the user to login. When old and new are equal, nothing is
     * called.
     */
    private static void notifyLoginStateChanged(boolean oldState, boolean newState, boolean force) {
        if (!oldState && newState) {
            for (LoginListener listener : loginListeners) {
                listener.onLoginChanged(true);
            }
            setNotificationEnabled(true);
        } else if (oldState && !newState) {
            for (LoginListener listener : loginListeners) {
                listener.onLoginChanged(false);
            }
            setNotificationEnabled(false);
            if (force) {
                restartToLogin();
            }
        }
    }

    public static void refreshCommunityInfo(long id, boolean loadUnlock) {
        // The second argument becomes loadCommunityInfo's retrieval flag, and pull is always false
        // here.
        loadCommunityInfo(id, loadUnlock, false);
    }

    /**
     * Ids of 0 or less make no request. On success, the method stores a fresh LaunchInfo built
     * from the current user. With retrieval false it then stores the community detail and notifies
     * house listeners. With retrieval true it stores the whole response and notifies data
     * listeners with (id, pull). Both successful paths then refresh the pop-up ad.
     */
    public static void loadCommunityInfo(final long id, final boolean retrieval, final boolean pull) {
        if (id > 0) {
            ApiRequests.getCommunity(CommonUtils.getContext(), id, new NotifyListener() {
                @Override
                public void onNotify(Object result, Object data) {
                    // The result is compared by reference with ErrorCode.NO_ERROR. Any other
                    // result leaves stored data untouched and notifies nobody. Data that parses to
                    // null is ignored in the same way.
                    if (result == ErrorCode.NO_ERROR) {
                        CommunityReturnInfo item = JsonUtils.fromJson(data.toString(), CommunityReturnInfo.class);
                        if (item != null) {
                            UserInfo userInfo = AppSettings.getUserInfo();
                            // LaunchInfo is rebuilt each time and marked as logged in. The
                            // community picture and name stay unset when the response carries no
                            // community info.
                            LaunchInfo info = new LaunchInfo();
                            info.setHasLogin(true);
                            info.setName(userInfo.getRealName());
                            info.setIconPath(userInfo.getAvatar());
                            info.setCommunityId(id);
                            if (item.getCommunityInfo() != null) {
                                info.setCommunityPicPath(item.getCommunityInfo().getLaunchPic());
                                info.setCommunityName(item.getCommunityInfo().getName());
                            }
                            AppSettings.setLaunchInfo(info);
                            // The two branches write different AppSettings entries: the detail
                            // object alone, or the full CommunityReturnInfo. Readers must match
                            // the path that filled them.
                            if (!retrieval) {
                                AppSettings.setCommunityDetail(item.getCommunityInfo());
                                notifyHouseListeners();
                            } else {
                                AppSettings.setCommunityReturnInfo(item);
                                notifyDataChanged(id, pull);
                            }
                            //清除弹出广告，重新获取
                            HomeAdManager.getInstance().refreshPopAd(CommonUtils.getContext());
                        }
                    }
                }
            });
        }
    }

    /**
     * 退出登录时清理启动信息和小区详情
     */
    public static void clearLoginDataIfLoggedOut(String token, UserInfo userInfo) {
        // The null check before isEmpty lets a null token clear the data the same way an empty one
        // does.
        if (token == null || TextUtils.isEmpty(token)) {
            AppSettings.setLaunchInfo((LaunchInfo) null);

            AppSettings.setCommunityDetail((CommunityDetailInfo) null);
        }
    }

    /**
     * 请求小区信息
     */
    public static void loadCommunityDetail(Context context, long id, final NotifyListener notifyListener) {
        // Unlike loadCommunityInfo, there is no id check here. The caller's listener is called
        // only on NO_ERROR with data that parses, and gets the original result and raw data rather
        // than the parsed object.
        ApiRequests.getCommunity(context, id, new NotifyListener() {
            @Override
            public void onNotify(Object result, Object data) {
                if (result == ErrorCode.NO_ERROR) {
                    CommunityReturnInfo item = JsonUtils.fromJson(data.toString(), CommunityReturnInfo.class);
                    if (item != null) {
                        AppSettings.setCommunityReturnInfo(item);
                        if (notifyListener != null) {
                            notifyListener.onNotify(result, data);
                        }
                    }
                }
            }
        });
    }

    //------------数据更新-------------

    /**
     * 物流地址更新
     */
    public static void saveExpressAddress(ExpressAddressInfo addressInfo) {
        Log.d("xunhuan", "setExpressinfo");
        // The cache is cleared before the null check, so even a null address clears it; with null,
        // nothing else happens.
        AppSettings.clearCache();
        if (addressInfo != null) {
            if (addressInfo.getPoiInfo() != null) {
                // Copies the address's community onto its POI info, so both objects carry the same
                // community before the address is stored.
                addressInfo.getPoiInfo().setCommunity(addressInfo.getCommunity());
            }
            AppSettings.setExpressAddress(addressInfo);
            // Reloads on the retrieval path with pull true, so data listeners receive
            // (communityId, true). An address whose communityId is 0 or less triggers no request.
            loadCommunityInfo(addressInfo.getCommunityId(), true, true);
        }
    }

    //------------注册监听-------------
    public static void addLoginListener(LoginListener listener) {
        if (!loginListeners.contains(listener)) {
            loginListeners.add(listener);
        }
    }

    public static void removeLoginListener(LoginListener listener) {
        loginListeners.remove(listener);
    }

    public static void addHouseListener(OnCompleteListener listener) {
        if (!houseListeners.contains(listener)) {
            houseListeners.add(listener);
        }
    }

    public static void removeHouseListener(OnCompleteListener listener) {
        houseListeners.remove(listener);
    }

    public static void addDataListener(CheckListener listener) {
        if (!dataListeners.contains(listener)) {
            dataListeners.add(listener);
        }
    }

    public static void removeDataListener(CheckListener listener) {
        if (dataListeners.contains(listener)) {
            dataListeners.remove(listener);
        }
    }

    public static void addLocationListener(LocationCallback listener) {
        if (!locationListeners.contains(listener)) {
            locationListeners.add(listener);
        }
    }

    public static void removeLocationListener(LocationCallback listener) {
        locationListeners.remove(listener);
    }

    public static void addSessionListener(BackListener listener) {
        if (!sessionListeners.contains(listener)) {
            sessionListeners.add(listener);
        }
    }

    public static void removeSessionListener(BackListener listener) {
        sessionListeners.remove(listener);
    }

    public static void addRefreshListener(CancelListener listener) {
        if (!refreshListeners.contains(listener)) {
            refreshListeners.add(listener);
        }
    }

    public static void removeRefreshListener(CancelListener listener) {
        refreshListeners.remove(listener);
    }

    public static void addPauseListener(StartListener listener) {
        if (!pauseListeners.contains(listener)) {
            pauseListeners.add(listener);
        }
    }

    public static void removePauseListener(StartListener listener) {
        pauseListeners.remove(listener);
    }

    public static void removeResumeListener(DismissListener listener) {
        resumeListeners.remove(listener);
    }

    public static void addConnectivityListener(VisibilityListener listener) {
        if (!connectivityListeners.contains(listener)) {
            connectivityListeners.add(listener);
        }
    }

    public static void removeConnectivityListener(VisibilityListener listener) {
        connectivityListeners.remove(listener);
    }

    public static void addLoginGuard(ToggleDecider cancelable) {
        if (!loginGuards.contains(cancelable)) {
            loginGuards.add(cancelable);
        }
    }

    public static void removeLoginGuard(ToggleDecider cancelable) {
        loginGuards.remove(cancelable);
    }

    public static void addCommunityListener(IdListener listener) {
        if (!communityListeners.contains(listener)) {
            communityListeners.add(listener);
        }
    }
    public static void removeCommunityListener(IdListener listener) {
        communityListeners.remove(listener);
    }

    public static void addPageListener(PageListener listener) {
        if (!pageListeners.contains(listener)) {
            pageListeners.add(listener);
        }
    }

    public static void removeFollowListener(StateListener listener) {
        followListeners.remove(listener);
    }

    public static void addFollowListener(StateListener listener) {
        if (!followListeners.contains(listener)) {
            followListeners.add(listener);
        }
    }

    public static void removePageListener(PageListener listener) {
        pageListeners.remove(listener);
    }

    public static void addStopListener(ResetListener listener) {
        if (!stopListeners.contains(listener)) {
            stopListeners.add(listener);
        }
    }
    public static void removeStopListener(ResetListener listener) {
        stopListeners.remove(listener);
    }
    public static void notifyStop() {
        for (ResetListener listener : stopListeners) {
            listener.onReset();
        }
    }

    public static void addCartListener(RefreshListener listener) {
        if (!cartListeners.contains(listener)) {
            cartListeners.add(listener);
        }
    }

    public static void removeCartListener(RefreshListener listener) {
        cartListeners.remove(listener);
    }

    public static void notifyCartChanged() {
        for (RefreshListener listener : cartListeners) {
            listener.onRefresh();
        }
    }

    public static void addOffsetListener(IndexListener listener) {
        if (!offsetListeners.contains(listener)) {
            offsetListeners.add(listener);
        }
    }

    public static void removeOffsetListener(IndexListener listener) {
        offsetListeners.remove(listener);
    }

    //----------------------------

    private static int topOffset = 0;
    /**
     * topOffset and bottomOffset each hold the last value given for their side; updateOffset adds
     * them together before notifying.
     */
    private static int bottomOffset = 0;
    public static int clampNonNegative(int val) {
        // Maps any negative value to 0 and returns others unchanged: -5 gives 0, and 7 gives 7.
        return val < 0 ? 0 : val;
    }

    /**
     * Stores the offset on one side, then reports the sum of both sides. For example
     * updateOffset(true, 48) followed by updateOffset(false, 56) sends 48 first, then 104.
     */
    public static void updateOffset(boolean high, int offset) {
        if (high) {
            topOffset = offset;
        } else {
            bottomOffset = offset;
        }
        for (IndexListener listener : offsetListeners) {
            listener.onIndexChanged(topOffset + bottomOffset);
        }
    }

    public static void setNotificationEnabled(boolean enabled) {
        // Called from notifyLoginStateChanged on every login transition, with true on login and
        // false on logout.
        PushManager.updateAliasAndTags(enabled);
    }

    public static void openMessageCenter(Context context, String notification) {
        // The extra key is spelled "notifaction"; MessageActivity must read exactly that key.
        ActivityLauncher.startActivityWithExtras(context, MessageActivity.class, new UrlParams()
                .put("notifaction", notification));
    }

    public static void openLogin(Context context) {
        ActivityLauncher.startActivity(context, LoginActivity.class);
    }

    public static void openSelectActivity(Activity context, ArrayList<String> list, int defaultSelected, String title, int requestCode) {
        // The result comes back to the passed activity's onActivityResult under requestCode. The
        // receiver reads title, defaultIndex and stringList.
        ActivityLauncher.startActivityForResultWithExtras(context, SelectActivity.class, new UrlParams()
                .put("title", title).put("defaultIndex", defaultSelected).put("stringList", list), requestCode);
    }

    public static void openEditActivity(Activity context, String defaultString, String title, int maxLength, int requestCode) {
        // Same result path as openSelectActivity, with extras title, defaultString and maxLength.
        ActivityLauncher.startActivityForResultWithExtras(context, EditActivity.class, new UrlParams()
                .put("title", title).put("defaultString", defaultString).put("maxLength", maxLength), requestCode);
    }


    public static Location getCurrentLocation() {
        // Returns LocationHelper's last location, while getLastLocation below returns
        // createGpsLocation(); the two do not share a source.
        return LocationHelper.getInstance().getLastLocation();
    }
    public static Location getLastLocation() {
        return LocationHelper.getInstance().createGpsLocation();
    }

    public static void refreshUserInfo(Context context) {
        // Runs only when AppSettings.isGuideShown() is true. On success it saves the returned user
        // with force = true and then calls every session listener's onBack, so those listeners run
        // after the new data is stored.
        if (AppSettings.isGuideShown()) {
            ApiRequests.tokenLogin(context, new NotifyListener() {

                @Override
                public void onNotify(Object result, Object data) {
                    if (result == ErrorCode.NO_ERROR) {
                        UserInfo userInfo = JsonUtils.fromJson(data.toString(), UserInfo.class);
                        saveLoginData(userInfo.getToken(), userInfo);
                        for (BackListener listener : sessionListeners) {
                            listener.onBack();
                        }
                    }
                }
            });
        }
    }

    /**
     * The context must be an Activity, because dismissing the dialog casts it and finishes it.
     * Each call replaces the static dialog reference, and house listeners are notified before the
     * dialog is built.
     */
    public static void showLoginDialog(final Context context, boolean state) {
        AppCommand.notifyHouseListeners();
        loginDialog = new HouseAuthSuccessDialog(context, state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The isShowing check keeps a second click from acting on an already dismissed
                // dialog. Every dismissal, by button or otherwise, finishes the activity through
                // the dismiss listener set below.
                if (loginDialog != null && loginDialog.isShowing()) {
                    loginDialog.dismiss();
                    AppCommand.openMainActivity();
                }
            }
        });
        loginDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ((Activity)context).finish();
            }
        });
        loginDialog.show();
    }
    /**
     * Holds only the most recent dialog from showLoginDialog; the click handler reads it to
     * dismiss.
     */
    private static HouseAuthSuccessDialog loginDialog;

    public static void openAgreement(Context context) {
        // The agreement URL is on openUrl's exclusion list, so it opens without community or city
        // ids appended.
        AppCommand.openUrlInApp(context, AppConfig.agreementUrl, CommonUtils.getResString(context, R.string.agreement));
    }
    /**
     * Rewrites the URL when needed and opens it in ExplorerActivity. url must not be null, because
     * equals is called on it first. The passed extras object is filled in and reused, not copied.
     */
    public static void openUrl(Context context, String url, String title, boolean hideNavigationBar,
                               boolean signed, int incomingMode, UrlParams extras) {
        // A URL equal to any of these nine AppConfig pages passes through unchanged, whatever the
        // other flags say.
        if (!url.equals(AppConfig.propertyArticleUrl) && !url.equals(AppConfig.expressArticleUrl) && !url.equals(AppConfig.couponArticleUrl)
                && !url.equals(AppConfig.orderArticleUrl) && !url.equals(AppConfig.sellArticleUrl) && !url.equals(AppConfig.logisticArticleUrl)
                && !url.equals(AppConfig.otherArticleUrl) && !url.equals(AppConfig.agreementUrl) && !url.equals(AppConfig.concatUrl)) {
            // Ids are appended either when the app is not a partner app, or when the call is
            // signed and the URL contains service.example. In a partner app, unsigned calls keep
            // the URL as given.
            if ((signed && url.contains("service.example")) || !FeatureSupport.isPartnerApp(context)) {
                Log.d("lenghuourl","需要拼接各种id");
                // Appends only if location is enabled and the URL lacks community_id; the value
                // comes from AppSettings.getCacheTimestamp(). For example "page?a=1" with 88
                // becomes "page?a=1&community_id=88".
                if (AppSettings.isLocationEnabled() && !TextUtils.isEmpty(url) && !url.contains("community_id")) {
                    url = appendQueryParam(url, "community_id", String.valueOf(AppSettings.getCacheTimestamp()));
                }
                // Same rule for city_id, gated by isPushEnabled, with its value from
                // AppSettings.getUpdateTime(); community_id, if added, comes first.
                if (AppSettings.isPushEnabled() && !TextUtils.isEmpty(url) && !url.contains("city_id")) {
                    url = appendQueryParam(url, "city_id", String.valueOf(AppSettings.getUpdateTime()));
                }
            }
        }else{
            Log.d("lenghuourl","各种h5内跳页面");
        }

        if (extras == null) {
            extras = new UrlParams();
        }
        // The hideNavigationBar argument is stored under the key hasTopBar unchanged, and
        // incomingMode under mode.
        extras.put("url", url).put("title", title).put("mode", incomingMode)
                .put("hasTopBar", hideNavigationBar);
        Log.d("lenghuourl","url="+url+"...title="+title+"...mode="+incomingMode);

        ActivityLauncher.startActivityWithExtras(context, ExplorerActivity.class, extras);
    }


    public static void openUrlWithParams(Context context, String url, String fullTitle, UrlParams extras) {
        // Fixed arguments: hideNavigationBar true, signed true, mode 127.
        openUrl(context, url, fullTitle, true, true, 127, extras);
    }

    public static void openUrlWithTitle(Context context, String url, String title) {
        // Unsigned with mode 0 and no extras, so in a partner app no ids are appended to
        // non-excluded URLs.
        openUrl(context, url, title, true, false, 0, null);
    }


    public static void openUrlInApp(Context context, String url, String title) {
        Log.d("lenghuourl","openUrlInApp");
        // Same as openUrlWithParams with no extras, so signed is true and mode is 127.
        openUrlWithParams(context, url, title, null);
    }
    /**
     * 拼接url参数
     */
    private static String appendQueryParam(String url, String key, String value) {
        // Uses "&" if the URL already has a "?", otherwise starts the query. For example ("page",
        // "city_id", "3") gives "page?city_id=3". The value is appended as given.
        if(url.contains("?")) {
            url = url + "&" + key + "=" + value;
        }else {
            url = url + "?" + key + "=" + value;
        }
        return url;
    }
    /**
     * @comment 从软件内跳转到外部软件
     */
    public static void openUrlInExternal(Context context, final String url) {
        Log.d("jsBridgeTest","openUrlInExternal");
        Intent intent = new Intent();
        // Hands the URL to ACTION_VIEW, so whichever installed app handles that URI opens it.
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        ActivityLauncher.startIntent(context, intent);
    }

    public static void showResult(Context context, ResultInfo info, ResultListener synchronizer) {
        // Delegates the whole result display to ResultHandler.handle.
        ResultHandler.handle(context, info, synchronizer);
    }

    /**
     * Writes the delivery summary into htmlText and the fee line into hint. It returns true only
     * when the amount is still short of the minimum, or short of the free-delivery amount.
     */
    public static boolean showDeliveryFee(Context context, boolean canDeliver, HtmlTextView htmlText, HtmlTextView hint,
                                          float money, float beginMoney, float fee, float overMoney) {
        // A null hint is replaced by a throwaway HtmlTextView, so every later hint call can run
        // without null checks.
        if (hint == null) {
            hint = new HtmlTextView(context);
        }
        boolean newUserFlag = AppSettings.getUserInfo().isNewUser();
        boolean flag = false;
        String deliverFee = CommonUtils.getResString(context, R.string.deliver_fee);
        // A shop that cannot deliver shows the no-delivery-fee text, hides the hint and returns
        // false.
        if (!canDeliver) {
            htmlText.appendColored(context, CommonUtils.getResString(context, R.string.nodeliver_fee), R.color.orange).display();
            hint.setVisibility(View.GONE);
        } else {
            // The hint shows the no-fee text when fee is exactly 0; otherwise it shows the fee
            // label followed by the formatted fee.
            if (fee == 0) {
                hint.setText(R.string.nodeliver_fee);
            } else {
                hint.appendColored(context, deliverFee, R.color.disabled_bg)
                        .appendIfNotEmpty(context, PriceFormatter.formatPriceFixed(fee), R.color.orange)
                        .display();
            }
            // A negative calcDistance(money, beginMoney) shows 差, then the formatted beginMoney -
            // money, then 起送. For example money 15 and beginMoney 20 put the formatted 5 between
            // them and leave the hint visible.
            if (CommonUtils.calcDistance(money, beginMoney) < 0) {
                htmlText.appendColored(context, "差", R.color.normal_text)
                        .appendIfNotEmpty(context, PriceFormatter.formatPriceFixed(beginMoney - money), R.color.adj_red)
                        .appendIfNotEmpty(context, "起送", R.color.normal_text)
                        .display();
                hint.setVisibility(View.VISIBLE);
                flag = true;
            } else {
                // Below 100000, overMoney is treated as a free-delivery amount; at or above it,
                // the branch further down uses the plain fee rules.
                if (overMoney < 100000) {
                    if (CommonUtils.calcDistance(money, overMoney) < 0) {
                        // Short of overMoney, a new user sees the first-order free message and the
                        // hint is hidden. Anyone else sees 差 with the formatted overMoney - money;
                        // for example overMoney 50 and money 30 give 20.
                        if (newUserFlag) {
                            htmlText.appendColored(context, "新用户首单免配送费", R.color.orange)
                                    .display();
                            hint.setVisibility(View.GONE);
                        } else {
                            htmlText.appendColored(context, "差", R.color.normal_text).appendIfNotEmpty(context
                                    , PriceFormatter.formatPriceFixed(overMoney - money), R.color.orange)
                                    .appendIfNotEmpty(context, "免配送费", R.color.normal_text).display();
                            hint.setVisibility(View.VISIBLE);
                        }
                        flag = true;
                    } else {
                        htmlText.appendColored(context, CommonUtils.getResString(context, R.string.nodeliver_fee), R.color.orange).display();
                        hint.setVisibility(View.GONE);
                    }
                } else {
                    // With no free-delivery amount in force, it shows no-fee text when fee is 0,
                    // then the new-user text, and otherwise 配送费 with the formatted fee. The hint
                    // is hidden in all three cases.
                    if (fee == 0) {
                        htmlText.appendColored(context, CommonUtils.getResString(context, R.string.nodeliver_fee), R.color.orange).display();
                        hint.setVisibility(View.GONE);
                    } else if (newUserFlag) {
                        htmlText.appendColored(context, CommonUtils.getResString(context, R.string.new_user_without_delivery_fee), R.color.orange).display();
                        hint.setVisibility(View.GONE);
                    } else {
                        htmlText.appendColored(context, "配送费", R.color.normal_text).appendIfNotEmpty(context
                                , PriceFormatter.formatPriceFixed(fee), R.color.orange).display();
                        hint.setVisibility(View.GONE);
                    }
                }
            }
        }
        // True only in the two 差 cases above.
        return flag;
    }

    public static float getShopDeliveryFee(ShopBriefInfo info) {
        return info.getDeliveryFee();
    }

    public static float getShopDeliveryBeginMoney(ShopBriefInfo info) {
        return info.getDeliveryBeginMoney();
    }
    public static float getShopDeliveryEndMoney(ShopBriefInfo info) {
        return info.getDeliveryEndMoney();
    }
    /**
     * 删除购物车确认消息
     */
    public static String buildRemoveCartMessage(List<String> toastMsgIds) {
        // Builds HTML: the remove_cart_good text in bold, then each message on its own line in
        // small font. An empty list yields only the bold header.
        StringBuffer stringBuffer = new StringBuffer("<B>" + CommonUtils.getResString(CommonUtils.getContext(),
                R.string.remove_cart_good) + "</B>");
        for (String str : toastMsgIds) {
            stringBuffer.append("<br><small><font>" + str + "</font></small>");

        }
        return stringBuffer.toString();
    }

    public static List<OrderBriefInfo> getCartOrderBriefs(ShopBriefInfo shop, boolean all) {
        //商铺购物车下单信息
        List<CartGoodInfo> cartItems = CartManager.getGoodsForShop(shop, all);
        List<OrderBriefInfo> goodList = new ArrayList<OrderBriefInfo>();
        // Each cart good becomes one order line, whose team id is the good's id and whose quantity
        // is the cart count.
        for (CartGoodInfo info : cartItems) {
            OrderBriefInfo orderBriefInfo = new OrderBriefInfo();
            orderBriefInfo.setTeamId(info.getGoodInfo().getId());
            orderBriefInfo.setQuantity(info.getNum());
            goodList.add(orderBriefInfo);
        }
        return goodList;
    }

    public static boolean isGoodDetailAvailable(Context context, GoodDetailInfo result) {
        // result must carry a GoodInfo; the check is done entirely by isGoodInfoAvailable.
        return isGoodInfoAvailable(context, result.getGoodInfo());
    }

    /**
     * Returns true only when CartManager.addOneGood reports 0. Code 1 passes the
     * hot_good_sold_limit text with the cap to CommonUtils.openUrl. Code 2 does the same with the
     * remaining count, totalNum - soldNum; for example 50 - 47 gives "3". Code 3 shows a toast.
     * Any other non-zero code returns false silently.
     */
    public static boolean isGoodInfoAvailable(Context context, GoodInfo item) {
        boolean isOk = false;

        // The check itself adds one good to the cart, so each call to this method changes the
        // cart.
        int errCode = CartManager.addOneGood(item);
        if (errCode != 0) {
            if (errCode == 1) {
                CommonUtils.openUrl(context, CommonUtils.formatResString(context, R.string.hot_good_sold_limit, item.getCap() + ""));
            } else if (errCode == 2) {
                CommonUtils.openUrl(context, CommonUtils.formatResString(context, R.string.good_remain_num, (item.getTotalNum() - item.getSoldNum()) + ""));
            }
        } else {
            isOk = true;
        }
        // Checked separately from the 1 and 2 branches; code 3 also returns false because it is
        // not 0.
        if (errCode == 3) {
            CommonUtils.showToastRes(context, R.string.not_local_city);
        }
        return isOk;
    }
    /**
     * Reads the good and shop as URL-encoded JSON from the extras team and partner, and a dp
     * position from x and y. It adds the good to the cart, then animates it toward the cart
     * widget. The context must be an Activity.
     */
    public static void flyGoodToCart(Context context, final ShoppingCartWidget widget, int offset, UrlParams extras) {
        final Activity activity = (Activity) context;
        String goodStr = (String) extras.get("team");
        String shopStr = (String) extras.get("partner");
        try {
            // If decoding throws, the exception is printed and the undecoded strings are parsed as
            // they are.
            goodStr = URLDecoder.decode(goodStr, "utf-8");
            shopStr = URLDecoder.decode(shopStr, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String xStr = (String) extras.get("x");
        String yStr = (String) extras.get("y");

        final GoodInfo good = JsonUtils.fromJson(goodStr, GoodInfo.class);
        ShopBriefInfo shop = JsonUtils.fromJson(shopStr, ShopBriefInfo.class);
        GoodDetailInfo info = new GoodDetailInfo();
        good.setShopBriefInfo(shop);
        info.setGoodInfo(good);
        // The position is converted only after the good is accepted, so a rejected good starts no
        // animation. The offset is added to the y pixel value after dp conversion.
        if (isGoodDetailAvailable(activity, info)) {
            float x = Float.parseFloat(xStr);
            float y = Float.parseFloat(yStr);
            int newX = DensityUtils.dpToPx(activity, x);
            int newY = DensityUtils.dpToPx(activity, y);
            // 把商品图片飞到购物车
            widget.startFlyAnimation(new Point(newX, newY + offset), new NotifyListener() {

                @Override
                public void onNotify(Object result, Object data) {
                    // After the animation ends, the widget updates its count first and then plays
                    // its own animation, so the animation shows the new number.
                    widget.updateCartNum();
                    widget.playCartAnimation();
                }
            });

        }
    }

    /**
     * Same parsing and cart add as flyGoodToCart. Instead of animating, it hands the computed
     * Point to the listener with ErrorCode.NO_ERROR; a null listener only loses the point, and the
     * good is still added.
     */
    public static void computeCartAnimationPoint(Context context, int offset, UrlParams extras, final NotifyListener listener) {
        final Activity activity = (Activity) context;
        String goodStr = (String) extras.get("team");
        String shopStr = (String) extras.get("partner");
        try {
            goodStr = URLDecoder.decode(goodStr, "utf-8");
            shopStr = URLDecoder.decode(shopStr, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String xStr = (String) extras.get("x");
        String yStr = (String) extras.get("y");

        final GoodInfo good = JsonUtils.fromJson(goodStr, GoodInfo.class);
        ShopBriefInfo shop = JsonUtils.fromJson(shopStr, ShopBriefInfo.class);
        GoodDetailInfo info = new GoodDetailInfo();
        good.setShopBriefInfo(shop);
        info.setGoodInfo(good);
        if (isGoodDetailAvailable(activity, info)) {
            float x = Float.parseFloat(xStr);
            float y = Float.parseFloat(yStr);
            int newX = DensityUtils.dpToPx(activity, x);
            int newY = DensityUtils.dpToPx(activity, y);
            // y gets the offset after dp conversion, exactly as in flyGoodToCart, so both methods
            // produce the same point for the same input.
            Point point = new Point(newX, newY + offset);
            if (listener != null) {
                listener.onNotify(ErrorCode.NO_ERROR, point);
            }

        }
    }
    /**
     * Builds the JSON array by hand. Two orders, (12, 2) and (34, 1), give
     * [{"team_id":12,"quantity":2},{"team_id":34,"quantity":1}]. Both null and an empty list give
     * [].
     */
    public static String toOrderJson(List<OrderBriefInfo> orders) {
        String json;
        if (orders == null) {
            json = "[]";
        } else {
            StringBuffer buffer = new StringBuffer("[");

            for (int i = 0; i < orders.size(); i++) {
                buffer.append("{").append("\"team_id\"").append(":").append(orders.get(i).getTeamId())
                        .append(",").append("\"quantity\"").append(":").append(orders.get(i).getQuantity())
                        .append("}");
                if (i < orders.size() - 1) {
                    buffer.append(",");
                }
            }
            json = buffer.append("]").toString();
        }
        return json;
    }
    /**
     * Returns the UMENG_CHANNEL value from the application's manifest meta-data. It returns null
     * when the package is not found, when there is no meta-data, or when the key is absent.
     */
    public static String getUmengChannel() {
        Context context = CommonUtils.getContext();
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = context.getPackageManager();
            if (packageManager != null) {
                applicationInfo = packageManager.getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA);
                if (applicationInfo != null && applicationInfo.metaData != null) {
                    return applicationInfo.metaData.getString("UMENG_CHANNEL");
                }
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * 用token登录，并上报登录事件
     */
    public static void loginAndReport(final Context context) {
        // Runs only when AppSettings.isGuideShown() is true. On success it reports the login event
        // with the channel before saving the user, so the event is sent even if saving later
        // triggers a logout redirect.
        if (AppSettings.isGuideShown()) {
            ApiRequests.tokenLogin(context, new NotifyListener() {
                @Override
                public void onNotify(Object result, Object data) {
                    if (result == ErrorCode.NO_ERROR) {
                        //上报channel到友盟参数统计
                        AnalyticsHelper.reportEventWithKeyValue(context, "kUMLogin", "ttid",
                                CommonUtils.getUmengChannel());
                        UserInfo userInfo = JsonUtils.fromJson(data.toString(), UserInfo.class);
                        // saveLoginData forces a redirect to login if the returned token is empty
                        // while the stored state says logged in.
                        saveLoginData(userInfo.getToken(), userInfo);//登录
                    }
                }
            });
        }
    }

    /**
     * Null until initWeChat runs in initApplication; getWxApi returns null before that, or if
     * start-up failed earlier.
     */
    private static IWXAPI wxApi;//微信api

    public static IWXAPI getWxApi() {
        return wxApi;
    }

    public static String getJniKey() {
        // 签名中每隔39个字符取一个
        String mKey = sampleChars(getAppSignature());
        Log.d("getJNICode", mKey);
        return mKey;
    }

    /**
     * Keeps the characters at indices 0, 39, 78 and so on. A 100-character string gives 3
     * characters, and an empty string gives "".
     */
    private static String sampleChars(String signature) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < signature.length(); i++) {
            if ((i % 39) == 0) {
                sb.append(signature.charAt(i));
            }
        }
        return sb.toString();
    }

    private static void initWeChat(Context context) {
        wxApi = WXAPIFactory.createWXAPI(context, null);
        // The key passed to registration comes from the package signature, so a build signed with
        // different keys registers with a different value.
        wxApi.registerApp(JNIUtil.a(AppCommand.getJniKey()));
    }



    /**
     * Returns "" for an empty package name or for any exception while reading signatures.
     * Otherwise it concatenates the character form of every signature in the order PackageManager
     * returns them.
     */
    private static String getAppSignature() {
        Context context = CommonUtils.getContext();
        PackageManager pm = context.getPackageManager();
        String packName = context.getPackageName();
        Log.d("getSignature", "packageName=" + packName);
        if (TextUtils.isEmpty(packName)) {
            return "";
        } else {
            try {
                StringBuffer buffer = new StringBuffer();
                Signature[] signatures = pm.getPackageInfo(packName, PackageManager.GET_SIGNATURES).signatures;
                for (Signature signature : signatures) {
                    buffer.append(signature.toCharsString());
                }
                Log.d("getSignature", "signature=" + buffer.toString());
                return buffer.toString();
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("getSignature", "throw exception");
                return "";
            }
        }
    }

    /**
     * @return User-Agent字符串
     */
    public static String buildUserAgent() {
        // Produces "ituchao/<version> (" followed by parts joined with "; " and a closing ") ".
        // The parts are optional token and user id, then device and channel, then optional cmmid,
        // ctid and patch, then longi and lati from the last location.
        StringBuffer sb = new StringBuffer();
        sb.append("ituchao/" + CommonUtils.getAppVersionName());

        String channel = getUmengChannel();
        sb.append(" (");
        // Token and user id are added only when AppSettings.isGuideShown() is true; otherwise the
        // device part comes right after the parenthesis with no separator.
        if (AppSettings.isGuideShown()) {
            sb.append("token " + AppSettings.getSessionId()).append("; userid " + AppSettings.getUserInfo().getId());
        }
        // The device details and debug ids are added once: this call clears the flag, so later
        // user agents carry the short form until setPendingDeviceInfo(true) is called again.
        if (pendingDeviceInfo) {
            pendingDeviceInfo = false;
            sb.append(userAgentSeparator(sb)).append(Build.MANUFACTURER + " " + Build.PRODUCT + "; android "
                    + Build.VERSION.SDK_INT + "; "+ DeviceUtils.getDeviceInfo() +"; " + DeviceIdManager.getDebugInfo() + "; channel " + channel);
        } else {
            sb.append(userAgentSeparator(sb)).append(Build.MANUFACTURER + " " + Build.PRODUCT + "; android "
                    + Build.VERSION.SDK_INT + ";  channel " + channel);
        }
        // Each of these appears only when its value is above 0; cmmid uses the same
        // getCacheTimestamp value that openUrl appends as community_id.
        if (AppSettings.getCacheTimestamp() > 0) {
            sb.append(userAgentSeparator(sb)).append("cmmid " + AppSettings.getCacheTimestamp());
        }

        if (AppSettings.getUpdateTime() > 0) {
            sb.append(userAgentSeparator(sb)).append("ctid " + AppSettings.getUpdateTime());
        }

        if (PatchManager.getPatchVersion() > 0) {
            sb.append(userAgentSeparator(sb)).append("patch "+ PatchManager.getPatchVersion());
        }
        // The last known location is read on every call, so each header reflects the newest fix
        // LocationHelper holds.
        AMapLocation location = LocationHelper.getInstance().getLastLocation();
        sb.append(userAgentSeparator(sb)).append("longi ").append(location.getLongitude()).append("; ")
                .append("lati ").append(location.getLatitude());
        sb.append(") ");
        return sb.toString();
    }

    /**
     * Returns "; " unless the buffer is empty or ends with "(", so the first item inside the
     * parentheses gets no leading separator.
     */
    private static String userAgentSeparator(StringBuffer stringBuffer) {
        return (!TextUtils.isEmpty(stringBuffer.toString()) && !stringBuffer.toString().endsWith("(")) ? "; " : "";
    }

    /**
     * One-shot flag read and cleared by buildUserAgent.
     */
    private static boolean pendingDeviceInfo = false;

    public static void setPendingDeviceInfo(boolean pending) {
        pendingDeviceInfo = pending;
    }

    /**
     * Each call rebuilds the User-Agent, so it also uses up a pending device-info flag. The token
     * header is added only under the same isGuideShown check as the User-Agent token.
     */
    public static Header[] getRequestHeaders() {

        String userAgent = buildUserAgent();
        List<Header> headers = new ArrayList<Header>();
        headers.add(new BasicHeader("Keep-Alive", "300"));
        headers.add(new BasicHeader("User-Agent", userAgent));
        if (AppSettings.isGuideShown()) {
            headers.add(new BasicHeader("token", AppSettings.getSessionId()));
        }

        return (Header[]) headers.toArray(new Header[headers.size()]);
    }

    /**
     * 按关键字在城市内检索POI
     */
    public static synchronized void searchPoi(Context context, String searchString, String cityString, int maxResult, int currPage, PoiSearch.OnPoiSearchListener listener) {
        // Uses the all-types string from OnlineConfig as the second argument of the query. The
        // search is asynchronous, so the class lock covers only setup, and results arrive later
        // through listener.
        PoiSearch.Query query = new PoiSearch.Query(searchString, OnlineConfig.getPoiTypeAll(context), cityString);
        query.setPageSize(maxResult);
        query.setPageNum(currPage);
        PoiSearch poiSearch = new PoiSearch(context, query);
        poiSearch.setOnPoiSearchListener(listener);
        poiSearch.searchPOIAsyn();
    }

    public static synchronized void searchPoiNearby(Context context, String searchString, String cityString, int distance, LatLng location, int maxResult, int currPage, PoiSearch.OnPoiSearchListener listener) {
        // A null search text is turned into "" before being passed as the second query argument;
        // the first argument is always "".
        searchString = TextUtils.isEmpty(searchString) ? "" : searchString;
        PoiSearch.Query query = new PoiSearch.Query("", searchString, cityString);
        query.setPageSize(maxResult);
        query.setPageNum(currPage);
        PoiSearch poiSearch = new PoiSearch(context, query);
        // With a location, the search is bounded to a circle of distance around it. LatLng's
        // latitude and longitude are copied into LatLonPoint in that order. Without a location, no
        // bound is set.
        if (location != null) {
            LatLonPoint point = new LatLonPoint(location.latitude, location.longitude);
            poiSearch.setBound(new PoiSearch.SearchBound(point, distance, true));
        }
        poiSearch.setOnPoiSearchListener(listener);
        poiSearch.searchPOIAsyn();
    }


    //打开商品详情，路由未处理时打开详情页
    public static void openGoodDetail(Context context, GoodInfo goodInfo, String url_token) {
        // A null good does nothing. Otherwise the router gets the good's URL first, and the detail
        // page opens only when the router returns false, with the good id and url_token as from.
        if (goodInfo != null) {
            if (!UrlRouter.getInstance().openUrl(context, goodInfo.getUrl(), url_token)) {
                ActivityLauncher.startActivityWithExtras(context, GoodDetailActivity.class, new UrlParams()
                        .put("id", goodInfo.getId()).put("from", url_token));
            }
        }
    }

    //在同盾上报黑盒参数
    public static void addBlackBoxInfo(Context context, RequestParams params) {
        // When the check fails, params is left without a blackBox entry.
        if (FeatureSupport.supportsTongdun(context)) {
            String blackBoxVal = cn.fraudmetrix.sdk.a_2.a(context);
            params.put("blackBox", blackBoxVal);
        }
    }
    public static void openLoginForResult(Context context, int requestCode) {
        // The cast requires an Activity; the result arrives in its onActivityResult with
        // requestCode.
        ActivityLauncher.startActivityForResult((Activity) context, LoginActivity.class, requestCode);
    }

    /**
     * Keeps the most recent connection referenced until its scan completes; it is cleared only if
     * no newer scan has replaced it.
     */
    private static MediaScannerConnection mediaScanner;
    public static void scanMediaFile(Context context, final String path) {
        // A one-element array lets the anonymous client refer to the connection that is being
        // constructed with it, which a plain local variable could not do in its own initializer.
        final MediaScannerConnection[] connection = new MediaScannerConnection[1];
        connection[0] = new MediaScannerConnection(context, new MediaScannerConnection.MediaScannerConnectionClient() {
            @Override
            public void onScanCompleted(String scannedPath, Uri uri) {
                // Disconnects as soon as the single file is scanned, so each call opens and closes
                // its own connection.
                connection[0].disconnect();
                if (mediaScanner == connection[0]) {
                    mediaScanner = null;
                }
            }
            @Override
            public void onMediaScannerConnected() {
                connection[0].scanFile(path, "image/*");
            }
        });
        mediaScanner = connection[0];
        // Must be set before connect(), so that onScanCompleted can find it and clear it.
        connection[0].connect();
    }

    public static void saveCacheValue(long community, String cache) {
        // Both cache methods forward to AppStorage under the given community key unchanged.
        AppStorage.getInstance().saveCacheValue(community, cache);
    }

    public static String getCacheValue(long community) {
        return AppStorage.getInstance().getCacheValue(community);
    }
    /**
     * Maps each known post type string to its title resource. Null or any unlisted value returns
     * "".
     */
    public static String getPostTypeTitle(Context context, String updateType) {
        if("mylike".equals(updateType)) {
            return CommonUtils.getResString(context, R.string.my_like);
        }else if("my".equals(updateType)) {
            return CommonUtils.getResString(context, R.string.my_posts);
        }else if("community".equals(updateType)) {
            return CommonUtils.getResString(context, R.string.community_notice2);
        }else if("repair".equals(updateType)) {
            return CommonUtils.getResString(context, R.string.community_report);
        }else if("news".equals(updateType)) {
            return CommonUtils.getResString(context, R.string.news);
        }else if("secondhand".equals(updateType)) {
            return CommonUtils.getResString(context, R.string.secondhand);
        }else if("neighbor".equals(updateType)) {
            return CommonUtils.getResString(context, R.string.neighbor);
        }else if("life".equals(updateType)) {
            return CommonUtils.getResString(context, R.string.life);
        }else if("operation".equals(updateType)) {
            return CommonUtils.getResString(context, R.string.mandarin_notice);
        }else if("taxi".equals(updateType)) {
            return CommonUtils.getResString(context, R.string.car_type);
        }else if("sunshine_property".equals(updateType)) {
            return CommonUtils.getResString(context, R.string.sunshine_information);
        }else if("business_conference".equals(updateType)) {
            return CommonUtils.getResString(context, R.string.sunshine_commitee);
        }else {
        return "";
        }
    }

    public static String getCategoryTitle(Context context, int category) {
        // Only 129 and 130 map to titles; any other category returns "". getCategoryKey below uses
        // the same two values.
        if(category == 129) {
            return CommonUtils.getResString(context, R.string.near_things);
        }else if(category == 130) {
            return CommonUtils.getResString(context, R.string.secondhand);
        }else {
            return "";
        }
    }

    public static String getCategoryKey(Context context, int category) {
        if(category == 129) {
            return "news";
        }else if(category == 130) {
            return  "secondhand";
        }else {
            return "";
        }
    }

    public static void trackPublish(Context context, String updateType, boolean next) {
        // next picks the button events, otherwise the publish events.
        if(next) {
            trackPublishButton(context, updateType);
        }else {
            trackPublishEvent(context, updateType);
        }
    }

    private static void trackPublishEvent(Context context,String updateType) {
        // Unlisted types fall back to the generic kumPublish event, so every call reports
        // something.
        if ("repair".equals(updateType)) {
            AnalyticsHelper.reportEvent(context, "kumPublishRepair");
        } else if ("news".equals(updateType)) {
            AnalyticsHelper.reportEvent(context, "kumPublishNews");
        } else if ("secondhand".equals(updateType)) {
            AnalyticsHelper.reportEvent(context, "kumPublishSecondHand");
        } else if ("neighbor".equals(updateType)) {
            AnalyticsHelper.reportEvent(context, "kumPublishNeighbor");
        } else {
            AnalyticsHelper.reportEvent(context, "kumPublish");
        }
    }

    /**
     * Unlike trackPublishEvent, this has no fallback: an unlisted type reports no event.
     */
    private static void trackPublishButton(Context context,String updateType) {
        if ("repair".equals(updateType)) {
            AnalyticsHelper.reportEvent(context, "kumPublishRepairButton");
        } else if ("news".equals(updateType)) {
            AnalyticsHelper.reportEvent(context, "kumPublishNewsButton");
        } else if ("secondhand".equals(updateType)) {
            AnalyticsHelper.reportEvent(context, "kumPublishSecondHandButton");
        } else if ("neighbor".equals(updateType)) {
            AnalyticsHelper.reportEvent(context, "kumPublishNeighborButton");
        }
    }

    /**
     * 发表评论或者回复
     */
    public static void sendComment(Context context, long postId, long parentId, EditText editText, final NotifyListener listener) {
        String msg = editText.getText().toString();
        // Text that is empty after trimming only shows a toast and sends nothing. Otherwise the
        // untrimmed text is sent.
        if (TextUtils.isEmpty(msg.trim())) {
            //如果输入框没有内容，提示
            CommonUtils.showToastRes(context, R.string.discuss_can_not_be_empty);
        } else {
            // The caller's listener, if any, gets every result, success or failure, unchanged.
            ApiRequests.comment(context, postId, parentId, msg, new NotifyListener() {
                @Override
                public void onNotify(Object result, Object data) {
                    if (listener != null) {
                        listener.onNotify(result, data);
                    }
                }
            });


        }
    }

    /**
     * 创建一个登录界面守卫监听器，如果没有登录，跳到登录界面<p>
     *
     * @param context 当前界面
     */
    public static ToggleDecider createLoginGuard(final Context context) {
        return new ToggleDecider() {
            @Override
            public boolean shouldToggle(long id, boolean on) {
                // Returns true when AppSettings.isGuideShown() is true. Otherwise it opens login
                // and returns false, so a false result means the login screen was just started.
                boolean shouldCancel = true;
                if (!AppSettings.isGuideShown()) {
                    shouldCancel = false;
                    AppCommand.openLogin(context);
                }
                return shouldCancel;
            }

            @Override
            public void onToggled(long id, boolean on) {

            }
        };
    }

    /**
     * 创建一个头条内页跳转监听器<p>
     *
     * @return 公告
     */
    public static HeadLineItem.HeadLineClickListener createNoticeClickListener(final Context context) {
        return new HeadLineItem.HeadLineClickListener() {
            @Override
            public void onHeadLineClick(NoticeInfo item) {
                // A click on the headline opens details with isComment true; the second callback
                // passes false.
                openHeadlineDetail(context, item.getId(), true);
            }

            @Override
            public void onItemClick4(NoticeInfo item) {
                openHeadlineDetail(context, item.getId(), false);
            }
        };
    }

    /**
     * 跳转到头条详情
     * @param isComment 是否是点击来评论的
     */
    public static void openHeadlineDetail(Context context, long noticeId,boolean isComment) {
        UrlParams params=new UrlParams();
        if (isComment){
            params.put("head_line_comment_click",true);
        }
        // The notice id is appended directly to AppConfig.noticeUrl, followed by &community_id.
        // For example id 7 with timestamp 88 adds "7&community_id=88". Since community_id is
        // already present, openUrl does not add it again.
        openUrlWithParams(context, AppConfig.noticeUrl + noticeId + "&community_id=" + AppSettings.getCacheTimestamp(),
                CommonUtils.getResString(context, R.string.title_head_line),params);
    }

    /**
     * Set only through setAuthedHouses; isCommunityInHouses takes its own list argument, which
     * shadows this field.
     */
    private static List<AuthedHouseInfo> authedHouses;

    public static void setAuthedHouses(List<AuthedHouseInfo> authedHouseInfos) {
        authedHouses= authedHouseInfos;
    }

    /**
     * The first loop only logs. The second returns true as soon as any member of any house has the
     * given community id. A null or empty list, or houses without members, give false.
     */
    public static boolean isCommunityInHouses(List<AuthedHouseInfo> authedHouses,long id){
        Log.d("fangwobug","从缓存中拿到的communityId是："+id);
        if (authedHouses != null) {
            for (AuthedHouseInfo authedHouse : authedHouses) {
                List<HouseMemberInfo> houseUsers = authedHouse.getHouseUsers();
                if (houseUsers == null) {
                    continue;
                }
                for (HouseMemberInfo houseUser : houseUsers) {
                    Log.d("fangwobug","用户房屋的communityId是"+houseUser.getCommunityId());

                }

            }
        }

        if(authedHouses!=null&&authedHouses.size()>0){
            for (AuthedHouseInfo authedHouse : authedHouses) {
                if(authedHouse.getHouseUsers()!=null&&authedHouse.getHouseUsers().size()>0){
                    for (HouseMemberInfo houseMemberInfo : authedHouse.getHouseUsers()) {
                        if(houseMemberInfo.getCommunityId() == id){
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    // ---- the names other callers use for the members above ----

    public static float getDeliveryFee(ShopBriefInfo info) {
        // This method and the one-line methods after it forward unchanged to the members above,
        // under the names other callers use.
        return getShopDeliveryFee(info);
    }

    public static float getBeginAmount(ShopBriefInfo info) {
        return getShopDeliveryBeginMoney(info);
    }

    public static float getFreeDeliveryAmount(ShopBriefInfo info) {
        return getShopDeliveryEndMoney(info);
    }

    public static List<OrderBriefInfo> buildOrderBriefs(ShopBriefInfo shop, boolean all) {
        return getCartOrderBriefs(shop, all);
    }

    public static String toCartInfo(List<OrderBriefInfo> orders) {
        return toOrderJson(orders);
    }

    /**
     * An order to the home can be settled once the amount reaches the shop's starting amount.
     */
    public static boolean canSettle(Context context, boolean toHome, long selectedTime, HtmlTextView hint,
                                    float money, float beginMoney, float fee, float overMoney) {
        // Not delivering home always returns true. Otherwise the result depends only on
        // CommonUtils.compare(money, beginMoney) being 0 or more, so money 20 against beginMoney
        // 20 can settle.
        return !toHome || CommonUtils.compare(money, beginMoney) >= 0;
    }

    public static void saveAddress(ExpressAddressInfo addressInfo) {
        saveExpressAddress(addressInfo);
    }

    public static void startLogin(Context context) {
        openLogin(context);
    }

    public static void openMessageActivity(Context context, String notification) {
        openMessageCenter(context, notification);
    }

    public static void setCurrentCommunity(long id, boolean loadUnlock) {
        // Takes the retrieval path when loadUnlock is true, exactly as refreshCommunityInfo does.
        refreshCommunityInfo(id, loadUnlock);
    }

    public static String getUserAgentPrefix() {
        return buildUserAgent();
    }

    /**
     * 回到首页: the server answered that the page is gone.
     */
    public static void goHome(Context context, int tab) {
        // Does what openMainActivity does; the tab argument does not change the result.
        openMainActivity();
    }

    /**
     * Registry with the same no-duplicate rule as the other listener lists.
     */
    private static List<WebViewUpdateListener> webViewListeners = new ArrayList<WebViewUpdateListener>();

    public static void register(WebViewUpdateListener listener) {
        if (!webViewListeners.contains(listener)) {
            webViewListeners.add(listener);
        }
    }

    public static void unregister(WebViewUpdateListener listener) {
        webViewListeners.remove(listener);
    }

    /**
     * Maps each registered view to the wrapper listener created for it, so removeBaseView can find
     * the same object to remove from loginListeners.
     */
    private static Map<Object, LoginListener> baseViews = new HashMap<Object, LoginListener>();

    /**
     * The parts of the main screen (home panel, mine panel, the screen itself) hear login changes
     * through their own callbacks.
     */
    public static void addBaseView(final Object view) {
        // A view already present is not wrapped again, so repeated calls add one login listener at
        // most.
        if (baseViews.containsKey(view)) {
            return;
        }
        LoginListener listener = new LoginListener() {
            @Override
            public void onLoginChanged(boolean isLogin) {
                // Dispatch uses the first interface that matches, in this order. A view that
                // implements none of the three is registered but ignores login changes.
                if (view instanceof LoginStateListener) {
                    ((LoginStateListener) view).onLoginStateChanged(isLogin);
                } else if (view instanceof CartListener) {
                    ((CartListener) view).onVisible(isLogin);
                } else if (view instanceof BaseView) {
                    ((BaseView) view).onStatusChanged(isLogin);
                }
            }
        };
        // The map entry is written before the wrapper is added to loginListeners, so
        // removeBaseView can later find it.
        baseViews.put(view, listener);
        addLoginListener(listener);
    }

    public static void removeBaseView(Object view) {
        // Removes the map entry and passes the stored wrapper to removeLoginListener; a view never
        // added yields null, which matches no listener.
        removeLoginListener(baseViews.remove(view));
    }
}
