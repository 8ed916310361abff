/*
 * Draws the home header panel, which holds a banner pager, a service grid and a marquee, and
 * serves as the drawing side of HomePresenterImpl by implementing
 * CommunityContract.CommunityPresenter. showBanners and showCommunityDetail hand data to the
 * presenter and call refresh, and drawing happens in the callbacks below. showServiceList derives
 * the grid's column count and the adapter's layout mode from the number of services. Badge values
 * pass straight through to FunctionAdapter.
 */
package com.selnora.tuchao.modules.main.panel;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.selnora.tuchao.R;
import com.selnora.tuchao.modules.checkout.HomePresenterImpl;
import com.selnora.tuchao.modules.contract.CommunityContract;
import com.selnora.tuchao.modules.main.home.widget.IndexedImagePager;
import com.selnora.tuchao.modules.widget.MarqueeView;
import com.selnora.tuchao.storage.entity.BannerInfo;
import com.selnora.tuchao.storage.entity.CommunityDetailInfo;
import com.selnora.tuchao.storage.entity.CommunityDetailInfo.ServiceProperty;
import com.selnora.tuchao.storage.entity.HomeInfo;
import com.selnora.tuchao.utils.CommonUtils;

import java.util.List;

import ycw.base.ui.AdjTextView;

/**
 * @desc : 爱到家首页头部面板视图：轮播广告、服务功能、跑马灯
 */
public class FunctionPanelView extends LinearLayout implements CommunityContract.CommunityPresenter {

    private static final String TAG = FunctionPanelView.class.getSimpleName();

    private Context context;
    private IndexedImagePager slideShow;      // 轮播广告
    private GridView functionGrid;            // 主要服务gridView
    private FunctionAdapter functionAdapter;  // 功能条

    private LinearLayout marqueeLayout; // 跑马灯布局
    private MarqueeView marqueeView; // 跑马灯
    /**
     * Typed as CommunityContract.CommunityView, this holds the HomePresenterImpl created in
     * initView; every data call and every banner click goes to it.
     */
    private CommunityContract.CommunityView presenter;

    private HomeInfo homeInfo; // 首页信息

    private int columns;

    /**
     * Read and written only through the two accessors below within this class.
     */
    private float bannerRate = 0.4f;

    public float getBannerRate() {
        return bannerRate;
    }

    public void setBannerRate(float bannerRate) {
        this.bannerRate = bannerRate;
    }

    private AdjTextView blankText;


    public FunctionPanelView(Context context) {
        super(context);
        initView(context, null);
    }

    public FunctionPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        // The presenter gets this view and draws through the CommunityPresenter callbacks below.
        presenter = new HomePresenterImpl(this, context);
        View rootView = LayoutInflater.from(context)
                .inflate(R.layout.header_almedex_panel, this);

        // 轮播广告图片展示
        slideShow = (IndexedImagePager) rootView.findViewById(R.id.vp_slide_show);
        functionGrid = (GridView) rootView.findViewById(R.id.gv_func);
        marqueeView = (MarqueeView) rootView.findViewById(R.id.widget_marquee);

        marqueeLayout = (LinearLayout) rootView.findViewById(R.id.ll_marquee);
        blankText = (AdjTextView) rootView.findViewById(R.id.blank);

        // Holds the value of CommonUtils.getScreenWidth; the cast means this view must be created
        // with an Activity context, since any other Context throws ClassCastException.
        columns = CommonUtils.getScreenWidth((Activity) context);
        functionAdapter = new FunctionAdapter(context);
        functionGrid.setAdapter(functionAdapter);
        onInitDone();
    }

    /**
     * 设置生活缴费图标上的角标数字
     * @param index
     */
    public void setSelectedPosition(int index){
        // Forwards the 生活缴费 badge number, and the adapter redraws the grid right away.
        functionAdapter.setSelectedIndex(index);
    }

    /**
     * 设置图标角标状态
     * @param badgeState 角标状态
     */
    public void setBadgeState(Integer badgeState){
        // The adapter does not redraw here, so the new state appears at the next setItems,
        // setSelectedPosition or row rebind.
        functionAdapter.setBadgeState(badgeState);
    }

    private void onInitDone() {
    }

    public void setData(HomeInfo homeInfo) {
        // Only stored; nothing in this class reads homeInfo.
        this.homeInfo = homeInfo;
    }

    public void showBanners(List<BannerInfo> banners) {
        presenter.setBanners(banners);
        presenter.refresh();
    }

    public void showCommunityDetail(CommunityDetailInfo info) {
        presenter.setCommunityDetail(info);
        presenter.refresh();
    }

    // ================CommunityPresenter的实现=================
    @Override
    public void showBannerImages(List<String> urls) {
        slideShow.setVisibility(View.VISIBLE);
        slideShow.setImages(urls);
        // Each call installs a new listener that maps the tapped image view back to its index and
        // reports that index to the presenter.
        slideShow.setImageClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = slideShow.getImageIndex(v);
                presenter.onBannerClick(pos);
            }
        });
    }

    @Override
    public void showNoBanners() {
        slideShow.setVisibility(View.GONE);
    }

    @Override
    public void showServiceList(List<ServiceProperty> functions, FunctionAdapter.ItemClickListener listener) {
        // Passed to FunctionAdapter.setColumns, where 1 picks item_function and 2 picks
        // item_function_add.
        int itemLayout = 1; // 功能项布局类型：1 普通，2 多列
        functionGrid.setVisibility(View.VISIBLE);

        int size = functions.size();
        // With 1, 2 or 4 items the grid gets 2 columns and layout 1; with 3, 5 or 6 it gets 3
        // columns and layout 2; 0 falls to the default of 2. For example, 8 items first hit the
        // default (2 columns), and then the check below switches to 4 columns and layout 2.
        switch (size){
            case 1:
                functionGrid.setNumColumns(2);
                break;
            case 2 :
                functionGrid.setNumColumns(2);
                break;
            case 3 :
                functionGrid.setNumColumns(3);
                itemLayout = 2;
                break;
            case 4 :
                functionGrid.setNumColumns(2);
                break;
            case 5 :
                functionGrid.setNumColumns(3);
                itemLayout = 2;
                break;
            case 6 :
                functionGrid.setNumColumns(3);
                itemLayout = 2;
                break;

            default:
                functionGrid.setNumColumns(2);
                break;


        }
        if(size > 6) {
            functionGrid.setNumColumns(4);
            itemLayout = 2;
        }



        // The mode must be set before setItems, because setItems triggers the redraw that reads
        // it.
        functionAdapter.setColumns(itemLayout);
        functionAdapter.setItems(functions);
        functionAdapter.setItemClickListener(listener);

    }

    @Override
    public void showNoServices() {
        // Only hides the grid and keeps the adapter contents, so a later showServiceList just
        // refills it.
        functionGrid.setVisibility(View.GONE);
    }

    @Override
    public void showMessageRes(int resId) {

    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public Context getViewContext() {
        return context;
    }

    // ====================END=============================
}
