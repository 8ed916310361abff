/*
 * Builds one feed from notices and banners for a list view. Every setter or update first changes
 * notices or banners, then rebuilds the flat items list, then notifies the view. getItemViewType
 * maps each entry to one of four row types: 0 for a notice drawn by PostWidget, 3 for a notice of
 * type "life" drawn by HeadLineItem, 2 for a banner drawn by TopicItem, and 1 for the placeholder
 * row shown when there are no items and showEmpty is set. The stored listeners are attached to a
 * row each time it is bound.
 */
package com.selnora.tuchao.modules.main.life.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnora.tuchao.listener.ToggleDecider;
import com.selnora.tuchao.listener.ItemListener;
import com.selnora.tuchao.listener.SelectionListener;
import com.selnora.tuchao.modules.main.life.widget.HeadLineItem;
import com.selnora.tuchao.modules.main.life.widget.PostWidget;
import com.selnora.tuchao.modules.main.life.widget.TopicItem;
import com.selnora.tuchao.storage.entity.BannerInfo;
import com.selnora.tuchao.storage.entity.NoticeInfo;
import com.selnora.tuchao.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class NoticeListAdapter extends BaseAdapter {
    private Context context;

    private View emptyView;
    private List<Object> items;
    private List<NoticeInfo> notices;
    private List<BannerInfo> banners;
    private boolean showEmpty = true;
    private boolean showAction = false;

    private ToggleDecider likeListener;
    private ItemListener operateListener;
    private SelectionListener picClickListener;
    private TopicItem.BigEventClickListener bigEventListener;
    private HeadLineItem.HeadLineClickListener headLineListener;

    public NoticeListAdapter(Context context) {
        this.context = context;
        // A bare TextView is the placeholder row. getView returns this same instance whenever the
        // feed is empty.
        emptyView = new TextView(context);
        CommonUtils.setViewSize(emptyView, -1, 1);
    }


    public void setNotices(List<NoticeInfo> notices) {
        this.notices = notices;
        rebuildItems();
        notifyDataSetChanged();
    }

    public void setBanners(List<BannerInfo> banners) {
        this.banners = banners;
        rebuildItems();
        notifyDataSetChanged();
    }

    /**
     * Doesn't notify; the flag reaches a row the next time that row is bound.
     */
    public void setShowAction(boolean showAction) {
        this.showAction = showAction;
    }

    /**
     * Adds into the same list object that setNotices received, so the caller's list grows too. A
     * new list is created only when none was set.
     */
    public void appendNotices(List<NoticeInfo> notices) {
        if (this.notices == null) {
            this.notices = new ArrayList<NoticeInfo>();
        }
        this.notices.addAll(notices);
        rebuildItems();
        notifyDataSetChanged();
    }

    // Merges notices and up to three banners: first at the top, the others at positions 4 and 6
    private void rebuildItems() {
        // Rebuilt from scratch on each call. Example with notices N0..N4 and banners B0..B2: after
        // addAll the list is N0..N4; B0 at 0 gives B0,N0,N1,N2,N3,N4; B1 at 4 gives
        // B0,N0,N1,N2,B1,N3,N4; B2 at 6 gives B0,N0,N1,N2,B1,N3,B2,N4.
        items = new ArrayList<Object>();
        if (notices == null && banners == null) {
            return;
        }
        int count = 0;
        if (banners != null) {
            count = banners.size();
        }

        // Notices go in first, so the banner indices below count positions in the merged list.
        // With 4 or more banners, only the first three are shown.
        if (notices != null) {
            items.addAll(notices);
        }

        if (count == 1) {
            items.add(0, banners.get(0));
        } else if (count == 2) {
            items.add(0, banners.get(0));
            insertBanner(4, 1);
        } else if (count >= 3) {
            items.add(0, banners.get(0));
            insertBanner(4, 1);
            insertBanner(6, 2);
        }
    }

    /**
     * When the merged list is shorter than index, the banner is appended instead. Example with one
     * notice and three banners: B0,N0 has size 2, below 4, so B1 goes to the end; size 3 is below
     * 6, so B2 also goes to the end.
     */
    private void insertBanner(int index, int pos) {
        if (items.size() >= index) {
            items.add(index, banners.get(pos));
        } else {
            items.add(banners.get(pos));
        }
    }

    public void setShowEmpty(boolean show) {
        this.showEmpty = show;
    }

    /**
     * Matches notices by id. On remove, the first match is deleted and the loop breaks at once,
     * because continuing a for-each after removing would throw ConcurrentModificationException.
     * Otherwise every match gets its like flag (1 or 0), like count and comment count overwritten.
     */
    public void updateNotice(boolean remove, long noticeId, boolean isLike, int likeNum, int comment) {
        if (this.notices != null) {
            for (NoticeInfo notice : notices) {
                if (notice.getId() == noticeId) {
                    if (remove) {
                        this.notices.remove(notice);
                        break;
                    } else {
                        notice.setLike(isLike ? 1 : 0);
                        notice.setEnjoyNum(likeNum);
                        notice.setDiscussNum(comment);
                    }
                }
            }
            rebuildItems();
            notifyDataSetChanged();
        }
    }

    /**
     * Changes the stored like count by one instead of taking a new total. For example, enjoyNum 7
     * becomes 8 for a like and 6 for an unlike. Every notice with a matching id is changed.
     */
    public void updateLike(long noticeId, boolean isLike) {
        if (this.notices != null) {
            for (NoticeInfo notice : notices) {
                if (notice.getId() == noticeId) {
                    int num = notice.getEnjoyNum();
                    num = isLike ? ++num : --num;
                    notice.setEnjoyNum(num);
                    notice.setLike(isLike ? 1 : 0);
                }
            }
            rebuildItems();
            notifyDataSetChanged();
        }
    }

    /**
     * Every notice with the given id gets state 3. The rebuild and notify then redraw the affected
     * rows.
     */
    public void updateNoticeState(long noticeId) {
        if (this.notices != null) {
            for (NoticeInfo notice : notices) {
                if (notice.getId() == noticeId) {
                    notice.setState(3);
                }
            }
            rebuildItems();
            notifyDataSetChanged();
        }
    }

    /**
     * Stores 1 when isOff is true and 0 otherwise, on every notice with a matching id.
     */
    public void updateIdleState(long noticeId, boolean isOff) {
        if (this.notices != null) {
            for (NoticeInfo notice : notices) {
                if (notice.getId() == noticeId) {
                    notice.setIdleState(isOff ? 1 : 0);
                }
            }
            rebuildItems();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        int type = 0;
        int count = 0;
        if (items != null) {
            count = items.size();
        }
        // An empty feed with showEmpty set has exactly one position, which is the placeholder type
        // 1. If showEmpty is off, getCount is 0 and this method isn't reached.
        if (count <= 0 && showEmpty) {
            return 1;
        }

        // Any entry that is neither a notice nor a banner falls through as type 0.
        Object object = items.get(position);
        if (object instanceof NoticeInfo) {
            NoticeInfo notice = (NoticeInfo) object;
            if ("life".equals(notice.getType())) {
                type = 3;
            } else {
                type = 0;
            }
        } else if (object instanceof BannerInfo) {
            type = 2;
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        // Covers types 0 to 3. The list view needs every value from getItemViewType to be below
        // this count, so a new type must raise it.
        return 4;
    }

    @Override
    public int getCount() {
        int count = 0;
        if (items == null) {
            count = 0;
        } else {
            count = items.size();
        }
        // Reports one row for the placeholder when the feed is empty and showEmpty is set.
        if (count == 0 && showEmpty) {
            count = 1;
        }

        Log.d("NoticeListAdapter", "size = " + count);

        return count;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);

        if (type == 1) {
            return emptyView;
        }

        // The list view only passes back a recycled view of the same type, so the casts in the
        // bind methods match the view created here.
        if (convertView == null) {
            if (type == 2) {
                convertView = new TopicItem(context);
            } else if (type == 0) {
                convertView = new PostWidget(context);
            } else if (type == 3) {
                convertView = new HeadLineItem(context);
            }
        }

        // Type 0 and any unmatched type go to bindPost.
        if (type == 2) {
            bindTopic(convertView, position);
        } else if (type == 3) {
            bindHeadLine(convertView, position);
        } else {
            bindPost(convertView, position);
        }
        return convertView;
    }


    /**
     * Listeners are reassigned on every bind, so a recycled row never keeps the callbacks from a
     * previous binding. Text is capped at six lines.
     */
    private void bindPost(View convertView, int position) {
        NoticeInfo item = (NoticeInfo) getItem(position);
        PostWidget pw = (PostWidget) convertView;
        pw.setMaxLines(6);
        pw.setNotice(item, showAction);
        pw.setOnLikeClickListener(likeListener);
        pw.setOnPicClickListener(picClickListener);
        pw.setOnOperateListener(operateListener);
    }

    private void bindTopic(View convertView, int position) {
        BannerInfo banner = (BannerInfo) getItem(position);
        TopicItem topic = (TopicItem) convertView;
        topic.set(banner);
        topic.setOnBigEventClickListener(bigEventListener);
    }

    private void bindHeadLine(View convertView, int position) {
        NoticeInfo item = (NoticeInfo) getItem(position);
        HeadLineItem headLine = (HeadLineItem) convertView;
        headLine.set(item);
        headLine.setOnLikeClickListener(likeListener);
        headLine.setOnHeadLineClickListener(headLineListener);
    }

    public void setLikeListener(ToggleDecider listener) {
        this.likeListener = listener;
    }

    public void setOperateListener(ItemListener listener) {
        this.operateListener = listener;
    }

    public void setPicClickListener(SelectionListener listener) {
        this.picClickListener = listener;
    }

    public void setBigEventListener(TopicItem.BigEventClickListener listener) {
        this.bigEventListener = listener;
    }

    public void setHeadLineListener(HeadLineItem.HeadLineClickListener listener) {
        this.headLineListener = listener;
    }
}
