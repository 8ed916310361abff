/*
 * Shows one column's shop list for a community, with a bar that lets the user book a reminder for
 * the column's next start. The list reports server times in seconds, which are multiplied by 1000
 * wherever milliseconds are needed. When times arrive, expired reminders are dropped and the bar
 * is shown with a time or date label unless a "toHome" reminder already exists for that start. A
 * one-shot CountDownTimer then refreshes the list when the start is reached. The remind button
 * schedules an alarm whose action is a link back to this screen with the same extras and records
 * it, and onDestroy cancels the timer.
 */
package com.selnora.tuchao.modules.main.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.helper.RemindHelper;
import com.selnora.tuchao.link.UrlParams;
import com.selnora.tuchao.modules.BaseActivity;
import com.selnora.tuchao.modules.main.home.adapter.ShopAdapter;
import com.selnora.tuchao.modules.main.home.widget.ColumnShopList;
import com.selnora.tuchao.modules.main.home.widget.ShopView;
import com.selnora.tuchao.storage.entity.GoodInfo;
import com.selnora.tuchao.storage.entity.RemindInfo;
import com.selnora.tuchao.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import ycw.base.ui.TopGuideBar;

public class ToHomeServiceActivity extends BaseActivity {

    private TopGuideBar topGuideBar;
    private ColumnShopList shopList;
    private Button remindButton;
    private TextView remindText;
    private View reminderLayout;

    private CountDownTimer countDownTimer;

    /**
     * Server "now" and next start, in seconds, from the most recent list callback. Both stay 0
     * until the first callback.
     */
    private long nowTime;
    private long targetTime;

    private long communityId;
    private long columnId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_to_home_service);
        Intent intent = getIntent();
        String title = ActivityLauncher.getStringExtra(intent, "title");
        communityId = ActivityLauncher.getLongExtra(intent, "community_id", -1L);
        columnId = ActivityLauncher.getLongExtra(intent, "column_id", -1L);

        // Both ids are required, so the screen closes before any view is set up.
        if (communityId == -1 || columnId == -1) {
            finish();
            return;
        }

        topGuideBar = (TopGuideBar) findViewById(R.id.top_guide_bar);
        reminderLayout = findViewById(R.id.ll_remind);
        remindButton = (Button) findViewById(R.id.btn_remind);
        remindText = (TextView) findViewById(R.id.tv_remind);

        topGuideBar.setTitle(title);

        shopList = (ColumnShopList) findViewById(R.id.lv_shop);
        ShopAdapter adapter = new ShopAdapter(this, true);
        shopList.setListAdapter(adapter);
        shopList.setColumn(communityId, columnId);
        shopList.refresh();
        adapter.setGoodsListener(new ShopView.OnGoodClickListener() {
            @Override
            public void onGoodClick(GoodInfo info) {
                ActivityLauncher.startActivityWithExtras(ToHomeServiceActivity.this, GoodDetailActivity.class,
                        new UrlParams().put("from","tohome").put("id", info.getId()));
            }
        });

        shopList.setOnSceneTopInfoReceivedListener(new ColumnShopList.SceneTopInfoListener() {
            @Override
            public void onReceived(long now, long nextstart, long nextend) {
                nowTime = now;
                targetTime = nextstart;

                // Reminders older than server time are removed first, so hasRemind below ignores
                // stale entries.
                RemindHelper.RemindListManager.removeExpired(nowTime * 1000);
                // If the start is not in the future, the bar stays as it was and no timer is
                // armed.
                if (nowTime < targetTime) {
                    // 如果返回的时间是本身自己预约的时间，则不再显示
                    if (!RemindHelper.RemindListManager.hasRemind("toHome", targetTime * 1000)) {
                        reminderLayout.setVisibility(View.VISIBLE);

                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(targetTime * 1000);
                        int targetMonth = calendar.get(Calendar.MONTH);
                        int targetDay = calendar.get(Calendar.DAY_OF_MONTH);

                        calendar.setTimeInMillis(nowTime * 1000);
                        int nowMonth = calendar.get(Calendar.MONTH);
                        int nowDay = calendar.get(Calendar.DAY_OF_MONTH);

                        String showtime = null;
                        // Only month and day of month are compared. On the same day the label
                        // shows the hour and minute, for example a 14:30 start shows "14:30通知我";
                        // otherwise it shows the month and day.
                        if (targetMonth == nowMonth && targetDay == nowDay) {
                            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm通知我");
                            showtime = dateFormat.format(targetTime * 1000);
                            remindText.setText(showtime);
                        } else {
                            SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日通知我");
                            showtime = dateFormat.format(targetTime * 1000);
                            remindText.setText(showtime);
                        }
                    }

                    if (nowTime != 0 && targetTime != 0) {
                        // Example: now = 1000 s and start = 1600 s gives 600000 ms. Interval and
                        // total are the same and onTick is empty, so only onFinish matters.
                        long countValue = (targetTime - nowTime) * 1000;
                        // A new callback replaces any pending timer, so only one refresh is queued
                        // at a time.
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        countDownTimer = new CountDownTimer(countValue, countValue) {
                            @Override
                            public void onTick(long millisUntilFinished) {

                            }

                            //倒计时完毕
                            @Override
                            public void onFinish() {
                                //刷新一次列表
                                shopList.refresh();
                            }
                        };
                        countDownTimer.start();
                    }

                }
            }
        });

        // The bar starts hidden; only the list callback can show it.
        reminderLayout.setVisibility(View.GONE);

        remindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps until a callback has delivered positive times.
                if (nowTime <= 0 || targetTime <= 0) {
                    return;
                }

                if (nowTime < targetTime) {
                    reminderLayout.setVisibility(View.VISIBLE);
                    RemindInfo remindInfo = new RemindInfo();
                    remindInfo.setTime(targetTime * 1000);
                    remindInfo.setAlarmType("toHome");
                    remindInfo.getPushInfo().setTitle(CommonUtils.getResString(ToHomeServiceActivity.this, R.string.tohome_remind_title));
                    remindInfo.getPushInfo().setContent(CommonUtils.getResString(ToHomeServiceActivity.this, R.string.tohome_remind_subtitle));
                    // The alarm's action reopens this screen through the app's URL scheme, with
                    // the same column, community and title.
                    String action = CommonUtils.getResString(ToHomeServiceActivity.this, R.string.tuchao_url) + "://tohome?";
                    action += "column_id=" + columnId;
                    action += "&community_id=" + communityId;
                    action += "&title=" + title;
                    remindInfo.getPushInfo().setAction(action);

                    RemindHelper.scheduleAlarm(ToHomeServiceActivity.this, remindInfo, false);
                    // Recording the reminder makes hasRemind true for this start, so later
                    // callbacks keep the bar hidden.
                    RemindHelper.RemindListManager.addRemind(remindInfo);

                    reminderLayout.setVisibility(View.GONE);
                    CommonUtils.showToastRes(ToHomeServiceActivity.this, R.string.set_remind_succeed);
                }
            }
        });
    }


    @Override
    public void onDestroy() {
        // Stops a pending onFinish from refreshing the list after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
