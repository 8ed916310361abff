/*
 * Holds the pop-up ad data fetched from the server in one shared instance and builds pop-up
 * windows from it. requestPopAd fills the home ad, red-packet pop-up, FBI ad and tab info fields,
 * and later calls read them: showHomeAdIfNeeded picks between a red-packet list dialog and a
 * per-city versioned image ad, and showOrderPopup uses the red-packet pop-up image. showRegisterAd
 * takes its image and link from online config, and downloadUpdate fetches an APK on a background
 * thread and reports progress through a Handler. Every method casts the passed Context to Activity
 * somewhere, so callers pass an Activity.
 */
package com.selnora.tuchao.helper;

import almedex.adjcommon.base.entity.UpdateReturnInfo;
import almedex.adjcommon.error.ErrorCode;
import almedex.adjcommon.utils.ApkInstaller;
import almedex.adjcommon.utils.NetworkUtils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.selnora.tuchao.R;
import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.api.AppCommand;
import com.selnora.tuchao.api.FeatureSupport;
import com.selnora.tuchao.api.OrderActions;
import com.selnora.tuchao.api.UserSession;
import com.selnora.tuchao.analytics.AnalyticsHelper;
import com.selnora.tuchao.config.OnlineConfig;
import com.selnora.tuchao.link.UrlRouter;
import com.selnora.tuchao.modules.main.mine.adapter.SelectHongbaoAdapter;
import com.selnora.tuchao.storage.entity.BannerInfo;
import com.selnora.tuchao.storage.entity.CityInfo;
import com.selnora.tuchao.storage.entity.HongbaoInfo;
import com.selnora.tuchao.storage.entity.OrderDetailInfo;
import com.selnora.tuchao.storage.entity.PopAdInfo;
import com.selnora.tuchao.storage.entity.TabInfo;
import com.selnora.tuchao.utils.CommonUtils;
import com.selnora.tuchao.utils.HttpUtils;
import com.selnora.tuchao.utils.TimeUtils;

import java.util.List;

import ycw.base.AppUtils;
import ycw.base.callback.NotifyListener;
import ycw.base.ui.AdjImageView;
import ycw.base.ui.popup.ContentPopupWindow;
import ycw.base.util.JsonUtils;

/**
 * 首页广告/弹框
 */
public class HomeAdManager {
    private boolean shown = false;

    /**
     * Null until a request succeeds; when it holds a red-packet list it drives the red-packet
     * dialog, otherwise its image, version and url drive showAdDialog.
     */
    private BannerInfo homeAd = null;//首页广告
    private BannerInfo fbiAdsInfo = null;//FBI广告
    /**
     * Read by showOrderPopup; when it is null or has no image, that pop-up falls back to a bundled
     * drawable.
     */
    private BannerInfo hongbaoPopInfo = null;//红包弹框
    /**
     * Starts from the value saved in UserSession on each successful response, then takes the
     * server's value; exposed through getTabInfo.
     */
    private TabInfo tabInfo = null;
    private String text = "";

    /**
     * Created lazily by getInstance, so the ad data one request stores is the same data every
     * later show call reads.
     */
    private static HomeAdManager instance;

    /**
     * The first call creates the instance and every later call returns that same object.
     */
    public static HomeAdManager getInstance() {
        if (instance == null) {
            instance = new HomeAdManager();
        }
        return instance;
    }

    /**
     * 获取弹出广告
     */
    public void refreshPopAd(final Context context) {
        // 有过缓存则重新获取，否则保持原样
        if (UserSession.getCacheTimestamp() > 0) requestPopAd(context);
    }

    /**
     * 获取弹出广告
     */
    private void requestPopAd(final Context context) {
        // The reply arrives later through the listener, so the show methods see new data only
        // after it has run.
        ApiRequests.getAdHongbao(context, new NotifyListener() {
            @Override
            public void onNotify(Object what, Object result) {
                // Fields change only on NO_ERROR with a non-empty body, so a failed request leaves
                // the previous ads in place.
                if (what == ErrorCode.NO_ERROR && !TextUtils.isEmpty(result.toString())) {
                    PopAdInfo adManager = JsonUtils.fromJson(result.toString(), PopAdInfo.class);
                    // If parsing yields null, tabInfo keeps this value just read from the session
                    // while the stored session tab info is cleared.
                    tabInfo = UserSession.getTabInfo();
                    if (adManager == null) {
                        UserSession.setTabInfo((TabInfo) null);
                        return;
                    }
                    tabInfo = adManager.getTabInfo();
                    // The field always takes the server's tab info, but it is written back to the
                    // session only when custom tab icons are supported.
                    if (FeatureSupport.supportsCustomTabIcon(context))
                        UserSession.setTabInfo(tabInfo);

                    // The three ad fields are replaced together, so a response without an ad sets
                    // that field to whatever the getter returns.
                    homeAd = adManager.getHomeAdInfo();
                    hongbaoPopInfo = adManager.getHongbaoPopInfo();
                    fbiAdsInfo = adManager.getFbiAdsInfo();
                    // Listeners are told to refresh only after every field has been updated.
                    AppCommand.notifyRefresh();
                }
            }
        });
    }

    /**
     * 显示首页广告
     * 支持红包与广告动态切换
     *
     * @param context
     */
    public void showHomeAdIfNeeded(Context context) {
        //首页广告
        if ((homeAd != null && homeAd.getLstHongbao() != null)) { //显示全局红包
            // A home ad carrying a red-packet list wins over the image ad and skips the version
            // check, so it shows on each call.
            showHongbaoDialog(context, homeAd.getImg(), homeAd.getLstHongbao());
            return;
        }

        //判断是否需要展示
        CityInfo cityInfo = UserSession.getCity();
        if (cityInfo == null) return;
        // Per-city key for the last shown ad version; for example code "A1" and name "X" give key
        // "A1X".
        String key = cityInfo.getCode() + cityInfo.getWholeName();
        int version = UserSession.getIntPreference(key);
        boolean showAd = false;
        // A stored -1 shows the ad whenever it has an image; zero or any other negative value
        // suppresses it.
        if (version == -1) {
            showAd =  homeAd != null && !TextUtils.isEmpty(homeAd.getImg()) ;
        } else if (version <= 0) {
            showAd = false;
        } else {
            // With a stored positive version V the ad shows only when its version is greater;
            // stored 3 with ad version 4 shows, ad version 3 does not.
            if (homeAd != null
                    && homeAd.getVersion() > version
                    && !TextUtils.isEmpty(homeAd.getImg()))
                showAd = true;
        }
        if (showAd) {
            showAdDialog(context, key);
        }
    }

    /**
     * 展示首页广告
     *
     * @param adKey 区分不同地区
     */
    private void showAdDialog(final Context context, final String adKey) {
        // The pop-up is built here but only shown from the image-load callback below.
        View dialogContent = LayoutInflater.from(context).inflate(R.layout.dialog, null);
        final ContentPopupWindow popup = new ContentPopupWindow(dialogContent, 0.8f);
        final long startTime = TimeUtils.getCurrentSeconds();
        //广告内容
        final AdjImageView imgCancel = (AdjImageView) dialogContent.findViewById(R.id.imgBtn_cancel);
        final AdjImageView imgAd = (AdjImageView) dialogContent.findViewById(R.id.img_ad);
        imgAd.setAdjustViewBounds(true);
        // Showing depends on the image load, so a slow or failed load means the ad never appears.
        imgAd.loadImage(homeAd.getImg(), new AppUtils.ImageLoadListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                long timeConsume = TimeUtils.getCurrentSeconds() - startTime;
                Log.d("AdjAdManager", "获取广告并加载图片用时：" + timeConsume);

                // When the difference of the two getCurrentSeconds readings exceeds 1500, the
                // pop-up is dismissed and the version is not recorded.
                if (timeConsume > 1500) { //图片加载耗时 1.5秒时间内
                    popup.dismiss();
                } else {
                    //默认所有广告仅显示一次
                    UserSession.putIntPreference(adKey, homeAd.getVersion());
                    // The cast needs an Activity context; a finishing Activity gets no window
                    // though the version is already saved.
                    if (!((Activity) context).isFinishing())
                        popup.showCenter();
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // On failure nothing is recorded, so the same ad is tried again on the next call.
                popup.dismiss();
            }
        });
        popup.setWindowAlpha(0.5f);
        // Animations are set up right away, before the image has loaded.
        AnimationHelper.getInstance().playAnimations(context, imgAd, imgCancel);

        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.dismiss();
            }
        });
        imgAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.dismiss();
                // The click closes the pop-up first, then opens the home ad's url only when one is
                // set.
                if (!TextUtils.isEmpty(homeAd.getUrl())) {
                    UrlRouter.getInstance().openUrlWithFlag(context, homeAd.getUrl(), "AdjAdManager",false);
                }
            }
        });
    }

    /**
     * 显示全局红包
     *
     * @param context   上下文对象
     * @param imageUri
     * @param hongbaos
     */
    public void showHongbaoDialog(final Context context, String imageUri, final List<HongbaoInfo> hongbaos) {
        // Lists the given red packets over a remote background image in a pop-up.
        final View dialogContent = LayoutInflater.from(context).inflate(R.layout.dialog_home_hongbao, null);
        final ImageView ivCancel = (ImageView) dialogContent.findViewById(R.id.iv_cancel);
        final View llContainer = dialogContent.findViewById(R.id.ll_container);
        final AdjImageView ivBackground = (AdjImageView) dialogContent.findViewById(R.id.iv_background);
        final ListView lvHongbao = (ListView) dialogContent.findViewById(R.id.lv_hongbao);
        final View headerView = LayoutInflater.from(context).inflate(R.layout.lv_header_hongbao_has_collection, null);
        Button btnObtain = (Button) dialogContent.findViewById(R.id.btn_obtain);

        SelectHongbaoAdapter hongbaoAdapter = new SelectHongbaoAdapter(context);
        // A fully transparent row background lets the dialog's background image show through.
        hongbaoAdapter.setBackgroundColor(0x00000000);
        hongbaoAdapter.appendHongbaos(hongbaos);
        lvHongbao.setAdapter(hongbaoAdapter);
        lvHongbao.addHeaderView(headerView);

        final ContentPopupWindow contentPopupWindow = new ContentPopupWindow(dialogContent, 0.85f);
        contentPopupWindow.setWindowAlpha(0.5f);
        // Only the cancel and obtain buttons below attach dismiss handlers.
        contentPopupWindow.setTouchOutside(false);

        // The dialog is shown in both outcomes; only the background differs.
        ivBackground.loadImage(imageUri, new AppUtils.ImageLoadListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                AnimationHelper.getInstance().playAnimations(context, llContainer, ivCancel);
                contentPopupWindow.showCenter();
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                AnimationHelper.getInstance().playAnimations(context, llContainer, ivCancel);
                // With no background image, the container turns white so the list stays readable.
                llContainer.setBackgroundColor(Color.WHITE);
                contentPopupWindow.showCenter();
            }
        });

        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentPopupWindow.dismiss();
            }
        });
        btnObtain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The obtain button only reports the analytics event and closes the dialog.
                AnalyticsHelper.reportEvent(context, "kumTakeSkyFallRedPacket");
                contentPopupWindow.dismiss();
            }
        });
    }

    /**
     * 订单红包弹出广告
     *
     * @param context
     * @param order
     */
    public void showOrderPopup(final Context context, final OrderDetailInfo order) {
        // Builds the red-packet pop-up shown for an order; clicking the image runs an order action
        // on that order.
        final View dialogContent = LayoutInflater.from(context).inflate(R.layout.dialog, null);
        final ContentPopupWindow contentPopupWindow = new ContentPopupWindow(dialogContent, 0.8f);
        final AdjImageView ivClose = (AdjImageView) dialogContent.findViewById(R.id.imgBtn_cancel);
        final AdjImageView favContainerImg = (AdjImageView) dialogContent.findViewById(R.id.img_ad);

        favContainerImg.setAdjustViewBounds(true); //设置按照比例缩放图片
        // A remote image is used only when hongbaoPopInfo has one; otherwise the bundled default
        // is shown at once.
        if (hongbaoPopInfo != null && !TextUtils.isEmpty(hongbaoPopInfo.getImg())) {
            favContainerImg.loadImage(hongbaoPopInfo.getImg(), new AppUtils.ImageLoadListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (!((Activity) context).isFinishing()) {
                        contentPopupWindow.showCenter();
                        // The window is shown first, then the image is set and the animations run
                        // in a task posted to the UI thread.
                        CommonUtils.postToUiThread(new Runnable() {
                            @Override
                            public void run() {
                                favContainerImg.setImage(hongbaoPopInfo.getImg());
                                AnimationHelper.getInstance().playAnimations(context, favContainerImg, ivClose);
                            }
                        });
                    }
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // A failed load closes the pop-up.
                    contentPopupWindow.dismiss();
                }
            });

        } else {
            favContainerImg.setImage(R.drawable.bg_default_send_lucky_money);
            if (!((Activity) context).isFinishing()) {
                contentPopupWindow.showCenter();
                AnimationHelper.getInstance().playAnimations(context, favContainerImg, ivClose);
            }
        }

        contentPopupWindow.setWindowAlpha(0.5f);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentPopupWindow.dismiss();
            }
        });
        favContainerImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentPopupWindow.dismiss();
                // Closes the pop-up and hands the order to OrderActions with action code 3.
                OrderActions.dispatchAction(context, 3, order, null);
            }
        });
    }

    /**
     * Shows the after-registration pop-up, with image and link from online config.
     */
    public void showRegisterAd(final Context context) {
        final View dialogContent = LayoutInflater.from(context).inflate(R.layout.dialog, null);
        final ContentPopupWindow contentPopupWindow = new ContentPopupWindow(dialogContent, 0.8f);
        final AdjImageView ivClose = (AdjImageView) dialogContent.findViewById(R.id.imgBtn_cancel);
        final AdjImageView favContainerImg = (AdjImageView) dialogContent.findViewById(R.id.img_ad);

        favContainerImg.setAdjustViewBounds(true); //设置按照比例缩放图片

        String imageUrl = OnlineConfig.getRegistPic(context);
        final String registUrl = OnlineConfig.getRegistUrl(context);
        // With no configured image, a bundled drawable is set as the background instead.
        if (TextUtils.isEmpty(imageUrl)) {
            favContainerImg.setBackgroundResource(R.drawable.bg_register_sucess);
        } else {
            favContainerImg.setImage(imageUrl);
        }
        contentPopupWindow.setWindowAlpha(0.5f);
        if (!((Activity) context).isFinishing())
            contentPopupWindow.showCenter();
        // The animation runs even when the Activity is finishing and no window was shown.
        AnimationHelper.getInstance().playAnimations(context, favContainerImg, ivClose);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentPopupWindow.dismiss();
            }
        });
        favContainerImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentPopupWindow.dismiss();
                // The link opens only when the config gives one; otherwise the click only closes
                // the pop-up.
                if (!TextUtils.isEmpty(registUrl)) {
                    UrlRouter.getInstance().openUrl(context, registUrl, "register");
                }
            }
        });
    }

    /**
     * 下载新版本应用
     *
     * @param context     上下文对象
     * @param newVersion  新版本信息
     * @param savePath    文件保存的路径
     * @param showContent 是否展示下载进度
     */
    public void downloadUpdate(final Context context,
                               final UpdateReturnInfo newVersion,
                               final String savePath,
                               final boolean showContent) {
        // Without a network only a toast is shown and nothing is downloaded.
        if (!NetworkUtils.getInstance(context).isNetworkAvailable()) {
            CommonUtils.showToastRes(context, R.string.please_connect_and_retry);
        } else {
            // A null newVersion does nothing.
            if (newVersion != null) {
                final String url = newVersion.getUrl();
                // The progress pop-up path runs only when showContent is true and the Activity is
                // not finishing; otherwise the download runs with no UI.
                if (showContent && !((Activity) context).isFinishing()) {
                    View content = LayoutInflater.from(context).inflate(R.layout.pop_down_file, null);
                    final ProgressBar progress = (ProgressBar) content.findViewById(R.id.progress);
                    final TextView tvProgress = (TextView) content.findViewById(R.id.tv_progress);
                    // The width is the screen width minus the dimension margin, and the height
                    // wraps the content.
                    final ContentPopupWindow popup = new ContentPopupWindow(content,
                            CommonUtils.getScreenWidth((Activity) context) - CommonUtils.getDimensionPx(context, R.dimen.updata_dialog_margin),
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    popup.setBackgroundDrawable(null);
                    popup.setWindowAlpha(0.7f);

                    popup.showCenter();
                    // Created on the calling thread, so messages from the download thread are
                    // handled there; what 3 carries progress, 4 success and 5 failure.
                    final Handler handle = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            switch (msg.what) {
                                case 3: // 正在下载
                                    // arg2 is the total and arg1 the amount done, both in the same
                                    // unit from HttpUtils.
                                    int total = msg.arg2;
                                    int curnt = msg.arg1;
                                    progress.setMax(total);
                                    progress.setProgress(curnt);
                                    // The total > 0 guard avoids dividing by zero; 512 of 2048
                                    // gives 512 * 100 / 2048 = 25%.
                                    if (total > 0) {
                                        int percent = curnt * 100 / total;
                                        tvProgress.setText("正在下载(" + percent + "%)");
                                    }
                                    break;
                                case 4: // 下载成功
                                    // obj carries the saved file path, which is handed straight to
                                    // the installer.
                                    String path = (String) msg.obj;
                                    ApkInstaller.install(context, path); //安装
                                    CommonUtils.showToastRes(context, R.string.download_finish);
                                    if (popup.isShowing()) {
                                        popup.dismiss();
                                    }
                                    break;
                                case 5: // 下载失败
                                    CommonUtils.showToastRes(context, R.string.download_error);
                                    if (popup.isShowing()) {
                                        popup.dismiss();
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    };

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The file is named from the manual version, so version "2.3" saves as
                            // "2.3.apk" under savePath.
                            String fileName = newVersion.getManualVersion() + ".apk";
                            HttpUtils.downloadFileWithHandler(url, fileName, savePath, handle);
                        }
                    }).start();
                } else {
                    // The silent path passes a null handler, so no progress, toast or install is
                    // triggered from this code.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String fileName = newVersion.getManualVersion() + ".apk";
                            HttpUtils.downloadFileWithHandler(url, fileName, savePath, null);
                        }
                    }).start();
                }
            }
        }
    }

    /**
     * The tab info from the last successful response, or the session value when parsing gave null.
     */
    public TabInfo getTabInfo() {
        return tabInfo;
    }

    /**
     * The FBI ad from the last successful response, or null before one arrives.
     */
    public BannerInfo getFbiAd() {
        return fbiAdsInfo;
    }

}
