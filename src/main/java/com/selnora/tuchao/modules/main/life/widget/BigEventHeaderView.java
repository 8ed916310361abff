/*
 * Builds a header from the header_big_event layout with a banner image, a title and subtitle, two
 * count lines and a two-tab switch. Callers fill it through setBanner, move between the tabs
 * through startSwitchTab and stopSwitchTab, and register a tab listener that is handed straight to
 * the inner SwitchTabWidget.
 */
package com.selnora.tuchao.modules.main.life.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.storage.entity.BannerInfo;
import com.selnora.tuchao.utils.CommonUtils;

import ycw.base.ui.AdjImageView;

public class BigEventHeaderView extends LinearLayout {
    private AdjImageView bannerImage;
    private TextView titleText;
    private TextView subTitleText;
    private TextView discussNumText;
    private TextView joinNumText;
    private SwitchTabWidget switchTab;
    /**
     * Kept so setBanner can format the count strings from resources after construction.
     */
    private Context context;

    public BigEventHeaderView(Context context) {
        super(context);
        initView(context);
    }

    public BigEventHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflating with this as root attaches the layout and returns this view, so the lookups
        // below search the header itself.
        View contentView = LayoutInflater.from(context).inflate(R.layout
                .header_big_event, this);
        bannerImage = (AdjImageView) contentView.findViewById(R.id.iv_background);
        titleText = (TextView) contentView.findViewById(R.id.tv_title);
        subTitleText = (TextView) contentView.findViewById(R.id.tv_subTitle);
        joinNumText = (TextView) contentView.findViewById(R.id.tv_join_num);
        discussNumText = (TextView) contentView.findViewById(R.id.tv_discuss_num);
        switchTab = (SwitchTabWidget) contentView.findViewById(R.id.widget_switch_tab);
        // The tab labels are fixed here: the first tab shows the featured string and the second
        // shows the newest string.
        switchTab.setTabTexts(R.string.featured, R.string.newest);
    }


    public void setBanner(BannerInfo bannerInfo) {
        // A null banner leaves every view as it was.
        if (bannerInfo != null) {
            bannerImage.setImage(bannerInfo.getImg());
            // An empty or null title hides the view instead of leaving blank space, and a later
            // non-empty title makes it visible again.
            if (TextUtils.isEmpty(bannerInfo.getTitle())) {
                titleText.setVisibility(GONE);
            } else {
                titleText.setVisibility(VISIBLE);
                titleText.setText(bannerInfo.getTitle());
            }
            if (TextUtils.isEmpty(bannerInfo.getSubTitle())) {
                subTitleText.setVisibility(GONE);
            } else {
                subTitleText.setVisibility(VISIBLE);
                subTitleText.setText(bannerInfo.getSubTitle());
            }
            // The discuss line takes getSumView and the join line takes getVisitCount, each
            // converted to text and inserted into its own format resource.
            discussNumText.setText(CommonUtils.formatResString(context, R.string.format_discuss_num,
                    String.valueOf(bannerInfo.getSumView())));
            joinNumText.setText(CommonUtils.formatResString(context, R.string.format_join_num,
                    String.valueOf(bannerInfo.getVisitCount())));
        }
    }


    /**
     * Selects the first tab, while stopSwitchTab selects the second, so the pair only changes
     * which tab is current.
     */
    public void startSwitchTab() {
        switchTab.selectTabOne();
    }

    public void stopSwitchTab() {
        switchTab.selectTabTwo();
    }


    public void setOnItemClickListener(SwitchTabWidget.TabSelectListener listener) {
        switchTab.setOnItemClickListener(listener);
    }
}
