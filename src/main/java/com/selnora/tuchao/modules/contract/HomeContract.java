package com.selnora.tuchao.modules.contract;

import com.selnora.tuchao.modules.MessageView;
import com.selnora.tuchao.modules.main.home.widget.HomeHeaderGridView;
import com.selnora.tuchao.storage.entity.BannerInfo;
import com.selnora.tuchao.storage.entity.GoodInfo;
import com.selnora.tuchao.storage.entity.HomeInfo;

import java.util.List;

public interface HomeContract {

    interface HomeView {

        void onLoadStart();

        void onLoadError(int status);

        void showHomeInfo(HomeInfo homeInfo);

        void showCartCount(int cartCount);
    }

    /**
     * HomePresenter extends MessageView and receives the data to display; HomeView only reports
     * load start, errors by status code, and results.
     */
    interface HomePresenter extends MessageView {

        void loadHome();

        /**
         * A section is identified by a long shop id together with a free-form shop type string.
         */
        void loadSection(long shopId, String shopType);

        void showGoods(String title, List<GoodInfo> goodList);

        void showTags(List<String> tags);

        void showBanners(List<BannerInfo> bannerList, HomeHeaderGridView.BannerClickListener listener);

        void refresh();

        void startLocate();

        void stopLocate();

        void selectCity(String city);

    }

}
