package com.selnora.tuchao.modules.im.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 聊天列表
 */
public class ChatList extends ListView {
    private Context context;
    private LoadMoreListener loadMoreListener;

    public ChatList(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupList(context);
    }

    private void setupList(Context context) {
        this.context = context;
        // Both calls clear the divider so chat rows sit flush with no gap between them.
        setDivider(null);
        setDividerHeight(0);

        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Fires when row 0 is the first visible row of a list longer than the screen.
                // onScroll runs on every scroll step and layout pass, so onLoadMore can be called
                // many times while the top shows and must tolerate repeated calls.
                if (firstVisibleItem == 0) {
                    if (visibleItemCount < totalItemCount) {
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                    }
                }
            }
        });
    }

    /**
     * A callback runs when scrolled to the top
     */
    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }

}
