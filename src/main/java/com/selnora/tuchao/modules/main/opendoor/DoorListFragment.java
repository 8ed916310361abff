/*
 * Splits doors by type in the same way as the grid fragment, but shows each group as a vertical
 * list of rows using DoorsListLayoutManager and DoorListAdapter. It reuses the grid layout file,
 * with its two RecyclerViews and divider, and has no status overlay because each row shows the
 * outcome on its own button. Views are found in onCreateView and filled in onActivityCreated, so
 * that order must hold.
 */
package com.selnora.tuchao.modules.main.opendoor;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnora.tuchao.R;
import com.selnora.tuchao.storage.entity.DoorEntity;

import java.util.ArrayList;
import java.util.List;

public class DoorListFragment extends Fragment implements View.OnClickListener {

    @SuppressLint("ValidFragment")
    public DoorListFragment(List<DoorEntity> data) {
        doors = data;
    }

    public DoorListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The return value is discarded. The list comes only from the constructor, and the
        // no-argument constructor leaves it null, so no door is shown.
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_door_array, container, false);
        mainView = (RecyclerView) view.findViewById(R.id.doors_array1);
        secondView = (RecyclerView) view.findViewById(R.id.doors_array2);
        divider = view.findViewById(R.id.doors_divider);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        List<DoorEntity> mainDoors = new ArrayList<>();
        List<DoorEntity> secondDoors = new ArrayList<>();
        // A null list becomes an empty one, so both lists and the divider are hidden.
        for (DoorEntity entity : doors == null ? new ArrayList<DoorEntity>() : doors) {
            if (entity.getType() == 1) {
                mainDoors.add(entity);
            } else if(entity.getType() == 2) {
                secondDoors.add(entity);
            }
        }

        if (mainDoors.size() > 0) {
            // Each RecyclerView gets its own layout manager instance, because one instance cannot
            // be attached to two views.
            mainView.setLayoutManager(new DoorsListLayoutManager(getActivity()));
            mainAdapter = new DoorListAdapter(getActivity(), mainDoors);
            mainView.setAdapter(mainAdapter);
        } else {
            mainView.setVisibility(View.GONE);
            // The divider is hidden when either group is empty, so it appears only when both lists
            // show.
            divider.setVisibility(View.GONE);
        }

        if (secondDoors.size() > 0) {
            secondView.setLayoutManager(new DoorsListLayoutManager(getActivity()));
            secondAdapter = new DoorListAdapter(getActivity(), secondDoors);
            secondView.setAdapter(secondAdapter);
        } else {
            secondView.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    private RecyclerView mainView;
    private RecyclerView secondView;
    private DoorListAdapter mainAdapter;
    private DoorListAdapter secondAdapter;
    private List<DoorEntity> doors;
    private View divider;

}
