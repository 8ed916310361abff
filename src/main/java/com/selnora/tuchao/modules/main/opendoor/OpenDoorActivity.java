/*
 * Hosts the door screen. It loads the door list once from the server and shows it either as a grid
 * or as a list, reading and saving that choice through AppSessionStorage. The loaded list is kept
 * in doors, so the top-bar button can switch layouts by building a fresh fragment around the same
 * list without another request. isDoorsArray, the bar icon and the shown fragment are changed
 * together in both places, which keeps them in step.
 */
package com.selnora.tuchao.modules.main.opendoor;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.f.b.e_2;
import com.google.gson.JsonSyntaxException;
import com.selnora.tuchao.R;
import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.api.AppSettings;
import com.selnora.tuchao.modules.BaseActivity;
import com.selnora.tuchao.storage.AppSessionStorage;
import com.selnora.tuchao.storage.entity.DoorEntity;
import com.selnora.tuchao.storage.entity.post.PostEtGuardInfo;

import java.util.List;

import ycw.base.callback.NotifyListener;
import ycw.base.ui.TopGuideBarWithClose;
import ycw.base.util.JsonUtils;

public class OpenDoorActivity extends BaseActivity {

    private DoorListFragment doorListFragment;
    private DoorArrayFragment doorArrayFragment;
    private FrameLayout contentLayout;
    private List<DoorEntity> doors;
    private TopGuideBarWithClose topBar;

    /**
     * True means the grid layout. It stays false until initData reads the stored choice.
     */
    private boolean isDoorsArray = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_open_door;
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        topBar = (TopGuideBarWithClose) findViewById(R.id.top_guide_bar);
        topBar.setRightBtnClickListener(rightBtnClickListener);
        contentLayout = (FrameLayout) findViewById(R.id.ll_content);
        // This is read before loadDoors so the first fragment matches the saved layout.
        isDoorsArray = AppSessionStorage.getInstance().isDoorsArray();

        e_2.a("load isDoorsArray = " + isDoorsArray);
        // The icon shows the layout a tap switches to, for example the list icon while the grid is
        // showing.
        topBar.setRightBtnImage(isDoorsArray ? R.drawable.door_type_list : R.drawable.door_type_array);

        loadDoors();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
    }

    private void loadDoors() {
        PostEtGuardInfo postInfo = new PostEtGuardInfo();
        // The community id field is set to the value of AppSettings.getCacheTimestamp(), which
        // string concatenation turns into a String.
        postInfo.setCommunityId("" + AppSettings.getCacheTimestamp());
        ApiRequests.getEtGuard(this, postInfo, new NotifyListener() {
            @Override
            public void onNotify(Object errorCode, Object data) {
                try {
                    doors = JsonUtils.fromJsonList(data.toString(), DoorEntity.class);
                    if (isDoorsArray) {
                        doorArrayFragment = new DoorArrayFragment(doors);
                        showFragment(doorArrayFragment, false);
                    } else {
                        doorListFragment = new DoorListFragment(doors);
                        showFragment(doorListFragment, false);
                    }

                    // A null list still produces a fragment, which shows no doors. This log line
                    // is the only other trace of it.
                    if (doors == null) {
                        Log.e("OpenDoorActivity", "门禁为空");
                    }
                } catch (JsonSyntaxException e) {
                    Toast.makeText(OpenDoorActivity.this, "门禁获取失败", Toast.LENGTH_SHORT).show();
                }

            }

        });
    }

    /**
     * Each tap builds a fresh fragment of the other kind around the cached doors, then flips and
     * saves isDoorsArray. A tap before loading finishes passes a null list, so the new fragment
     * shows nothing.
     */
    private View.OnClickListener rightBtnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (isDoorsArray) {
                topBar.setRightBtnImage(R.drawable.door_type_array);
                doorListFragment = new DoorListFragment(doors);
                showFragment(doorListFragment, false);
                isDoorsArray = false;
            } else {
                topBar.setRightBtnImage(R.drawable.door_type_list);
                doorArrayFragment = new DoorArrayFragment(doors);
                showFragment(doorArrayFragment, false);
                isDoorsArray = true;
            }
            e_2.a( "save isDoorsArray = " + isDoorsArray);
            // Saving after every switch makes the next initData open in the same layout.
            AppSessionStorage.getInstance().setDoorsArray(isDoorsArray);
        }

    };
}
