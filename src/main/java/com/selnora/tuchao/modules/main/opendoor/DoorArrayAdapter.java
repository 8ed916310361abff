/*
 * Shows doors as grid cells, each with a name and an icon chosen by door type, and opens a door
 * when its cell is tapped. A tap posts message 2 to the handler the owning fragment supplied and
 * sends the door's MAC id through ApiRequests.openDoor. The reply callback then posts 0 or 1 for
 * the outcome, and 3 one second later. Apart from the list and the handler the adapter keeps no
 * state, so the fragment's handler decides what each message shows.
 */
package com.selnora.tuchao.modules.main.opendoor;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import almedex.adjcommon.error.ErrorCode;
import com.selnora.tuchao.R;
import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.storage.entity.DoorEntity;
import com.selnora.tuchao.storage.entity.DoorOpenResultEntity;

import java.util.List;

import ycw.base.callback.NotifyListener;
import ycw.base.util.JsonUtils;

public class DoorArrayAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<DoorEntity> doors;
    private Handler handler;

    public DoorArrayAdapter(Context context, List<DoorEntity> doors, Handler handler) {
        this.context = context;
        this.doors = doors;
        this.handler = handler;
    }

    /**
     * With a null root the cell's XML root layout attributes are not resolved against the grid.
     */
    public DoorArrayHolder createHolder(ViewGroup parent, int viewType) {
        return new DoorArrayHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_doors_array, null));
    }

    public void bindHolder(DoorArrayHolder holder, int position) {
        final DoorEntity door = doors.get(position);
        holder.nameView.setText(door.getEntrance_guard_name());
        // Type 1 gets the main-gate icon. Every other value, including 2 and unknown types, gets
        // the cell-gate icon.
        if (door.getType() == 1) {
            holder.icon.setImageResource(R.drawable.item_door_array_maingate);
        } else {
            holder.icon.setImageResource(R.drawable.item_door_array_cellgate);
        }
        // Each bind sets a new listener and replaces the one a recycled holder carried. A tap
        // therefore opens the door that is bound to this cell now.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Message 2 is posted before the request so the in-progress prompt is visible
                // before the reply posts 0 or 1.
                handler.sendEmptyMessage(2);
                openDoor(holder.nameView, door.getEntrance_guard_mac_id());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items rather than throwing.
        return doors == null ? 0 : doors.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((DoorArrayHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    private void openDoor(final TextView view, String mac) {
        ApiRequests.openDoor(context, mac, new NotifyListener() {
            @Override
            public void onNotify(Object errorCode, Object data) {
                // A failed request shows as a failed opening. The reply is compared by reference
                // with ErrorCode.NO_ERROR.
                if (errorCode == ErrorCode.NO_ERROR) {
                    DoorOpenResultEntity result = JsonUtils.fromJson(data.toString(), DoorOpenResultEntity.class);
                    // isSuccess comes from the parsed reply body, so a request that reached the
                    // server can still report a failed opening.
                    handler.sendEmptyMessage(result.isSuccess()? 0 : 1);
                } else {
                    handler.sendEmptyMessage(1);
                }
                // This runs for every reply, success or not. The result stays visible for about
                // 1000 ms, then message 3 hides the prompt.
                handler.sendEmptyMessageDelayed(3, 1000);
            }
        });
    }



    /**
     * Looks up the cell's three views once per inflation so binding does not repeat findViewById.
     */
    class DoorArrayHolder extends RecyclerView.ViewHolder {
        LinearLayout layout;
        ImageView icon;
        TextView nameView;

        public DoorArrayHolder(View view) {
            super(view);
            layout = (LinearLayout) view.findViewById(R.id.item_door_array_layout);
            icon = (ImageView) view.findViewById(R.id.item_door_array_img);
            nameView = (TextView) view.findViewById(R.id.item_door_array_name);
        }
    }

}
