/*
 * One step of the house-picking flow. The "auth_house_step" argument selects the list: 0 for
 * parts, 1 for building and unit, 2 for rooms. It turns the host AuthStepActivity's HousingSource
 * lists into display strings, shows them in a ListView, and reports the tapped entry through the
 * callback. Items are built in onCreate, before the view exists, and handed to the adapter in
 * onCreateView. For steps 0 and 2 a row position matches the source list index. Step 1 flattens
 * every building's units into one list and keeps a parallel keys list to map a row back to its
 * pair.
 */
package com.selnora.tuchao.modules.auth.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.listener.HousingSource;
import com.selnora.tuchao.modules.auth.activity.AuthStepActivity;
import com.selnora.tuchao.modules.auth.widget.AuthTopGuideBar;
import com.selnora.tuchao.modules.auth.widget.StringListAdapter;
import com.selnora.tuchao.storage.entity.BuildingInfo;
import com.selnora.tuchao.storage.entity.PartInfo;
import com.selnora.tuchao.storage.entity.RoomInfo;
import com.selnora.tuchao.storage.entity.UnitInfo;

import java.util.ArrayList;
import java.util.List;

import ycw.base.callback.NotifyListener;

public class AuthHouseFragment extends Fragment {

    private AuthTopGuideBar topGuideBar;
    private ListView listView;
    private StringListAdapter adapter;
    private List<String> items = new ArrayList<>();
    private List<String> keys = new ArrayList<>();

    private String[] stepNames;
    private NotifyListener callback;
    /**
     * Defaults to 0 when the argument is missing; a value outside 0..2 leaves the list empty.
     */
    private int step;
    private String name;
    private HousingSource houseInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stepNames = getResources().getStringArray(R.array.auth_house_step);
        // Arguments are read without a null check, so the host has to set them before adding this
        // fragment.
        step = getArguments().getInt("auth_house_step", 0);
        name = getArguments().getString("name");
        // The host activity must be an AuthStepActivity; every list shown here comes from it.
        houseInfo = (AuthStepActivity) getActivity();
        adapter = new StringListAdapter(getActivity());
        loadItems();
    }

    // 步骤：0 分期，1 楼栋单元，2 房号
    private void loadItems() {
        if (step == 0) {
            addPartItems();
        } else if (step == 1) {
            addBuildingUnitItems();
        } else if (step == 2) {
            addRoomItems();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_auth_house, container, false);
        topGuideBar = (AuthTopGuideBar) view.findViewById(R.id.top_guide_bar);
        listView = (ListView) view.findViewById(R.id.listview);
        listView.setAdapter(adapter);
        // Items were already filled in onCreate, so the list shows its entries as soon as the view
        // is built.
        adapter.setData(items);
        bindListeners();
        return view;
    }

    private void bindListeners() {
        // 房产列表
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is highlighted before the callback runs, so the highlight shows even
                // when no callback is set.
                adapter.setSelectedPosition(position);
                selectItem(position);
            }
        });
        //返回到前一个step
        topGuideBar.setBtnBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
    }

    // 选择分期、楼栋单元或房号
    private void selectItem(int position) {
        if (callback != null) {
            // Steps 0 and 2 add exactly one item per source element in order, so position indexes
            // the source list directly.
            if (step == 0)
                callback.onNotify(null, houseInfo.getParts().get(position));
            else if (step == 2)
                callback.onNotify(null, houseInfo.getRooms().get(position));
            else if (step == 1) {
                // Keys hold "buildingIndex,unitIndex": with building 0 having two units and
                // building 1 one unit, keys are "0,0", "0,1", "1,0", so row 2 resolves to building
                // 1, unit 0, and the callback gets (building, unit).
                String key = keys.get(position);
                String[] indices = key.split(",");
                BuildingInfo buildingInfo = houseInfo.getBuildings().get(Integer.valueOf(indices[0]));
                UnitInfo unitInfo = buildingInfo.getUnits().get(Integer.valueOf(indices[1]));
                callback.onNotify(buildingInfo, unitInfo);
            }
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Indexes the auth_house_step string array by step, so that array needs an entry for every
        // step in use.
        topGuideBar.setSubTitle(stepNames[step]);
    }

    // 分期：名称 + 分期
    private void addPartItems() {
        List<PartInfo> parts = houseInfo.getParts();
        for (PartInfo part : parts) {
            items.add(name + part.getPart());
        }
    }

    // 楼栋-单元：名称 + 楼栋 + "栋" + 单元 + "单元"
    private void addBuildingUnitItems() {
        List<BuildingInfo> muilds = houseInfo.getBuildings();
        for (int i = 0; i < muilds.size(); i++) {
            BuildingInfo build = muilds.get(i);
            List<UnitInfo> units = build.getUnits();
            for (int j = 0; j < units.size(); j++) {
                UnitInfo unit = units.get(j);
                // Added together with the item below, which keeps keys and items the same length
                // and in the same order.
                keys.add(i + "," + j);
                items.add(name + build.getBuilding() + "栋" + unit.getUnit() + "单元");
            }
        }
    }


    // 房号：名称 + 房号
    private void addRoomItems() {
        // One item per room, in list order, matching the position lookup in selectItem.
        List<RoomInfo> rooms = houseInfo.getRooms();
        for (RoomInfo room : rooms) {
            items.add(name + room.getRoom());
        }
    }

    public void setCallback(NotifyListener callback) {
        this.callback = callback;
    }
}
