/*
 * Lists the user's own comments or likes in one MyCommentOrLikeList and switches between them with
 * a two-tab SwitchTabWidget. The tab index also serves as the list type and the adapter mode, so
 * tab 0 (discuss) and tab 1 (like) must keep matching the values that MyCommentOrLikeList and
 * PostListAdapter expect. initData creates the adapter, initListeners attaches its click handlers
 * and initExtra loads the first tab; initListeners relies on initData having run first.
 */
package com.selnora.tuchao.modules.main.life.activity;

import almedex.adjcommon.error.ErrorCode;

import android.os.Bundle;
import android.view.View;

import com.selnora.tuchao.R;
import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.link.UrlParams;
import com.selnora.tuchao.modules.BaseActivity;
import com.selnora.tuchao.modules.main.life.adapter.PostListAdapter;
import com.selnora.tuchao.modules.main.life.widget.CommentItem;
import com.selnora.tuchao.modules.main.life.widget.MyCommentOrLikeList;
import com.selnora.tuchao.modules.main.life.widget.SwitchTabWidget;
import com.selnora.tuchao.storage.entity.DiscussInfo;
import com.selnora.tuchao.utils.CommonUtils;
import com.selnora.tuchao.utils.DialogUtil;

import ycw.base.callback.NotifyListener;
import ycw.base.ui.TopGuideBar;

/**
 * 我的社区: the user's comments (type 0) and likes (type 1) on posts. A row opens its post; the
 * menu of a comment deletes it.
 */
public class MyCommunityActivity extends BaseActivity implements SwitchTabWidget.TabSelectListener {
    private MyCommentOrLikeList list;
    private PostListAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_community;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ((TopGuideBar) findViewById(R.id.top_guide_bar)).setTitle("我的社区");
        SwitchTabWidget tabs = (SwitchTabWidget) findViewById(R.id.widget_switch_tab);
        // Texts are given in tab order, so index 0 is discuss and index 1 is like; these indexes
        // reach onTabSelected as the type.
        tabs.setTabTexts(R.string.discuss, R.string.like);
        tabs.setOnItemClickListener(this);
        list = (MyCommentOrLikeList) findViewById(R.id.lv_comment);
        adapter = new PostListAdapter(this);
        list.setListAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        adapter.setPostClickListener(new CommentItem.PostClickListener() {
            @Override
            public void onPostClick(DiscussInfo comment) {
                // Opens the post the comment belongs to, passing that post's id under the key
                // "id".
                ActivityLauncher.startActivityWithExtras(MyCommunityActivity.this, NoticeDetailActivity.class,
                        new UrlParams().put("id", comment.getNoticeGroupInfo().getId()));
            }
        });
        adapter.setMenuClickListener(new CommentItem.MenuClickListener() {
            @Override
            public void onMenuClick(final DiscussInfo comment) {
                // A one-action sheet whose only action is delete, so tapping it sends the delete
                // request straight away.
                DialogUtil.showSingleActionSheet(MyCommunityActivity.this, CommonUtils.getResString(MyCommunityActivity.this, R.string.delete),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ApiRequests.deleteComment(MyCommunityActivity.this, comment.getId(), new NotifyListener() {
                                    @Override
                                    public void onNotify(Object status, Object data) {
                                        if (status == ErrorCode.NO_ERROR) {
                                            // Only a successful delete removes the row, by comment
                                            // id and without reloading the list; a failure leaves
                                            // the row in place and shows no message.
                                            adapter.removeDiscussById(comment.getId());
                                        }
                                    }
                                });
                            }
                        });
            }
        });
    }

    @Override
    protected void initExtra() {
        // Loads the comments tab (type 0) at start through the same path a tab tap takes.
        onTabSelected(0);
    }

    @Override
    public void onTabSelected(int type) {
        // Type and mode are both set before refresh, so the fetch and the row layout use the same
        // tab.
        list.setType(type);
        adapter.setMode(type);
        list.refresh();
    }
}
