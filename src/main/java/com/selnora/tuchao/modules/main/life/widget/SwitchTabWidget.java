/*
 * Two-tab switcher. selectTabOne and selectTabTwo mark one label selected and show only its
 * underline. Each tab's click handler applies that state and then reports index 0 or 1 to the
 * TabSelectListener. Tab one is selected during construction, before any listener can be set, so
 * no callback fires for the initial state.
 */
package com.selnora.tuchao.modules.main.life.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnora.tuchao.R;

/**
 * 生活页面切换标签
 */
public class SwitchTabWidget extends LinearLayout {

    private Context context;
    private View tabOneLayout, tabTwoLayout;
    private TextView tabOneText, tabTwoText;
    /**
     * Underlines switch between VISIBLE and INVISIBLE, so the hidden one keeps its space and the
     * row does not shift.
     */
    private TextView tabOneLine, tabTwoLine;
    private TabSelectListener tabSelectListener;

    public SwitchTabWidget(Context context) {
        super(context);
        initView(context, null);
    }

    public SwitchTabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        this.context = context;

        View root = LayoutInflater.from(context).inflate(R.layout.widget_switch_tab, this);
        tabOneLayout = root.findViewById(R.id.ll_item1);
        tabTwoLayout = root.findViewById(R.id.ll_item2);
        tabOneText = (TextView) root.findViewById(R.id.tv_item1);
        tabTwoText = (TextView) root.findViewById(R.id.tv_item2);
        tabOneLine = (TextView) root.findViewById(R.id.tv_bottom_line1);
        tabTwoLine = (TextView) root.findViewById(R.id.tv_bottom_line2);
        selectTabOne();

        tabOneLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTabOne();
                // The view state is updated before the listener runs, so the listener sees the new
                // selection. A null listener is skipped.
                if(tabSelectListener != null) {
                    tabSelectListener.onTabSelected(0);
                }
            }
        });
        tabTwoLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTabTwo();
                if(tabSelectListener != null) {
                    tabSelectListener.onTabSelected(1);
                }
            }
        });
    }

    /**
     * Public so a host can switch tabs in code without the listener being called.
     */
    public void selectTabOne() {
        tabOneText.setSelected(true);
        tabOneLine.setVisibility(VISIBLE);

        tabTwoText.setSelected(false);
        tabTwoLine.setVisibility(INVISIBLE);
    }

    public void selectTabTwo() {
        tabOneText.setSelected(false);
        tabOneLine.setVisibility(INVISIBLE);

        tabTwoText.setSelected(true);
        tabTwoLine.setVisibility(VISIBLE);
    }

    /**
     * Both arguments are string resource ids, passed to setText(int).
     */
    public void setTabTexts(int tabOne, int tabTwo) {
        tabOneText.setText(tabOne);
        tabTwoText.setText(tabTwo);
    }

    public void setOnItemClickListener(TabSelectListener selectTabListener){
        this.tabSelectListener = selectTabListener;
    }

    public interface TabSelectListener{
        void onTabSelected(int type);//type=0是第一个标签，type=1是第二个标签
    }
}
