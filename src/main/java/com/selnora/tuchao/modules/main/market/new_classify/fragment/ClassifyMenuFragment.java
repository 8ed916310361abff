/*
 * Shows one tab's category list next to a SortDetailFragment product list and keeps the two in
 * step. initData needs the context saved in onAttach and the RecyclerView from initViews; a good
 * getTreeFoods reply fills a SortAdapter with the category names and calls showCategories, which
 * swaps in a new product fragment. When that fragment is ready, ClassifyMenuLoadListener hands the
 * categories to updateProducts. Taps in the category list and reports from the product list both
 * end in selectCategory.
 */
package com.selnora.tuchao.modules.main.market.new_classify.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.selnora.tuchao.R;
import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.modules.main.market.tabs.base.BaseFragment;
import com.selnora.tuchao.modules.main.market.tabs.decoration.StickyHeaderDecoration;
import com.selnora.tuchao.modules.main.market.new_classify.adapter.SortAdapter;
import com.selnora.tuchao.modules.main.market.new_classify.bean.NewMarketClassifyBean;
import com.selnora.tuchao.modules.main.market.new_classify.bean.TabTextBean;
import com.selnora.tuchao.modules.main.market.new_classify.callback.CountChangeListener;
import com.selnora.tuchao.modules.main.market.new_classify.callback.ScrollCallback;

import java.util.ArrayList;
import java.util.List;

import almedex.adjcommon.error.ErrorCode;
import ycw.base.callback.NotifyListener;
import ycw.base.util.JsonUtils;

public class ClassifyMenuFragment extends BaseFragment implements ScrollCallback {

    private Context context4;
    private RecyclerView recyclerView;
    private SortAdapter adapter;
    private SortDetailFragment productFragment;
    private LinearLayoutManager layoutManager;
    /**
     * Set by a tap in the category list; the next non-manual selection consumes it and leaves the
     * adapter highlight alone.
     */
    private boolean skipScroll;
    /**
     * Category index of the latest tap, used for the sticky header group in the manual branch.
     */
    private int selectedIndex;
    private TabTextBean tabBean;

    private String categoryId;

    public void setTabBean(TabTextBean tabBean) {
        this.tabBean = tabBean;
    }

    private List<NewMarketClassifyBean> categories;
    public static ClassifyMenuFragment newInstance() {
        return new ClassifyMenuFragment();
    }

    public void setCategoryId(String name) {
        categoryId = name;
    }

    public String getCategoryId() {
        return categoryId;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_classify_menu;
    }

    @Override
    public void initViews(Bundle savedInstanceState, View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_sort);
        layoutManager = new LinearLayoutManager(context4);
        recyclerView.setLayoutManager(layoutManager);
    }


    private void selectCategory(int position, boolean manual) {
        if (manual) {
            adapter.setSelectedPosition(position);
            // Position in the product list: items of all earlier groups plus one header per group.
            int i = 0;
            for (int j = 0; j < position; ++j) {
                if (categories.get(j).getVegetableList() != null) {
                    i += categories.get(j).getVegetableList().size();
                }
            }
            productFragment.scrollToPosition(i+position);
            StickyHeaderDecoration.setCurrentGroup(String.valueOf(selectedIndex));
        } else {
            // A tap already set the highlight, so the first report after it does not move it;
            // later reports do.
            if (skipScroll) {
                skipScroll = false;
            } else {
                adapter.setSelectedPosition(position);
            }
            StickyHeaderDecoration.setCurrentGroup(String.valueOf(position));
        }
        // Both branches end by bringing the chosen category row toward the middle of the list.
        scrollToPosition(position);
    }

    private void scrollToPosition(int position) {
        // Child index is position minus the first visible position; when no child sits there, getChildAt
        // returns null and no scroll happens.
        View view = recyclerView.getChildAt(position-layoutManager.findFirstVisibleItemPosition());
        if (view != null) {
            // Scrolling by top minus half the height puts the row's top at the list's middle: a
            // row at 800 px in a 1000 px list scrolls by 300.
            int top = view.getTop() - recyclerView.getHeight()/2;
            recyclerView.smoothScrollBy(0, top);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for initData, which does nothing until the fragment has been attached.
        context4 = context;
    }

    public void initData() {
        if (context4 != null) {
            ApiRequests.getTreeFoods(context4, tabBean.getCategoryId(), new NotifyListener() {
                @Override
                public void onNotify(Object errCode, Object obj) {
                    // Only a NO_ERROR reply with non-empty text is parsed; any other reply leaves
                    // the earlier categories, adapter and product fragment in place.
                    if (errCode == ErrorCode.NO_ERROR && !TextUtils.isEmpty(obj.toString())) {
                        categories = JsonUtils.fromJsonList(obj.toString(), NewMarketClassifyBean.class);
                        List<String> titles = new ArrayList<>();
                        for (int i=0; i<categories.size(); ++i) {
                            titles.add(categories.get(i).getCategoryName());
                        }
                        adapter = new SortAdapter(context4, titles, new CountChangeListener() {
                            @Override
                            public void onCountChanged(int position, int count) {
                                if (productFragment != null) {
                                    skipScroll = true;
                                    selectedIndex = count;
                                    selectCategory(count, true);
                                }
                            }
                        });
                        recyclerView.setAdapter(adapter);
                        showCategories(categories);

                    }
                }
            });
        }
    }

    public interface ClassifyMenuCallback {
        void onCategoryChange();
    }

    private ClassifyMenuCallback callback;

    public void setCallback(ClassifyMenuCallback callback) {
        this.callback = callback;
    }

    public void refresh() {
        if (productFragment != null) {
            productFragment.refresh();
        }
    }

    public void showCategories(List<NewMarketClassifyBean> categories) {
        this.productFragment = new SortDetailFragment();
        productFragment.setScrollCallback(this);
        // The start callback keeps this list, so the product fragment gets the categories from the
        // load that created it.
        productFragment.setStartCallback(ClassifyMenuLoadListener.create(this, categories));
        productFragment.setChangeCallback(new SortDetailFragment.ChangeCallback() {
            @Override
            public void onChanged() {
                if (callback != null) {
                    callback.onCategoryChange();
                }
            }
        });
        // replace swaps out any product fragment left from an earlier load in the same container.
        getChildFragmentManager().beginTransaction().replace(R.id.lin_fragment, productFragment).commit();
    }

    /**
     * Called by ClassifyMenuLoadListener once the product fragment is ready; showCategories has
     * set productFragment by then.
     */
    final void updateProducts(List categories) {
        productFragment.setCategories(categories);
    }

    @Override
    public void onSelectionChanged(int position, boolean manual) {
        // Registered on the product fragment through setScrollCallback; forwards its position and
        // manual flag unchanged.
        selectCategory(position, manual);
    }
}
