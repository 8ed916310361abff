/*
 * Shows the right-hand list of a category screen. setCategories flattens each category into a
 * title row followed by its item rows, in one list that both the adapter and the title decoration
 * receive. The add and reduce buttons send a cart change for a row. That row's count changes only
 * after the cart reports success, and then changeCallback is notified. scrollToPosition jumps to a
 * row by summing fixed row heights. setCategories and scrollToPosition use views built in
 * onCreateView, so they must run after it. setScrollCallback must run before onCreateView for the
 * decoration to get the callback.
 */
package com.selnora.tuchao.modules.main.market.new_classify.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnora.tuchao.R;
import com.selnora.tuchao.modules.main.market.bean.ShoppingCartResult;
import com.selnora.tuchao.modules.main.market.callback.MarketHostListener;
import com.selnora.tuchao.modules.main.market.cart.CartManager;
import com.selnora.tuchao.modules.main.market.new_classify.CategoryTitleDecoration;
import com.selnora.tuchao.modules.main.market.new_classify.adapter.ClassifyAdapter;
import com.selnora.tuchao.modules.main.market.new_classify.bean.NewMarketClassifyBean;
import com.selnora.tuchao.modules.main.market.new_classify.bean.RightBean;
import com.selnora.tuchao.modules.main.market.new_classify.callback.ScrollCallback;
import com.selnora.tuchao.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类详情Fragment
 */

public class SortDetailFragment extends Fragment implements ScrollCallback {
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ClassifyAdapter adapter;
    private List<NewMarketClassifyBean> categories;
    /**
     * Flat row list handed by reference to the adapter and the decoration. It is only appended to
     * or updated in place, so both keep seeing the current rows.
     */
    private List<RightBean> rightBeans = new ArrayList<>();
    /**
     * Read and cleared by ScrollListener, which then aligns the row at targetPosition with the top
     * of the list.
     */
    private boolean pendingScroll = false;
    /**
     * Row index, not category index, last passed to scrollToPosition.
     */
    private int targetPosition = 0;
    private CategoryTitleDecoration itemDecoration;
    private Context context;
    private StartCallback startCallback;
    private ScrollCallback scrollCallback;
    private ChangeCallback changeCallback;
    /**
     * Row heights in dp assumed by scrollByOffset, first for title rows and then for item rows. A
     * jump lands only as close as these values match the heights the rows are laid out at.
     */
    private int titleHeight = 45;
    private int itemHeight = 97;
    private MarketHostListener hostListener;

    public interface StartCallback {
        void onReady();
    }

    public interface ChangeCallback {
        void onChanged();
    }

    /**
     * The host activity must implement MarketHostListener, otherwise the cast throws
     * ClassCastException. The listener is later handed to the adapter as its cart listener.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        hostListener = (MarketHostListener) context;
    }

    /**
     * Setting the adapter again and notifying it rebinds every row. Before onCreateView the
     * adapter is null and this does nothing.
     */
    public void refresh() {
        if (adapter != null) {
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    public void setChangeCallback(ChangeCallback changeCallback) {
        this.changeCallback = changeCallback;
    }

    /**
     * Sends a cart change of operate for the row at pos, which indexes rightBeans with title rows
     * included. On success, operate 1 adds one to the shown count and any other value subtracts
     * one.
     */
    private void changeBuyCount(final long operate, final int pos) {
        final RightBean bean = rightBeans.get(pos);
        CartManager.addToCart(context, bean.getSkuId(), operate, 0, new CartManager.CartCallback() {
            @Override
            public void onCartLoaded(ShoppingCartResult result) {

            }

            @Override
            public void onAddResult(boolean success) {
                // The local count changes only when the cart reports success, so a failed request
                // leaves the row as it was. For example, a count of 2 with operate -1 becomes 1.
                if (success) {
                    int num = bean.getBuyCount();
                    if (operate == 1) {
                        num++;
                    } else {
                        num--;
                    }
                    bean.setBuyCount(num);
                    // Writes the same object back, then redraws only that row before telling
                    // changeCallback.
                    rightBeans.set(pos, bean);
                    adapter.notifyItemChanged(pos);
                    if (changeCallback != null) {
                        changeCallback.onChanged();
                    }
                }
            }

            @Override
            public void onUpdateResult(boolean success) {

            }

            @Override
            public void onQueryResult(boolean success) {

            }

            @Override
            public void onCountChanged(int count) {

            }

            @Override
            public void onFailed(String message) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sort_detail, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv);
        recyclerView.addOnScrollListener(new ScrollListener());
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ClassifyAdapter(context, rightBeans);
        adapter.setItemActionListener(new ClassifyAdapter.ItemActionListener() {
            @Override
            public void onAdd(int position) {
                changeBuyCount(1, position);
            }

            @Override
            public void onReduce(int position) {
                changeBuyCount(-1, position);
            }
        });
        adapter.setCartListener(hostListener);
        recyclerView.setAdapter(adapter);
        itemDecoration = new CategoryTitleDecoration(getActivity(), rightBeans);
        recyclerView.addItemDecoration(itemDecoration);
        // Passes the scrollCallback held at this moment; a callback set after this line never
        // reaches the decoration.
        itemDecoration.setListener(scrollCallback);
        return view;
    }

    public void setStartCallback(StartCallback startCallback) {
        this.startCallback = startCallback;
    }

    /**
     * Fires on every start, after onCreateView has built the adapter and decoration that
     * setCategories needs.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (startCallback != null) {
            startCallback.onReady();
        }
    }

    /**
     * Builds the rows: each category adds a title row, then one row per entry of its vegetable
     * list, all tagged with the category's index. For example, category A with two items and
     * category B with one give rows A, A1, A2, B, B1, tagged 0, 0, 0, 1, 1. A category whose
     * vegetable list is null adds only its title row.
     */
    public void setCategories(List<NewMarketClassifyBean> categories) {
        // Once a list has been taken, later calls are ignored, so rows are never added twice.
        // While no list is held, a null argument throws on size().
        if (this.categories == null) {
            this.categories = categories;
            for (int i = 0; i < categories.size(); i++) {
                RightBean title = new RightBean(categories.get(i).getCategoryName());
                title.setTitle(true);
                title.setTitleName(categories.get(i).getCategoryName());
                title.setTag(String.valueOf(i));
                rightBeans.add(title);
                List<NewMarketClassifyBean.VegetableListBean> vegetableListBeanList = categories.get(i).getVegetableList();
                if (vegetableListBeanList != null) {
                    for (int j = 0; j < vegetableListBeanList.size(); j++) {
                        RightBean rightBean = new RightBean(vegetableListBeanList.get(j).getName());
                        rightBean.setTag(String.valueOf(i));
                        // Item rows also carry their category's name, the same value their title
                        // row holds.
                        rightBean.setTitleName(categories.get(i).getCategoryName());
                        rightBean.setImgsrc(vegetableListBeanList.get(j).getImg());
                        rightBean.setBuyCount(vegetableListBeanList.get(j).getBuyCount());
                        rightBean.setDiscountPrice(vegetableListBeanList.get(j).getDiscountPrice());
                        rightBean.setItemId(vegetableListBeanList.get(j).getItemId());
                        rightBean.setSkuId(vegetableListBeanList.get(j).getSkuId());
                        rightBean.setSold(vegetableListBeanList.get(j).getSold());
                        rightBeans.add(rightBean);
                    }
                }
            }
            adapter.notifyDataSetChanged();
            itemDecoration.setItems(rightBeans);
        }
    }

    /**
     * position is an index into rightBeans, so title rows count. It is recorded for ScrollListener
     * before the jump.
     */
    public void scrollToPosition(int position) {
        targetPosition = position;
        // Stopping a running fling first keeps it from adding motion on top of the computed
        // offset.
        recyclerView.stopScroll();
        scrollByOffset(position);
    }

    public void setScrollCallback(ScrollCallback scrollCallback) {
        this.scrollCallback = scrollCallback;
    }

    /**
     * Adds up the dp heights of the rows between the first visible index and the target,
     * then scrolls by that amount in px. The result is negative when the target is above. Example:
     * rows 2 and 3 are items and row 4 is a title, going from 2 to 5: 97 + 97 + 45 = 239 dp.
     */
    private void scrollByOffset(int position) {
        int totalY = 0;
        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        // Target above: sum the rows from the target up to, but not including, the first visible
        // one, then negate the sum to scroll up. Equal indices leave 0 and cause no movement.
        if (firstVisible > position) {
            int currentItem = position;
            while (currentItem < firstVisible) {
                totalY += rightBeans.get(currentItem).isTitle() ? titleHeight : itemHeight;
                currentItem++;
            }
            totalY *= -1;
        } else if (firstVisible < position) {
            int currentItem = firstVisible;
            while (currentItem < position) {
                totalY += rightBeans.get(currentItem).isTitle() ? titleHeight : itemHeight;
                currentItem++;
            }
        }
        // The sum is in dp, while scrollBy takes pixels.
        totalY = DensityUtils.dpToPx(getContext(), totalY);
        recyclerView.scrollBy(0, totalY);
    }

    @Override
    public void onSelectionChanged(int position, boolean isUserAction) {
        // Forwards unchanged to the callback from setScrollCallback, which must be set before this
        // is called.
        scrollCallback.onSelectionChanged(position, isUserAction);
    }

    /**
     * Both handlers turn targetPosition into a child index. Children are laid out from the first
     * visible row, so the target minus the first visible row gives the child's slot. A slot
     * outside 0 to childCount - 1 means the row is not laid out, and nothing happens. For example,
     * target 7 with first visible 5 uses child 2 and scrolls by its top, which puts that row at
     * the top of the list.
     */
    private class ScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView view, int newState) {
            super.onScrollStateChanged(view, newState);
            if (pendingScroll && newState == RecyclerView.SCROLL_STATE_IDLE) {
                pendingScroll = false;
                int n = targetPosition - layoutManager.findFirstVisibleItemPosition();
                if (0 <= n && n < recyclerView.getChildCount()) {
                    int top = recyclerView.getChildAt(n).getTop();
                    // After scrolling has stopped, the final correction is animated.
                    recyclerView.smoothScrollBy(0, top);
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {
            super.onScrolled(view, dx, dy);
            if (pendingScroll) {
                pendingScroll = false;
                int n = targetPosition - layoutManager.findFirstVisibleItemPosition();
                if (0 <= n && n < recyclerView.getChildCount()) {
                    int top = recyclerView.getChildAt(n).getTop();
                    // While a scroll is in progress, the correction is applied at once.
                    recyclerView.scrollBy(0, top);
                }
            }
        }
    }
}
