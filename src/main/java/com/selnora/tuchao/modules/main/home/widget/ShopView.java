/*
 * Builds one shop entry: name, distance from the current location, hours, address, banner, a
 * one-line hongbao summary, service tags and a grid of goods through GoodListAdapter. setShopInfo
 * fills the shop part, keeps briefInfo for openShopDetail and makes taps on the shop block or the
 * hongbao line open ShopDetailActivity with that shop's id. bindGoods fills the grid separately
 * and forwards item taps to an OnGoodClickListener. setMoreAction only records a count and a
 * listener, and initView leaves the more row hidden.
 */
package com.selnora.tuchao.modules.main.home.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.api.AppCommand;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.analytics.AnalyticsHelper;
import com.selnora.tuchao.link.UrlParams;
import com.selnora.tuchao.modules.main.home.activity.ShopDetailActivity;
import com.selnora.tuchao.storage.entity.GoodInfo;
import com.selnora.tuchao.storage.entity.HongbaoInfo;
import com.selnora.tuchao.storage.entity.ShopBriefInfo;
import com.selnora.tuchao.storage.entity.ShopInfo;
import com.selnora.tuchao.utils.CommonUtils;
import com.selnora.tuchao.utils.DistanceUtils;

import java.util.List;

import almedex.adjcommon.utils.PriceFormatter;
import ycw.base.ui.AdjImageView;

public class ShopView extends LinearLayout {
    private ShopBriefInfo briefInfo;
    private TextView nameView, distanceView, hongbaoView;

    private Context context;
    private View shopLayout, moreLayout;
    private AdjImageView bannerIcon;

    private GridView goodGrid;
    private GoodListAdapter goodAdapter;

    private TextView hoursView;
    private TextView addressView;
    private TextView moreView;

    private OnClickListener moreClickListener;
    private ShopTags tagsView;

    public ShopView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        this.context = context;

        // The layout is attached to this view, which is why moreLayout, hoursView and addressView
        // can be looked up on this instead of on root.
        View root = LayoutInflater.from(context).inflate(R.layout.item_shop_list, this);

        shopLayout = root.findViewById(R.id.ll_shop);
        nameView = (TextView) root.findViewById(R.id.tv_shop_name);
        hongbaoView = (TextView) root.findViewById(R.id.tv_hongbao);
        bannerIcon = (AdjImageView) root.findViewById(R.id.iv_shopicon);
        distanceView = (TextView) root.findViewById(R.id.tv_shop_distance);
        moreView = (TextView) root.findViewById(R.id.tv_more);
        goodGrid = (GridView) root.findViewById(R.id.ll_good);
        moreLayout = findViewById(R.id.ll_more); 
        hoursView = (TextView) findViewById(R.id.tv_shoptime);
        addressView = (TextView) findViewById(R.id.tv_shopaddress);
        goodAdapter = new GoodListAdapter(context);
        goodGrid.setAdapter(goodAdapter);
        moreLayout.setVisibility(View.GONE);
        tagsView = (ShopTags) root.findViewById(R.id.tag_shop);
    }

    public void setShopInfo(ShopInfo shop) {
        if(shop == null) {
            return;
        }
        // briefInfo is read below without a null check, so the ShopInfo must carry one.
        briefInfo = shop.getShopBriefInfo();

        nameView.setText(shop.getShopName());

        String distanceText = DistanceUtils.getDistanceText(AppCommand.getCurrentLocation(), briefInfo.getLocation());
        // An empty distance text clears the old text, which would otherwise show when rows are recycled.
        if (!TextUtils.isEmpty(distanceText)) {
            distanceView.setText(distanceText);
        } else {
            distanceView.setText("");
        }

        hoursView.setText(briefInfo.getBusinessHours());
        addressView.setText(briefInfo.getAddress());
        bannerIcon.setImage(briefInfo.getBannerUrl());

        showHongbao(shop.getLstHongbao());

        // These click listeners are replaced on each call and read briefInfo when tapped, so they
        // use the shop bound most recently.
        shopLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openShopDetail();
            }
        });
        hongbaoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openShopDetail();
            }
        });

        // The first flag is true when either isToHome or isBoth holds; the second comes from
        // isTop.
        tagsView.setTags(briefInfo.isToHome() || briefInfo.isBoth(), briefInfo.isTop());

        adjustMargins();
    }

    private void showHongbao(List<HongbaoInfo> hongbaoList) {
        // A null or empty list hides the hongbao line, which also resets a recycled view.
        if(hongbaoList == null || hongbaoList.size() == 0) {
            hongbaoView.setVisibility(View.GONE);
            return;
        }

        int size = hongbaoList.size();
        // Entries follow the fixed prefix in list order, joined by ";" with none after the last:
        // two hongbao give the prefix, the first entry, ";", then the second entry. A zero
        // threshold uses the no-threshold resource; otherwise the threshold goes in as is and the
        // amount goes through PriceFormatter.
        StringBuilder offers = new StringBuilder("可领");
        for(int i = 0; i < size; i++) {
            HongbaoInfo h = hongbaoList.get(i);
            int threshold = h.getThreshold();
            if (threshold == 0) {
                offers.append(String.format(CommonUtils.getResString(context, R.string.no_threshold_hongbao), h.getAmount()));
            } else {
                offers.append(String.format("满%s元减%s元红包", threshold + "", PriceFormatter.format(h.getAmount())));
            }
            if(i < size - 1) {
                offers.append(";");
            }
        }
        hongbaoView.setText(offers.toString());
        hongbaoView.setVisibility(View.VISIBLE);
    }

    private void openShopDetail() {
        // 统计店铺点击
        AnalyticsHelper.reportEventWithKeyValue(context, "KUMDetailShop", "from", "类目筛选页");
        ActivityLauncher.startActivityWithExtras(context, ShopDetailActivity.class, new UrlParams()
                .put("from", "good")
                .put("id", briefInfo.getId()));
    }

    /**
     * The adapter and the click listener share the same goods list, and the adapter shows its
     * first items in order, so a tapped position indexes the right good.
     */
    public void bindGoods(final List<GoodInfo> goods, boolean compactMode, final OnGoodClickListener listener) {
        goodAdapter.setData(goods, null);
        goodAdapter.setCompactMode(compactMode);

        goodGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GoodInfo good = goods.get(position);
                listener.onGoodClick(good);
            }
        });
    }

    /**
     * Stores the count as moreLayout's tag and keeps the listener in moreClickListener; the more
     * row's visibility is not changed.
     */
    public void setMoreAction(int count, OnClickListener listener) {
        moreLayout.setTag(count);
        moreClickListener = listener;
    }

    /**
     * nameView reserves room on its right for the tags plus a small gap, and tagsView is pulled
     * left by its own width into that room. With a tag width of 60 and a gap of 8, the name gets a
     * right margin of 68 and the tags get a left margin of -60. Both views must sit in a
     * RelativeLayout, or the casts fail.
     */
    private void adjustMargins() {
        int tagWidth = tagsView.getTagWidth();
        int gap = CommonUtils.getDimensionPx(context, R.dimen.small);
        RelativeLayout.LayoutParams nameParams = (RelativeLayout.LayoutParams) nameView.getLayoutParams();
        nameParams.setMargins(0, 0, gap + tagWidth, 0);
        RelativeLayout.LayoutParams tagsParams = (RelativeLayout.LayoutParams) tagsView.getLayoutParams();
        tagsParams.setMargins(-tagWidth, 0, 0, 0);
        nameView.setLayoutParams(nameParams);
        tagsView.setLayoutParams(tagsParams);
    }

    public interface OnGoodClickListener {
        void onGoodClick(GoodInfo good);
    }
}
