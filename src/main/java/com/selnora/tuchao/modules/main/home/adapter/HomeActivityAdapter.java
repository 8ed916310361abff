/*
 * Backs the home feed list with a flat items list built from HomeInfo: a "banner" marker, a
 * "divide" marker, then for each activity its header object followed by its BannerInfo entries.
 * getItemViewType maps each item to a row type, and getView creates and binds a matching custom
 * view; an empty list yields one shared blank Space row. Binding attaches handlers for reminders,
 * analytics events, visit counts and URL routing, and each bound PrefectureItemView is recorded so
 * that release can stop its countdown. setHomeInfo has to come first, since the banner and
 * recommend rows read homeInfo and findBannerAt reads activities.
 */
package com.selnora.tuchao.modules.main.home.adapter;

import android.content.Context;
import android.graphics.Point;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Space;

import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.api.AppCommand;
import com.selnora.tuchao.listener.GoodListener;
import com.selnora.tuchao.listener.PointListener;
import com.selnora.tuchao.listener.ToggleListener;
import com.selnora.tuchao.helper.ReminderManager;
import com.selnora.tuchao.analytics.AnalyticsHelper;
import com.selnora.tuchao.link.UrlRouter;
import com.selnora.tuchao.modules.main.home.widget.DividerView;
import com.selnora.tuchao.modules.main.home.widget.LabelView;
import com.selnora.tuchao.modules.main.home.widget.PrefectureItemView;
import com.selnora.tuchao.modules.main.home.widget.SingleGoodItem;
import com.selnora.tuchao.modules.main.panel.RecommendPanelView;
import com.selnora.tuchao.modules.main.panel.ServiceBannerView;
import com.selnora.tuchao.storage.entity.BannerInfo;
import com.selnora.tuchao.storage.entity.GoodDetailInfo;
import com.selnora.tuchao.storage.entity.GoodInfo;
import com.selnora.tuchao.storage.entity.HomeActivityInfo;
import com.selnora.tuchao.storage.entity.HomeInfo;

import java.util.ArrayList;
import java.util.List;

public class HomeActivityAdapter extends BaseAdapter {
    private Context context;
    private List<HomeActivityInfo> activities;
    /**
     * Mixes marker Strings, HomeActivityInfo headers and BannerInfo entries; getItemViewType tells
     * them apart by class and by string value.
     */
    private List<Object> items;
    private View spaceView;
    /**
     * Holds every PrefectureItemView passed to bindActivity, so that release can stop their
     * countdowns. release sets this list to null, so nothing may be bound after release.
     */
    private List<PrefectureItemView> boundViews;
    private PointListener cartListener;
    private boolean enabled = true;
    private HomeInfo homeInfo;

    public HomeActivityAdapter(Context context) {
        this.context = context;
        spaceView = new Space(context);
        items = new ArrayList<>();
        boundViews = new ArrayList<>();
    }

    @Override
    public int getItemViewType(int position) {
        // Types: 0 is an empty list, 1 an activity header, 2 any other object, 3 a BannerInfo, 4
        // the "banner" marker, 5 "divide" and 6 "recommend". getViewTypeCount returns 7, which
        // makes each value from 0 to 6 a valid recycling bucket; adding a type needs that count
        // raised.
        int type = 0;
        if (items == null || items.size() == 0) {
            return type;
        }
        Object item = getItem(position);
        if (item instanceof HomeActivityInfo) {
            type = 1;
        } else if (item instanceof BannerInfo) {
            type = 3;
        } else if (item instanceof String && "banner".equals(item)) {
            type = 4;
        } else if (item instanceof String && "divide".equals(item)) {
            type = 5;
        } else if (item instanceof String && "recommend".equals(item)) {
            type = 6;
        } else {
            type = 2;
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        return 7;
    }

    @Override
    public int getCount() {
        // Reports one row when there are no items, so the list shows the blank Space view; getItem
        // must not be called in that state because the list is empty.
        return null == items || items.size() == 0 ? 1 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final int type = getItemViewType(position);
        if (type == 0) {
            // The same Space instance is returned every time and is not recycled through
            // convertView.
            return spaceView;
        }
        // convertView is reused without checking its class. This relies on the list handing back
        // only views of the same type, which getItemViewType and getViewTypeCount provide.
        View view = convertView;
        if (view == null) {
            if (type == 1) {
                view = new LabelView(context);
            } else if (type == 2) {
                view = new SingleGoodItem(context);
            } else if (type == 4) {
                view = new ServiceBannerView(context);
            } else if (type == 6) {
                view = new RecommendPanelView(context);
            } else if (type == 5) {
                view = new DividerView(context);
            } else {
                // Type 3 (BannerInfo) and any unlisted type fall through to a PrefectureItemView
                // here.
                view = new PrefectureItemView(context);
            }
        }

        if (type == 1) {
            bindTitle(view, position);
        } else if (type == 2) {
            bindGoodItem(view, position);

        } else if (type == 4) {
            bindBanner(view, position);
        } else if (type == 6) {
            bindRecommend(view, position);
        } else if (type == 5) {
            // the divider has nothing to bind
        } else {
            bindActivity(view, position);
        }
        return view;
    }

    /**
     * homeInfo must not be null. When it has no activity list, it is still stored, but items are
     * not rebuilt and no refresh is sent.
     */
    public void setHomeInfo(HomeInfo homeInfo) {
        this.homeInfo = homeInfo;
        if (null != homeInfo.getLstActivity()) {
            this.activities = homeInfo.getLstActivity();
            rebuildItems();
            notifyDataSetChanged();
        }
    }

    public void setCartListener(PointListener cartListener) {
        this.cartListener = cartListener;
    }

    public void release() {
        if (null != boundViews) {
            for (PrefectureItemView view : boundViews) {
                view.stopCountDown();
            }
            boundViews.clear();
        }
        boundViews = null;
    }

    /**
     * For two activities with 2 and 1 banners, the items are banner, divide, the first header, its
     * 2 banners, the second header and its banner: 7 rows. Every item is also written to the debug
     * log.
     */
    private void rebuildItems() {
        items.clear();
        items.add("banner");
        items.add("divide");
        for (int i = 0; i < activities.size(); i++) {
            HomeActivityInfo activityInfo = activities.get(i);
            items.add(activityInfo);
            for (BannerInfo info : activityInfo.getLstActivity()) {
                items.add(info);
            }
        }
        for (int i = 0; i < items.size(); i++) {
            Log.d("hometraceshouye", items.get(i).toString());
        }
    }

    /**
     * Starts at 1, after the two marker rows, then counts 1 per activity, then 1 per banner whose
     * parse URL is 0 or that banner's goods count otherwise. It returns the first banner at which
     * the running count reaches position, or null past the end. For example, one activity with
     * two parse-URL-0 banners at position 4 gives count 2, 3, then 4, so the second banner is returned.
     */
    private BannerInfo findBannerAt(final int position) {
        int count = 1;
        for (HomeActivityInfo activityInfo : activities) {
            count++;
            for (final BannerInfo info : activityInfo.getLstActivity()) {
                if (info.getParseUrl() == 0) {
                    count++;
                } else {
                    count += null == info.getLstGood() ? 0 : info.getLstGood().size();
                }
                if (count >= position) {
                    return info;
                }
            }
        }
        return null;
    }

    private void bindBanner(View v, final int position) {
        ServiceBannerView bannerView = (ServiceBannerView) v;
        bannerView.setData(homeInfo);
    }

    private void bindRecommend(View v, final int position) {
        RecommendPanelView panelView = (RecommendPanelView) v;
        panelView.setData(homeInfo);
    }

    private void bindTitle(View v, int position) {
        Log.d("hometrace", position + "..........");
        LabelView labelView = (LabelView) v;
        HomeActivityInfo info = (HomeActivityInfo) getItem(position);
        labelView.setTitle(info.getSubTitle());
    }

    private void bindGoodItem(View v, final int position) {
        SingleGoodItem singleGoodItem = (SingleGoodItem) v;
        GoodInfo item = (GoodInfo) getItem(position);
        singleGoodItem.setGoodInfo(item);
        // onGoodSelectedAt records an analytics event and passes the touch point to cartListener
        // only when AppCommand accepts the good's detail. onGoodSelected records the district
        // event for this list position and opens the good's detail page.
        singleGoodItem.setOnFbiItemClickListener(new GoodListener() {
            @Override
            public void onGoodSelectedAt(GoodInfo goodInfo, Point point) {
                AnalyticsHelper.reportEvent(context, "kUMFBIAddToCart");
                GoodDetailInfo d_info = new GoodDetailInfo();
                d_info.setGoodInfo(goodInfo);
                if (AppCommand.isGoodDetailAvailable(context, d_info)) {
                    if (null != cartListener) {
                        cartListener.onPointSelected(point);
                    }
                }
            }

            @Override
            public void onGoodSelected(GoodInfo goodInfo) {
                onBannerClicked(position);
                AppCommand.openGoodDetail(context, goodInfo, "HomeActivityTheme");
            }
        });
    }

    private void bindActivity(View v, final int position) {
        boundViews.add((PrefectureItemView) v);
        final BannerInfo banner = (BannerInfo) getItem(position);
        final long id = banner.getId();
        // The follow toggle starts from the reminder state ReminderManager holds for this banner,
        // and each toggle writes the change back to it.
        boolean follow = ReminderManager.getInstance().isReminderSet(banner);
        ((PrefectureItemView) v).bind(banner, follow);
        ((PrefectureItemView) v).setOnFollowClickListener(new ToggleListener() {
            @Override
            public void onToggle(boolean toggleTo) {
                AnalyticsHelper.reportEvent(context, "kumFollowSpecialYard");
                if (toggleTo) {
                    ReminderManager.getInstance().setReminder(banner);
                } else {
                    ReminderManager.getInstance().cancelReminder(banner);
                }
            }
        });
        ((PrefectureItemView) v).setOnOpenPrefectureClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(id);
                UrlRouter.getInstance().openUrl(context, banner.getUrl(), "HomeActivityTheme");
            }
        });
        // A click on the row also records the district event, which the open-prefecture button
        // does not; both count a visit through the API before routing to the banner URL.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.f.b.e_2.a(id + "", new Object[0]);
                openActivity(id);
                onBannerClicked(position);
                UrlRouter.getInstance().openUrl(context, banner.getUrl(), "HomeActivityTheme");
            }
        });
    }

    private void openActivity(long id) {
        ApiRequests.incrementVisitCount(context, id, null);
    }

    /**
     * Reports the banner's type and title joined as one string; nothing is reported when
     * findBannerAt returns no banner for the position.
     */
    private void onBannerClicked(int position) {
        BannerInfo info = findBannerAt(position);
        if (null != info) {
            AnalyticsHelper.reportEventWithValue(context, "kumDistrict", info.getType() + info.getTitle());
        }
    }
}
