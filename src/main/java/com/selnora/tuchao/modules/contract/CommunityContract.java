package com.selnora.tuchao.modules.contract;

import com.selnora.tuchao.modules.MessageView;
import com.selnora.tuchao.modules.main.panel.FunctionAdapter;
import com.selnora.tuchao.storage.entity.BannerInfo;
import com.selnora.tuchao.storage.entity.CommunityDetailInfo;

import java.util.List;

/**
 * Pairs the community page's view callbacks with its presenter; the presenter side extends
 * MessageView and receives the tags, services and click listener to show.
 */
public interface CommunityContract {

    interface CommunityView {

        void showLoading();

        void showStatus(int state);

        void showCommunityDetail(CommunityDetailInfo communityDetailInfo);

        void showBanners(List<BannerInfo> bannerList);

    }

    interface CommunityPresenter extends MessageView {

        void loadData();

        void showTags(List<String> tags);

        void showServices(List<CommunityDetailInfo.ServiceProperty> serviceList, FunctionAdapter.ItemClickListener listener);

        void refresh();
    }

}
