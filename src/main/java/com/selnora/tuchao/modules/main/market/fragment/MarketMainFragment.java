/*
 * Shows the market home screen and acts as the MarketView handed to FoodMarketPresenter. onAttach
 * takes the host as MarketHostListener; onCreateView builds the title, header and list and gives
 * that listener to the header and adapter; onActivityCreated creates the presenter and starts the
 * first refresh. The show methods fill the header and list, pull-to-refresh goes back to the
 * presenter, and header item clicks go to an optional ItemClickListener.
 */
package com.selnora.tuchao.modules.main.market.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnora.tuchao.R;
import com.selnora.tuchao.modules.main.market.adapter.MarketHomeAdapter;
import com.selnora.tuchao.modules.main.market.bean.CategoryListDao;
import com.selnora.tuchao.modules.main.market.bean.FoodMarketBannerRuleResult;
import com.selnora.tuchao.modules.main.market.bean.RecommendFoodDetailResult;
import com.selnora.tuchao.modules.main.market.callback.MarketCallbacks;
import com.selnora.tuchao.modules.main.market.callback.MarketHostListener;
import com.selnora.tuchao.modules.main.market.presenter.FoodMarketPresenter;
import com.selnora.tuchao.modules.main.market.view.MarketHeaderView;
import com.selnora.tuchao.modules.main.market.view.MarketMainList;
import com.selnora.tuchao.modules.widget.MarqueeTextView;

import java.util.List;

import ycw.base.ui.TopGuideBar;

/**
 * The market creates it with a Context, so lint's ValidFragment check is suppressed; the no-arg
 * constructor serves re-creation.
 */
@SuppressLint("ValidFragment")
public class MarketMainFragment extends Fragment implements MarketCallbacks.MarketView {
    private TopGuideBar titleBar;
    private MarketMainList marketList;
    private MarqueeTextView timeView;

    /**
     * Held only as a RefreshListener, so onRefresh is all this class calls on it; it stays null
     * until onActivityCreated.
     */
    private MarketCallbacks.RefreshListener presenter;
    /**
     * Set in onAttach and cleared in onDetach, but the header and adapter keep the instance they
     * were given in onCreateView.
     */
    private MarketHostListener hostListener;
    private MarketHomeAdapter listAdapter;

    private View rootView;
    private MarketHeaderView header;

    /**
     * Either supplied to the constructor or taken from onAttach; the adapter and getViewContext
     * use it.
     */
    private Context context;
    private ItemClickListener itemClickListener;

    public MarketMainFragment(Context context) {
        this.context = context;
    }

    /**
     * Used when the framework re-creates the fragment; the context is then taken in onAttach.
     */
    public MarketMainFragment() {
    }

    public interface ItemClickListener {
        void onItemClick(String data, int type);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_market_main, container, false);

        titleBar = (TopGuideBar) rootView.findViewById(R.id.top_guide_bar);
        titleBar.setTitle("兔巢菜市");
        marketList = (MarketMainList) rootView.findViewById(R.id.market_list);

        header = (MarketHeaderView) marketList.getHeader();
        // hostListener is already set here because onAttach runs before onCreateView.
        header.setListener(hostListener);

        header.setOnItemClickListener((str, index) -> {
            dispatchItemClick(str, index);
        });

        timeView = (MarqueeTextView) rootView.findViewById(R.id.time);
        timeView.setMarqueeEnable(true);

        listAdapter = new MarketHomeAdapter(context);
        listAdapter.setListener(hostListener);
        marketList.setListAdapter(listAdapter);

        bindRefresh();
        return rootView;
    }

    /**
     * Header clicks that arrive while no ItemClickListener is set are dropped.
     */
    final void dispatchItemClick(String data, int type) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(data, type);
        }
    }

    private void bindRefresh() {
        marketList.setOnRefreshListener(new com.d.a.a.b_2.b_3() {
            @Override
            public void a() {
                // The presenter field is read when a refresh fires, not when this listener is
                // bound, since it is assigned later in onActivityCreated.
                presenter.onRefresh();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement MarketHostListener, or this cast throws ClassCastException on
        // attach.
        hostListener = (MarketHostListener) context;
        // A constructor-supplied context takes precedence; the attach context is only a fallback.
        if (this.context == null) this.context = context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A new presenter is built each time the activity is created, and onRefresh loads the
        // first data without waiting for a pull.
        presenter = new FoodMarketPresenter(this);
        presenter.onRefresh();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        hostListener = null;
    }

    @Override
    public void showBanner(FoodMarketBannerRuleResult data) {
        // Only the banner list inside the rule result reaches the header.
        header.setBanners(data.getFoodMarketBannerList());
    }

    @Override
    public void showCategories(List<CategoryListDao> categories) {
        header.setCategories(categories);
    }

    @Override
    public void showTip(String tip) {
        header.setTime(tip);
    }

    @Override
    public void showRecommendFoods(List<RecommendFoodDetailResult> foods) {
        listAdapter.setData(foods);
    }

    @Override
    public void stopRefreshing() {
        marketList.i();
    }

    @Override
    public void showMessageRes(int messageRes) {

    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public Context getViewContext() {
        return context;
    }
}
