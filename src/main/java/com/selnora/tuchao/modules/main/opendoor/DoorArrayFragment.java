/*
 * Splits the door list by type into two two-column grids and shows a shared status overlay while a
 * door is being opened. onCreateView must run before onActivityCreated, because the split step
 * uses the grid, divider and overlay views found there. Both grid adapters share this fragment's
 * handler, so a tap in either grid drives the same overlay through messages 0 to 3.
 */
package com.selnora.tuchao.modules.main.opendoor;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.storage.entity.DoorEntity;

import java.util.ArrayList;
import java.util.List;

public class DoorArrayFragment extends Fragment implements View.OnClickListener {

    /**
     * The door list is set only here. The no-argument constructor (a restored fragment) and a
     * failed load leave doors null, and then no door is shown.
     */
    @SuppressLint("ValidFragment")
    public DoorArrayFragment(List<DoorEntity> data) {
        doors = data;
    }

    public DoorArrayFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The return value is discarded, because the door list arrives only through the
        // constructor.
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_door_array, container, false);
        mainGrid = (RecyclerView) view.findViewById(R.id.doors_array1);
        secondGrid = (RecyclerView) view.findViewById(R.id.doors_array2);
        toastLayout = (LinearLayout) view.findViewById(R.id.doors_toast);
        toastImage = (ImageView) view.findViewById(R.id.doors_toast_image);
        toastText = (TextView) view.findViewById(R.id.doors_toast_text);
        divider = view.findViewById(R.id.doors_divider);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        List<DoorEntity> mainDoors = new ArrayList<>();
        List<DoorEntity> secondDoors = new ArrayList<>();
        // A null list becomes an empty one, so the loop runs zero times and both grids are hidden.
        for (DoorEntity entity : doors == null ? new ArrayList<DoorEntity>() : doors) {
            // Types other than 1 and 2 go into neither list and are not shown. Example: types [1,
            // 2, 2, 3] give one main door and two second doors, and the type-3 door is dropped.
            if (entity.getType() == 1) {
                mainDoors.add(entity);
            } else if (entity.getType() == 2) {
                secondDoors.add(entity);
            }
        }

        if (mainDoors.size() > 0) {
            // Two columns: five doors fill three rows, and the last row has one cell.
            mainGrid.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            mainAdapter = new DoorArrayAdapter(getActivity(), mainDoors, handler);
            mainGrid.setAdapter(mainAdapter);
        } else {
            mainGrid.setVisibility(View.GONE);
            // The divider sits between the grids, so it is hidden as soon as either grid is empty.
            // It shows only when both groups have doors.
            divider.setVisibility(View.GONE);
        }

        if (secondDoors.size() > 0) {
            secondGrid.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            secondAdapter = new DoorArrayAdapter(getActivity(), secondDoors, handler);
            secondGrid.setAdapter(secondAdapter);
        } else {
            secondGrid.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    private RecyclerView mainGrid;
    private RecyclerView secondGrid;
    private LinearLayout toastLayout;
    private ImageView toastImage;
    private TextView toastText;
    private DoorArrayAdapter mainAdapter;
    private DoorArrayAdapter secondAdapter;
    private List<DoorEntity> doors;
    private View divider;

    // 0 已开启，1 开启失败，2 开启中，3 隐藏提示
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    toastText.setText("已开启");
                    toastImage.setImageResource(R.drawable.open_door_success);
                    break;
                case 1:
                    toastText.setText("开启失败");
                    toastImage.setImageResource(R.drawable.open_door_failed);
                    break;
                case 2:
                    toastLayout.setVisibility(View.VISIBLE);
                    toastText.setText("开启中...");
                    toastImage.setImageResource(R.drawable.open_door_ing);
                    break;
                case 3:
                    toastLayout.setVisibility(View.GONE);
                    break;
            }
        }
    };

}
