/*
 * The home page header, acting as the view side of a presenter. It inflates the header layout,
 * passes incoming home data to a presenter built in its constructor, and shows or hides its
 * sections (top banner pager, entry grid, scene area, hot-sale pager) when the presenter calls
 * back. Banner and hot-sale clicks are turned into indexes and sent back to the presenter, which
 * decides what to open. The views are assigned only after the presenter is built, so callbacks are
 * expected once setHomeInfo runs.
 */
package com.selnora.tuchao.modules.main.home.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.selnora.tuchao.R;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.analytics.AnalyticsHelper;
import com.selnora.tuchao.link.UrlParams;
import com.selnora.tuchao.modules.contract.HomeContract;
import com.selnora.tuchao.modules.main.home.activity.GoodDetailActivity;
import com.selnora.tuchao.storage.entity.BannerInfo;
import com.selnora.tuchao.storage.entity.GoodInfo;
import com.selnora.tuchao.storage.entity.HomeInfo;
import com.selnora.tuchao.utils.CommonUtils;

import java.util.Arrays;
import java.util.List;

import ycw.base.ui.AdjTextView;

public class HomePanelView extends LinearLayout implements HomeContract.HomePresenter {
  private Context context;

  private IndexedImagePager slideShow;
  private View sceneView;
  private HomeHeaderGridView serviceGrid;
  /**
   * Created with this panel as its callback target. It receives the home data and the click
   * indexes.
   */
  private HomeContract.HomeView presenter;
  private LinearLayout hotSaleContainer;
  private IndexedImagePager hotSaleSlideShow;
  private AdjTextView hotSaleTitle;

  public HomePanelView(Context context) {
    super(context);
    initPresenter();
    initViews(context);
  }

  private void initPresenter() {
    presenter = new com.selnora.tuchao.modules.checkout.HomePresenter(this);
  }

  private void initViews(Context context) {
    this.context = context;
    View rootView = LayoutInflater.from(context).inflate(R.layout.header_home_panel, this);
    slideShow = (IndexedImagePager) rootView.findViewById(R.id.vp_slide_show);
    slideShow.setImageRate(0.4);
    sceneView = rootView.findViewById(R.id.ll_scene);
    serviceGrid = (HomeHeaderGridView) rootView.findViewById(R.id.gv_service_to_home);
    hotSaleContainer = (LinearLayout) rootView.findViewById(R.id.ll_recommend_hot_sale);
    // The hot-sale pager and title are looked up inside the hot-sale container, so their ids only
    // need to be unique within that section.
    hotSaleSlideShow = (IndexedImagePager) hotSaleContainer.findViewById(R.id.iip_hot_sale);
    hotSaleTitle = (AdjTextView) hotSaleContainer.findViewById(R.id.title);
    // Default title, replaced in showHotSale when the presenter supplies a non-empty one.
    hotSaleTitle.setText(R.string.hot_sale);
    hotSaleTitle.setTextColor(getResources().getColor(R.color.gray_text));
  }

  /**
   * Stores the data in the presenter before asking it to load, so loadHome works on the latest
   * info. The presenter then drives the show and hide methods below.
   */
  public void setHomeInfo(HomeInfo homeInfo) {
    presenter.setHomeInfo(homeInfo);
    presenter.loadHome();
  }

  public void stopAutoScroll() {
    if (slideShow != null) {
      slideShow.stopAutoScroll();
    }
  }

  @Override
  public Context getViewContext() {
    return context;
  }

  @Override
  public void showTopBanners(List<String> imgUrls) {
    slideShow.setVisibility(VISIBLE);
    slideShow.setImages(imgUrls);
    // One listener serves every image. The pager maps the clicked view back to its index, and the
    // presenter turns that index into a banner action.
    slideShow.setImageClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        int clickIndex = slideShow.getImageIndex(v);
        presenter.onBannerClick(clickIndex);
      }
    });
  }

  @Override
  public void hideTopBanners() {
    slideShow.setVisibility(GONE);
  }

  public void showCurrentBanner(int position) {
  }

  @Override
  public void showEntryTitle(String title) {

  }

  @Override
  public void showEntryBanners(List<BannerInfo> services, HomeHeaderGridView.BannerClickListener listener) {
    serviceGrid.setVisibility(VISIBLE);
    serviceGrid.setBannerInfo(services);
    serviceGrid.setOnItemClickListener(listener);
  }

  @Override
  public void showEntry() {
    sceneView.setVisibility(View.VISIBLE);
  }

  @Override
  public void hideEntry() {
    sceneView.setVisibility(View.GONE);
  }

  public void showSceneImage(String imgUrl) {

  }

  @Override
  public void showMessageRes(int resId) {
    CommonUtils.showToastRes(context, resId);
  }

  @Override
  public void showMessage(String message) {
    CommonUtils.showToastMessage(context, message);
  }

  @Override
  public void showHotSale(String title, List<GoodInfo> goods) {
    hotSaleContainer.setVisibility(VISIBLE);
    hotSaleSlideShow.setVisibility(VISIBLE);
    hotSaleTitle.setVisibility(VISIBLE);
    if (!TextUtils.isEmpty(title)) {
      hotSaleTitle.setText(title);
    }
    // Builds a fresh item view for each good on every call. position is a final copy of i, so each
    // click reports its own index. An empty list yields an empty pager.
    final HotSaleItemView[] views = new HotSaleItemView[goods.size()];
    for (int i = 0; i < goods.size(); i++) {
      views[i] = new HotSaleItemView(context, goods.get(i));
      final int position = i;
      views[i].setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          presenter.onHotSaleClick(position);
        }
      });
    }
    hotSaleSlideShow.setViews(Arrays.asList(views));
  }

  @Override
  public void hideHotSale() {
    hotSaleContainer.setVisibility(GONE);
  }

  @Override
  public void openGoodDetail(long goodId, String clickFrom) {
    // The analytics event is reported before the detail screen starts. The good id and click
    // source reach GoodDetailActivity as extras under id and from.
    AnalyticsHelper
        .reportEventWithKeyValue(context, "KUMDetailTeam", "from", "附近商家");
    ActivityLauncher.startActivityWithExtras(context, GoodDetailActivity.class,
        new UrlParams().put("from", clickFrom).put("id", goodId));
  }
}
