/*
 * Inflates a layout holding a TabLayout and an open-door view, and passes tab operations through
 * to the TabLayout unchanged. The open-door click is wired only when setOpenDoorListener is
 * called, and that call also sets the tab layout's top divider color to opaque white.
 */
package com.selnora.tuchao.modules.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.selnora.tuchao.R;

import app.base.ui.tab.TabCallback;
import app.base.ui.tab.TabLayout;
import app.base.ui.tab.TabSelectListener;

public class MainTabLayout extends RelativeLayout {

    TabLayout tabLayout;

    private View openDoorView;


    public interface OnOpenDoorClickListener{
        void onOpenDoorClick();
    }


    public MainTabLayout(Context context){
        // Chains to the two-argument constructor with null attributes, so initView runs once
        // either way.
        this(context, null);
    }

    public MainTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);

    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_open_door, this);

        tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        openDoorView = view.findViewById(R.id.ll_open_door);
    }

    /**
     * The listener is captured by the click handler. A null listener still installs the handler,
     * and its clicks then do nothing; calling this again replaces the handler and sets the color
     * again.
     */
    public void setOpenDoorListener(final OnOpenDoorClickListener listener){
        tabLayout.setDivTopColor(Color.parseColor("#ffffffff"));
        openDoorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null){
                    listener.onOpenDoorClick();
                }
            }
        });
    }

    public void resetTabs(){
        tabLayout.hideDividers();
    }

    public void setOnTabSelectListener(TabSelectListener listener){
        tabLayout.setOnTabSelectListener(listener);
    }

    public void selectTab(int index){
        tabLayout.selectTab(index);
    }

    public void refreshTabs(){
        tabLayout.clearTabs();
    }

    public void addTabView(View view,TabCallback callback){
        tabLayout.addTab(view,callback);
    }

    /**
     * Forwards index and res to TabLayout.setTabVisibility.
     */
    public void setTabItemStyle(int index,int res){
        tabLayout.setTabVisibility(index,res);
    }

    public void setShowSelectBottomLine(boolean isShow){
        tabLayout.setShowSelectBottomLine(isShow);
    }

}
