/*
 * Declares what PublishPresenter may ask of the publish screen. Besides the MessageView messages,
 * PublishView reports input back to the caller: the content, the self-only flag, an anchor view
 * and the column count. It also takes display commands for each optional area: time slots,
 * location, images, tags, selling price, category and taxi details. Listeners for tag picks, time
 * picks, the category choice, the photo menu and exit confirmation are passed in by the caller, so
 * each choice goes back to it.
 */
package com.selnora.tuchao.modules.contract;

import android.content.DialogInterface;
import android.view.View;

import com.selnora.tuchao.link.UrlParams;
import com.selnora.tuchao.modules.MessageView;
import com.selnora.tuchao.modules.main.home.widget.DeliveryTimePicker;
import com.selnora.tuchao.modules.widget.tag.OnMaxSelectListener;
import com.selnora.tuchao.modules.widget.tag.OnTagSelectListener;
import com.selnora.tuchao.storage.entity.PoiReturnInfo;

import java.util.List;
import java.util.Map;

import ycw.base.callback.NotifyListener;

/**
 * The publish screen as PublishPresenter drives it.
 */
public interface PublishContract {

    interface PublishView extends MessageView {

        void setTitle(String title);

        void setCommunityName(String name);

        void setContentHint(String hint);

        /**
         * getContent returns the text itself, and hasContent gives the caller a yes-or-no check
         * before it submits.
         */
        String getContent();

        boolean hasContent();

        boolean isSelfOnly();

        View getAnchorView();

        int getColumnCount();

        void clearInputs();

        void showTimeArea();

        void showLocationArea();

        void showImageArea();

        void showUnsupportedTip();

        void showRepairHint();

        void showRealNameTip();

        void showLoginRequired();

        void setHeader(String title, String subTitle, View.OnClickListener listener);

        void showCityInfo(String cityName, String cityCode);

        void setTagsVisible(boolean visible);

        /**
         * max caps the number of tags that can be chosen; the listener is the OnMaxSelectListener
         * for that cap.
         */
        void setTagLimit(int max, OnMaxSelectListener listener);

        void showTags(List<String> tags, OnTagSelectListener listener);

        void showSelectedTags(List<String> tags);

        void resetTimeSlots();

        /**
         * days gives the list of day keys, and slots maps a day string to its list of time
         * strings.
         */
        void showTimeSlots(List<String> days, Map<String, List<String>> slots, DeliveryTimePicker.TimeSelectListener listener);

        void setTimeText(String text);

        void setSellingVisible(boolean visible);

        void setPriceVisible(boolean visible);

        void showPrice(float price);

        void showSellingOptions();

        /**
         * Two flags come together: whether the post is for sale, and whether a price value exists.
         */
        void setSellingState(boolean selling, boolean hasPriceValue);

        void setCategoryText(String category);

        void showCategoryDialog(String[] items, NotifyListener listener);

        void showTaxiInfo(PoiReturnInfo destination, String departure, String identity, String departureTime);

        void showImages(List<String> images);

        void setUploading(boolean enabled);

        /**
         * itemsRes is an int resource for the menu items; the DialogInterface listener receives
         * the tapped index.
         */
        void showPhotoMenu(int itemsRes, DialogInterface.OnClickListener listener);

        void openPreview(UrlParams params);

        void showTip(View anchor, String content);

        void setSubmitting(boolean enabled);

        void onPublished(String result);

        /**
         * The listener is handed to the screen; what runs on confirmation is up to the caller.
         */
        void confirmExit(View.OnClickListener listener);

        void closePage();
    }
}
