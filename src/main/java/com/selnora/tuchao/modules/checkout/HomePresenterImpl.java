/*
 * Holds banner and community-detail data handed in through two setters and, on each refresh, turns
 * it into display calls on the stored view object. Banners become a list of image URLs or an
 * empty-banner state, and services become a list of visible entries or an empty-services state.
 * Each service click is dispatched by URL and integer type to the URL router, the login screen,
 * the house screen or an in-app H5 page. An H5 page opens only after the stored user's token
 * expiry is checked, refreshing the token first if it has passed.
 */
package com.selnora.tuchao.modules.checkout;

import almedex.adjcommon.base.entity.UserInfo;
import almedex.adjcommon.error.ErrorCode;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.api.AppCommand;
import com.selnora.tuchao.api.AppSettings;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.analytics.AnalyticsHelper;
import com.selnora.tuchao.link.UrlRouter;
import com.selnora.tuchao.modules.H5Activity;
import com.selnora.tuchao.modules.auth.activity.HouseActivity;
import com.selnora.tuchao.modules.contract.CommunityContract;
import com.selnora.tuchao.modules.main.panel.FunctionAdapter;
import com.selnora.tuchao.storage.entity.BannerInfo;
import com.selnora.tuchao.storage.entity.CommunityDetailInfo;
import com.selnora.tuchao.storage.entity.CommunityDetailInfo.ServiceProperty;
import com.selnora.tuchao.storage.entity.FunctionBean;
import com.selnora.tuchao.storage.entity.UpdateTokenInfo;
import com.selnora.tuchao.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import ycw.base.callback.NotifyListener;
import ycw.base.util.JsonUtils;

public class HomePresenterImpl implements CommunityContract.CommunityView {
    private static final String TAG = HomePresenterImpl.class.getSimpleName();
    private CommunityContract.CommunityPresenter view;
    private Context context;

    /**
     * Starts empty, so showBanners reports no banners until setBanners supplies a list; a null
     * list is treated the same as an empty one.
     */
    private List<BannerInfo> banners = new ArrayList<>();
    /**
     * Stays null until setCommunityDetail is called; while null, showServices makes no view call
     * at all.
     */
    private CommunityDetailInfo communityDetail;


    public HomePresenterImpl(CommunityContract.CommunityPresenter view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void setBanners(List<BannerInfo> banners) {
        this.banners = banners;
    }

    @Override
    public void setCommunityDetail(CommunityDetailInfo communityDetail) {
        this.communityDetail = communityDetail;
    }

    @Override
    public void refresh() {
        showBanners();//轮播图
        showServices();//服务列表
    }

    /**
     * Only each banner's image URL goes to the view, in list order, so a clicked position matches
     * the index that onBannerClick uses.
     */
    public void showBanners() {
        if (banners != null && banners.size() > 0) {
            List<String> list = new ArrayList<>();
            for (BannerInfo banner : banners) {
                list.add(banner.getImg());
            }
            view.showBannerImages(list);
        } else {
            view.showNoBanners();
        }
    }

    public void showServices() {
        if (communityDetail != null) {
            List<ServiceProperty> propertyList = new ArrayList<>();
            if (communityDetail.getLstProperty() != null) {
                for (ServiceProperty property : communityDetail.getLstProperty()) {
                    // Only entries with a display value above zero are kept; for example, entries
                    // with display 0 and 1 yield a one-item list.
                    if (property.getDisplay() > 0) {
                        Log.d("newHometest",property.getTitle());
                        propertyList.add(property);
                    }
                }
            }
            if (propertyList != null && propertyList.size() > 0) {
                view.showServiceList(propertyList, new FunctionAdapter.ItemClickListener() {
                    @Override
                    public void onItemClick(ServiceProperty info) {
                        //先判断是不是VMHome
                        if ("tuchao://VMHome".equals(info.getUrl())) {
                            // This exact URL is routed before the guide check below, so it opens
                            // without that check; the last argument tags the route source, as
                            // "SlideShow" does for banners.
                            UrlRouter.getInstance().route(view.getViewContext(), info.getUrl(), "NavBall");
                        } else {
                            // When the guide flag is false, the login screen opens with request
                            // code 0 and the tapped service is dropped.
                            if (!AppSettings.isGuideShown()) {
                                //没有登录跳到登录界面
                                AppCommand.openLoginForResult(context, 0);
                                return;
                            }
                            //登陆以后的跳转
                            switch (info.getType()) {
                                case 1:
                                    // Type 1 needs a loaded detail with a positive id; otherwise
                                    // nothing opens, but the analytics event below is still sent.
                                    if (communityDetail != null && communityDetail.getId() > 0) {
                                        boolean nightMode = AppSettings.isNightMode();
                                        Log.d("fangwobug",""+nightMode +"......info.getPropertyAuth是"+ info.getPropertyAuth());
                                        // A positive property-auth value shows the message and
                                        // opens HouseActivity, unless the night-mode setting is
                                        // on, in which case the URL is routed directly.
                                        if (!nightMode && info.getPropertyAuth() > 0) {
                                            //开启认证模块
                                            CommonUtils.openUrl(context, "您需要添加房屋信息后才能使用该服务");
                                            ActivityLauncher.startActivity(context, HouseActivity.class);
                                        } else {
                                            String url = info.getUrl();
                                            UrlRouter.getInstance().route(view.getViewContext(), url, "NavBall");
                                        }
                                    }
                                    AnalyticsHelper.reportEventWithValue(view.getViewContext(), "", info.getTitle());
                                    break;
                                case 2:
                                    final UserInfo userInfo = AppSettings.getUserInfo();
                                    // Type 2 needs a non-empty access token; without one, a toast
                                    // chosen by auth type is shown, with types 0 and 1 sharing one
                                    // message, 2 and 3 another, and other types showing nothing.
                                    if (TextUtils.isEmpty(userInfo.getAccessToken())) {
                                        switch (userInfo.getAuthType()) {
                                            case 0:
                                            case 1:
                                                Toast.makeText(context, "未查询到改手机号名下房屋，请联系物业更新手机号", Toast.LENGTH_SHORT).show();
                                                break;
                                            case 2:
                                            case 3:
                                                Toast.makeText(context, "未查询到改手机号名下房屋，请联系户主添加", Toast.LENGTH_SHORT).show();
                                                break;
                                            default:
                                                break;

                                        }
                                        return;
                                    }
                                    // Only the URL and title are carried over, the two fields
                                    // openH5Page puts into the intent.
                                    FunctionBean bean = new FunctionBean();
                                    bean.setUrl(info.getUrl());
                                    bean.setServiceName(info.getTitle());
                                    openFunction(bean);
                                    break;
                                default:
                                    break;
                            }
                        }


                    }
                });
            } else {
                view.showNoServices();
            }
        }
    }



    //H5服务的跳转
    private void openFunction(final FunctionBean info) {
        //判断token是否过期
        UserInfo userInfo = AppSettings.getUserInfo();
        // Expiry is compared in whole seconds: an expiry of 1000 with the clock at 1001 s
        // refreshes first, while an expiry equal to the current second opens directly.
        if (userInfo.getExpiryTime() < (System.currentTimeMillis() / 1000)) {
            refreshTokenAndOpen(info);
        } else {
            openH5Page(info);
        }
    }

    /**
     * The page opens only from the callback, after the request returns; any result code other than
     * NO_ERROR leaves nothing opened and no message shown.
     */
    private void refreshTokenAndOpen(final FunctionBean info){
        //更新token
        UserInfo userInfo = AppSettings.getUserInfo();
        ApiRequests.refreshToken(context, userInfo.getId(), false, new NotifyListener() {
            @Override
            public void onNotify(Object code, Object result) {
                if (code == ErrorCode.NO_ERROR) {
                    // The response text is parsed and its token, expiry and pid overwrite the
                    // stored user's fields before the user is saved back with its token as the
                    // first argument.
                    UpdateTokenInfo updateTokenInfo = JsonUtils.fromJson(result.toString(), UpdateTokenInfo.class);
                    UserInfo userInfo = AppSettings.getUserInfo();
                    userInfo.setAccessToken(updateTokenInfo.getAccessToken());
                    userInfo.setExpiryTime(updateTokenInfo.getExpiryTime());
                    userInfo.setPid(updateTokenInfo.getPid());
                    AppSettings.setUserInfo(userInfo.getToken(),userInfo);
                    openH5Page(info);
                }
            }
        });
    }

    /**
     * The URL and title travel as extras named h5_code and h5_title.
     */
    private void openH5Page(FunctionBean info) {
        Intent i = new Intent(context, H5Activity.class);
        i.putExtra("h5_code", info.getUrl());
        i.putExtra("h5_title", info.getServiceName());
        context.startActivity(i);
    }


    @Override
    public void onBannerClick(int postion) {
        // The position is used directly as an index into banners, whose order showBanners used for
        // the images.
        BannerInfo info = banners.get(postion);
        UrlRouter.getInstance().route(view.getViewContext(), info.getUrl(), "SlideShow");
    }

}
