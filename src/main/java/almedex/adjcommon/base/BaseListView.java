/*
 * A paged list view that subclasses feed through createTask, handleRefresh and handleLoadMore. A
 * refresh asks for page 0, and reaching the last item asks for curPage + 1. The returned task is
 * kept in refreshTask or loadMoreTask, which also blocks a second request of the same kind. When a
 * task reports back through onTaskResult, results from tasks no longer held are dropped; otherwise
 * onDataLoaded lets the subclass consume the data and reads back an item count. That count,
 * compared with pageSize, decides whether curPage advances, whether more pages remain, and which
 * state the footer and the empty or disconnect views show.
 */
package almedex.adjcommon.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import almedex.adjcommon.R;
import almedex.adjcommon.utils.NetworkUtils;
import ycw.base.callback.NotifyListener;
import ycw.base.ui.AdjImageView;
import ycw.base.ui.AdjTextView;
import ycw.base.ui.ListLoadStateView;

public abstract class BaseListView extends com.d.a.a.c_2 {

	protected Context context;
	
	protected BaseAdapter adapter;// 所需要设置的Adapter
	protected ListLoadStateView footerView;// ListView加载更多的View
	protected View emptyView;// ListView加载为空的View
	protected AdjImageView emptyIcon;// icon
	protected TextView emptyText;// ListView加载为空的View
	protected View emptyContent;// ListView加载为空的View内容
	protected View disconnectView;// 重新加载的View
	protected AdjTextView reloadButton;// 重新加载按钮
	protected View loadingView;// 加载进度条

	/**
	 * Used by scrollToTop to run the scroll later on the thread that created the view.
	 */
	private Handler handler = new Handler();// UI线程处理器

	/**
	 * Non-null while a first-page load is pending; refresh does nothing until onDataLoaded or
	 * reset clears it.
	 */
	private BaseAsyncTask refreshTask;// 刷新任务
	private BaseAsyncTask loadMoreTask;

	/**
	 * Page length used to judge whether a load returned a full page; it is 10 unless set by
	 * attribute or by setPageSize.
	 */
	private int pageSize;// 页长度
	private int curPage = 0;// 当前页码
	private boolean showLoadMore;// 是否显示加载更多
	/**
	 * Cleared once a load returns fewer than pageSize items; getNext does nothing while it is
	 * false.
	 */
	protected boolean hasMore = true;// 是否有更多
	private boolean hasEmptyView = true;// 是否设置了空的View
	/**
	 * The field starts true, but a view built with XML attributes defaults it to false.
	 */
	private boolean stateClickable = true;// 是否加载状态View可以点击

	private ItemClickListener itemClickListener;// 点击事件
	private ItemLongClickListener itemLongClickListener;// 长点击事件
	private ReloadListener reloadListener; // 重新加载点击事件

	public BaseListView(Context context) {
		super(context);
		initAttributes(context, null);
	}

	public BaseListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs);
	}

	public void setHasEmptyView(boolean hasEmptyView) {
		this.hasEmptyView = hasEmptyView;
	}

	/**
	 * 初始化基本属性
	 * 
	 * @param attrs
	 */
	private void initAttributes(Context context, AttributeSet attrs) {
		// Defaults used when the view is created without attributes.
		this.showLoadMore = true;
		this.pageSize = 10;
		this.context = context;

		int emptyViewId = R.layout.list_empty_view;
		String loadMode = null;

		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs,
					R.styleable.AdjBaseListView);
			loadMode = a.getString(R.styleable.AdjBaseListView_loadMode);
			showLoadMore = a.getBoolean(R.styleable.AdjBaseListView_showLoadMore, true);
			pageSize = a.getInteger(R.styleable.AdjBaseListView_pageSize, 10);
			emptyViewId = a.getResourceId(R.styleable.AdjBaseListView_emptyView,
					R.layout.list_empty_view);
			stateClickable = a.getBoolean(R.styleable.AdjBaseListView_stateClickable,
					false);
			a.recycle();

		}

		setPullLabel(context.getResources().getString(R.string.pull_to_refresh));
		setReleaseLabel(context.getResources()
				.getString(R.string.release_to_refresh));
		setRefreshingLabel(context.getResources().getString(R.string.isrefreshing));
		((ListView) getRefreshableView()).setHeaderDividersEnabled(false);
		((ListView) getRefreshableView()).setDividerHeight(0);

		if (showLoadMore) {
			footerView = new ListLoadStateView(context);

			// A non-clickable footer is added as not selectable, so taps on it produce no item
			// click.
			if (stateClickable) {
				((ListView) getRefreshableView()).addFooterView(footerView);
			} else {
				((ListView) getRefreshableView()).addFooterView(footerView,
						null, false);
			}
		}

		setEmptyLayout(context, emptyViewId);
		
		// With a network available, the empty view's children and the loading view are hidden so
		// no empty message shows before the first load returns.
		if(NetworkUtils.getInstance(context).isNetworkAvailable()){
			setEmptyChildrenVisible(false);
		}
		

		// loadMoreOnly listens only for the last item and loadOnce sets no listener. Any other
		// value, including none, wires both the refresh listener and load-more.
		if ("loadMoreOnly".equals(loadMode)) {
			setMode(2);
			setOnLastItemVisibleListener(new com.d.a.a.b_2.a_2() {

				@Override
				public void a() {
					getNext();
				}
			});
		} else if ("loadOnce".equals(loadMode)) {
			setMode(0);
		} else {

			setOnRefreshListener(new com.d.a.a.b_2.b_3() {

				@Override
				public void a() {
					refresh();
				}
			});

			setOnLastItemVisibleListener(new com.d.a.a.b_2.a_2() {
				@Override
				public void a() {
					getNext();
				}
			});
		}

		((ListView) getRefreshableView())
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> adapterView,
							View view, int position, long id) {
						// Positions count header rows, so they are shifted: with one header,
						// position 3 is item 2. Header and footer taps fall outside
						// 0..getCount()-1 and are ignored.
						int pos = position
								- ((ListView) getRefreshableView())
										.getHeaderViewsCount();
						if (adapter != null) {
							if (pos >= 0 && pos < adapter.getCount()) {
								if (itemClickListener != null) {
									itemClickListener.onItemClick2(pos);
								}
							}
						}
					}
				});

		((ListView) getRefreshableView())
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {

						int pos = position
								- ((ListView) getRefreshableView())
										.getHeaderViewsCount();
						if (adapter != null) {
							if (pos >= 0 && pos < adapter.getCount()) {
								if (itemLongClickListener != null) {
									itemLongClickListener.onItemLongClick2(pos);
								}
							}
						}

						// Always reports the long click as consumed, even when no listener runs.
						return true;
					}
				});

	}

	protected int getPageSize() {
		return pageSize;
	}

	public void setListAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
		((ListView) getRefreshableView()).setAdapter(adapter);
	}

	/**
	 * 设置EmptyView属性视图
	 * 
	 * @param context
	 * @param emptyLayout
	 */
	public void setEmptyLayout(Context context, int emptyLayout) {
		// Inflated without a parent. An id missing from the layout leaves its field null, which
		// setEmptyMessage and setEmptyChildrenVisible check for.
		emptyView = LayoutInflater.from(context).inflate(emptyLayout, null);
		emptyText = (TextView) emptyView.findViewById(R.id.tv_content);
		emptyIcon = (AdjImageView) emptyView.findViewById(R.id.icon);
		emptyContent = emptyView.findViewById(R.id.ll_content);
		loadingView = emptyView.findViewById(R.id.pb_loading);

		setEmptyView(emptyView);

		// Children start hidden; the hide is posted, so it takes effect after this call returns.
		hideEmptyChildren();
	}

	public void setEmptyMessage(CharSequence message, int icon) {
		if (emptyText != null) {
			this.emptyText.setText(message);
		}
		if (emptyIcon != null) {
			this.emptyIcon.setImage(icon);
		}
	}

	public void hideEmptyChildren() {
		if (hasEmptyView && loadingView != null) {
			// Runs later on the UI thread. hasEmptyView is read again at run time, so a
			// setHasEmptyView(false) in between cancels the hide.
			loadingView.post(new Runnable() {
				@Override
				public void run() {
					if (hasEmptyView) {
						if (emptyView instanceof ViewGroup) {
							ViewGroup viewGroup = (ViewGroup) emptyView;
							for (int i = 0; i < viewGroup.getChildCount(); i++) {
								((ViewGroup) emptyView).getChildAt(i)
										.setVisibility(View.GONE);
							}
						}
					}
				}
			});

		}
	}

	public void setEmptyChildrenVisible(boolean b) {
		if (emptyView instanceof ViewGroup) {
			ViewGroup viewGroup = (ViewGroup) emptyView;
			for (int i = 0; i < viewGroup.getChildCount(); i++) {
				((ViewGroup) emptyView).getChildAt(i).setVisibility(
						b ? View.VISIBLE : View.GONE);
			}
		}
		// The loading view is hidden last, so it stays hidden even when b shows the other
		// children.
		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
		}
	}

	/** Redraws the rows after the adapter's data changed. */
	public void notifyListChanged() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	public void scrollToTop() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				((ListView) getRefreshableView()).setSelectionFromTop(0, 0);
			}
		});
	}

	public void refresh() {
		// Ignored while a refresh is pending. A pending load-more is cancelled and dropped so its
		// late result is not applied to the reset page count.
		if (refreshTask == null) {
			if (loadMoreTask != null) {
				loadMoreTask.cancel(true);
				loadMoreTask = null;
			}
			curPage = 0;
			hasMore = true;
			refreshTask = createTask(true, getCurPage());
		}
	}

	public void reloadFirstPage() {
		if (loadMoreTask != null) {
			loadMoreTask.cancel(true);
			loadMoreTask = null;
		}
		curPage = 0;
		hasMore = true;
		// Unlike refresh, this replaces a pending refresh without cancelling it; the old task's
		// result is then dropped by the identity check in onTaskResult.
		refreshTask = createTask(true, getCurPage());
	}

	public void getNext() {
		// Requests curPage + 1 only when nothing is loading more and pages remain. If createTask
		// returns null, loadMoreTask stays null so a later call can try again, and the footer is
		// left unchanged.
		if (loadMoreTask == null && hasMore) {
			loadMoreTask = createTask(false, getNextPage());
			if (loadMoreTask != null && footerView != null) {
				footerView.setStateLoading();
			}
		}
	}

	public void onDataLoaded(boolean refresh, Object params, Object result) {
		i();
		setEmptyChildrenVisible(true);

		int cnt = -1;

		if (refresh) {
			cnt = handleRefresh(params, result);
			// Clearing the task field here re-enables the next request of that kind.
			refreshTask = null;
		} else {
			cnt = handleLoadMore(params, result);
			loadMoreTask = null;
		}

		// -1 表示加载失败
		if (cnt != -1) {
			updateLoadState(refresh, cnt);
		} else {
			// The disconnect view replaces the empty view. A failed load-more also puts the footer
			// back to normal so that reaching the end can retry.
			showDisconnect();
			if (!refresh && footerView != null) {
				footerView.setStateNormal();
			}
		}
	}

	private void showDisconnect() {
		// Inflated once and reused; the click listener is set again on every call.
		if (disconnectView == null) {
			disconnectView = LayoutInflater.from(context).inflate(
					R.layout.list_disconnect_view, null);

			reloadButton = (AdjTextView) disconnectView
					.findViewById(R.id.btn_reload);

		}

		disconnectView.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);

		reloadButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A registered reload listener takes precedence over the built-in refresh.
				if (reloadListener != null) {
					reloadListener.onReload();
				} else {
					refresh();
				}
			}
		});

		setEmptyView(disconnectView);
	}

	private void hideDisconnect() {
		// Restores the normal empty view before each result is applied; a failed result swaps the
		// disconnect view back in.
		emptyView.setVisibility(View.VISIBLE);
		setEmptyView(emptyView);

		if (disconnectView != null) {
			disconnectView.setVisibility(View.GONE);
		}
	}

	public void onTaskResult(boolean refresh, Object params, Object result,
			BaseAsyncTask task) {
		// Results of tasks cancelled or replaced by reset, refresh or reloadFirstPage no longer
		// match either field and are dropped.
		if (task == loadMoreTask || task == refreshTask) {
			hideDisconnect();
			onDataLoaded(refresh, params, result);
		}
	}

	private void updateLoadState(boolean refresh, int cnt) {
		// Example with pageSize 10: a load-more returning 10 moves curPage from 1 to 2 and keeps
		// the footer normal, while one returning 4 clears hasMore and shows no more. A refresh
		// never advances curPage, so after a full first page the next request is for page 1.
		if (cnt >= pageSize) {// 如果当前加载条目不少于1页
			if (!refresh) {
				curPage++;
			}
			if (footerView != null) {
				footerView.setStateNormal();
			}
		} else {// 只有这一页
			hasMore = false;
			if (footerView != null) {
				footerView.setStateNoMore();
			}
		}
	}

	public int getCurPage() {
		return curPage;
	}

	public int getNextPage() {
		return curPage + 1;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	/**
	 * Sets the base for getNext, which requests page + 1; it neither cancels nor starts any task.
	 */
	public void setPage(int page) {
		this.curPage = page;
	}

	public void setOnItemClickListener(ItemClickListener listener) {
		this.itemClickListener = listener;
	}

	public void setOnItemLongClickListener(ItemLongClickListener listener) {
		this.itemLongClickListener = listener;
	}

	public void setOnReloadClickListener(ReloadListener listener) {
		this.reloadListener = listener;
	}

	public void reset() {
		this.hasMore = true;
		curPage = 0;
		if (footerView != null) {
			footerView.setStateNormal();
		}

		// Cancelled tasks are also forgotten, so any result they still deliver fails the check in
		// onTaskResult.
		if (refreshTask != null) {
			refreshTask.cancel(true);
		}
		if (loadMoreTask != null) {
			loadMoreTask.cancel(true);
		}

		refreshTask = null;
		loadMoreTask = null;

		scrollToTop();
	}

	/**
	 * 
	 * @Title: handleRefresh
	 * @Description: 处理刷新的数据
	 * @param params
	 * @param result
	 * @return int 返回类型
	 */
	public abstract int handleRefresh(Object params, Object result);

	/**
	 * 
	 * @Title: createTask
	 * @Description: 创建异步任务
	 * @param refresh
	 * @param cur
	 * @return BaseAsyncTask 返回类型
	 */
	public abstract BaseAsyncTask createTask(boolean refresh, int cur);

	/**
	 * 
	 * @Title: handleLoadMore
	 * @Description: 处理加载更多的数据
	 * @param params
	 * @param result
	 * @return int 返回类型
	 */
	public abstract int handleLoadMore(Object params, Object result);

	/**
	 * Holds a task reference set through a chaining setter; onNotify does nothing here.
	 */
	public class TaskNotifier implements NotifyListener {

		private BaseAsyncTask task;

		public TaskNotifier setTask(BaseAsyncTask task) {
			this.task = task;
			return this;
		}

		public BaseAsyncTask getTask() {
			return task;
		}

		@Override
		public void onNotify(Object arg1, Object arg2) {
		}

	}

	public interface ItemClickListener {
		void onItemClick2(int pos);
	};

	public interface ItemLongClickListener {
		void onItemLongClick2(int pos);
	};

	public interface ReloadListener {
		void onReload();
	}
}
