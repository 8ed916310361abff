/*
 * Lists the user's carports and cars, fetched with ApiRequests.getMyCarport, and lets the user add
 * or delete cars and call the property phone. BaseActivity's hooks find the views, attach
 * listeners and start the request. The response is parsed into a CarInfo whose carports, cars,
 * edit flag and propertyPhone decide which views show. The edit flag and phone are kept in fields.
 * Later car lists from AddCarActivity (request 800, result 770) and from delMyPlate are drawn with
 * the same permission, and the top-bar button can offer a dial.
 */
package com.selnora.tuchao.modules.main.mine.activity;

import almedex.adjcommon.error.ErrorCode;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.selnora.tuchao.R;
import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.api.AppSettings;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.modules.BaseActivity;
import com.selnora.tuchao.modules.main.mine.adapter.CarListAdapter;
import com.selnora.tuchao.modules.main.mine.adapter.CarportAdapter;
import com.selnora.tuchao.storage.entity.Car;
import com.selnora.tuchao.storage.entity.CarInfo;
import com.selnora.tuchao.storage.entity.Carprot;
import com.selnora.tuchao.utils.CommonUtils;
import com.selnora.tuchao.utils.DialogUtil;

import java.util.List;

import ycw.base.AppUtils;
import ycw.base.callback.NotifyListener;
import ycw.base.util.JsonUtils;
import ycw.base.ui.TopGuideBar;

public class MyCarActivity extends BaseActivity implements View.OnClickListener, CarListAdapter.OnCarDeleteListener {

    private TopGuideBar topGuideBar;
    private RecyclerView carList;
    private GridView parkLotGrid;
    private Button addCarButton;
    private View noCarView, noCarportsView;
    private RelativeLayout contentLayout;

    private CarListAdapter carAdapter;
    private CarportAdapter carportAdapter;

    private String propertyPhone;
    /**
     * Edit permission from the last CarInfo, reused when the car list is redrawn after an add or a
     * delete.
     */
    boolean canEdit = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_car;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        topGuideBar = (TopGuideBar) findViewById(R.id.top_guide_bar);
        carList = (RecyclerView) findViewById(R.id.rv_car);
        carList.setLayoutManager(new LinearLayoutManager(this));
        parkLotGrid = (GridView) findViewById(R.id.gl_park_lot);
        addCarButton = (Button) findViewById(R.id.btn_add_car);
        contentLayout = (RelativeLayout) findViewById(R.id.rl_content);
        noCarportsView = findViewById(R.id.rl_no_carports);
        noCarView = findViewById(R.id.rl_no_car);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        topGuideBar.setRightBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCallDialog();
            }
        });
        addCarButton.setOnClickListener(this);
    }

    @Override
    protected void initExtra() {
        super.initExtra();
        // On NO_ERROR the payload is parsed as CarInfo; any other sender shows the no-carports
        // view and hides the content layout.
        ApiRequests.getMyCarport(this, AppSettings.getCacheTimestamp(), new NotifyListener() {
            @Override
            public void onNotify(Object sender, Object what) {
                if (sender == ErrorCode.NO_ERROR) {
                    CarInfo carInfo = JsonUtils.fromJson(what.toString(), CarInfo.class);
                    showCarInfo(carInfo);
                } else {
                    showCarports(null);
                }
            }
        });
    }

    private void showCarInfo(CarInfo carInfo) {
        showCarports(carInfo.carports);
        // Cars are drawn only when at least one carport exists; otherwise the car list and add
        // button are left untouched inside the hidden content layout.
        if (carInfo.carports != null && carInfo.carports.size() > 0) {
            showCars(carInfo.cars, carInfo.isCanEdit());
        }
        canEdit = carInfo.isCanEdit();
        propertyPhone = carInfo.propertyPhone;
    }

    private void showCars(List<Car> cars, boolean canEdit) {
        boolean empty = cars == null || cars.size() == 0;
        if (empty) {
            noCarView.setVisibility(View.VISIBLE);
            carList.setVisibility(View.GONE);
        } else {
            noCarView.setVisibility(View.GONE);
            carList.setVisibility(View.VISIBLE);
            // The adapter is created once and reused, so later calls only swap the data and
            // notify.
            if (carAdapter == null) {
                carAdapter = new CarListAdapter(this);
                carList.setAdapter(carAdapter);
            }
            carAdapter.setCars(cars, canEdit);
            carAdapter.notifyDataSetChanged();
        }

        //是否能编辑车辆信息
        if (canEdit) {
            // The add button follows the edit flag even when the car list is empty, so a user with
            // no cars can still add one.
            addCarButton.setVisibility(View.VISIBLE);
        } else {
            addCarButton.setVisibility(View.GONE);
        }
    }

    private void showCarports(List<Carprot> list) {
        if (list == null || list.size() == 0) {
            noCarportsView.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        } else {
            noCarportsView.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            // A new CarportAdapter is built on every call rather than updating the previous one.
            carportAdapter = new CarportAdapter(list);
            parkLotGrid.setAdapter(carportAdapter);
        }
    }

    private void showCallDialog() {
        // With no phone from the server, tapping the right button shows nothing.
        if(!TextUtils.isEmpty(propertyPhone)){
            DialogUtil.showOptionDialog(this, false, "", propertyPhone,
                    CommonUtils.getResString(this, R.string.call),
                    CommonUtils.getResString(this, R.string.cancel),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dial(propertyPhone);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
        }
    }

    public void dial(String phoneNum) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNum));
        // resolveActivity returns null when no installed app handles ACTION_DIAL; then nothing is
        // started, which avoids an ActivityNotFoundException.
        if (intent.resolveActivity(this.getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_car:
                // 800 is the request code matched in onActivityResult.
                ActivityLauncher.startActivityForResult(MyCarActivity.this, AddCarActivity.class, 800);
                break;
            default: break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request 800 with result code 770 is handled: the "data" extra is CarInfo JSON, and
        // its cars replace the list under the stored edit flag. Any other result, such as a
        // canceled one, changes nothing.
        if (requestCode == 800 && resultCode == 770){
            CarInfo carInfo = JsonUtils.fromJson(intent.getStringExtra("data"), CarInfo.class);
            showCars(carInfo.cars, canEdit);
            AppUtils.showToastRes(this, R.string.commit_success);
        }
    }

    @Override
    public void onCarDelete(final Car car) {
        // Asks for confirmation, with the plate number formatted into R.string.delete_car_number;
        // only the positive button sends delMyPlate.
        DialogUtil.showOptionDialog(this, false, "", CommonUtils.formatResString(this, R.string.delete_car_number, car.plate_num),
                CommonUtils.getResString(this, R.string.delete),
                CommonUtils.getResString(this, R.string.cancel),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Long cacheTimestamp = AppSettings.getCacheTimestamp();
                        ApiRequests.delMyPlate(MyCarActivity.this, car.id, cacheTimestamp, new NotifyListener() {

                            @Override
                            public void onNotify(Object sender, Object what) {
                                if (sender == ErrorCode.NO_ERROR) {
                                    Log.e(tag, what.toString());
                                    CarInfo carInfo = JsonUtils.fromJson(what.toString(), CarInfo.class);
                                    // The delete response carries the updated car list, which
                                    // replaces the current one; on failure the list stays as it
                                    // was.
                                    showCars(carInfo.cars, canEdit);
                                }
                            }
                        });
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
    }
}
