package com.selnora.tuchao.modules.contract;

import com.selnora.tuchao.modules.MessageView;
import com.selnora.tuchao.modules.main.home.widget.HomeHeaderGridView;
import com.selnora.tuchao.storage.entity.BannerInfo;
import com.selnora.tuchao.storage.entity.GoodInfo;
import com.selnora.tuchao.storage.entity.HomeInfo;

import java.util.List;

public interface HomeContract {

    interface HomeView {

        void setHomeInfo(HomeInfo homeInfo);

        void loadHome();

        void onBannerClick(int position);

        void onHotSaleClick(int position);
    }

    /**
     * HomePresenter extends MessageView and receives the data to display; HomeView takes the home
     * data, loads it and receives the clicks.
     */
    interface HomePresenter extends MessageView {

        void showTopBanners(List<String> imageUrls);

        void hideTopBanners();

        void showEntry();

        void hideEntry();

        void showEntryTitle(String title);

        void showEntryBanners(List<BannerInfo> bannerList, HomeHeaderGridView.BannerClickListener listener);

        void showHotSale(String title, List<GoodInfo> goodList);

        void hideHotSale();

        /**
         * A good is identified by its long id together with a free-form source string.
         */
        void openGoodDetail(long goodId, String clickFrom);

    }

}
