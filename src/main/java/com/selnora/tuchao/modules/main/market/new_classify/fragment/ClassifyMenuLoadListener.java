/*
 * Start callback for a SortDetailFragment, holding a menu fragment and the category list from one
 * load; onReady hands that list to the menu's updateProducts, which passes it on to the product
 * fragment.
 */
package com.selnora.tuchao.modules.main.market.new_classify.fragment;

import java.util.List;

final class ClassifyMenuLoadListener implements SortDetailFragment.StartCallback {

    private final ClassifyMenuFragment menuFragment;
    private final List list;

    private ClassifyMenuLoadListener(ClassifyMenuFragment menuFragment, List list) {
        this.menuFragment = menuFragment;
        this.list = list;
    }

    public static SortDetailFragment.StartCallback create(ClassifyMenuFragment menuFragment, List list) {
        return new ClassifyMenuLoadListener(menuFragment, list);
    }

    @Override
    public void onReady() {
        menuFragment.updateProducts(list);
    }
}
