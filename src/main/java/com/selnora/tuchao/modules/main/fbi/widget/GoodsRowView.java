/*
 * Shows a row of up to two goods cards, with an optional title strip, blank spacers and a
 * load-more strip, all inflated from one layout into this LinearLayout. The constructor inflates
 * the layout and looks up every child, so the setters can be called in any order afterwards. Goods
 * go to the two FbiSmallItem children, and the shared GoodListener is passed down to both. Clicks
 * on the load-more strip are routed through this view's own onClick to whatever listener was given
 * to setOnClickListener.
 */
package com.selnora.tuchao.modules.main.fbi.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.selnora.tuchao.R;
import com.selnora.tuchao.listener.GoodListener;
import com.selnora.tuchao.storage.entity.GoodInfo;
import com.selnora.tuchao.utils.CommonUtils;

import java.util.List;

import ycw.base.ui.AdjTextView;

/**
 * @desc 展示1-2个商品的item
 */
public class GoodsRowView extends LinearLayout implements View.OnClickListener {
    private FbiSmallItem item1;
    private FbiSmallItem item2;

    /**
     * Receives only load-more clicks, through onClick and the setOnClickListener override.
     */
    private View.OnClickListener clickListener;
    private Context context;
    private View loadMoreLayout;
    private View titleLayout;
    private View blankLayout;


    private AdjTextView loadMoreText;
    private AdjTextView titleText;
    private AdjTextView blankText;
    private AdjTextView blankText2;


    public GoodsRowView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflating with this as root attaches the layout's children to this view, so findViewById
        // on this and on v find the same children.
        View v = LayoutInflater.from(context).inflate(R.layout.item_fbi_double,
                this);

        titleLayout = findViewById(R.id.ll_title);
        blankLayout = findViewById(R.id.ll_blank);
        loadMoreLayout = findViewById(R.id.ll_more);

        loadMoreText = (AdjTextView) v.findViewById(R.id.tv_more);
        titleText = (AdjTextView) v.findViewById(R.id.title);

        blankText = (AdjTextView) v.findViewById(R.id.tv_blank);
        blankText2 = (AdjTextView) v.findViewById(R.id.tv_blank2);


        titleText.setTextColor(getResources().getColor(R.color.gray_text));

        item1 = (FbiSmallItem) v.findViewById(R.id.fsi_item1);
        item2 = (FbiSmallItem) v.findViewById(R.id.fsi_item2);
        // This view is the strip's listener, so clicks reach clickListener only by way of onClick.
        loadMoreLayout.setOnClickListener(this);
    }

    /**
     * 设置商品数据
     */
    public void setGoods(List<GoodInfo> goodInfos) {
        // A null or empty list leaves both cards as they were, including any goods set earlier.
        if (goodInfos == null || goodInfos.size() == 0) {
            return;
        }
        item1.setVisibility(View.VISIBLE);
        item2.setVisibility(View.VISIBLE);
        // With one good the second card becomes INVISIBLE rather than GONE, so it still takes up
        // its space in the row.
        if (goodInfos.size() == 1) {
            item1.setGoodInfo(goodInfos.get(0));
            item2.setVisibility(View.INVISIBLE);
        } else if (goodInfos.size() == 2) {
            item1.setGoodInfo(goodInfos.get(0));
            item2.setGoodInfo(goodInfos.get(1));
        }
    }

    public void setTitle(String first, String second) {
        // The parts are joined with one space only when second is present: "A","B" gives "A B",
        // while an empty first and "B" gives " B".
        StringBuffer title = new StringBuffer();
        if (!TextUtils.isEmpty(first)) {
            title.append(first);
        }
        if (!TextUtils.isEmpty(second)) {
            title.append(" ").append(second);
        }
        if (!TextUtils.isEmpty(title.toString())) {
            titleText.setText(title.toString());
            blankText2.setVisibility(View.GONE);

        } else {
            // An empty result hides the whole title strip and shows the second blank spacer in its
            // place.
            titleLayout.setVisibility(View.GONE);
            blankText2.setVisibility(View.VISIBLE);
        }
    }

    public void setTvBlankVisible(boolean visible) {
        blankText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    public void setTvBlankBackColor(int color) {
        blankText.setBackgroundColor(context.getResources().getColor(color));
    }

    public void setCategoryTitleVisible(boolean visible) {
        titleLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setBlankVisible(boolean visible) {
        blankLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setLoadMoreVisible(boolean visible) {
        loadMoreLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setLoadMoreText(String text) {
        loadMoreText.setText(text);
    }


    public void setOnFbiItemClickListener(GoodListener listener) {
        item1.setOnFbiItemClickListener(listener);
        item2.setOnFbiItemClickListener(listener);
    }

    public void setItemBottomMargin(int bottomMargin) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) item1.getLayoutParams();
        // The argument goes through CommonUtils.getDimensionPx before it is used as pixels, and
        // only the first card's margin changes.
        params.bottomMargin = CommonUtils.getDimensionPx(context, bottomMargin);
        item1.setLayoutParams(params);
    }

    /**
     * Overridden so the listener is kept here instead of being set on the row itself; without the
     * super call the row as a whole is not made clickable by this call.
     */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_more:
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
                break;
        }
    }
}
