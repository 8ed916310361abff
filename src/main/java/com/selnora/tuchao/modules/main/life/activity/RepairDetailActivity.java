/*
 * Shows one repair task fetched by id and refetches it after a comment or payment returns.
 * initExtra calls getTaskDetail, parses the JSON into a TaskDetail, and showDetail fills in
 * status, evaluation, area tag, text, photos, expected time, cost, timeline, pay button and
 * steward contact. Status 3 shows the pay button and status 4 shows the comment entry. Click
 * handling reads the last loaded taskDetail and repairId.
 */
package com.selnora.tuchao.modules.main.life.activity;

import almedex.adjcommon.error.ErrorCode;

import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.AppConfig;
import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.link.UrlParams;
import com.selnora.tuchao.link.UrlRouter;
import com.selnora.tuchao.modules.BaseActivity;
import com.selnora.tuchao.modules.PopImageActivity;
import com.selnora.tuchao.modules.main.life.adapter.ImageListAdapter;
import com.selnora.tuchao.modules.main.life.widget.RepairTimeLine;
import com.selnora.tuchao.modules.pay.activity.PayActivity;
import com.selnora.tuchao.storage.entity.TaskDetail;
import com.selnora.tuchao.storage.entity.TaskFlowList;
import com.selnora.tuchao.utils.CommonUtils;
import com.selnora.tuchao.utils.TimeUtils;
import com.selnora.tuchao.utils.DialogUtil;

import java.util.Arrays;

import ycw.base.callback.NotifyListener;
import ycw.base.util.JsonUtils;

/**
 * 描述:报修详情页
 */
public class RepairDetailActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton backButton;
    /**
     * Task id from the intent; it stays -1 if neither lookup finds it.
     */
    private long repairId;
    /**
     * Last detail that loaded; click handlers for pay, contact and image taps read it.
     */
    private TaskDetail taskDetail;
    private TextView contentText;
    private GridView picGrid;
    private ImageListAdapter picAdapter;
    private RepairTimeLine timeLine;
    //点击支付
    private Button payButton;
    private TextView tagText;
    private ImageView statusImage;
    private TextView stateText;
    private LinearLayout commitLayout;
    //点击送达时间
    private TextView calendarText;
    private TextView hourText;
    private TextView moneyText;
    private LinearLayout groupLayout;
    //    点击费用
    private RelativeLayout moneyLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_repair_detail;
    }

    @Override
    protected void initViews() {
        super.initViews();
        Intent intent = getIntent();
        // initExtra reads repairId for its request, so this must run first.
        repairId = ActivityLauncher.getLongExtra(intent, "id", intent.getLongExtra("id", -1));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        backButton = (ImageButton) findViewById(R.id.btn_back);
        picGrid = (GridView) findViewById(R.id.sv_pic);
        contentText = (TextView) findViewById(R.id.tv_content);
        groupLayout = (LinearLayout) findViewById(R.id.ll_group);
        timeLine = (RepairTimeLine) findViewById(R.id.time_line);
        findViewById(R.id.tv_contact_butler).setOnClickListener(this);
        // Two empty flow entries fill the timeline until the real taskFlowList arrives.
        timeLine.setViews(Arrays.asList(new TaskFlowList(), new TaskFlowList()));
        payButton = (Button) findViewById(R.id.btn);
        tagText = (TextView) findViewById(R.id.tv_tag);
        statusImage = (ImageView) findViewById(R.id.iv_status);
        stateText = (TextView) findViewById(R.id.tv_state);
        commitLayout = (LinearLayout) findViewById(R.id.ll_commit);
        calendarText = (TextView) findViewById(R.id.tv_calendar);
        hourText = (TextView) findViewById(R.id.tv_hour);
        moneyLayout = (RelativeLayout) findViewById(R.id.rl_money);
        moneyText = (TextView) findViewById(R.id.tv_money);
    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(this);
    }

    @Override
    protected void initExtra() {
        super.initExtra();
        ApiRequests.getTaskDetail(this, repairId, new NotifyListener() {
            @Override
            public void onNotify (Object taskId, Object result) {
                if (taskId == ErrorCode.NO_ERROR) {
                    // On an error code nothing is parsed or shown, and the placeholder views stay.
                    taskDetail = JsonUtils.fromJson(result.toString(), TaskDetail.class);
                    showDetail(taskDetail);
                }
            }
        });
    }

    public void showDetail(TaskDetail taskDetail) {
        //展示状态
        showStatus(taskDetail);
        //显示评价
        showEvaluation(taskDetail);
        //设置标签内容(区域:公共  or 户内)
        tagText.setText(taskDetail.getArea());
        //        内容
        contentText.setText(taskDetail.taskContent);

        // 显示图片
        if(null == picAdapter) {
            // The adapter and click listener are created on the first load only. Later loads, such
            // as after a comment or payment, swap the images and notify the adapter.
            picAdapter = new ImageListAdapter(taskDetail.getImages());
            picGrid.setAdapter(picAdapter);
            picGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick (AdapterView<?> parent, View view, int position, long id) {
                    onImageItemClick(view, position);
                }
            });
        } else {
            picAdapter.setImages(taskDetail.getImages());
            picAdapter.notifyDataSetChanged();
        }
        // The grid is hidden when the image list is null or empty.
        if (taskDetail.getImages() == null || taskDetail.getImages().size() == 0) {
            picGrid.setVisibility(View.GONE);
        } else {
            picGrid.setVisibility(View.VISIBLE);
        }

//        展示预计送达时间
        showExpectTime(taskDetail);

//        花费费用
//        如果有费用则展示
        if (taskDetail.totalPrice != 0) {
            // A totalPrice of 0 hides the cost row and its divider. Any other value shows it
            // prefixed with "￥" and makes the row and the bill link clickable.
            moneyLayout.setVisibility(View.VISIBLE);
            moneyText.setText("￥" + taskDetail.totalPrice);
            moneyLayout.setOnClickListener(this);

            findViewById(R.id.view_money_line).setVisibility(View.VISIBLE);

            findViewById(R.id.tv_bill).setOnClickListener(this);

        } else {
            moneyLayout.setVisibility(View.GONE);
            findViewById(R.id.view_money_line).setVisibility(View.GONE);
        }

//        过程,进度
        timeLine.setViews(taskDetail.taskFlowList);

//        展示支付(status==3)
        if (taskDetail.status == 3) {
            // Only status 3 shows the pay button.
            payButton.setVisibility(View.VISIBLE);
            payButton.setOnClickListener(this);
        } else {
            payButton.setVisibility(View.GONE);
        }

//        如果没有分配管家
//        联系管家
        if (TextUtils.isEmpty(taskDetail.stewardPhone)) {
            //时间线补线
            findViewById(R.id.rl_progress).setVisibility(View.VISIBLE);
            // The progress row is visible in both branches; only the contact button depends on
            // whether a steward phone is present.
            findViewById(R.id.tv_contact_butler).setVisibility(View.GONE);
        } else {
            //展示补线
            findViewById(R.id.rl_progress).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_contact_butler).setVisibility(View.VISIBLE);
        }

    }

    /**
     * 描述: 时间线查看评价.star是星级
     *
     */
    private void showEvaluation(TaskDetail taskDetail) {
        // The evaluation is shown when there is a comment or a nonzero star count.
        if(!TextUtils.isEmpty(taskDetail.serviceComment) || taskDetail.serviceStar != 0) {
            ViewStub stub = (ViewStub) findViewById(R.id.viewstub_evaluate);
            // After the first inflate the stub is gone from the hierarchy and this lookup returns
            // null. The null check lets a refresh reuse the views that were already inflated.
            if (stub != null) {
                stub.inflate();
            }
            RatingBar ratingbarEvaluate = (RatingBar) findViewById(R.id.ratingbar);
            final int starNum = taskDetail.serviceStar;
            // numStars, max and rating all equal serviceStar, so 4 stars draws four filled stars
            // out of four.
            ratingbarEvaluate.setNumStars(starNum);
            ratingbarEvaluate.setMax(taskDetail.serviceStar);
            ratingbarEvaluate.setRating(taskDetail.serviceStar);
            TextView textviewInfo = (TextView) findViewById(R.id.tv_evaluate);
            if(TextUtils.isEmpty(taskDetail.serviceComment)) {
                textviewInfo.setVisibility(View.GONE);
            } else {
                textviewInfo.setText(taskDetail.serviceComment);
            }
        }
    }

    @Override
    public void onDestroy () {
        super.onDestroy();
    }

    /**
     * 图片item点击事件,显示大图
     */
    public void onImageItemClick(View v, int position) {
        UrlParams urlParams = new UrlParams();
        Point seat = CommonUtils.getLocationOnScreen(v);
        // The column count sent to the viewer is the number of images, not the grid's own column
        // count.
        urlParams.put("index", position).put("x", seat.x).put("y", seat.y).put("width", v.getWidth()).put("height", v.getHeight()).put("numcolums",taskDetail.getImages().size()).put("imagelist", taskDetail.getImages());
        ActivityLauncher.startActivityWithExtras(this, PopImageActivity.class, urlParams);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                return;
//            点击评论
            case R.id.ll_commit:
                Intent commitIntent = new Intent(this, CommitActivity.class);
                commitIntent.putExtra("id", repairId);
                startActivityForResult(commitIntent, 32);
                return;
            case R.id.tv_bill:
                UrlRouter.getInstance().
                        openUrl(this, AppConfig.billDetailUrl+repairId, "");
                return;
            case R.id.tv_contact_butler:
                callButler(taskDetail.stewardPhone);
                return;
//            支付按钮
            case R.id.btn:
                Log.d("zhifu","点击支付");
                Intent intent=new Intent(RepairDetailActivity.this, PayActivity.class);
                intent.putExtra("form","repair");
                intent.putExtra("taskId",taskDetail.taskId);
                intent.putExtra("payPrice",taskDetail.totalPrice);
                // Sends origin "repair", the task id and the price; the refresh depends on result
                // code 401 below.
                startActivityForResult(intent,4001);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 32 with result 48 means a comment was posted, so the detail is fetched again.
        if (requestCode == 32 && resultCode == 48) {
            initExtra();
        }
        // Result 401 triggers a refetch whatever the request code was.
        if(resultCode == 401){
            Log.d("zhifu","支付成功，刷新维修详情界面");
            initExtra();
        }
    }

    private void callButler(final String phone) {
        // An empty phone does nothing; otherwise a confirm dialog shows the number, and only its
        // call button dials.
        if (!TextUtils.isEmpty(phone)) {
            DialogUtil.showOptionDialog(this, false, "", phone, CommonUtils.getResString(this, R.string.call), CommonUtils.getResString(this, R.string.cancel), new View.OnClickListener(){

                @Override
                public void onClick (View v) {
                    dialPhone(phone);
                }
            }, new View.OnClickListener(){
                @Override
                public void onClick (View v) {

                }
            });
        }
    }

    /**
     * 描述: 执行拨打电话操作.
     */
    public void dialPhone(String phoneNum) {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
        Intent it = new Intent(Intent.ACTION_DIAL);
        it.setData(Uri.parse("tel:" + phoneNum));
        // Starts nothing if no app handles the dial intent, which avoids
        // ActivityNotFoundException.
        if(it.resolveActivity(getPackageManager()) != null) {
            startActivity(it);
        }
    }

    /**
     * 展示状态图片、状态文字及写评论入口
     */
    public void showStatus(TaskDetail taskDeail) {
//        设置状态图片
        if (taskDeail.getStatusId() != 0) {
            // A status id of 0 leaves the image from the layout in place.
            statusImage.setImageResource(taskDeail.getStatusId());
        }
        stateText.setText(taskDeail.getStatus());

//            待写评论,需要展示写评论
//        点击跳转到评论页面
        if (taskDeail.status == 4) {
            // Status 4 shows the comment entry and makes the group 145dp tall to fit it; other
            // statuses use 125dp and hide it.
            commitLayout.setVisibility(View.VISIBLE);
            commitLayout.setOnClickListener(this);

            LinearLayout.LayoutParams linear = (LinearLayout.LayoutParams) groupLayout.getLayoutParams();
            linear.height = CommonUtils.dpToPx(this, 145.0F);
            groupLayout.setLayoutParams(linear);
        } else {
            LinearLayout.LayoutParams linear = (LinearLayout.LayoutParams) groupLayout.getLayoutParams();
            linear.height = CommonUtils.dpToPx(this, 125.0F);
            groupLayout.setLayoutParams(linear);
            commitLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 描述: 展示预计送达时间.可能没有
     *
     */
    public void showExpectTime(TaskDetail taskDeail) {
        // A null or 0 expected time clears both labels.
        if (taskDeail.expectTime == null || taskDeail.expectTime == 0) {
//           没有要显示空
            hourText.setText("");
            calendarText.setText("");
        } else {
            String timeString = TimeUtils.formatDateMinute(taskDeail.expectTime);
            // The substrings assume a "yyyy-MM-dd HH:mm" layout: the last five characters give
            // HH:mm, and positions 5–7 and 8–10 give the month and day shown with 月 and 日.
            hourText.setText(timeString.substring(timeString.length() - 5, timeString.length()));
            calendarText.setText(timeString.substring(5, 7) + "月" + timeString.substring(8, 10) + "日");
        }

    }
}
