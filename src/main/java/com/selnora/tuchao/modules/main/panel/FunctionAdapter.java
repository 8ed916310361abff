/*
 * Backs the grid of service entries. setItems supplies the list, and getView inflates one of two
 * item layouts chosen by the mode from setColumns, keeps the child views in a ViewHolder stored as
 * the row's tag, and fills in the icon, the title and the two badges. setItems and
 * setSelectedIndex redraw the grid at once, while setBadgeState and setColumns do not, so their
 * values show on the next rebind. Every row shares one click listener that reads the tagged holder
 * and passes its item to the registered ItemClickListener.
 */
package com.selnora.tuchao.modules.main.panel;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.storage.entity.CommunityDetailInfo.ServiceProperty;

import java.util.List;

import ycw.base.ui.AdjImageView;

public class FunctionAdapter extends BaseAdapter {
    private List<ServiceProperty> items;
    private Context context;
    /**
     * Badge number for the 生活缴费 entry; values above zero take the branch in getView that also
     * passes the icon.
     */
    private int selectedIndex = 0;
    /**
     * A layout mode, not a column count: 1 selects item_function and 2 selects item_function_add,
     * read only when a row is first inflated.
     */
    private int columns = 0;
    /**
     * Only the value 0 shows the close badge, and only on the 兔巢菜市 entry; the default 1 keeps it
     * hidden.
     */
    private Integer badgeFlag = 1; // 角标的状态

    /**
     * 设置图标角标状态
     * @param badgeState
     */
    public void setBadgeState(Integer badgeState){
        this.badgeFlag = badgeState;
    }

    public FunctionAdapter(Context c) {
        context = c;
    }

    public void setItems(List<ServiceProperty> items) {

        this.items = items;
        notifyDataSetChanged();
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With no list set yet the grid reports zero rows, so it asks for no items before
        // setItems.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    class ViewHolder {
        AdjImageView icon;
        ImageView closeIcon; // 关闭图标
        TextView title;
        ServiceProperty item;
		com.a.a.b_2 imageOptions;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflation, holder setup and listener wiring happen only for new rows; recycled rows
        // reuse the holder kept in their tag and keep the layout they were inflated with.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);

            if (columns == 1) {
                convertView = inflater.inflate(R.layout.item_function, null);
            }else if (columns == 2) {
                convertView = inflater.inflate(R.layout.item_function_add, null);
            }

            ViewHolder holder = new ViewHolder();
            holder.icon = (AdjImageView) convertView.findViewById(R.id.icon); // 功能图标
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);

            holder.closeIcon = (ImageView) convertView.findViewById(R.id.isclose);  //角标
		
			holder.imageOptions = com.a.a.a_2.a(context)
					.c(-1).a(14, 14)
					.b(10).e(Gravity.RIGHT | Gravity.TOP)
					.a(1)
					.b(0, 0);

            // This one listener instance serves every row and finds the item through the holder
            // tag set next, so both must be on the same view.
            convertView.setOnClickListener(clickListener);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        ServiceProperty item = (ServiceProperty) getItem(position);




        // Reset to the placeholder first so a recycled row does not keep the previous item's icon
        // when this item has no image.
        holder.icon.setImage(R.drawable.bg_default_square_small);
        if (!TextUtils.isEmpty(item.getImage())) {
            holder.icon.setImage(item.getImage());

            // 生活缴费图标上显示数字角标
            if (item.getTitle().equals("生活缴费")){
                // Only the entry titled 生活缴费 that has an image gets the number; a positive number
                // takes the call that also passes holder.icon.
                if (selectedIndex > 0) {
                    holder.imageOptions.d(selectedIndex).a(holder.icon);
                } else {
                    holder.imageOptions.d(selectedIndex).a();
                }
            }

        }



        // 角标状态为0时显示，否则不显示
        if ("兔巢菜市".equals(item.getTitle()) && badgeFlag == 0){
            holder.closeIcon.setVisibility(View.VISIBLE) ;
        }else {
            holder.closeIcon.setVisibility(View.GONE) ;
        }


        holder.title.setText(item.getTitle());
        // Stored so clickListener can tell which item a row shows after the row is recycled.
        holder.item = item;

        return convertView;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    /**
     * Clicks on a row without a holder, or before setItemClickListener is called, are ignored.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewHolder holder = (ViewHolder) v.getTag();
            if (holder != null && listener != null) {
                listener.onItemClick(holder.item);
            }
        }
    };

    private ItemClickListener listener;

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public interface ItemClickListener {
        void onItemClick(ServiceProperty item);
    }
}
