/*
 * Shows a community's shop list, filtered by category and subcategory, by order type and by
 * to-home target type. onCreate reads the launch extras, sets the default selections and calls
 * loadCategories. The category response builds the three popup menus, binds their clicks and loads
 * the list. The filters are held as menu indices: refreshLabels turns them into categoryId,
 * orderIndex and toHomeIndex and updates the labels, and reloadGoods passes those values to
 * ShopList. A selection therefore has to go through refreshLabels before reloadGoods for the list
 * to use it.
 */
package com.selnora.tuchao.modules.main.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.selnora.tuchao.AppConfig;
import com.selnora.tuchao.R;
import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.link.UrlParams;
import com.selnora.tuchao.location.LocationHelper;
import com.selnora.tuchao.modules.BaseActivity;
import com.selnora.tuchao.modules.main.home.adapter.ShopAdapter;
import com.selnora.tuchao.modules.main.home.widget.ShopList;
import com.selnora.tuchao.modules.main.home.widget.ShopView;
import com.selnora.tuchao.storage.entity.CategoryInfo;
import com.selnora.tuchao.storage.entity.GoodInfo;
import com.selnora.tuchao.utils.CommonUtils;
import com.selnora.tuchao.utils.filter.FilterPopup;
import com.selnora.tuchao.utils.filter.FilterSelectListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ycw.base.callback.NotifyListener;
import ycw.base.ui.TopGuideBar;
import ycw.base.util.JsonUtils;

/**
 * la店子
 *
 */
public class ShopListActivity extends BaseActivity {

    private TopGuideBar topGuideBar;
    private TextView typeText;
    private TextView orderText;
    private TextView toHomeText;
    private ShopList shopList;
    private ShopAdapter adapter;

    // 标签
    private int orderIndex;
    /**
     * Target-type code that refreshLabels derives from toHomeSelection and that reloadGoods passes
     * to the list.
     */
    private int toHomeIndex;
    // 启动时为传入的 group_id，之后为当前选中的分类 id
    private long categoryId;
    /**
     * Id of the top-level category at categoryIndex, set as a side effect of resolveCategoryId and
     * used for the title bar.
     */
    private long parentCategoryId;

    /**
     * Index into both categoryItems and categories, which line up because each has the "all" entry
     * at position 0.
     */
    private int categoryIndex;
    /**
     * Index into the chosen category's sub-list; -1 means the parent itself with no child picked.
     */
    private int subCategoryIndex;
    /**
     * Left-column positions in the order and target popups, which refreshLabels maps to codes.
     */
    private int orderSelection;
    private int toHomeSelection;

    /**
     * -1 means the extra was absent, and onCreate closes the screen in that case.
     */
    private long communityId;

    /**
     * Popup data: each key is a left-column label and its value holds the right-column labels.
     * LinkedHashMap keeps the insertion order, so a popup index matches the order the entries were
     * added.
     */
    private Map<String, List<String>> categoryItems = new LinkedHashMap<>();
    private Map<String, List<String>> orderItems = new LinkedHashMap<>();
    private Map<String, List<String>> toHomeItems = new LinkedHashMap<>();
    /**
     * Server categories with a synthetic "all" entry of id 0 at index 0, and for parents with
     * several children an "all" child at sub-index 0.
     */
    private List<CategoryInfo> categories = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_shop_list);

        topGuideBar = (TopGuideBar) findViewById(R.id.top_guide_bar);
        typeText = (TextView) findViewById(R.id.tgb_type);
        orderText = (TextView) findViewById(R.id.tgb_order);
        toHomeText = (TextView) findViewById(R.id.tgb_toshophome);

        shopList = (ShopList) findViewById(R.id.lv_shop);
        // Progress is shown because the first load waits on the category request.
        shopList.setShowProgress(true);

        adapter = new ShopAdapter(this);
        shopList.setListAdapter(adapter);
        adapter.setGoodsListener(new ShopView.OnGoodClickListener() {
            @Override
            public void onGoodClick(GoodInfo info) {
                ActivityLauncher.startActivityWithExtras(ShopListActivity.this, GoodDetailActivity.class,
                        new UrlParams().put("from","shoplist").put("id", info.getId()));
            }
        });

        Intent intent = getIntent();
        communityId = ActivityLauncher.getLongExtra(intent, "community_id", -1L);
        categoryId = ActivityLauncher.getIntExtra(intent, "group_id", 0);
        String title = ActivityLauncher.getStringExtra(intent, "title");

        // Without a community nothing can be requested, so the activity closes before any request
        // starts.
        if (communityId == -1) {
            finish();
            return;
        }

        topGuideBar.setTitle(title);

        orderIndex = 1;
        toHomeIndex = 0;
        // 默认选择全部
        if (categoryId == 0) {
            categoryIndex = 0;
            subCategoryIndex = -1;
        }
        toHomeSelection = 0;
        orderSelection = 0;

        // categoryItems is still empty at this point, so only the order and target labels change
        // and categoryId keeps the launch value.
        refreshLabels();

        if (LocationHelper.getInstance().hasValidLocation(this)) {
            orderIndex = 2;
            orderSelection = 1;
        }
        loadCategories();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The menus and the first load both depend on this response. If it parses to null, the handler
     * returns early, so no filter clicks are bound and the list is never loaded.
     */
    private void loadCategories() {

        ApiRequests.getCategories(this, communityId, new NotifyListener() {
            @Override
            public void onNotify(Object requestId, Object responseObj) {
                String json = responseObj.toString();
                categories = JsonUtils.fromJsonList(json, CategoryInfo.class);
                if (categories == null) {
                    return;
                }
                // With an empty list categoryItems stays empty, so refreshLabels never touches the
                // category label or the title.
                if (categories.size() > 0) {
                    String items = CommonUtils.getResString(ShopListActivity.this, R.string.all_goods);
                    categoryItems.put(items, new ArrayList<String>());
                    CategoryInfo cascade = new CategoryInfo();
                    cascade.setId(0);
                    cascade.setName(items);
                    categories.add(0, cascade);
                    // Starts at 1 to skip the synthetic "all" entry added just above.
                    for (int i = 1; i < categories.size(); i++) {
                        CategoryInfo info = categories.get(i);

                        if ((info == null)) {
                            continue;
                        }
                        List<String> subs = new ArrayList<>();
                        if (info.getSubCate() != null && info.getSubCate().size() > 0) {
                            boolean isadd = false;
                            // An "all" child is added only when there are two or more children; a
                            // single child is listed alone. Example: a parent with id 5 and
                            // children 7 and 8 gets subCate [all(5), 7, 8], and picking right
                            // index 0 resolves to 5, which is the whole parent.
                            if (info.getSubCate().size() > 1) {
                                subs.add(CommonUtils.getResString(ShopListActivity.this, R.string.all_goods));
                                CategoryInfo subcascade = new CategoryInfo();
                                subcascade.setId(info.getId());
                                subcascade.setName(items);
                                info.getSubCate().add(0, subcascade);
                                isadd = true;
                            }
                            // The "all" label is already in subs, so copying starts after the
                            // inserted entry and subs stays index-aligned with subCate.
                            for (int j = isadd ? 1 : 0; j < info.getSubCate().size(); j++) {
                                subs.add(info.getSubCate().get(j).getName());
                            }
                        }

                        categoryItems.put(info.getName(), subs);
                    }
                }

                // 配置排序列表
                for (String item : AppConfig.OrderTypeOptions.getTitles(AppConfig.OrderTypeOptions.getLabels())) {
                    orderItems.put(item, new ArrayList<String>());
                }

                // The target-type menu is built the same way from the target labels, with no
                // right-hand entries.
                for (String item : AppConfig.OrderTypeOptions.getTitles(AppConfig.TargetTypeOptions.getLabels())) {
                    toHomeItems.put(item, new ArrayList<String>());
                }
                bindFilterClicks();
                // This load uses the launch categoryId directly, because the index lookup below
                // runs afterwards.
                reloadGoods();
                // Maps the launch id to menu indices: a parent match gives sub-index -1, and a
                // child match gives the child's position in subCate.
                if (categoryId != 0) {
                    for (int i = 0; i < categories.size(); i++) {
                        CategoryInfo relaGroup = categories.get(i);
                        // 父类
                        if (relaGroup.getId() == categoryId) {
                            categoryIndex = i;
                            subCategoryIndex = -1;
                            break;
                        }
                        else {
                            List<CategoryInfo> children = relaGroup.getSubCate();
                            if(children != null && children.size() > 0) {
                                for (int j = 0; j < children.size(); j++) {
                                    CategoryInfo child = children.get(j);
                                    if (child.getId() == categoryId) {
                                        categoryIndex = i;
                                        subCategoryIndex = j;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // Turns the indices found above back into categoryId and sets the category
                    // label and title.
                    refreshLabels();
                } else {
                    refreshLabels();
                }
            }
        });

    }

    private void bindFilterClicks() {
        typeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FilterPopup.show(ShopListActivity.this, typeText, categoryItems, categoryIndex, subCategoryIndex, new FilterSelectListener() {
                    @Override
                    public void onSelected(int leftIndex, int rightIndex) {
                        // Choosing the same parent and child again causes no reload.
                        if (leftIndex == categoryIndex && rightIndex == subCategoryIndex) {
                            return;
                        }
                        categoryIndex = leftIndex;
                        subCategoryIndex = rightIndex;
                        refreshLabels();
                        reloadGoods();
                    }
                });
            }
        });
        // 排序菜单
        orderText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order menu has a single column, so -1 is passed as the right index.
                FilterPopup.show(ShopListActivity.this, typeText, orderItems, orderSelection, -1, new FilterSelectListener() {
                    @Override
                    public void onSelected(int leftIndex, int rightIndex) {
                        if (leftIndex == orderSelection) {
                            return;
                        }
                        orderSelection = leftIndex;
                        refreshLabels();
                        reloadGoods();
                    }
                });
            }
        });
        // 到店服务过滤菜单
        toHomeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FilterPopup.show(ShopListActivity.this, typeText, toHomeItems, toHomeSelection, -1, new FilterSelectListener() {
                    @Override
                    public void onSelected(int leftIndex, int rightIndex) {
                        if (leftIndex == toHomeSelection) {
                            return;
                        }
                        Log.i("info", "left=" + leftIndex);
                        toHomeSelection = leftIndex;
                        refreshLabels();
                        reloadGoods();
                    }
                });
            }
        });
    }


    /**
     * 根据当前条件刷新标签
     */
    private void refreshLabels() {
        if (categoryItems.size() > 0) {
            categoryId = resolveCategoryId(categoryIndex, subCategoryIndex);
            typeText.setText(findCategoryName(categoryId));
            // parentCategoryId was just set by resolveCategoryId. For the "all" entry it is 0,
            // which resolves to the "all goods" name.
            topGuideBar.setTitle(findCategoryName(parentCategoryId));
        }
        orderIndex = AppConfig.OrderTypeOptions.orderTypeToCode(orderSelection);
        toHomeIndex = AppConfig.TargetTypeOptions.targetTypeToCode(toHomeSelection);
        orderText.setText(AppConfig.OrderTypeOptions.labelFor(orderIndex, AppConfig.OrderTypeOptions.getLabels()));
        toHomeText.setText(AppConfig.TargetTypeOptions.labelFor(toHomeIndex, AppConfig.TargetTypeOptions.getLabels()));
    }

    /**
     * 更新la店子列表
     */
    public void reloadGoods() {
        shopList.load(communityId, categoryId, orderIndex, toHomeIndex);
        shopList.refresh();
    }

    /**
     * Returns 0 when categories is null or the index is out of range. A negative or out-of-range
     * subIndex yields the parent's id. Example: index 1 with subIndex -1 returns categories[1]'s
     * id and also stores it in parentCategoryId.
     */
    private long resolveCategoryId(int categoryIndex, int subIndex) {
        long categoryId = 0;
        if (categories != null && categories.size() > categoryIndex) {
            CategoryInfo cate = categories.get(categoryIndex);
            parentCategoryId = cate.getId();
            categoryId = cate.getId();
            if (cate.getSubCate() != null && subIndex >= 0 && cate.getSubCate().size() > subIndex) {
                CategoryInfo subcate = cate.getSubCate().get(subIndex);
                categoryId = subcate.getId();
            }
        }
        return categoryId;
    }

    /**
     * 根据分类id获取分类名称
     */
    private String findCategoryName(long id) {
        for (CategoryInfo cate : categories) {
            if (cate.getId() == id) {
                return cate.getName();
            } else if (cate.getSubCate() != null && cate.getSubCate().size() > 0) {
                for (CategoryInfo subcate : cate.getSubCate()) {
                    if (subcate.getId() == id) {
                        return subcate.getName();
                    }
                }
            }
        }
        return "";
    }

}
