package com.selnora.tuchao.modules.contract;

import com.selnora.tuchao.modules.MessageView;
import com.selnora.tuchao.modules.main.panel.FunctionAdapter;
import com.selnora.tuchao.storage.entity.BannerInfo;
import com.selnora.tuchao.storage.entity.CommunityDetailInfo;

import java.util.List;

/**
 * Pairs the community page's presenter callbacks with its view; the view side extends
 * MessageView and receives the banners, services and click listener to show.
 */
public interface CommunityContract {

    interface CommunityView {

        void refresh();

        void setCommunityDetail(CommunityDetailInfo communityDetailInfo);

        void setBanners(List<BannerInfo> bannerList);

        void onBannerClick(int position);

    }

    interface CommunityPresenter extends MessageView {

        void showBannerImages(List<String> imageUrls);

        void showNoBanners();

        void showServiceList(List<CommunityDetailInfo.ServiceProperty> serviceList, FunctionAdapter.ItemClickListener listener);

        void showNoServices();
    }

}
