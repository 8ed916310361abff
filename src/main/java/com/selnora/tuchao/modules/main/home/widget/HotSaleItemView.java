/*
 * A card for one good in the hot-sale pager. It shows the name, the subtitle, the current price
 * split into whole and fractional text, the original price with a yuan sign, and an image. A label
 * icon is picked from the discount and the hot flag. The good can be given at construction or
 * bound later through setInfo.
 */
package com.selnora.tuchao.modules.main.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.storage.entity.GoodInfo;

import ycw.base.ui.AdjImageView;
import ycw.base.ui.AdjTextView;

public class HotSaleItemView extends LinearLayout {

    private GoodInfo good;
    private Context context;

    private TextView nameView;
    private AdjTextView subTitleView;
    private TextView curPriceWholeView;
    private TextView curPriceFractionView;
    private AdjTextView oriPriceView;
    private AdjImageView imageView;
    private AdjImageView favIconView;

    /**
     * When the view is inflated from XML the good is null, so setInfo leaves the views empty until
     * it is called again.
     */
    public HotSaleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    /**
     * The good is stored before initViews so that setInfo can bind it once the child views exist.
     */
    public HotSaleItemView(Context context, GoodInfo good) {
        super(context);
        this.good = good;
        initViews(context, null);
    }

    private void initViews(Context context, AttributeSet attrs) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.item_hot_sale, this);
        nameView = (TextView) rootView.findViewById(R.id.tv_title);
        subTitleView = (AdjTextView) rootView.findViewById(R.id.tv_subTitle);
        curPriceWholeView = (TextView) rootView.findViewById(R.id.tv_cur_price_z);//整数部分
        curPriceFractionView = (TextView) rootView.findViewById(R.id.tv_cur_price_f);//小数部分
        oriPriceView = (AdjTextView) rootView.findViewById(R.id.tv_ori_price);
        imageView = (AdjImageView) rootView.findViewById(R.id.iv_img);
        favIconView = (AdjImageView) rootView.findViewById(R.id.iv_fav_good);
        setInfo(good);
    }

    public void setInfo(GoodInfo good) {
        if (good == null) {
            return;
        }
        nameView.setText(good.getName());
        subTitleView.setText(good.getSubTitle());
        // The price text is split at the decimal point. For example, 19.9 gives "19." and "9".
        // Text without a point fills only the whole-number view and leaves the fraction view as it
        // was.
        String price = good.getCurPrice() + "";
        if (price.contains(".")) {
            Log.d("lenghuo","价格不是整数");
            String[] info = price.split("\\.");
            curPriceWholeView.setText(info[0] + ".");
            curPriceFractionView.setText(info[1]);
        } else {
            curPriceWholeView.setText(price);
        }
        oriPriceView.setText("￥" + good.getOriPrice());
        imageView.setImage(good.getIconUrl());
        //按折扣和热销状态选择商品标签, 标签目前不显示
        if(good.getCurPrice()/good.getOriPrice() < 0.5){
            favIconView.setImage(R.drawable.label_seckill);
        }else if(good.isHot()){
            favIconView.setImage(R.drawable.label_limited);
        }else{
            favIconView.setImage(R.drawable.label_hot_sale);
        }
        favIconView.setVisibility(View.GONE);
    }
}
