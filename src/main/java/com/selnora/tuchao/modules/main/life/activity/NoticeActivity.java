/*
 * Shows a filterable list of community posts for one post type, or the signed-in user's own posts
 * when "isMine" is set. The setup steps read the intent extras, bind the views and the adapter,
 * and wire the listeners; the filter menus then write into the NoticeList and call refresh to
 * reload it. Filter options for second-hand and taxi posts come from asynchronous category and
 * area requests and are stored in fields. The static listeners registered through AppCommand in
 * initListeners must be removed again in onDestroy. Request code 25 links the publish button to
 * the refresh done in onActivityResult.
 */
package com.selnora.tuchao.modules.main.life.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;

import almedex.adjcommon.base.BaseListView;
import almedex.adjcommon.error.ErrorCode;
import com.f.a.a_2;
import com.f.a.j;
import com.f.a.q;
import com.selnora.tuchao.AppConfig;
import com.selnora.tuchao.R;
import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.api.AppCommand;
import com.selnora.tuchao.api.AppSettings;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.analytics.AnalyticsHelper;
import com.selnora.tuchao.link.UrlParams;
import com.selnora.tuchao.link.UrlRouter;
import com.selnora.tuchao.listener.IdListener;
import com.selnora.tuchao.listener.ItemListener;
import com.selnora.tuchao.listener.PageListener;
import com.selnora.tuchao.listener.SelectionListener;
import com.selnora.tuchao.listener.StateListener;
import com.selnora.tuchao.listener.ToggleDecider;
import com.selnora.tuchao.modules.BaseActivity;
import com.selnora.tuchao.modules.PopImageActivity;
import com.selnora.tuchao.modules.main.life.adapter.NoticeListAdapter;
import com.selnora.tuchao.modules.main.life.widget.NoticeList;
import com.selnora.tuchao.modules.main.life.widget.TopicItem;
import com.selnora.tuchao.storage.entity.AreaInfo;
import com.selnora.tuchao.storage.entity.BannerInfo;
import com.selnora.tuchao.storage.entity.CityInfo;
import com.selnora.tuchao.storage.entity.NoticeCategoryInfo;
import com.selnora.tuchao.storage.entity.NoticeInfo;
import com.selnora.tuchao.utils.CommonUtils;
import com.selnora.tuchao.utils.DialogUtil;

import java.util.ArrayList;
import java.util.List;

import ycw.base.callback.NotifyListener;
import ycw.base.ui.TopGuideBar;
import ycw.base.util.JsonUtils;

public class NoticeActivity extends BaseActivity implements OnClickListener, IdListener, StateListener, ToggleDecider, PageListener {
    private TopGuideBar topBar;
    private View optionsLayout;
    private TextView chooseText, typeText, priceText;
    private View priceDivider;
    private NoticeList noticeList;
    private NoticeListAdapter adapter;
    private String title;
    /**
     * Holds the value read from AppSettings.getCacheTimestamp(); -1 means there is nothing to
     * show, and the activity finishes.
     */
    private long communityId;
    /**
     * Post type key, such as "secondhand" or "taxi"; it picks which filters, banners and publish
     * button appear. An empty string is used for "all posts" in the my-posts dropdown.
     */
    private String type = "";
    /**
     * shouldRefresh is set back to true after every onToggled call, so it only ever affects the
     * next like update. isMine switches the screen to the my-posts layout with a category dropdown
     * in the title.
     */
    private boolean shouldRefresh = true, isMine;

    /**
     * Selected positions in the popup menus. Position 0 is always the "all" or unfiltered entry,
     * so the labels fall back to their default text when it is picked.
     */
    private int categoryIndex = 0, idleTypeIndex = 0, priceTypeIndex = 0, identityIndex = 0;
    /**
     * Stays null until the category request succeeds, and the category menu is not shown while it
     * is null.
     */
    private List<NoticeCategoryInfo> categories;
    /**
     * Selected category id passed to the list; 0 means no category filter.
     */
    private long categoryId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notice;
    }

    @Override
    protected void initViews() {
        // Reads the extras before any view exists; the title can only be resolved once the type is
        // known.
        Intent intent = getIntent();
        communityId = AppSettings.getCacheTimestamp();
        type = ActivityLauncher.getStringExtra(intent, "type");
        isMine = ActivityLauncher.getBooleanExtra(intent, "isMine", false);
        categoryId = ActivityLauncher.getLongExtra(intent, "category_id", 0);

        // With no valid id the activity finishes, and initExtra then sees isFinishing() and loads
        // nothing.
        if (communityId == -1) {
            finish();
        } else {
            title = AppCommand.getPostTypeTitle(this, type);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        topBar = (TopGuideBar) findViewById(R.id.top_guide_bar);
        noticeList = (NoticeList) findViewById(R.id.lv_notice);
        optionsLayout = findViewById(R.id.ll_options);
        chooseText = (TextView) findViewById(R.id.tv_choose);
        typeText = (TextView) findViewById(R.id.tv_type);
        priceText = (TextView) findViewById(R.id.tv_price);
        priceDivider = findViewById(R.id.tv_divider_price);
        adapter = new NoticeListAdapter(this);
        // Hides the adapter's empty view, presumably so that a blank state does not flash before
        // the first page arrives.
        adapter.setShowEmpty(false);
        noticeList.setListAdapter(adapter);
        // Must run after every filter view above has been found, because it changes their
        // visibility.
        refreshFilterVisibility();
        if (isMine){
            // In my-posts mode the list is marked finished before any filter is chosen, and the
            // title gains a dropdown for switching the post type.
            noticeList.markLoadFinished();
            loadCategories();
            topBar.setTitle(CommonUtils.getResString(this, R.string.my_posts));
            topBar.setDropDownImage(R.drawable.combined_shape);
            topBar.setDropDownMode(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtil.showPopupMenuWithGravity(NoticeActivity.this, topBar, buildCategoryNames(),
                            new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The menu item's tag is its position, and categoryKeyOf uses
                                    // the same order as buildCategoryNames. For example, position
                                    // 2 gives "secondhand" and position 0 gives "" for all posts.
                                    categoryIndex = (int) v.getTag();
                                    type = categoryKeyOf(categoryIndex);
                                    // Resets the category filter because a category id from the
                                    // previous post type would not apply to the new one.
                                    categoryId = 0;
                                    refreshFilterVisibility();
                                    // An empty type has no entry in getPostTypeTitle, so the fixed
                                    // all-posts title is used instead.
                                    topBar.setTitle(TextUtils.isEmpty(type) ? "全部帖子" : AppCommand.getPostTypeTitle(NoticeActivity.this, type));
                                    noticeList.setType(type);
                                    noticeList.setCategoryId(categoryId);
                                    noticeList.refresh();
                                }
                            }, categoryIndex, 3);
                }
            });
        }
        
        // Taxi posts are scoped to the city currently stored in AppSettings.
        if ("taxi".equals(type)) {
            CityInfo cityInfo = AppSettings.getCity();
            noticeList.setCityId(cityInfo.getId());
        }

        setupPublishButton();
    }

    @Override
    protected void initListeners() {
        chooseText.setOnClickListener(this);
        typeText.setOnClickListener(this);
        priceText.setOnClickListener(this);

        noticeList.setOnItemClickListener(new BaseListView.ItemClickListener() {
            @Override
            public void onItemClick2(int position) {
                // The adapter can return null for a position, for example a banner row; such taps
                // are ignored.
                NoticeInfo notice = (NoticeInfo) adapter.getItem(position);
                if (notice != null) {
                    // These three post types open as web pages, built from AppConfig.noticeUrl,
                    // the post id and the community id. Every other type opens the native detail
                    // screen and records an analytics event.
                    if ("community".equals(notice.getType()) || "business_conference".equals(notice.getType())
                            || "sunshine_property".equals(notice.getType())) {
                        AppCommand.openUrlInApp(NoticeActivity.this,
                                AppConfig.noticeUrl + notice.getId() + "&community_id=" + communityId,
                                notice.getTitle());
                    } else {
                        AnalyticsHelper.reportEvent(NoticeActivity.this, "kumPostDetail");
                        ActivityLauncher.startActivityWithExtras(NoticeActivity.this, NoticeDetailActivity.class,
                                new UrlParams().put("id", notice.getId()));
                    }
                }
            }
        });
        adapter.setPicClickListener(new SelectionListener() {
            @Override
            public void onNameResolved(String param, long value) {
                // Reads the community id again from AppSettings at click time, not from the
                // communityId field.
                if ("community".equals(param) || "operation".equals(param)) {
                    AppCommand.openUrlInApp(NoticeActivity.this,
                            AppConfig.noticeUrl + value + "&community_id=" + AppSettings.getCacheTimestamp(),
                            CommonUtils.getResString(NoticeActivity.this, R.string.notice_detail));
                } else {
                    ActivityLauncher.startActivityWithExtras(NoticeActivity.this, NoticeDetailActivity.class,
                            new UrlParams().put("id", value));
                }
            }

            @Override
            public void onBuildingSelected(UrlParams params) {
                ActivityLauncher.startActivityWithExtras(NoticeActivity.this, PopImageActivity.class, params);
            }
        });
        adapter.setLikeListener(AppCommand.createLoginGuard(this));

        adapter.setOperateListener(new ItemListener() {
            @Override
            public void onAdded(long id) {
                // Opens the detail screen with "discuss" set to true, so it can start in
                // discussion mode instead of plain reading.
                UrlParams params = new UrlParams().put("id", id);
                params.put("discuss", true);
                ActivityLauncher.startActivityWithExtras(NoticeActivity.this, NoticeDetailActivity.class,
                        params);
            }

            @Override
            public void onRemoved(final long id) {
                // Offer a delete action, ask for confirmation, then delete the post
                DialogUtil.showSingleActionSheet(NoticeActivity.this, CommonUtils.getResString(NoticeActivity.this, R.string.delete),
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Deleting takes two confirmations: the action sheet, then the
                                // alert dialog. The request is sent only after both.
                                DialogUtil.showAlertDialog(NoticeActivity.this, R.string.are_you_sure_to_delete,
                                        new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                ApiRequests.deleteNews(NoticeActivity.this, id, new NotifyListener() {
                                                    @Override
                                                    public void onNotify(Object error, Object result) {
                                                        // On success, the change is broadcast through
                                                        // AppCommand rather than removed from the adapter
                                                        // directly. On failure nothing is shown.
                                                        if (error == ErrorCode.NO_ERROR) {
                                                            AppCommand.notifyPageUpdated(true, id, false, 0, 0);
                                                        }
                                                    }
                                                });
                                            }
                                        });
                            }
                        });
            }
        });

        adapter.setHeadLineListener(AppCommand.createNoticeClickListener(this));
        adapter.setBigEventListener(new TopicItem.BigEventClickListener() {
            @Override
            public void onBigEventClick(BannerInfo info) {
                // A banner with no URL opens the topic screen by its id; otherwise the URL router
                // handles the link.
                if (TextUtils.isEmpty(info.getUrl())) {
                    ActivityLauncher.startActivityWithExtras(NoticeActivity.this, TopicActivity.class,
                            new UrlParams().put("id", info.getId()));
                } else {
                    UrlRouter.getInstance().openUrl(NoticeActivity.this, info.getUrl(), tag);
                }
            }
        });

        // Each listener registered here must have a matching removal in onDestroy, or this
        // activity stays referenced after it is destroyed.
        AppCommand.addLoginGuard(this);
        AppCommand.addCommunityListener(this);
        AppCommand.addPageListener(this);
        AppCommand.addFollowListener(this);
    }

    @Override
    protected void initExtra() {
        // Stops here when initViews has already finished the activity because the id was invalid.
        if (isFinishing()) return;
        if (!TextUtils.isEmpty(title)) {
            topBar.setTitle(title);
        }

        // Only the "life" type shows banners; the banners reach the adapter asynchronously, after
        // the list refresh has started.
        if ("life".equals(type)) {
            loadBanners();
        }

        // The source must be set before refresh so the first request uses this id and type.
        noticeList.setNoticeSource(communityId, type);
        noticeList.refresh();
    }

    public void loadBanners() {
        // Parses the result only when the request succeeds; on error the adapter keeps the banners
        // it already has.
        ApiRequests.getTopicActivities(this, new NotifyListener() {
            @Override
            public void onNotify(Object error, Object result) {
                if (error == ErrorCode.NO_ERROR) {
                    List<BannerInfo> infoList = JsonUtils.fromJsonList(result.toString(), BannerInfo.class);
                    adapter.setBanners(infoList);
                }
            }
        });
    }

    @Override
    public boolean shouldToggle(long noticeId, boolean liked) {
        return true;
    }

    @Override
    public void onToggled(long noticeId, boolean liked) {
        // Updates the like state only while shouldRefresh is true, then sets it back to true for
        // the next toggle.
        if (shouldRefresh) {
            adapter.updateLike(noticeId, liked);
        }
        shouldRefresh = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes all four registrations made in initListeners.
        AppCommand.removeLoginGuard(this);
        AppCommand.removeCommunityListener(this);
        AppCommand.removePageListener(this);
        AppCommand.removeFollowListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Code 25 is the one used when PostPublishActivity is started from the publish button.
            // On success the list reloads and scrolls back to the top, where a new post would
            // appear.
            case 25:
                if (resultCode == Activity.RESULT_OK) {
                    noticeList.refresh();
                    ((ListView) noticeList.getRefreshableView()).smoothScrollToPosition(0);
                }
                break;
        }
    }

    @Override
    public void onIdSelected(long id) {
        // Callbacks from AppCommand are passed straight to the adapter, which finds the affected
        // item by its id.
        adapter.updateNoticeState(id);
    }

    @Override
    public void onPageChanged(boolean countAdded, long noticeId, boolean changed, int setting, int count) {
        adapter.updateNotice(countAdded, noticeId, changed, setting, count);
    }

    @Override
    public void onItemStateChanged(long noticeId, boolean changed) {
        adapter.updateIdleState(noticeId, changed);
    }

    /**
     * The indexes follow the order of buildCategoryNames. Index 0, or any index that is not
     * listed, gives "" (all posts).
     */
    private String categoryKeyOf(int index){
        String key = "";
        switch (index){
            case 1:
                key = "news";
                break;
            case 2:
                key = "secondhand";
                break;
            case 3:
                key = "neighbor";
                break;
            case 4:
                key = "repair";
                break;
        }
        return key;
    }

    /**
     * Maps 1 and 2 to themselves; any other value gives 0, so an unexpected index highlights the
     * first menu entry.
     */
    private int idleTypeToOption(int type) {
        int option = 0;
        switch (type) {
            case 1:
                option = 1;
                break;
            case 2:
                option = 2;
                break;
        }
        return option;
    }

    private int priceTypeToOption(int type) {
        int option = 0;
        switch (type) {
            case 1:
                option = 1;
                break;
            case 2:
                option = 2;
                break;
        }
        return option;
    }

    private int identityToOption(int type){
        int option = 0;
        switch (type){
            case 1:
                option = 1;
                break;
            case 2:
                option = 2;
                break;
        }
        return option;
    }

    /**
     * The order here must stay in step with categoryKeyOf, because the selected position is turned
     * back into a type key there.
     */
    private List<String> buildCategoryNames(){
        List<String> categoryNames = new ArrayList<>();
        categoryNames.add("全部");
        categoryNames.add(AppCommand.getPostTypeTitle(this, "news"));
        categoryNames.add(AppCommand.getPostTypeTitle(this, "secondhand"));
        categoryNames.add(AppCommand.getPostTypeTitle(this, "neighbor"));
        categoryNames.add(AppCommand.getPostTypeTitle(this, "repair"));
        return categoryNames;
    }

    /**
     * Positions are shifted by one because menu entry 0 is "all". For example, with category ids
     * [7, 9] and categoryId 9 the result is 2. An id that is not found, including 0, gives 0.
     */
    private int findCategoryPosition(long categoryId){
        int position = 0;
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).getId() == categoryId) {
                position = i + 1;
                break;
            }
        }
        return position;
    }

    /**
     * Same shift by one as findCategoryPosition. An empty or null areaId matches nothing and gives
     * 0. It is only called after areas has been checked to be non-empty.
     */
    private int findAreaPosition(String areaId){
        int position = 0;
        for (int i = 0; i < areas.size(); i ++) {
            if (!TextUtils.isEmpty(areaId) && areaId.equals(areas.get(i).getAreaCode())) {
                position = i + 1;
                break;
            }
        }
        return position;
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.tv_choose:
                // The "choose" button filters taxi posts by identity (the three taxi labels) and
                // other types by idle type (the three idle-item labels); both kinds of index go to
                // the list as is.
                if ("taxi".equals(type)) {
                    final List<String> items = new ArrayList<>();
                    items.add("身份");
                    items.add("乘客");
                    items.add("车主");

                    DialogUtil.showPopupMenu(this, optionsLayout, items, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            identityIndex = (int) v.getTag();
                            chooseText.setText(identityIndex == 0 ? "身份" : items.get(identityIndex));
                            noticeList.setIdentity(identityIndex);
                            noticeList.refresh();
                        }
                    }, identityToOption(identityIndex));
                } else {
                    final List<String> items = new ArrayList<>();
                    items.add("全部");
                    items.add("闲置转卖");
                    items.add("友情赠送");

                    DialogUtil.showPopupMenu(this, optionsLayout, items, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            idleTypeIndex = (int) v.getTag();
                            chooseText.setText(idleTypeIndex == 0 ? "筛选" : items.get(idleTypeIndex));
                            noticeList.setIdleType(idleTypeIndex);
                            noticeList.refresh();
                        }
                    }, idleTypeToOption(idleTypeIndex));
                }

                break;
            // The price menu is only shown for taxi posts, since refreshFilterVisibility makes the
            // price button visible only for that type.
            case R.id.tv_price:
                final List<String> items = new ArrayList<>();
                items.add("全部");
                items.add(CommonUtils.getResString(this, R.string.car_paytype_discuss));
                items.add(CommonUtils.getResString(this, R.string.car_paytype_free));

                DialogUtil.showPopupMenu(this, optionsLayout, items, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        priceTypeIndex = (int) v.getTag();
                        priceText.setText(priceTypeIndex == 0 ? "价格" : items.get(priceTypeIndex));
                        noticeList.setPriceType(priceTypeIndex);
                        noticeList.refresh();
                    }
                }, priceTypeToOption(priceTypeIndex));
                break;
            case R.id.tv_type:
                if ("taxi".equals(type)) {
                    // Shows nothing until the area request has returned a non-empty list.
                    if (areas != null && areas.size() > 0) {
                        final List<String> areaNames = new ArrayList<>();
                        areaNames.add("全部");
                        for (AreaInfo info : areas) {
                            areaNames.add(info.getAreaName());
                        }

                        DialogUtil.showPopupMenu(this, optionsLayout, areaNames, new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int position = (int) v.getTag();
                                typeText.setText(position == 0 ? "目的地" : areaNames.get(position));
                                // Menu position p maps to areas[p - 1], because entry 0 is "all".
                                // For example, p = 1 selects the first area's code, and p = 0
                                // clears the filter to "".
                                areaId = position == 0 ? "" : areas.get(position - 1).getAreaCode();
                                noticeList.setAreaId(areaId);
                                noticeList.refresh();
                            }
                        }, findAreaPosition(areaId));
                    }
                } else {
                    // As with areas, the category menu waits until the category request has
                    // returned a non-empty list.
                    if (categories != null && categories.size() > 0) {
                        final List<String> categoryNames = new ArrayList<>();
                        categoryNames.add("全部");
                        for (NoticeCategoryInfo info : categories) {
                            categoryNames.add(info.getCategoryName());
                        }

                        DialogUtil.showPopupMenu(this, optionsLayout, categoryNames, new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int position = (int) v.getTag();
                                typeText.setText(position == 0 ? "分类" : categoryNames.get(position));
                                // 0 clears the category filter. Any other position maps to
                                // categories[position - 1].
                                categoryId = position == 0 ? 0 : categories.get(position - 1).getId();
                                noticeList.setCategoryId(categoryId);
                                noticeList.refresh();
                            }
                        }, findCategoryPosition(categoryId));
                    }
                }
                break;
        }
    }

    /**
     * Called at startup and again after each type change in my-posts mode. It loads each option
     * list only once, while its field is still null.
     */
    private void refreshFilterVisibility(){
        if (isMine) {
            optionsLayout.setVisibility(View.GONE);
            priceDivider.setVisibility(View.GONE);
            priceText.setVisibility(View.GONE);
        } else if ("secondhand".equals(type)) {
            optionsLayout.setVisibility(View.VISIBLE);
            if (categories == null) {
                loadCategories();
            }
        } else if ("taxi".equals(type)) {
            optionsLayout.setVisibility(View.VISIBLE);
            priceDivider.setVisibility(View.VISIBLE);
            priceText.setVisibility(View.VISIBLE);
            chooseText.setText("身份");
            typeText.setText("目的地");
            if (areas == null) {
                loadAreas();
            }
        } else {
            optionsLayout.setVisibility(View.GONE);
        }
    }

    private void loadCategories(){
        // Only second-hand posts have categories; for other types the request is skipped and
        // categories stays null.
        if ("secondhand".equals(type)) {
            ApiRequests.getCategory(this, type, new NotifyListener() {
                @Override
                public void onNotify(Object error, Object result) {
                    if (error == ErrorCode.NO_ERROR) {
                        // The result replaces the field asynchronously. Menus opened before it
                        // arrives see null and stay closed.
                        categories = JsonUtils.fromJsonList(result.toString(), NoticeCategoryInfo.class);
                    }
                }
            });
        }
    }

    /**
     * Set by loadAreas. Stays null until the area request succeeds, and it is only requested for
     * taxi posts.
     */
    private List<AreaInfo> areas;
    /**
     * Selected destination area code; null or empty means no area filter.
     */
    private String areaId;

    private void loadAreas() {
        if ("taxi".equals(type)) {
            CityInfo cityInfo = AppSettings.getCity();
            ApiRequests.getArea(this, cityInfo.getId(), new NotifyListener() {
                @Override
                public void onNotify(Object error, Object result) {
                    if (error == ErrorCode.NO_ERROR) {
                        areas = JsonUtils.fromJsonList(result.toString(), AreaInfo.class);
                    }
                }
            });
        }
    }

    private void setupPublishButton() {
        // The publish button appears only on the public lists of these five types, never in
        // my-posts mode.
        if (!isMine && ("repair".equals(type) || "secondhand".equals(type) || "news".equals(type) || "neighbor".equals(type)
                || "taxi".equals(type))) {
            topBar.showRightBtn(true, true);
            applyPublishIcon();
            topBar.setRightBtnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first check leads to login with request code 0, the second stops
                    // forbidden users with a dialog, and the third requires a non-empty real name
                    // before publishing. Otherwise the user is sent to fill in personal details.
                    if (!AppSettings.isGuideShown()) {
                        AppCommand.openLoginForResult(NoticeActivity.this, 0);
                    } else {
                            if(AppSettings.getUserInfo().isForbidden()){
                                 showBlackRoomDialog();
                            }else {
                                if(AppSettings.getUserInfo().getRealName() != null&&!"".equals(AppSettings.getUserInfo().getRealName())){
                                    AnalyticsHelper.reportEvent(NoticeActivity.this, "kumLifeSecondHandPublish");
                                    // Uses request code 25 so that onActivityResult refreshes the
                                    // list after a successful publish.
                                    ActivityLauncher.startActivityForResultWithExtras(NoticeActivity.this, PostPublishActivity.class,
                                            new UrlParams().put("type", type), 25);

                                }else {
                                    Log.d("baoshibaoxiu","信息不完整");

                                    ActivityLauncher.startActivity(NoticeActivity.this, PerfectPersonalInfoActivity.class);
                                }
                            }

                    }
                }
            });
        }
    }

    private void applyPublishIcon() {
        // An empty color string keeps the icon untinted. Any other value must be in a format
        // Color.parseColor accepts, or it throws IllegalArgumentException.
        String color = CommonUtils.getResString(this, R.string.publish_button_color);
        Drawable icon = getResources().getDrawable(R.drawable.icon_translucent_add);

        if (TextUtils.isEmpty(color)) {
            topBar.setRightBtnImage(R.drawable.icon_translucent_add);
        } else {
            topBar.setRightBtnImage(CommonUtils.tintDrawable(icon, ColorStateList.valueOf(Color.parseColor(color))));
        }
    }


    /**
     * Builds the dialog from the dialog_black_room layout, with horizontal margins of
     * R.dimen.xlarge and padding of R.dimen.large.
     */
    public void showBlackRoomDialog(){
        int padding1 = CommonUtils.getDimensionPx(this, R.dimen.xlarge);
        int padding2 = CommonUtils.getDimensionPx(this, R.dimen.large);
        q config = new q(R.layout.dialog_black_room);
        a_2.a(this).a(config).a(true).c(Gravity.CENTER).
                a(padding1, 0, padding1, 0).a(R.drawable.bg_white_corner).
                b(padding2, padding2, padding2, padding2)
                .b(R.color.alpha_bg).a(new j() {
                    @Override
                    public void a(a_2 builder, View root) {
                        // Only a tap on btn_i_know is handled; taps on any other view in the
                        // dialog are ignored.
                        switch (root.getId()) {
                            case R.id.btn_i_know:
                                builder.c();
                                break;
                            default:
                                break;
                        }
                    }
                }).a().a();
    }
}
