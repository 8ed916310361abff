/*
 * Builds the header of a notice detail screen: a post widget in detail mode, a list of handling
 * progress steps, a contact button and a discussion label. The constructor inflates the layout and
 * then attaches the post widget's handlers. setNotice then fills every part from one NoticeInfo,
 * choosing visibility from its type, state, author and steward, and compares against the current
 * user from AppSettings.
 */
package com.selnora.tuchao.modules.main.life.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.analytics.AnalyticsHelper;
import com.selnora.tuchao.api.AppCommand;
import com.selnora.tuchao.api.AppSettings;
import com.selnora.tuchao.AppConfig;
import com.selnora.tuchao.listener.SelectionListener;
import com.selnora.tuchao.listener.ToggleDecider;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.link.UrlParams;
import com.selnora.tuchao.modules.PopImageActivity;
import com.selnora.tuchao.modules.main.home.widget.HomeLabel;
import com.selnora.tuchao.modules.main.life.activity.NoticeDetailActivity;
import com.selnora.tuchao.modules.main.life.adapter.HandleProgressAdapter;
import com.selnora.tuchao.storage.entity.NoticeInfo;
import com.selnora.tuchao.storage.entity.StewardInfo;
import com.selnora.tuchao.storage.entity.TaskDetailResultInfo;
import com.selnora.tuchao.utils.CommonUtils;

import java.util.List;

public class NoticeDetailHeaderView extends LinearLayout {
    /**
     * Views required to be manipulated
     */
    private PostWidget postWidget;
    private HomeLabel discussLabel;
    private ListView handleList;
    private HandleProgressAdapter progressAdapter;
    private Button contactButton;
    private Context context;

    public NoticeDetailHeaderView(Context context) {
        super(context);
        initView(context);
        // Runs after initView because the handlers are attached to postWidget, which is null until
        // the layout is inflated.
        bindListeners();
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.notice_detail_header, this);
        postWidget = (PostWidget) findViewById(R.id.widget_post);
        postWidget.setIsDetail(true);
        contactButton = (Button) findViewById(R.id.btn_contact);
        handleList = (ListView) findViewById(R.id.lv_handle_progress);
        progressAdapter = new HandleProgressAdapter(context);
        handleList.setAdapter(progressAdapter);
        discussLabel = (HomeLabel) findViewById(R.id.ll_discuss_num);
    }

    public void bindListeners() {
        postWidget.setOnLikeClickListener(new ToggleDecider() {
            @Override
            public boolean shouldToggle(long id, boolean checked) {
                // While AppSettings.isGuideShown is false, this blocks the like toggle and opens
                // login instead. Returning true lets the widget flip the like state.
                if (!AppSettings.isGuideShown()) {
                    /*Jump to login page*/
                    AppCommand.openLogin(context);
                    return false;
                }
                return true;
            }

            @Override
            public void onToggled(long id, boolean checked) {
                // Passes the post id and the new checked state to AppCommand.notifyLoginGuard.
                AppCommand.notifyLoginGuard(id, checked);
            }
        });
        postWidget.setOnPicClickListener(new SelectionListener() {
            @Override
            public void onBuildingSelected(UrlParams params) {
                ActivityLauncher.startActivityWithExtras(context,
                        PopImageActivity.class, params);
            }

            @Override
            public void onNameResolved(String name, long id) {
                // The names community and operation open an in-app web page. For id 42 the URL is
                // AppConfig.noticeUrl followed by 42, then community_id= and the cached timestamp.
                // Any other name records an analytics event and opens NoticeDetailActivity with
                // the id.
                if ("community".equals(name) || "operation".equals(name)) {
                    AppCommand.openUrlInApp(context, AppConfig.noticeUrl + id
                            + "&community_id=" + AppSettings.getCacheTimestamp(), CommonUtils.getResString(context, R.string.notice_detail));
                } else {
                    AnalyticsHelper.reportEvent(context, "kumPostDetail");
                    ActivityLauncher.startActivityWithExtras(context,
                            NoticeDetailActivity.class, new UrlParams().put("id",id));
                }
            }
        });
    }

    public void setNotice(NoticeInfo noticeInfo) {
        // noticeInfo must be non-null. Each bind step reads a different part of it and sets the
        // visibility of its own view.
        bindPost(noticeInfo);
        bindProgress(noticeInfo.getTaskDetails());
        bindContact(noticeInfo.getState(), noticeInfo.getUserId(), noticeInfo.getHandleSteward());
        bindDiscussVisibility(noticeInfo);
    }

    private void bindPost(NoticeInfo info) {
        postWidget.disableMenu();
        postWidget.set(info);
        // The time range is editable only for repair notices written by the current user. Any
        // other type or author shows it read-only.
        boolean editable = "repair".equals(info.getType()) &&
                info.getUserId() == AppSettings.getUserInfo().getId();
        postWidget.setTimeRange(info.getExpectTime(), info.getExpectEndTime(), editable);
    }

    private void bindProgress(List<TaskDetailResultInfo> detailList) {
        // A null or empty step list hides the progress list, and the adapter keeps whatever steps
        // it held before.
        if (detailList == null || detailList.size() == 0) {
            handleList.setVisibility(View.GONE);
        } else {
            handleList.setVisibility(View.VISIBLE);
            progressAdapter.setProgressList(detailList);
        }
    }

    private void bindContact(int state, long userId, final StewardInfo steward) {
        // The button shows only when the state is nonzero, a steward is assigned and the current
        // user wrote the notice. Every other case hides it. A click shows the steward's mobile
        // number as a toast.
        if (state == 0 || steward == null) {
            contactButton.setVisibility(View.GONE);
        } else {
            if (AppSettings.getUserInfo().getId() != userId) {
                contactButton.setVisibility(View.GONE);
            } else {
                contactButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonUtils.showToastMessage(context, steward.getMobile());
                    }
                });
                contactButton.setVisibility(View.VISIBLE);
            }
        }
    }

    private void bindDiscussVisibility(NoticeInfo info) {
        // Repair notices hide the discussion label. Every other type, including a null type, shows
        // it.
        if ("repair".equals(info.getType())) {
            discussLabel.setVisibility(View.GONE);
        } else {
            discussLabel.setVisibility(View.VISIBLE);
        }
    }

}
