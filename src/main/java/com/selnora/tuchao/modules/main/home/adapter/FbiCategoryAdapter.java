/*
 * Lays out goods grouped by category as rows of two, one RecyclerView row per pair, so a category
 * with n goods takes (n + 1) / 2 rows. findCategoryIndex maps a flat row position to its category,
 * findRowOffset maps it to the row within that category, and buildRowGoods then picks goods offset
 * * 2 and offset * 2 + 1 from that category. The first row of a category shows its name and
 * slogan, and its last row shows a blank. setGoods wraps a plain goods list as one untitled
 * category.
 */
package com.selnora.tuchao.modules.main.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.selnora.tuchao.listener.GoodListener;
import com.selnora.tuchao.modules.main.fbi.widget.GoodsRowView;
import com.selnora.tuchao.storage.entity.FbiCategoryInfo;
import com.selnora.tuchao.storage.entity.GoodInfo;
import com.selnora.tuchao.storage.entity.ShopBriefInfo;

import java.util.ArrayList;
import java.util.List;

public class FbiCategoryAdapter extends RecyclerView.Adapter {

    private GoodListener clickListener;
    private List<FbiCategoryInfo> categories;
    private Context context;
    private ShopBriefInfo shopInfo;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRow((GoodsViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRowHolder(parent, viewType);
    }

    public FbiCategoryAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list is ignored, and the previous data and shop are kept; otherwise the list is kept
     * by reference.
     */
    public void setCategories(List<FbiCategoryInfo> categories, ShopBriefInfo shopInfo) {
        if (null != categories) {
            this.shopInfo = shopInfo;
            this.categories = categories;
            notifyDataSetChanged();
        }
    }

    public void setGoods(List<GoodInfo> goods, ShopBriefInfo shopInfo) {
        if (null != goods) {
            this.shopInfo = shopInfo;
            FbiCategoryInfo cate = new FbiCategoryInfo();
            cate.setLstGood(goods);
            categories = new ArrayList<>();
            categories.add(cate);
            notifyDataSetChanged();
        }
    }

    public GoodsViewHolder createRowHolder(ViewGroup parent, int viewType) {
        GoodsRowView item = new GoodsRowView(context);
        return new GoodsViewHolder(item);
    }

    public void bindRow(GoodsViewHolder holder, int position) {
        List<GoodInfo> rowGoods = (List<GoodInfo>) buildRowGoods(position);
        holder.goodsView.setGoods(rowGoods);
        holder.goodsView.setOnFbiItemClickListener(clickListener);
        int offset = findRowOffset(position);
        int categoryIndex = findCategoryIndex(position);
        int count = categories.get(categoryIndex).getLstGood().size();
        if (offset == 0) {
            holder.goodsView.setCategoryTitleVisible(true);
            holder.goodsView.setTitle(categories.get(categoryIndex).getName(), categories.get(categoryIndex).getSlogan());
        } else {
            holder.goodsView.setCategoryTitleVisible(false);
        }
        // True only on a category's last row: 3 goods give (3 + 1) / 2 = 2 rows, so the row at
        // offset 1 shows the blank.
        if (((count + 1) / 2) == offset + 1) {
            holder.goodsView.setBlankVisible(true);
        } else {
            holder.goodsView.setBlankVisible(false);
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        if (null != categories) {
            for (FbiCategoryInfo categoryInfo : categories) {
                // A category with no goods adds no rows; getLstGood must not return null here.
                count += (categoryInfo.getLstGood().size() + 1) / 2;
            }
        }
        return count;
    }

    /**
     * Walks the categories, keeping [start, end) as each category's row range; with sizes 3 and 4
     * the ranges are [0, 2) and [2, 4). A position outside every range, or a null list, yields 0.
     */
    private int findCategoryIndex(int position) {
        int index = 0;
        int start = 0;
        int end = 0;
        if (null != categories) {
            for (int i = 0; i < categories.size(); i++) {
                FbiCategoryInfo categoryInfo = categories.get(i);
                end = start + (categoryInfo.getLstGood().size() + 1) / 2;
                if (position >= start && position < end) {
                    index = i;
                    break;
                }
                start = end;
            }
            return index;
        } else {
            return index;
        }
    }

    /**
     * Subtracts the row counts of all earlier categories; for sizes 3 and 4, position 3 becomes 3
     * - 2 = 1.
     */
    private int findRowOffset(int position) {
        int index = findCategoryIndex(position);
        for (int i = 0; i < index; i++) {
            int count = categories.get(i).getLstGood().size();
            count = (count + 1) / 2;
            position -= count;
        }
        return position;
    }

    /**
     * With category sizes 3 and 4, position 3 gives category 1 and offset 1, so goods 2 and 3 of
     * the second category are returned; position 1 gives offset 1 in a category of 3, so only good
     * 2 is returned. Each returned good gets shopInfo set on it, which changes the objects the
     * caller passed in.
     */
    private Object buildRowGoods(int position) {
        List<GoodInfo> lstGoodInfos = null;
        int index = findCategoryIndex(position);
        int offset = findRowOffset(position);
        lstGoodInfos = new ArrayList<>();
        GoodInfo firstGood = categories.get(index).getLstGood().get(offset * 2);
        firstGood.setShopBriefInfo(shopInfo);
        lstGoodInfos.add(firstGood);
        if (offset * 2 + 1 < categories.get(index).getLstGood().size()) {
            GoodInfo secondGood = categories.get(index).getLstGood().get(offset * 2 + 1);
            secondGood.setShopBriefInfo(shopInfo);
            lstGoodInfos.add(secondGood);
        }
        return lstGoodInfos;
    }

    public void setItemClickListener(GoodListener clickListener) {
        this.clickListener = clickListener;
    }

    class GoodsViewHolder extends RecyclerView.ViewHolder {

        private GoodsRowView goodsView;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            goodsView = (GoodsRowView) itemView;
        }
    }
}
