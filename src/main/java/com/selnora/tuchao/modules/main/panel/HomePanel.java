package com.selnora.tuchao.modules.main.panel;

import almedex.adjcommon.base.BaseAsyncTask;
import almedex.adjcommon.base.listener.LoginStateListener;
import almedex.adjcommon.error.ErrorCode;
import almedex.adjcommon.utils.scan.ScanActivity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.amap.api.location.AMapLocation;
import com.selnora.tuchao.AppConfig;
import com.selnora.tuchao.R;
import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.api.AppCommand;
import com.selnora.tuchao.api.AppSettings;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.analytics.AnalyticsHelper;
import com.selnora.tuchao.config.CacheMode;
import com.selnora.tuchao.link.UrlParams;
import com.selnora.tuchao.location.LocationHelper;
import com.selnora.tuchao.listener.CheckListener;
import com.selnora.tuchao.listener.ConfirmListener;
import com.selnora.tuchao.listener.FinishListener;
import com.selnora.tuchao.listener.IndexListener;
import com.selnora.tuchao.listener.PageListener;
import com.selnora.tuchao.listener.ResetListener;
import com.selnora.tuchao.modules.auth.activity.HouseAuthMsgActivity;
import com.selnora.tuchao.modules.launch.activity.CommunityListActivity;
import com.selnora.tuchao.modules.main.MainActivity;
import com.selnora.tuchao.modules.main.home.adapter.HomeActivityAdapter;
import com.selnora.tuchao.modules.main.home.widget.TuChaoHomeList;
import com.selnora.tuchao.modules.main.life.adapter.NoticeListAdapter;
import com.selnora.tuchao.modules.main.mine.activity.MyOrderActivity;
import com.selnora.tuchao.modules.main.mine.activity.OrderDetailActivity;
import com.selnora.tuchao.modules.widget.ExpressNoticeWidget;
import com.selnora.tuchao.modules.widget.MarqueeView;
import com.selnora.tuchao.modules.widget.NoticeItemView;
import com.selnora.tuchao.storage.entity.AuthedHouseInfo;
import com.selnora.tuchao.storage.entity.CityInfo;
import com.selnora.tuchao.storage.entity.CommunityDetailInfo;
import com.selnora.tuchao.storage.entity.CommunityReturnInfo;
import com.selnora.tuchao.storage.entity.FunctionBean;
import com.selnora.tuchao.storage.entity.HomeInfo;
import com.selnora.tuchao.storage.entity.NeighborHomeInfo;
import com.selnora.tuchao.storage.entity.NoticeInfo;
import com.selnora.tuchao.storage.entity.PoiReturnInfo;
import com.selnora.tuchao.storage.entity.post.PostBillUFSHListInfo;
import com.selnora.tuchao.utils.CommonUtils;
import com.selnora.tuchao.utils.DialogUtil;
import com.selnora.tuchao.utils.FunctionSorter;
import com.selnora.tuchao.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ycw.base.callback.NotifyListener;
import ycw.base.ui.TopGuideBar;
import app.base.ui.tab.TabCallback;
import ycw.base.util.JsonUtils;

public class HomePanel extends LinearLayout implements LoginStateListener, ConfirmListener, CheckListener,
        ResetListener, IndexListener, PageListener, TabCallback {
    private TopGuideBar topGuideBar;
    //生活圈列表公告
    private NoticeListAdapter lifeWidget;
    private ExpressNoticeWidget expressNoticeWidget;
    private MarqueeView marqueeView;
    private Context mContext;
    private List<View> views;
    private List<NoticeInfo> notices;
    private List<Long> orderIds;
    private TuChaoHomeList homeList;
    private HomeActivityAdapter homeAdapter;
    private HomeInfo homeInfo;
    private FunctionPanelView bannerHeader;
    private NeighborHomeInfo neighborHome;
    private NeighborHomeInfo closeInfo;
    private BaseAsyncTask neighborhoodRequest, homeRequest;
    private int messageCount = 0;
    private long communityId;
    private List<FunctionBean> functions;
    private CommunityDetailInfo communityDetail;
    private static final String TAG = HomePanel.class.getSimpleName();
    private FinishListener openMessageListener;
    private PoiReturnInfo currentCity;


    public HomePanel(Context context) {
        super(context);
        init(context, null);
    }

    public HomePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    @Override
    public boolean canSwitch() {
        return false;
    }

    @Override
    public void onSwitched() {

    }

    @Override
    public void onIndexChanged(int index) {
        getUnreadMessage();
    }

    @Override
    public void onLoginStateChanged(boolean isLogin) {

        if (isLogin) {
            Log.d("showHouseAuth","homepanel登录状态发生改变");
            getUnreadMessage();
            showAuthPendingDialog();
        }
        if (!isLogin) {
            refreshNoticeViews();
        }
    }

    @Override
    public void onPageChanged(boolean isRecommended, long orderId, boolean hasMore, int page, int count) {
        if (isRecommended || orderId != 0 || hasMore || page != 0 || count != 0) {
            lifeWidget.updateNotice(isRecommended, orderId, hasMore, page, count);
        } else
            refreshHomeList();
    }

    @Override
    public void onItemChecked(long id, boolean isChecked) {
        currentCity = AppSettings.getPoiReturnInfo();
        switchCommunity(id, currentCity != null ? currentCity.getName() : "");
        getAuthedHouses();
        loadCommunityAndFunctions(mContext);

        Log.d("showHouseAuth", "");
        //定位城市与记录的城市不同时只清除一次标记，否则检查审核中的房间
        AMapLocation location = LocationHelper.getInstance().getLastLocation();
        if (currentCity != null && location != null && !TextUtils.isEmpty(location.getCityCode())
                && !TextUtils.isEmpty(currentCity.getCityCode())
                && !location.getCityCode().equals(currentCity.getCityCode()) && AppConfig.enabledFlag) {
            AppConfig.enabledFlag = false;
        } else {
            showAuthPendingDialog();
        }
    }



    @Override
    public void onConfirm() {

    }

    @Override
    public void onReset() {
        getAuthedHouses();
    }

    public void unregisterListeners() {
        AppCommand.removePageListener(this);
        AppCommand.removeDataListener(this);
    }

    public void loadCommunityAndFunctions(final Context context) {
        ApiRequests.getCommunity(context, AppSettings.getCacheTimestamp(), new NotifyListener() {
            @Override
            public void onNotify(Object error, Object data) {
                if (error == ErrorCode.NO_ERROR) {
                    CommunityReturnInfo communityReturnInfo = JsonUtils.fromJson(data.toString(),
                            CommunityReturnInfo.class);
                    if (communityReturnInfo != null && communityReturnInfo.getCommunityInfo() != null) {
                        AppSettings.setUpdateTime(communityReturnInfo.getCommunityInfo().getCityId());
                        communityDetail = communityReturnInfo.getCommunityInfo();
                        bindServiceProperties();
                    }
                    loadShopId(mContext);
                }
            }
        });
        ApiRequests.getHomePage(context, AppSettings.getCacheTimestamp(), new NotifyListener() {
            @Override
            public void onNotify(Object error, Object data) {
                if (error == ErrorCode.NO_ERROR) {
                    List<FunctionBean> functionList = JsonUtils.fromJsonList(data.toString(),
                            FunctionBean.class);
                    functions = functionList;
                    bindServiceProperties();
                }

            }


        });

    }

    private void bindServiceProperties() {
        if (functions != null && communityDetail != null) {
            FunctionSorter.sort(functions);
            List<CommunityDetailInfo.ServiceProperty> properties = new ArrayList<>();
            for (FunctionBean function : functions) {
                CommunityDetailInfo.ServiceProperty property = new CommunityDetailInfo.ServiceProperty();
                property.setType(function.getType());
                property.setTitle(function.getServiceName());
                property.setUrl(function.getUrl());
                property.setImage(function.getPic());
                property.setDisplay(1);
                properties.add(property);
            }
            communityDetail.setLstProperty(properties);
            bannerHeader.showCommunityDetail(communityDetail);
            functions = null;
            communityDetail = null;
        }
    }


    public void loadNeighborhoodHome(final Context context) {
        neighborhoodRequest = ApiRequests.getNeighborhoodHome(context, new NotifyListener() {
            @Override
            public void onNotify(Object error, Object data) {
                homeList.onRefreshComplete();
                neighborhoodRequest = null;
                if (error == ErrorCode.NO_ERROR) {
                    neighborHome = JsonUtils.fromJson(data.toString(), NeighborHomeInfo.class);
                    if (neighborHome != null) {
                        if (neighborHome != null) {
                            Log.d("lenghuoCart", "getNeighborhoodHome这个接口设置的时间戳" + neighborHome.getSysTime());
                            TimeUtils.setBaseTime(neighborHome.getSysTime());
                            //缓存当前定位城市信息
                            AppSettings.setCityInfo(neighborHome.getCityInfo());
                        }
                        TimeUtils.markNow();
                    }
                }
            }
        });
        //获得缴费账单
        getBillCount();
    }

    /**
     * 获得店铺的id，一个城市一个id
     */
    public void loadShopId(final Context context) {
        Log.d("lenghuoCart", "cityId=" + AppSettings.getUpdateTime());
        ApiRequests.getShopsByCity(context, AppSettings.getUpdateTime(), new NotifyListener() {
            @Override
            public void onNotify(Object error, Object data) {
                if (error == ErrorCode.NO_ERROR) {
                    Long shopId = Long.parseLong(data.toString());
                    Log.d("lenghuoCart", "shopId=" + shopId);
                    AppSettings.setLastSyncTime(shopId);
                }
            }
        });
    }

    public void loadNeighborhoodBanner(final Context context) {
        homeRequest = ApiRequests.getPostsHome(context, new NotifyListener() {
            @Override
            public void onNotify(Object error, Object data) {
                homeList.onRefreshComplete();
                homeRequest = null;
                if (error == ErrorCode.NO_ERROR) {
                    closeInfo = JsonUtils.fromJson(data.toString(), NeighborHomeInfo.class);
                    if (closeInfo != null) {
                        if (closeInfo.getIsClose() != null) {
                            AppSettings.setCartCount(closeInfo.getIsClose());
                        }
                    }
                }
                bindBanner();
            }
        });
    }

    public void loadHomeInfo(boolean isTop, final long communityId) {
        ApiRequests.getEntryTohomeTab(mContext, isTop, new NotifyListener() {
            @Override
            public void onNotify(Object error, Object data) {
                homeList.onRefreshComplete();
                if (error == ErrorCode.NO_ERROR) {
                    if (HomePanel.this.communityId != communityId) {
                        HomePanel.this.communityId = communityId;
                    } else {
                        HomePanel.this.communityId = communityId;
                    }
                    if (!TextUtils.isEmpty(data.toString())) {
                        homeInfo = JsonUtils.fromJson(data.toString().toString(), HomeInfo.class);
                        AppSettings.setHomeInfo(homeInfo);
                        refreshHomeList();
                    }
                }
            }
        });
    }

    public void stopRefresh() {
        homeList.onRefreshComplete();
    }

    public void refreshCityDropDownPlaceholder() {
        homeList.refresh();
    }

    public void switchCommunity(long communityId, String communityName) {
        topGuideBar.setTitle(communityName);
        currentCity = AppSettings.getPoiReturnInfo();
        if (communityId != this.communityId) {
            this.communityId = communityId;
            AppCommand.setCurrentCommunity(communityId, true);
            loadNeighborhoodHome(mContext);
            loadNeighborhoodBanner(mContext);
            loadCommunityAndFunctions(mContext);
            Log.d("newHometest", "" + communityId);
            loadHomeInfo(false, communityId);
        }
    }

    public void setOnOpenMessageListener(FinishListener listener) {
        openMessageListener = listener;
    }

    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        initCurrentCity();
        initViews();
        bindListeners();
        loadData();
    }

    private void initCurrentCity() {
        currentCity = AppSettings.getPoiReturnInfo();
    }


    private void initViews() {
        View root = LayoutInflater.from(mContext).inflate(R.layout.panel_almedex, this);
        topGuideBar = (TopGuideBar) root.findViewById(R.id.top_guide_bar);
        marqueeView = (MarqueeView) root.findViewById(R.id.widget_marquee);
        topGuideBar.setBottomLineVisibility(false);
        topGuideBar.setBackBtnImage(R.drawable.home_scan);
        expressNoticeWidget = new ExpressNoticeWidget(mContext);
        homeList = (TuChaoHomeList) root.findViewById(R.id.lv_activity);
        bannerHeader = (FunctionPanelView) homeList.getHeader();
        bannerHeader.setBannerRate((float) 0.5);

        homeAdapter = new HomeActivityAdapter(mContext);
        homeList.setListAdapter(homeAdapter);

        lifeWidget = new NoticeListAdapter(mContext);
    }


    private void bindListeners() {
        expressNoticeWidget.setOnExpressNoticeClickListenerListener(new ExpressNoticeWidget.OnExpressNoticeClickListener() {
            @Override
            public void onCancelClick() {
                expressNoticeWidget.setVisibility(GONE);
            }

            @Override
            public void onTipClick() {
                if (orderIds != null && orderIds.size() == 1) {
                    ActivityLauncher.startActivityWithExtras(mContext, OrderDetailActivity.class,
                            new UrlParams().put("id", String.valueOf(orderIds.get(0))));
                } else if (orderIds != null && orderIds.size() > 1) {
                    ActivityLauncher.startActivity(mContext, MyOrderActivity.class);
                }
                expressNoticeWidget.setVisibility(GONE);
            }
        });

        topGuideBar.setBackBtnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.reportEvent(mContext, "");
                ActivityLauncher.startActivityForResult((Activity) getContext(), ScanActivity.class, 24);

            }
        });
        topGuideBar.setRightBtnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppSettings.isGuideShown()) {
                    AppCommand.openLoginForResult(mContext, 0);
                } else if (openMessageListener != null) {
                    openMessageListener.onFinish();
                }
            }
        });
        if (!CacheMode.isNotReady()) {
            topGuideBar.setRightBtnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    DialogUtil.showAlertDialog(mContext, R.array.debug, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == 0) {
                                if (!CacheMode.isZeroModeReady()) {
                                    CacheMode.useZeroMode();
                                    refreshDelayed();
                                }
                            } else if (which == 1) {
                                if (!CacheMode.isModeOne()) {
                                    CacheMode.useOneMode();
                                    refreshDelayed();
                                }
                            } else if (which == 2) {
                                if (!CacheMode.isTwoModeReady()) {
                                    CacheMode.useTwoMode();
                                    refreshDelayed();
                                }
                            }
                        }
                    });
                    return true;
                }
            });
        }

        homeList.setOnRefreshListener(new com.d.a.a.b_2.b_3() {
            @Override
            public void a() {
                if (!DialogUtil.requireNetwork(mContext, true, "")) {
                    homeList.onRefreshComplete();
                    return;
                }
                loadNeighborhoodHome(mContext);
                getUnreadMessage();
                loadNeighborhoodBanner(mContext);
                loadCommunityAndFunctions(mContext);
                Log.d("newHometest", "" + communityId);
                loadHomeInfo(false, communityId);
                getAuthedHouses();
            }


        });

        AppCommand.addPageListener(this);
        AppCommand.addDataListener(this);
    }

    private void refreshDelayed() {
        CommonUtils.postToUiThreadDelayed(500, new Runnable() {
            @Override
            public void run() {
                // Ends the process, so the next start reads the new cache mode.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
    }


    private void loadData() {
        loadNeighborhoodHome(mContext);
        loadNeighborhoodBanner(mContext);
        loadCommunityAndFunctions(mContext);
        Log.d("newHometest", "process" + communityId);
        loadHomeInfo(false, communityId);
        getUnreadMessage();
        //定位城市与记录的城市不同时弹出切换城市的窗口，否则检查审核中的房间
        AMapLocation location = LocationHelper.getInstance().getLastLocation();
        if (currentCity != null && location != null && !TextUtils.isEmpty(location.getCityCode())
                && !TextUtils.isEmpty(currentCity.getCityCode())
                && !location.getCityCode().equals(currentCity.getCityCode())) {
            Log.d("showHouseAuth", "");
            checkCityLocation(LocationHelper.getInstance().getLastLocation().getCityCode());
        } else {
            Log.d("showHouseAuth", "没有定位弹窗，显示小区弹窗");
            showAuthPendingDialog();
        }
        if (currentCity != null) {
            topGuideBar.setTitle(currentCity.getName());
        }
        initCommunity();
        getAuthedHouses();
    }


    private void bindBanner() {
        if (closeInfo != null) {
            Log.d("newHometest", "");
            bannerHeader.showBanners(closeInfo.getLstTopBanner());
            bannerHeader.setBadgeState(closeInfo.getIsClose());
        } else {
            Log.d("newHometest", "没有拿到banner数据");
        }
    }

    private void refreshHomeList() {
        if (homeInfo != null)
            homeAdapter.setHomeInfo(homeInfo);
    }

    private void refreshNoticeViews() {
        views = new ArrayList<>();
        int size = notices == null ? 0 : notices.size();
        for (int i = 0; i < size; i++) {
            NoticeItemView view = new NoticeItemView(mContext);
            view.setContent(notices.get(i));
            views.add(view);
        }

        if (orderIds != null && orderIds.size() != 0 && AppSettings.isGuideShown()) {
            expressNoticeWidget.setTip(orderIds.size());
            views.add(expressNoticeWidget);
        }
        marqueeView.setViews(views);
    }

    // 获取缴费信息
    private void getBillCount() {
        if (AppSettings.isGuideShown()) {
            PostBillUFSHListInfo bill = new PostBillUFSHListInfo();
            bill.setCommunityId(AppSettings.getCacheTimestamp() + "");
            bill.setRemark("0");
            ApiRequests.getBillsUFsh(mContext, bill, new NotifyListener() {
                @Override
                public void onNotify(Object error, Object data) {
                    if (error.toString().equals("NO_ERROR")) {
                        int totalCount;
                        try {
                            JSONObject object = new JSONObject(data.toString());
                            //未交费账单条数
                            totalCount = object.getInt("totalCount");
                            bannerHeader.setSelectedPosition(totalCount);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            bannerHeader.setSelectedPosition(0);
                        }
                    }
                }
            });
        } else {
            bannerHeader.setSelectedPosition(0);
        }
    }

    private void getAuthedHouses() {
        if (AppSettings.isGuideShown()) {
            //如果登陆了的话再去获取认证房间信息
            ApiRequests.getMyHouses(mContext, new NotifyListener() {
                @Override
                public void onNotify(Object error, Object data) {
                    if (error == ErrorCode.NO_ERROR) {
                        List<AuthedHouseInfo> houses = JsonUtils.fromJsonList(data.toString(), AuthedHouseInfo.class);
                        AppSettings.setAuthedHouses(AppCommand.isCommunityInHouses(houses, AppSettings.getCacheTimestamp()));
                    }
                }
            });
        }
    }


    /**
     * 检测城市定位信息
     *
     * @param cityCode 定位得到的城市编号，与本地存储的城市不同时弹窗提示是否切换城市
     */
    private void checkCityLocation(final String cityCode) {

        ApiRequests.getCityByCode(mContext, cityCode, new NotifyListener() {
            @Override
            public void onNotify(Object error, Object data) {
                if (error == ErrorCode.NO_ERROR) {
                    final CityInfo cityInfo = JsonUtils.fromJson(data.toString(), CityInfo.class);
                    if (cityInfo == null) {
                        Log.d("showHouseAuth", "定位信息为空");
                        return;
                    }
                    if (((MainActivity) mContext).isFinishing()) {
                        return;
                    }
                    DialogUtil.showOptionDialog(mContext, false, "", CommonUtils.formatResString(mContext, R.string.are_you_select_citym, cityInfo.getName()) + cityInfo.getName() + "", CommonUtils.getResString(mContext, R.string.ok), CommonUtils.getResString(mContext, R.string.cancel), new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityLauncher.startActivityForResultWithExtras((Activity) mContext,
                                    CommunityListActivity.class,
                                    new UrlParams().put("cityCode", cityInfo.getCode())
                                            .put("cityInfo", data.toString())
                                            .put("cityName", cityInfo.getName()), 10);
                        }
                    }, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //如果取消选择，也需要正常显示
                            Log.d("showHouseAuth", "定位弹窗之后进行审核弹窗");
                            showAuthPendingDialog();
                        }
                    });
                }
            }
        });
    }


    /**
     * 判断认证信息
     */
    private void showAuthPendingDialog() {

        if (AppSettings.isGuideShown()) {
            communityId = AppSettings.getCacheTimestamp();
            //传入当前小区ID,获取该小区的审核房间信息
            ApiRequests.getApplyCount(mContext, communityId, new NotifyListener() {

                @Override
                public void onNotify(Object error, Object data) {
                    if (error == ErrorCode.NO_ERROR) {
                        int applyingCount = 0;
                        try {
                            JSONObject object = new JSONObject(data.toString());
                            applyingCount = object.getInt("applyingCount");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (applyingCount > 0) {
                            //如果小区有审核中房间信息，弹窗提示，如果无审核中房间信息，不弹窗
                            DialogUtil.showOptionDialog(mContext, true, "", CommonUtils.getResString(mContext, R.string.are_you_shenhe), CommonUtils.getResString(mContext, R.string.shenhe), CommonUtils.getResString(mContext, R.string.wait), new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ActivityLauncher.startActivity(mContext, HouseAuthMsgActivity.class);
                                }
                            }, null);
                        }
                    }
                }
            });
        }
    }


    public void getUnreadMessage() {
        if (AppSettings.isGuideShown()) {
            ApiRequests.getUnreadMsgCount(mContext, AppSettings.getCacheTimestamp(), new NotifyListener() {
                @Override
                public void onNotify(Object error, Object data) {
                    if (error == ErrorCode.NO_ERROR) {
                        if (!TextUtils.isEmpty(data.toString())) {
                            Log.d("gonstest", data.toString());
                            if (Integer.parseInt(data.toString()) <= 0) {
                                topGuideBar.setRightBtnImage(R.drawable.home_mail);
                            } else {
                                topGuideBar.setRightBtnImage(R.drawable.img_new_notification);
                            }
                        }
                    }
                }
            });
        }
    }

    private void initCommunity() {
        communityId = AppSettings.getCacheTimestamp();
        if (communityId <= 0) communityId = 1;
        bindCityDropDown();
    }

    private void bindCityDropDown() {
        topGuideBar.setDropDownImage(0);
        topGuideBar.setDropDownMode(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppSettings.isGuideShown() && AppSettings.getCity() != null) {
                    ActivityLauncher.startActivityForResultWithExtras((Activity) mContext,
                            CommunityListActivity.class,
                            new UrlParams().put("cityName", AppSettings.getCity().getName())
                                    .put("cityId", AppSettings.getUpdateTime()), 27);
                    return;
                }
                CityInfo city = AppSettings.getCity();
                if (city != null) {
                    ActivityLauncher.startActivityForResultWithExtras(
                            (Activity) mContext,
                            CommunityListActivity.class,
                            new UrlParams().put("cityName", city.getName()).put("cityId", city.getId())
                            , 10
                    );
                }
            }
        });
    }

}
