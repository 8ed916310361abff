/*
 * ListView adapter for the second-level product list, showing each item's name, image, price,
 * amount sold and a buy counter with add and reduce buttons. getView reuses recycled rows through
 * a tag-stored view holder and rebinds the click listeners for the current position on every call.
 * Add and reduce taps come back through onAddClicked and onReduceClicked. Each sets the static
 * ClassifyFragment.needRefresh flag and forwards the position to the ClassifyListener, and the add
 * path also passes the row image for an animation. The adapter never changes counts itself; the
 * listener must update the bean and refresh the list.
 */
package com.selnora.tuchao.modules.main.market.new_classify.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.modules.main.market.new_classify.bean.SerachBean;
import com.selnora.tuchao.modules.main.market.new_classify.fragment.ClassifyFragment;

import java.util.List;

import ycw.base.ui.AdjImageView;

//二级列表的适配器
public class ClassifyDetailAdapter extends BaseAdapter {

    private List<SerachBean.VegetablesListBean> items;
    private Context context;

    public ClassifyDetailAdapter(Context context) {
        this.context = context;
    }

    private ClassifyListener listener;

    public List<SerachBean.VegetablesListBean> getItems() {
        return items;
    }

    /**
     * Replaces the list reference and redraws all rows. Passing null shows an empty list, because
     * getCount treats null as 0.
     */
    public void setItems(List<SerachBean.VegetablesListBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Appends in place only when both the new list and the current list are non-null. It does not
     * call notifyDataSetChanged, so callers must trigger a redraw.
     */
    public void addItems(List<SerachBean.VegetablesListBean> items) {
        if (items != null && this.items != null) {
            this.items.addAll(items);
        }
    }

    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * Every row reports id 0.
     */
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ClassifyViewHolder holder = null;
        if (convertView == null) {
            // Inflated without a parent, so layout params on the item's root are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_classify_markt_detail, null);
            holder = new ClassifyViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tvCity);
            holder.addButton = (ImageView) convertView.findViewById(R.id.add);
            holder.reduceButton = (ImageView) convertView.findViewById(R.id.reduce);
            holder.numberView = (TextView) convertView.findViewById(R.id.number);
            holder.imageView = (AdjImageView) convertView.findViewById(R.id.img);
            holder.priceView = (TextView) convertView.findViewById(R.id.price);
            holder.soldView = (TextView) convertView.findViewById(R.id.sell);
            convertView.setTag(holder);
        }
        // Read back from the tag on both the fresh and the recycled path, so the code below works
        // the same either way.
        holder = (ClassifyViewHolder) convertView.getTag();
        // Recycled rows must get listeners for their current position
        holder.addButton.setOnClickListener(AddClickListener2.create(this, position, holder));
        holder.reduceButton.setOnClickListener(ReduceClickListener2.create(this, position));
        SerachBean.VegetablesListBean bean = (SerachBean.VegetablesListBean) getItem(position);
        holder.nameView.setText(bean.getName());
        // A count of 0 hides the reduce button and the number, leaving only add visible. A count
        // of 3 shows both, with the number reading "3". Both visibilities are set on every bind,
        // because recycled rows may carry the previous item's state.
        holder.reduceButton.setVisibility(bean.getBuyCount() == 0 ? View.GONE : View.VISIBLE);
        holder.numberView.setVisibility(bean.getBuyCount() == 0 ? View.GONE : View.VISIBLE);
        holder.soldView.setText("已售:" + bean.getSold());
        holder.numberView.setText(bean.getBuyCount() + "");
        holder.imageView.setImage(bean.getImg());
        holder.priceView.setText(bean.getDiscountPrice());
        return convertView;
    }

    /**
     * With no listener set, the tap does nothing, including leaving needRefresh unchanged.
     * Otherwise the flag is set before the count callback and then the row's image is handed over
     * for the add animation.
     */
    final void onAddClicked(int position, ClassifyViewHolder holder, View view) {
        if (listener != null) {
            ClassifyFragment.needRefresh = true;
            listener.onAdd(position);
            listener.onAddAnimate(holder.imageView);
        }

    }

    /**
     * Same gating as onAddClicked, but with no animation callback.
     */
    final void onReduceClicked(int position, View view) {
        if (listener != null) {
            ClassifyFragment.needRefresh = true;
            listener.onReduce(position);
        }
    }

    class ClassifyViewHolder {
        TextView nameView;
        ImageView addButton;
        ImageView reduceButton;
        TextView numberView,soldView;
        AdjImageView imageView;
        TextView priceView;

        private ClassifyViewHolder() {}
    }

    public interface ClassifyListener {
        void onAddAnimate(ImageView iv);

        void onAdd(int item);

        void onReduce(int item);
    }

    public void setListener(ClassifyListener listener) {
        this.listener = listener;
    }
}
