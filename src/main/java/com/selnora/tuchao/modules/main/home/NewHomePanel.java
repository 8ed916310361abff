/*
 * Top-level home screen: a TopGuideBar over a ViewPagerTabLayout whose first page is always a
 * HomePanel, with further pages built from the slide categories of the HomeInfo. Home data is
 * requested on a tab switch, on a city change, and on confirm once the last refresh mark is more
 * than an hour old. The JSON response is parsed to a HomeInfo and stored in AppSettings, and
 * renderPages rebuilds every page and tab from it. HomePanel pull refreshes feed the same parse
 * path. The instance registers as an AppCommand data listener when built and removes itself in
 * onPause.
 */
package com.selnora.tuchao.modules.main.home;

import almedex.adjcommon.base.listener.LoadStateListener;
import almedex.adjcommon.error.ErrorCode;
import almedex.adjcommon.utils.scan.ScanActivity;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.selnora.tuchao.R;
import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.api.AppCommand;
import com.selnora.tuchao.api.AppSettings;
import com.selnora.tuchao.analytics.AnalyticsHelper;
import com.selnora.tuchao.listener.CheckListener;
import com.selnora.tuchao.listener.ConfirmListener;
import com.selnora.tuchao.listener.FinishListener;
import com.selnora.tuchao.listener.IndexListener;
import com.selnora.tuchao.listener.PointListener;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.link.UrlParams;
import com.selnora.tuchao.modules.launch.activity.CommunityListActivity;
import com.selnora.tuchao.modules.main.fbi.widget.ViewPagerTabLayout;
import com.selnora.tuchao.modules.main.home.widget.H5PanelView;
import com.selnora.tuchao.modules.main.home.widget.PrefectureView;
import com.selnora.tuchao.modules.widget.AdjBaseWebView;
import com.selnora.tuchao.storage.entity.CityInfo;
import com.selnora.tuchao.storage.entity.HomeInfo;
import com.selnora.tuchao.storage.entity.PoiReturnInfo;
import com.selnora.tuchao.storage.entity.SlideCategoryInfo;
import com.selnora.tuchao.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import ycw.base.callback.NotifyListener;
import ycw.base.ui.TopGuideBar;
import app.base.ui.tab.TabCallback;
import app.base.ui.tab.TabStateLayout;
import ycw.base.util.JsonUtils;

/** 首页panel
 *
 */
public class NewHomePanel extends TabStateLayout implements LoadStateListener, ConfirmListener, CheckListener, IndexListener,TabCallback {
    private TopGuideBar titleBar;
    private ViewPagerTabLayout tabLayout;
    private HomePanel homePanel;

    private HomeInfo homeInfo;
    private Context context;

    /**
     * Tab titles and icons, rebuilt in step with pages by renderPages, with the home entry first.
     */
    private List<String> titles;
    private List<String> picUrls;
    private List<String> selectedPicUrls;

    /**
     * Current page views, with homePanel at index 0; onConfirm and onPause walk this list.
     */
    private List<View> pages;

    /**
     * City id used by the last successful home request. requestHome compares against it to decide
     * whether community info must be refreshed, and setCityInfo skips the request when the id is
     * unchanged.
     */
    private long cityId = 0l;
    private FinishListener menuListener;

    private PointListener pointListener;
    private AdjBaseWebView.OnProcessListener processListener;

    private PoiReturnInfo poiInfo;
    
    public NewHomePanel(Context context) {
        super(context);
        init(context, null);
    }

    public NewHomePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        initContext(context);
        initViews(context, attrs);
        bindListeners();
    }

    private void initContext(Context context) {
        this.context = context;
        // Cached so onSwitched and onItemChecked can read the city name, and read again in
        // setCityInfo and onItemChecked.
        this.poiInfo = AppSettings.getPoiReturnInfo();
    }

    private void initViews(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.panel_new_home, this);

        titleBar = (TopGuideBar) v.findViewById(R.id.top_guide_bar);
        tabLayout =(ViewPagerTabLayout) v.findViewById(R.id.tab_layout);

        // Created once and reused as page 0 on every renderPages, so the listeners set in
        // bindListeners survive re-rendering.
        homePanel = new HomePanel(context);

        titleBar.setBottomLineVisibility(false);
        titleBar.setBackBtnImage(R.drawable.btn_scan);
        titleBar.setTitleRightDrawable(R.drawable.combined_shape);
    }

    private void bindListeners() {
        // Registers for onItemChecked; onPause removes the registration.
        AppCommand.addDataListener((CheckListener) this);
        titleBar.setRightBtnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuListener != null){
                    menuListener.onFinish();
                }
            }
        });
        
        homePanel.setOnRefreshListener(new HomePanel.OnLifeCircleLoadListener() {
            @Override
            public void onLifeCircleLoaded(String url) {
                // Pull-refresh data from the HomePanel takes the same parse and render path as
                // requestHome.
                parseHomeInfo(url);
            }
        });
        titleBar.setBackBtnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.reportEvent(context, "");
                // The scan screen is opened for a result on the hosting Activity, so the context
                // must be an Activity.
                ActivityLauncher.startActivityForResult((Activity) getContext(), ScanActivity.class, 24);
            }
        });
        
    }


    public void setupCityDropDown() {
        titleBar.setDropDownImage(0);
        titleBar.setDropDownMode(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches open the community list, with different extras and request codes.
                // The first needs the guide shown and a city, the second only a city, and with no
                // city nothing opens.
                if (AppSettings.isGuideShown() && AppSettings.getCity() != null) {
                    ActivityLauncher.startActivityForResultWithExtras((Activity) context, CommunityListActivity.class,
                            new UrlParams().put("cityName", AppSettings.getCity().getName())
                                    .put("cityId", AppSettings.getUpdateTime()), 27);
                } else {
                    CityInfo cityInfo = AppSettings.getCity();
                    if (cityInfo != null) {
                        ActivityLauncher.startActivityForResultWithExtras((Activity) context, CommunityListActivity.class,
                                new UrlParams().put("cityName", cityInfo.getName())
                                        .put("cityId", cityInfo.getId()), 10);
                    }
                }
            }
        });
    }
    private void refreshCity(){
        cityId = (AppSettings.getCacheTimestamp());
        // A stored value of zero or less falls back to 1.
        if(cityId <=0l){
            cityId = 1L;
        }
        setupCityDropDown();
    }
    @Override
    public void onConfirm() {
        super.onConfirm();
        // Confirm is passed on to each page that implements ConfirmListener, homePanel included.
        if(pages != null){
            for (View view : pages) {
                if(view instanceof ConfirmListener){
                    ((ConfirmListener)view).onConfirm();
                }
            }
        }

        long curTime = System.currentTimeMillis()/1000;
        long markTime = TimeUtils.getMarkTime();
        //上次刷新时间距现在超过一个小时就重新请求首页数据
        if(markTime > 0 && (curTime  - markTime) > 60 * 60){
            refreshCity();
            requestHome(false,cityId);
        }
    }

    public void onPause() {
        AppCommand.removeDataListener((CheckListener) this);
        if (pages != null) {
            for (View view : pages) {
                // The web views of H5 pages are destroyed on pause.
                if(view instanceof H5PanelView){
                    ((H5PanelView)view).destroyWebView();
                }
            }
        }
        homePanel.onPause();
    }
    private void requestHome(boolean showLoading,final long cityIdParam){
        ApiRequests.getEntryTohomeTab(context, showLoading, new NotifyListener() {

            @Override
            public void onNotify(Object errorCode, Object returnBody) {
                if (errorCode == ErrorCode.NO_ERROR) {//获取首页数据成功
                    // On success with a new city, cityId is updated and community info refreshed
                    // before parsing. On failure cityId stays as it was, so a later setCityInfo
                    // with the same id sends the request again.
                    if(cityId != cityIdParam){
                        cityId = (cityIdParam);
                        AppCommand.refreshCommunityInfo(cityId,true);
                    }else{
                        cityId = (cityIdParam);
                    }
                    parseHomeInfo(returnBody.toString());
                }
            }
        });
    }
    /**
     * 城市改变后首页更新相应数据
     */
    public void setCityInfo(long cityId,String cityName) {
        titleBar.setTitle(cityName);
        poiInfo = AppSettings.getPoiReturnInfo();
        // cityId changes only in requestHome's success path, so this compares against the last
        // city that loaded.
        if(cityId != this.cityId){//与上次提交的不一样
            requestHome(true,cityId);
        }
    }

    @Override
    public void onItemChecked(long id, boolean checked) {
        this.poiInfo = AppSettings.getPoiReturnInfo();
        if(checked) {
            // Only checked items update the city, using the cached poi name as the title.
            setCityInfo(id, poiInfo.getName());
        }
    }

    @Override
    public void onLoadState(boolean isBegin) {

    }

    @Override
    public void onIndexChanged(int index) {
        // Zero or below shows the plain notification icon, and any positive index shows the other
        // one.
        if(index <= 0){
            titleBar.setRightBtnImage(R.drawable.img_notification_black);
        }else{
            titleBar.setRightBtnImage(R.drawable.img_new_notification);
        }
    }
    @Override
    public boolean canSwitch() {
        return false;
    }

    @Override
    public void onSwitched() {
        // Each switch to this tab re-requests home data for the current cityId without a loading
        // indicator.
        titleBar.setTitle(poiInfo.getName());
        requestHome(false,cityId);

    }

    private void parseHomeInfo(String reponse) {
        // An empty response leaves homeInfo and the pages untouched.
        if (TextUtils.isEmpty(reponse)) {
            return;
        }
        homeInfo = JsonUtils.fromJson(reponse.toString(),
                HomeInfo.class);
        AppSettings.setHomeInfo(homeInfo);
        
        renderPages();
    }

    /**
     * 渲染首页的几个子页。
     */
    private void renderPages() {
        if (homeInfo != null) {
            // Each call builds fresh lists, so earlier page views other than homePanel are
            // dropped.
            pages = new ArrayList<View>();

            titles = new ArrayList<String>();
            picUrls = new ArrayList<String>();
            selectedPicUrls = new ArrayList<String>();
            
            homePanel.updateHomeInfo(homeInfo, cityId);
            pages.add(homePanel);
            // The home page gets empty title and icon entries so the tab lists stay aligned with
            // pages.
            titles.add("");
            picUrls.add("");
            selectedPicUrls.add("");

            if (homeInfo.getLstSlideCategory() != null) {
                List<SlideCategoryInfo> categoryInfos = homeInfo.getLstSlideCategory();
                for (int i = 0; i < categoryInfos.size(); i++) {
                    SlideCategoryInfo categoryInfo = categoryInfos.get(i);

                    titles.add(categoryInfo.getBannerName());
                    picUrls.add(categoryInfo.getPic());
                    selectedPicUrls.add(categoryInfo.getSelectedPic());

                    int type = categoryInfo.getType();
                    // Type 2 becomes an H5 web page, and type 3 a PrefectureView bound to the
                    // category id and current city; other types add no page.
                    if (type == 2) {
                        H5PanelView h5Panel = new H5PanelView(context);
                        // processListener is read at render time, so setOnProcessListener has to
                        // be called before data arrives to reach H5 pages.
                        h5Panel.setOnProcessListener(processListener);
                        pages.add(h5Panel);
                    } else if (type == 3) {
                        PrefectureView prefecture = new PrefectureView(context);
                        prefecture.setRegion(categoryInfo.getId(), cityId);
                        prefecture.setOnClickPointListener(pointListener);
                        pages.add(prefecture);
                    }
                }
            }
            tabLayout.setTabs(titles, picUrls, selectedPicUrls, pages);
            // Rendering always starts on the home page.
            tabLayout.selectPage(0);
            // The tab bar is hidden when the home page is the only page.
            if(pages.contains(homePanel) && pages.size() == 1) {
                tabLayout.setBarSelectorVisibility(false);
            }else{
                tabLayout.setBarSelectorVisibility(true);
            }
            tabLayout.setOnPageShowListener(
                    new ViewPagerTabLayout.OnPageShowListener() {

                @Override
                public void onPageShow(int pos) {
                    // Page 0 needs no loading. H5 pages load their category's parse param each
                    // time they are shown, and region pages reload only when empty.
                    if(pos == 0)
                        return;
                    View view = pages.get(pos);
                    // Page pos reads category pos - 1 because page 0 is the home panel.
                    SlideCategoryInfo categoryInfo = homeInfo.getLstSlideCategory().get(pos - 1);
                    if(view instanceof H5PanelView){
                        ((H5PanelView)view).loadUrl(categoryInfo.getParseParam());
                    }else if(view instanceof PrefectureView){
                        ((PrefectureView) view).reloadIfEmpty();
                    }

                }

            });
        }
    }

    public void setOnClickPointListener(PointListener l) {
        this.pointListener = l;
        // Passed straight to homePanel and also stored for the PrefectureView pages built on later
        // renders.
        homePanel.setOnClickPointListener(pointListener);
    }

    public void setOnProcessListener(AdjBaseWebView.OnProcessListener processListener) {
        this.processListener = processListener;
    }

    public void setOnOpenMessageListener(FinishListener l){
        this.menuListener = l;
    }
    
    

}
