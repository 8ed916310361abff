package com.selnora.tuchao.modules.contract;

import android.view.View;

import com.selnora.tuchao.modules.IntentDispatcher;
import com.selnora.tuchao.modules.MessageView;

public interface DialogContract {

    interface DialogView extends IntentDispatcher {
    }

    /**
     * Of the main-screen calls, only showGroupBuy takes a click listener; the others carry no
     * caller-supplied button handler.
     */
    interface DialogPresenter extends MessageView {

        void setTab1(String title, String normalPic, String activePic);

        void setTab2(String title, String normalPic, String activePic);

        void setTab3(String title, String normalPic, String activePic);

        void setTab4(String title, String normalPic, String activePic);

        void clearTab1();

        void clearTab2();

        void clearTab3();

        void clearTab4();

        void updateTabLayout();

        void showGroupBuy(String title, String imageUrl, String url, View.OnClickListener listener);

        void setCommunityReady(boolean ready);

        void updateCacheTime(long timestamp);

        void selectTab(int tab);

        /**
         * Pairs a long id with a text; shop and community ids are longs throughout, while
         * selectTab and openNotice take an int.
         */
        void handleResultExtra(long shopId, String shopName);

        void onCommunitySwitched(long communityId, String communityName);

        void refreshUserInfo();

        void openNotice(int noticeId);

        void setPropertyEnabled(boolean enabled);

    }

}
