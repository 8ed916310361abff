/*
 * Lists doors as rows, each with a name, an open button and a separator line, and opens a door
 * from its row's button. Unlike the grid adapter, progress and outcome are shown on the
 * OpenDoorButton itself rather than through a handler. A tap sets the in-progress label, and the
 * reply callback calls showOpenResult, which later restores the button by itself.
 */
package com.selnora.tuchao.modules.main.opendoor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import almedex.adjcommon.error.ErrorCode;
import com.selnora.tuchao.R;
import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.storage.entity.DoorEntity;
import com.selnora.tuchao.storage.entity.DoorOpenResultEntity;

import java.util.List;

import ycw.base.callback.NotifyListener;
import ycw.base.util.JsonUtils;

public class DoorListAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<DoorEntity> doors;

    public DoorListAdapter(Context context, List<DoorEntity> doors) {
        this.context = context;
        this.doors = doors;
    }

    public DoorListHolder createHolder(ViewGroup parent, int viewType) {
        // With a null root the row's XML root layout attributes are not resolved against the list.
        return new DoorListHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_doors, null));
    }

    /**
     * The listener captures position, so a tap reads the door at that index of this adapter's list
     * when the tap happens.
     */
    public void bindHolder(final DoorListHolder holder, final int position) {
        holder.nameView.setText(doors.get(position).getEntrance_guard_name());
        holder.openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.openButton.setText("开启中…");
                openDoor(holder.openButton, doors.get(position).getEntrance_guard_mac_id());
            }
        });
        // Both branches are needed because a recycled holder keeps the line visibility of its
        // previous row. Example: with three doors only position 2 hides its line.
        if (position == doors.size()-1) { // 如果是最后一个，就不显示分割线
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return doors == null ? 0 : doors.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((DoorListHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    private void openDoor(final OpenDoorButton button, String mac) {
        ApiRequests.openDoor(context, mac, new NotifyListener() {
            @Override
            public void onNotify(Object errorCode, Object data) {
                // A failed request shows as a failed opening. The reply is compared by reference
                // with ErrorCode.NO_ERROR.
                if (errorCode == ErrorCode.NO_ERROR) {
                    DoorOpenResultEntity result = JsonUtils.fromJson(data.toString(), DoorOpenResultEntity.class);
                    // The button shows the result reported by the server. A request error reports
                    // failure the same way.
                    button.showOpenResult(result.isSuccess());
                } else {
                    button.showOpenResult(false);
                }
            }
        });
    }

    /**
     * The button view in item_doors must be an OpenDoorButton, or the cast in the constructor
     * fails.
     */
    class DoorListHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        OpenDoorButton openButton;
        View line;

        public DoorListHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.doors_item_name);
            openButton = (OpenDoorButton) view.findViewById(R.id.doors_item_btn);
            line = view.findViewById(R.id.doors_item_line);
        }
    }

}
