/*
 * Hosts a tabbed category screen: loadCategories hands this view to a TabPresenter, and showTabs
 * builds one ClassifyMenuFragment per tab bean, pages them in a ViewPager and links the TabLayout
 * to it. Change events climb from each menu's product list through ClassifyMenuCallback to the one
 * ClassifyFragmentCallback. onStart resizes the tabs to their text, and onResume reloads every
 * menu when needRefresh is raised.
 */
package com.selnora.tuchao.modules.main.market.new_classify.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.modules.main.market.tabs.adapter.TabPagerAdapter;
import com.selnora.tuchao.modules.main.market.tabs.contract.TabContract;
import com.selnora.tuchao.modules.main.market.tabs.presenter.TabPresenter;
import com.selnora.tuchao.modules.main.market.new_classify.activity.MarketSerachActivity;
import com.selnora.tuchao.modules.main.market.new_classify.bean.TabTextBean;
import com.selnora.tuchao.utils.DensityUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ClassifyFragment extends Fragment implements TabContract.TabView {

    /**
     * Static, so shared by every instance; onResume clears it before reloading, so each raise
     * causes one reload of all menus.
     */
    public static boolean needRefresh = false;
    private ImageView backView;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView searchView;
    /**
     * Holds only the menu fragment created last in showTabs, which is the one refreshMenu acts on.
     */
    private ClassifyMenuFragment menuFragment;
    private ClassifyFragmentCallback callback;
    private ArrayList<ClassifyMenuFragment> menuFragments;

    public static ClassifyFragment newInstance() {
        return new ClassifyFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_classify, container, false);
        initViews(view);
        loadCategories();
        return view;
    }

    private void loadCategories() {
        new TabPresenter(this).dispatch();
    }

    private void initViews(View view) {
        backView = (ImageView) view.findViewById(R.id.back_classify);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity is null once the fragment is detached, and the click then does
                // nothing.
                FragmentActivity act = getActivity();
                if (act != null)
                    act.finish();
            }
        });
        tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        searchView = (TextView) view.findViewById(R.id.serach);
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MarketSerachActivity.class));
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the tab sizing is reapplied each time the fragment starts again.
        setupTabs(tabLayout);
    }

    public void selectTab(int tabIndex) {
        if (viewPager != null) {
            viewPager.setCurrentItem(tabIndex);
        }
    }

    public void setupTabs(final TabLayout tabLayout) {
        // Posting runs the sizing later on the UI thread, after work already queued; a text view
        // still at zero width is measured below.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Fit each tab to its text width and add side margins.
                    LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
                    int margin = DensityUtils.dpToPx(tabLayout.getContext(), 10.0F);
                    for (int i = 0; i < tabStrip.getChildCount(); ++i) {
                        View tabView = tabStrip.getChildAt(i);
                        // Reads the tab view's private mTextView field by reflection; if it is
                        // absent, NoSuchFieldException ends the loop and the remaining tabs keep
                        // their default size.
                        Field mTextViewField = tabView.getClass().getDeclaredField("mTextView");
                        mTextViewField.setAccessible(true);
                        TextView mTextView = (TextView) mTextViewField.get(tabView);
                        tabView.setPadding(0, 0, 0, 0);
                        int width = mTextView.getWidth();
                        if (width == 0) {
                            // Measure specs of 0 mean an unspecified size, so the measured width
                            // is the text's natural width.
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        // Each tab becomes exactly as wide as its text plus the margin on each
                        // side: at 3 px per dp the margin is 30 px, so a 90 px label takes 150 px.
                        params.width = width;
                        params.leftMargin = margin;
                        params.rightMargin = margin;
                        tabView.setLayoutParams(params);
                        tabView.invalidate();
                    }
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public Context getViewContext() {
        return getContext();
    }

    @Override
    public void showMessageRes(int messageId) {

    }

    @Override
    public void showMessage(String message) {

    }

    public void setCallback(ClassifyFragmentCallback callback) {
        this.callback = callback;
    }

    public void refreshMenu() {
        // Before showTabs has run there is no menu fragment and nothing happens.
        if (menuFragment != null) {
            menuFragment.refresh();
        }
    }

    /**
     * Calls initData on each menu, which sends a new category request per tab; a null or empty
     * list does nothing.
     */
    public void refreshAllMenus() {
        if (menuFragments != null && menuFragments.size()>0) {
            for (int i=0; i<menuFragments.size(); ++i) {
                ClassifyMenuFragment fragment = menuFragments.get(i);
                if (fragment != null) {
                    fragment.initData();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needRefresh) {
            needRefresh = false;
            refreshAllMenus();
        }
    }

    @Override
    public void showTabs(List<TabTextBean> bean) {
        // Each call replaces the whole page list and adapter, so a repeated result rebuilds every
        // tab.
        menuFragments = new ArrayList<>();
        for (int i = 0 ; i < bean.size(); i++) {
            menuFragment = ClassifyMenuFragment.newInstance();
            menuFragment.setTabBean(bean.get(i));
            menuFragment.setCategoryId(bean.get(i).getCategoryName());
            // The callback field is read at event time, so setCallback may also be called after
            // showTabs.
            menuFragment.setCallback(new ClassifyMenuFragment.ClassifyMenuCallback() {
                @Override
                public void onCategoryChange() {
                    if (callback != null) {
                        callback.onChanged();
                    }
                }
            });
            menuFragments.add(menuFragment);
        }
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager(), menuFragments);
        // Keeping as many offscreen pages as there are tabs stops the pager from destroying any
        // menu page while swiping.
        viewPager.setOffscreenPageLimit(bean.size());
        viewPager.setAdapter(adapter);
        // setupWithViewPager creates one tab per adapter page, titled from the adapter's
        // getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Single listener notified whenever any menu's product list reports a change.
     */
    public interface ClassifyFragmentCallback {
        void onChanged();
    }
}
