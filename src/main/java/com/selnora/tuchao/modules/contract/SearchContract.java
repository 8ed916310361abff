/*
 * Declares the search screen. SearchView is an empty marker extending IntentDispatcher.
 * SearchPresenter extends MessageView and covers keyword and history, progress, result list and
 * empty state, input focus and keyboard, pickers for POI, time and choice, and tag selection.
 */
package com.selnora.tuchao.modules.contract;

import android.content.DialogInterface;
import android.view.View;

import com.selnora.tuchao.link.UrlParams;
import com.selnora.tuchao.modules.IntentDispatcher;
import com.selnora.tuchao.modules.MessageView;
import com.selnora.tuchao.modules.main.home.widget.DeliveryTimePicker;
import com.selnora.tuchao.modules.widget.tag.OnMaxSelectListener;
import com.selnora.tuchao.modules.widget.tag.OnTagSelectListener;
import com.selnora.tuchao.storage.entity.PoiReturnInfo;

import java.util.List;
import java.util.Map;

import ycw.base.callback.NotifyListener;

public interface SearchContract {

    interface SearchView extends IntentDispatcher {
    }

    interface SearchPresenter extends MessageView {

        String getKeyword();

        void setMessage(String value);

        void setKeyword(String value);

        void setShowHistory(boolean showHistory);

        void setHistory(List<String> history);

        void addHistory(String word);

        void setSuggestion(String value);

        void setFooter(String value);

        void setDirty(boolean isDirty);

        /**
         * Two strings go to top then bottom; both are String, so a swap still compiles.
         */
        void setPair(String top, String bottom);

        /**
         * Takes focusable first and focusableInTouchMode second.
         */
        void setFlags(boolean focusable, boolean focusableInTouchMode);

        void setEnabled(boolean enabled);

        void setMaxSelect(int value, OnMaxSelectListener listener);

        // 进度条
        void setSearching(boolean show);

        void setLoadingState(boolean show);

        void setTitleText(String text);

        void setTextSize(float value);

        // UI
        void bindView(View view, String title);

        void showKeywords(List<String> keywords);

        void showList();

        void hideList();

        void showEmpty();

        void hideEmpty();

        /**
         * Items come as a String array paired with a NotifyListener.
         */
        void loadItems(String[] arrays, NotifyListener notifyListener);

        void loadUrl(UrlParams params);

        void showPoi(PoiReturnInfo poiInfo, String title, String name, String suffix);

        /**
         * Days come as a list, and delivery dates come as a map from a string key to a list of
         * strings.
         */
        void showTimePicker(List<String> days, Map<String, List<String>> gmtDeliveryDates, DeliveryTimePicker.TimeSelectListener timeSelectListener);

        void focusInput();

        void onSearch();

        void hideKeyboard();

        View getInputView();

        boolean isFocused();

        void showAction(String text, String keyword, View.OnClickListener listener);

        void clearInput();

        void selectAll();

        void showKeyboard();

        /**
         * The choice kind is a plain int passed with a DialogInterface listener.
         */
        void showChoice(int type, DialogInterface.OnClickListener listener);

        void setClickListener(View.OnClickListener listener);

        void showTags(List<String> names, OnTagSelectListener listener);

        boolean isEmpty();

        /**
         * Returns an int index; isEmpty and reset sit beside it as read and clear calls.
         */
        int getIndex();

        void reset();

    }

}
