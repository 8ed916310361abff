/*
 * Shows a RecyclerView list of cars, each row giving the plate number, an in or out status label
 * and, when the list was set as deletable, a delete button. The owner passes a delete listener to
 * the constructor, then supplies the list and the deletable flag through setCars.
 * onCreateViewHolder hands off to inflateItemView and onBindViewHolder hands off to bindCarItem.
 * The context captured during inflation is shared with binding, which uses it for the toast and
 * the status colors.
 */
package com.selnora.tuchao.modules.main.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.selnora.tuchao.R;
import com.selnora.tuchao.storage.entity.Car;

import java.util.List;

/**
 * Class description: 车辆列表适配器
 */
public class CarListAdapter extends RecyclerView.Adapter {

    /**
     * Rows read this list by position at bind time. setCars stores the reference and does not
     * notify, so the caller has to trigger a refresh for the change to show.
     */
    private List<Car> cars;
    private OnCarDeleteListener listener;
    private boolean deletable;
    /**
     * Null until the first row is inflated. bindCarItem needs it, and RecyclerView always creates
     * a holder before binding it, so it is set by then.
     */
    private Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCarItem((CarViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateItemView(parent, viewType);
    }

    public CarViewHolder inflateItemView(ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new CarViewHolder(LayoutInflater.from(context).inflate(R.layout.item_car, null));
    }

    /**
     * Status "2" shows a 入库 label and blocks deletion. Status "1" shows a 出库 label. Any other
     * value hides the label.
     */
    public void bindCarItem(CarViewHolder holder, final int position) {

        holder.plateText.setText(cars.get(position).plate_num);

        if (deletable) {
            holder.deleteView.setVisibility(View.VISIBLE);
            // The click listener is attached only in the deletable branch. It reads the car by the
            // position captured when the row was bound.
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A car with status "2" only gets a toast. Any other car is passed to the
                    // listener if one was given.
                    if(cars.get(position).status.equals("2")){
                        //车辆已入库，不能删除
                        Toast.makeText(context,"已入库车辆不可删除",Toast.LENGTH_SHORT).show();
                    }else{
                        //删除车辆
                        if (listener != null) {
                            listener.onCarDelete(cars.get(position));
                        }
                    }
                }
            });
        } else {
            // INVISIBLE rather than GONE keeps the space the delete view takes, so rows are laid
            // out the same whether or not deletion is allowed.
            holder.deleteView.setVisibility(View.INVISIBLE);
        }
        if ("2".equals(cars.get(position).status)) {
            holder.statusText.setVisibility(View.VISIBLE);
            holder.statusText.setText("入库");
            holder.statusText.setTextColor(context.getResources().getColor(R.color.car_status_in));
        } else if ("1".equals(cars.get(position).status)) {
            holder.statusText.setVisibility(View.VISIBLE);
            holder.statusText.setText("出库");
            holder.statusText.setTextColor(context.getResources().getColor(R.color.label_text));
        } else {
            holder.statusText.setVisibility(View.GONE);
        }
        // Hides the divider under the last row only. For example, with 3 cars only position 2
        // loses it.
        if (position == cars.size() - 1) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return (cars == null) ? 0 : cars.size();
    }

    /**
     * Both values are read only when a row is bound, so rows already on screen keep their old
     * delete state until they are rebound.
     */
    public void setCars(List<Car> cars, boolean deletable) {
        this.cars = cars;
        this.deletable = deletable;
    }

    class CarViewHolder extends RecyclerView.ViewHolder {
        View deleteView;
        TextView plateText;
        TextView statusText;
        View divider;

        public CarViewHolder(View itemView) {
            super(itemView);
            plateText = (TextView) itemView.findViewById(R.id.tv_car_name);
            deleteView = itemView.findViewById(R.id.iv_delete);
            statusText = (TextView) itemView.findViewById(R.id.iv_status);
            divider = itemView.findViewById(R.id.line);
        }
    }

    /**
     * The listener may be null. Delete taps then do nothing beyond the status check.
     */
    public CarListAdapter(OnCarDeleteListener listener) {
        this.listener = listener;
    }

    public interface OnCarDeleteListener {
        /**
         * Description: 车辆删除回调接口
         *
         * @param car 要删除的车辆对象
         */
        void onCarDelete(Car car);
    }

}
