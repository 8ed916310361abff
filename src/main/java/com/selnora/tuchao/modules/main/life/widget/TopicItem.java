/*
 * Displays one topic card from a BannerInfo. set fills the banner image, titles, category label
 * and counts. A tap on the container logs an analytics event and passes the last bound BannerInfo
 * to a BigEventClickListener.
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
import com.selnora.tuchao.analytics.AnalyticsHelper;
import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.api.AppCommand;
import com.selnora.tuchao.storage.entity.BannerInfo;

import ycw.base.ui.AdjImageView;

public class TopicItem extends LinearLayout {

    /**
     * Needed for the category title lookup and for the analytics call in the click handler.
     */
    private Context context;
    private View container;
    private AdjImageView banner;
    private TextView title;
    private TextView subTitle;
    private TextView type;
    private TextView discuss;
    private TextView browse;
    private TextView hot;

    /**
     * Null until set receives a non-null value, so an earlier tap passes null to the listener.
     */
    private BannerInfo bannerInfo;
    private BigEventClickListener bigEventListener;

    public TopicItem(Context context) {
        super(context);
        initView(context, null);
    }

    public TopicItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        this.context = context;

        View root = LayoutInflater.from(context).inflate(R.layout.item_topic, this);
        container = root.findViewById(R.id.ll_container);
        banner = (AdjImageView) root.findViewById(R.id.iv_banner);
        title = (TextView) root.findViewById(R.id.tv_title);
        subTitle = (TextView) root.findViewById(R.id.tv_subTitle);
        type = (TextView) root.findViewById(R.id.tv_type);
        discuss = (TextView) root.findViewById(R.id.tv_discuss);
        browse = (TextView) root.findViewById(R.id.tv_browse_num);
        hot = (TextView) root.findViewById(R.id.tv_hot);

        container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is reported before the listener check, so it is logged even when no
                // listener is set.
                AnalyticsHelper.reportEvent(TopicItem.this.context,"kumLifeActivity");
                if(bigEventListener != null){
                    bigEventListener.onBigEventClick(bannerInfo);
                }
            }
        });
    }

    public void set(BannerInfo bannerInfo){
        // A null argument is ignored and the card keeps its previous content.
        if(bannerInfo != null){
            this.bannerInfo = bannerInfo;
            loadBanner(bannerInfo.getImg());
            setTitles(bannerInfo.getTitle(), bannerInfo.getSubTitle());
            setType(bannerInfo.getType());
            // The discuss label shows getSumView, while the browse and hot labels both show
            // getVisitCount.
            setDiscussCount(bannerInfo.getSumView());
            setBrowseCount(bannerInfo.getVisitCount());
            hot.setText(String.valueOf(bannerInfo.getVisitCount()));
        }
    }

    private void loadBanner(String url) {
        // With an empty url the image is not changed, so a reused card keeps its previous banner.
        if(!TextUtils.isEmpty(url)) {
            banner.setImage(url);
        }
    }

    private void setTitles(String text1, String text2) {
        title.setText(text1);
        subTitle.setText(text2);
    }

    private void setType(int typeCode) {
        // The int code is turned into a label by AppCommand.getCategoryTitle.
        type.setText(AppCommand.getCategoryTitle(context, typeCode));
    }

    private void setDiscussCount(long num) {
        discuss.setText(String.valueOf(num));
    }

    private void setBrowseCount(long num) {
        browse.setText(String.valueOf(num));
    }

    // region callback

    public void setOnBigEventClickListener(BigEventClickListener listener) {
        bigEventListener = listener;
    }

    public interface BigEventClickListener {
        void onBigEventClick(BannerInfo bannerInfo);
    }

    // endregion
}
