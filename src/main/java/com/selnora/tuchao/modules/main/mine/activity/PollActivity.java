/*
 * Collects seven star ratings and sends them through ApiRequests.scoreProperty, together with a
 * cached timestamp, when the top bar's right button is tapped. Each rating is cut to an int, and
 * all seven must be at least 1; otherwise a prompt is shown and nothing is sent. When the response
 * is NO_ERROR, a confirmation is shown and the screen finishes.
 */
package com.selnora.tuchao.modules.main.mine.activity;

import almedex.adjcommon.error.ErrorCode;

import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;

import com.selnora.tuchao.R;
import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.api.AppSettings;
import com.selnora.tuchao.modules.BaseActivity;
import com.selnora.tuchao.utils.CommonUtils;

import ycw.base.callback.NotifyListener;
import ycw.base.ui.TopGuideBar;

public class PollActivity extends BaseActivity {

    private RatingBar decorationBar;//装修
    private RatingBar deviceBar;//设备
    private RatingBar carBar;//车辆
    private RatingBar cleanBar;//卫生
    private RatingBar safetyBar;//安心
    private RatingBar greenBar;//环保
    private RatingBar totalBar;//总评

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poll);

        TopGuideBar topGuideBar = (TopGuideBar) findViewById(R.id.top_guide_bar);
        totalBar = (RatingBar) findViewById(R.id.rb_total);
        cleanBar = (RatingBar) findViewById(R.id.rb_clean);
        safetyBar = (RatingBar) findViewById(R.id.rb_safety);
        greenBar = (RatingBar) findViewById(R.id.rb_green);
        decorationBar = (RatingBar) findViewById(R.id.rb_decoration);
        deviceBar = (RatingBar) findViewById(R.id.rb_device);
        carBar = (RatingBar) findViewById(R.id.rb_car);
        topGuideBar.setRightBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // getRating returns a float, and the cast drops the fraction: 0.5 becomes 0 and
                // fails the check below, while 4.5 is sent as 4.
                int total = (int) totalBar.getRating();
                int clean = (int) cleanBar.getRating();
                int safe = (int) safetyBar.getRating();
                int green = (int) greenBar.getRating();
                int data = (int) decorationBar.getRating();
                int device = (int) deviceBar.getRating();
                int car = (int) carBar.getRating();

                if (total >= 1 && clean >= 1 && safe >= 1 && green >= 1 && data >= 1 && device >= 1 && car >= 1) {
                    // If the cached timestamp is zero or negative, the tap does nothing: no
                    // request is made and no message is shown.
                    long timestamp = AppSettings.getCacheTimestamp();
                    if (timestamp > 0) {
                        // The arguments are positional and follow a different order from the
                        // fields: total, clean, green, device, car, decoration (held in data),
                        // safety.
                        ApiRequests.scoreProperty(
                                PollActivity.this,
                                timestamp,
                                total,
                                clean,
                                green,
                                device,
                                car,
                                data,
                                safe,
                                new NotifyListener() {
                                    @Override
                                    public void onNotify(Object err, Object data) {

                                        // Any other result leaves the screen open and shows no
                                        // message.
                                        if (err == ErrorCode.NO_ERROR) {
                                            CommonUtils.openUrl(PollActivity.this, "提交成功");
                                            finish();
                                        }
                                    }
                                }
                        );
                    }
                } else {
                    CommonUtils.openUrl(PollActivity.this, "请先全部评分再提交");
                }

            }
        });
    }
}
