/*
 * Shows the signed-in resident's past payment records. loadHouses fetches the list of authorised
 * houses, and showHouses makes one banner page per house, picks the first house and calls
 * loadBills. loadBills pages through that house's bill history five records at a time and groups
 * the records by year into a nested list. Banner swipes, header pulls and footer pulls all call
 * loadBills again, sharing the currentHouse and pageIndex fields. A first-page load replaces
 * historyList and its adapter, while a load-more load merges its groups into the existing
 * historyList.
 */
package com.selnora.tuchao.modules.pay.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.b.a.c_2;
import com.b.a.c.b.h;
import com.b.a.g.d_2;
import com.selnora.tuchao.R;
import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.api.AppSettings;
import com.selnora.tuchao.modules.BaseActivity;
import com.selnora.tuchao.modules.pay.adapter.LivingHistoryAdapter;
import com.selnora.tuchao.modules.pay.view.ContributionPullRefreshView;
import com.selnora.tuchao.storage.entity.AuthedHouseInfo;
import com.selnora.tuchao.storage.entity.post.PostBillListInfo;
import com.selnora.tuchao.storage.entity.record.DataListBean;
import com.selnora.tuchao.storage.entity.record.DataListNetBean;
import com.selnora.tuchao.storage.entity.record.LivingHistroyBean;
import com.selnora.tuchao.view.BannerView;
import com.selnora.tuchao.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import almedex.adjcommon.error.ErrorCode;
import ycw.base.callback.NotifyListener;
import ycw.base.ui.NoScrollListView;
import ycw.base.util.JsonUtils;

public class ContributionrecordActivity extends BaseActivity {

    private BannerView bannerView;
    private RelativeLayout emptyLayout;
    private ContributionPullRefreshView refreshView;
    private ImageView backButton;
    private NoScrollListView listView;
    private List<AuthedHouseInfo> houseList;
    /**
     * The house whose bills are listed. It is null until showHouses runs, and both refresh
     * listeners skip loading while it is null.
     */
    public AuthedHouseInfo currentHouse;
    /**
     * Zero-based page number sent as the start page. It is reset to 0 for a new house or a header
     * pull, raised by one on each footer pull, and stepped back when that page comes back empty.
     */
    public int pageIndex = 0;
    private LivingHistoryAdapter historyAdapter;
    /**
     * The year groups behind historyAdapter. Load-more results are merged into this same list
     * object, and then the adapter is notified.
     */
    public List<LivingHistroyBean> historyList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contributionrecord;
    }

    /**
     * 设置显示房间数据
     */
    public void showHouses(final List<AuthedHouseInfo> houses) {
        // With no houses there is nothing to page through, so the banner is hidden and the empty
        // layout is shown without any bill request.
        if (houses == null || houses.size() == 0) {
            bannerView.setVisibility(View.GONE);
            Toast.makeText(this, "未查询到缴费记录", Toast.LENGTH_SHORT).show();
            emptyLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            return;
        }

        List<BannerItem> bannerList = new ArrayList<>();
        for (int i = 0; i < houses.size(); i++) {
            // The house's auth user id becomes the item's userId, which BannerImageFactory reads.
            // The community text becomes the label.
            bannerList.add(new BannerItem("" + houses.get(i).getAuthUserId(), houses.get(i).getCommunityExpress()));
        }
        bannerView.setViewFactory(new BannerImageFactory());
        bannerView.setDataList(bannerList);
        bannerView.setIsAuto(false);
        bannerView.start();

        // The first house is shown at the start. Page selection later switches currentHouse to the
        // house at the selected position.
        currentHouse = houses.get(0);
        pageIndex = 0;
        loadBills("" + currentHouse.getAuthUserId(), false);

        bannerView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // This is a reference comparison. Selecting the same house object keeps pageIndex,
                // while a different house starts again from page 0; both cases then replace the
                // list with a single page.
                if (currentHouse != houses.get(position))
                    pageIndex = 0;
                currentHouse = houses.get(position);
                loadBills("" + currentHouse.getAuthUserId(), false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Every non-empty call adds the same listener instance. Its laidOut flag lets only the
        // first layout change bind the touch area.
        bannerView.addOnLayoutChangeListener(layoutListener);
    }

    private View.OnLayoutChangeListener layoutListener = new View.OnLayoutChangeListener() {
        // The flag lives in the single listener object, so the binding runs once for the
        // activity's life, even if showHouses runs again.
        private boolean laidOut = false;

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // have laid out
            if (laidOut)
                return;
            laidOut = true;
            // The banner's bounds are only known after layout, so the bounds and the banner's
            // ViewPager are passed to the refresh view at this point.
            refreshView.bindTouchArea(new Rect(left, top, right, bottom), bannerView.getViewPager());
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the listener that showHouses attached.
        bannerView.removeOnLayoutChangeListener(layoutListener);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        backButton = (ImageView) findViewById(R.id.back);
        bannerView = (BannerView) findViewById(R.id.banner2);
        emptyLayout = (RelativeLayout) findViewById(R.id.record_empty_layout);
        listView = (NoScrollListView) findViewById(R.id.record_listview);
        // Only the houses are requested here. The bill list is filled in later, through the
        // showHouses callback.
        loadHouses();

        refreshView = (ContributionPullRefreshView) findViewById(R.id.prv);
        refreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // Header pull reloads page 0 and replaces the list. Nothing is requested until
                // showHouses has set currentHouse.
                if (currentHouse != null) {
                    pageIndex = 0;
                    loadBills("" + currentHouse.getAuthUserId(), false);
                }
                // The header indicator is stopped at once, not when the response arrives.
                refreshView.onHeaderRefreshComplete();
            }
        });
        refreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                if (currentHouse != null) {
                    // pageIndex is advanced before the request so that startPage names the next
                    // page. loadBills rolls it back if that page turns out empty.
                    pageIndex++;
                    loadBills("" + currentHouse.getAuthUserId(), true);
                }
                refreshView.onFooterRefreshComplete();
            }
        });
    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void loadHouses() {
        // 获取房间列表
        ApiRequests.getMyHouses(this, new NotifyListener() {

            @Override
            public void onNotify(Object tag, Object message) {

                // The tag is compared by identity with ErrorCode.NO_ERROR. Any other tag leaves
                // the screen as it was, with no message shown.
                if (tag == ErrorCode.NO_ERROR) {
                    houseList = JsonUtils.fromJsonList(message.toString(), AuthedHouseInfo.class);
                    showHouses(houseList);
                }

            }
        });
    }

    private void loadBills(String roomId, final boolean loadMore) {
        PostBillListInfo billListInfo = new PostBillListInfo();
        billListInfo.setRoomId(roomId);
        // The community id field is filled with the text of AppSettings.getCacheTimestamp().
        billListInfo.setCommunityId("" + AppSettings.getCacheTimestamp());
        billListInfo.setStartPage(pageIndex);
        // Five records per page. For example, pageIndex 2 asks for the third group of five.
        billListInfo.setPageCount(5);
        ApiRequests.getBillsFsh(this, billListInfo, new NotifyListener() {
            @Override
            public void onNotify(Object tag, Object message) {
                // Success is detected from the tag's text. On any other tag the callback does
                // nothing at all.
                if (tag.toString().equals("NO_ERROR")) {
                    if (!loadMore) {//第一次请求历史记录
                        List<DataListBean> dataList = JsonUtils.fromJson(message.toString(), DataListNetBean.class).dataList;
                        // A null or empty first page shows the empty layout and hides the list.
                        if (dataList == null || dataList.size() == 0) {
                            emptyLayout.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                            return;
                        }
                        emptyLayout.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        // A new adapter is built over the freshly grouped list, replacing whatever
                        // the previous house or page had shown.
                        historyList = groupByYear(dataList);
                        historyAdapter = new LivingHistoryAdapter(historyList);
                        listView.setAdapter(historyAdapter);
                    } else {//加载更多
                        List<DataListBean> dataList = JsonUtils.fromJson(message.toString(), DataListNetBean.class).dataList;
                        if (dataList == null || dataList.size() == 0) {
                            // pageIndex is stepped back so the next footer pull asks for the same
                            // page again. For example, page 3 comes back empty, pageIndex drops to
                            // 2, and the next pull raises it to 3 and asks again.
                            if (pageIndex > 0)
                                pageIndex--;
                            return;
                        }
                        List<LivingHistroyBean> newHistoryList = groupByYear(dataList);
                        // If no list exists yet, the first load-more result becomes the list and
                        // gets its own adapter, just as a first-page load would.
                        if (historyList == null) {
                            emptyLayout.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                            historyList = newHistoryList;
                            historyAdapter = new LivingHistoryAdapter(historyList);
                            listView.setAdapter(historyAdapter);
                            return;
                        }
                        // Past this point an earlier non-empty load has given historyList at
                        // least one group.
                        LivingHistroyBean lastHistoryBean = historyList.get(historyList.size() - 1);
                        // A single year can be split across pages. If the old list ends with group
                        // "2018" and the new page starts with "2018", those bills join the
                        // existing group and only the later new groups are appended, so that year
                        // appears once.
                        if (lastHistoryBean.getYear().equals(newHistoryList.get(0).getYear())) {//如果老数据最后一年和新数据第一年相同，进行合并
                            lastHistoryBean.addDataListBean(newHistoryList.get(0).getBillList());
                            if (newHistoryList.size() > 1) {
                                for (int i = 1; i < newHistoryList.size(); i++) {
                                    historyList.add(newHistoryList.get(i));
                                }
                            }
                        } else {
                            historyList.addAll(newHistoryList);
                        }
                        // The whole list is re-sorted by LivingHistroyBean's own ordering, so
                        // appended groups take their place in that order.
                        Collections.sort(historyList);
                        historyAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * 按年份分组
     */
    private List<LivingHistroyBean> groupByYear(List<DataListBean> list) {
        List<LivingHistroyBean> result = new ArrayList<>();
        // The input list is sorted in place, which changes the caller's list. Each group's bills
        // are then appended in that sorted order.
        Collections.sort(list);
        // Keys are the raw getTime() values. Records with equal values share one group, and a null
        // time forms a group of its own.
        Map<Object, List<DataListBean>> dataMap = new HashMap<>();
        for (int i = 0; i < list.size(); i++) {
            DataListBean b = list.get(i);
            // For a null time, a null entry is stored first. The lookup below then finds null and
            // starts a new list, exactly as it does for any unseen key.
            if (b.getTime() == null && !dataMap.containsKey(null)) {
                dataMap.put(b.getTime(), null);
            }
            List<DataListBean> beans = dataMap.get(b.getTime());
            if (beans == null) {
                beans = new ArrayList<>();
            }
            beans.add(b);
            dataMap.put(b.getTime(), beans);
        }
        Set<Map.Entry<Object, List<DataListBean>>> entrys = dataMap.entrySet();
        for (Map.Entry<Object, List<DataListBean>> entry : entrys) {
            // Each key is turned into text for the group's year, so a null key becomes the text
            // "null".
            result.add(new LivingHistroyBean("" + entry.getKey(), entry.getValue()));
        }
        dataMap.clear();
        // HashMap iteration order is unspecified, so the groups are sorted before they are
        // returned.
        Collections.sort(result);
        return result;
    }

    /**
     * Banner data for one house. toString returns the label.
     */
    public static class BannerItem {
        public String label;
        public String userId;// 用于获取图片url

        /**
         * The first argument is stored as userId.
         */
        public BannerItem(String type, String label) {
            super();
            this.userId = type;
            this.label = label;
        }

        @Override
        public String toString() {
            return label;
        }
    }

    public static class BannerImageFactory implements BannerView.BannerViewFactory<BannerItem> {

        @Override
        public View createView(BannerItem item, int position, ViewGroup parent) {
            // A fresh ImageView is built for each banner item. The chain below is given the
            // application context, the item's userId, the options and this view, and then the view
            // is returned.
            ImageView image = new ImageView(parent.getContext());
            d_2 requestOptions = new d_2()
                    .b(h.c);
            c_2.b(parent.getContext().getApplicationContext())// 设置上下文
                    .a(item.userId) // 这是 item 的 用户编号
                    .a(requestOptions) // 属性配置
                    .a(image); // 图片加载到控件上
            return image;
        }

    }
}
