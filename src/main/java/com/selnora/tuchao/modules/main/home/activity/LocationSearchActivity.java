/*
 * Lets the user type a keyword and pick a place from a paged POI list, then returns the choice to
 * the caller as a JSON extra. The activity serves as the view for a PoiListPresenter created in
 * initViews. The presenter receives the launch intent, reads the keyword through getKeyword and
 * sends results back through showPois, setLoading and setRefreshing. A search event in the box
 * starts a fresh load, and the list's last-item callback asks for another one. onPoiSelected ends
 * the screen with the chosen place.
 */
package com.selnora.tuchao.modules.main.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;

import com.amap.api.services.core.PoiItem;
import com.d.a.a.b_2;
import com.selnora.tuchao.R;
import com.selnora.tuchao.modules.BaseActivity;
import com.selnora.tuchao.modules.checkout.PoiListPresenter;
import com.selnora.tuchao.modules.contract.PoiContract;
import com.selnora.tuchao.modules.main.home.adapter.PoiListAdapter;
import com.selnora.tuchao.modules.main.home.widget.PoiList;
import com.selnora.tuchao.storage.entity.PoiItemInfo;

import java.util.List;

import ycw.base.callback.NotifyListener;
import ycw.base.util.JsonUtils;
import ycw.base.ui.SearchEdit;

public class LocationSearchActivity extends BaseActivity implements PoiContract.PoiPresenter {


    private ImageButton      backButton;
    private SearchEdit       searchEdit;
    private PoiList          poiList;
    private PoiListAdapter   adapter;
    /**
     * Created in initViews; initExtra and the listeners dereference it, so it has to be set before
     * they run.
     */
    private PoiContract.PoiView presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_location_search;
    }

    @Override
    protected void initViews() {
        // Passing this lets the presenter call back into showPois, setLoading and the other view
        // methods; the launch intent is handed over right after creation.
        presenter = new PoiListPresenter(this);
        presenter.dispatchIntent(getIntent());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        backButton = (ImageButton) findViewById(R.id.btn_back);
        searchEdit = (SearchEdit) findViewById(R.id.search_edit);
        searchEdit.setEditImeOptions(EditorInfo.IME_ACTION_DONE);
        poiList = (PoiList) findViewById(R.id.search_list);
        adapter = new PoiListAdapter(this);
        adapter.setHideDistance(true);
        poiList.setListAdapter(adapter);
        // The input is shown at once and the list starts in its loading state; only onSearch
        // clears that flag here.
        clearSearch();
        setLoading(true);
    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        poiList.setOnLastItemVisibleListener(new b_2.a_2() {
            @Override
            public void a() {
                // Asks the presenter for more with the flag pair (true, false), the reverse of the
                // pair a new search sends.
                presenter.loadPois(true, false);
            }
        });
        searchEdit.setOnStateChangeListener(new SearchEdit.OnStateChangeListener() {
            @Override
            public void onSearch(CharSequence c) {
                // The null check skips the event if the list view has not been looked up yet.
                if (poiList != null) {
                    poiList.setVisibility(View.VISIBLE);
                    // The list is shown, its loading state cleared and load-more re-enabled before
                    // the presenter is asked for a fresh load with (false, true); the list view's
                    // own state is reset last.
                    setLoading(false);
                    setLoadMoreEnabled(true);
                    presenter.loadPois(false, true);
                    poiList.reset();
                }
            }

            @Override
            public void onCleared() {
                // Only the visibility changes; the adapter keeps its rows, so they show again when
                // the next search makes the list visible, until new results replace them.
                hideList();
            }
        });
    }

    @Override
    protected void initExtra() {
        // Relies on presenter from initViews.
        presenter.dispatch();
    }

    @Override
    public String getKeyword() {
        // The presenter reads the keyword straight from the box's current content.
        return searchEdit.getContent();
    }

    public boolean isListEmpty() {
        // Counts every row in the adapter, including rows appended by later pages.
        return adapter.getCount() == 0;
    }

    public void clearSearch() {
        searchEdit.showInput();
    }

    @Override
    public void showPois(List<PoiItem> list, boolean append, boolean morePage,
                            final NotifyListener callback) {
        poiList.setVisibility(View.VISIBLE);
        // append true adds the rows after the existing ones, false replaces them all; morePage
        // then switches load-more on or off, so a call with morePage false stops further requests
        // from the list.
        if (append) {
            adapter.addPoiItems(list);
        } else {
            adapter.setPoiItems(list);
        }
        // The callback is replaced on every call, so the adapter always holds the one from the
        // latest result.
        adapter.setNotifyListener(callback);
        setLoadMoreEnabled(morePage);
    }

    public void setLoadMoreEnabled(boolean enabled) {
        poiList.setLoadMore(enabled);
    }

    public void hideList() {
        poiList.setVisibility(View.GONE);
    }

    @Override
    public void setLoading(boolean isLoading) {
        poiList.setLoading(isLoading);
    }

    @Override
    public void onPoiSelected(PoiItemInfo poi) {
        Intent intent = new Intent();
        // The chosen place is serialized with JsonUtils under the "poi" extra and returned with
        // RESULT_OK; the caller has to parse the JSON back into a PoiItemInfo.
        intent.putExtra("poi", JsonUtils.toJson(poi));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean isRefreshing() {
        return poiList.isRefreshing();
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // Only false acts, ending the list's refresh indicator; a call with true does nothing.
        if (!refreshing) {
            poiList.onRefreshComplete();
        }
    }

    public void close() {
        finish();
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    @Override
    public void showMessageRes(int msgResId) {

    }

    @Override
    public void showMessage(String message) {

    }
}
