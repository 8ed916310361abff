/*
 * A template fragment that keeps the attached Context and fixes the view-building order: inflate
 * the subclass layout, then initViews, then initData.
 */
package com.selnora.tuchao.modules.main.market.tabs.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {
    protected Context context;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutId(), container, false);
        initViews(savedInstanceState, rootView);
        initData();
        return rootView;
    }

    public abstract int getLayoutId();

    public abstract void initViews(Bundle savedInstance, View rootView);

    public abstract void initData();
}
