/*
 * Pull-to-refresh list of tracking entries for one delivery, under a header that shows the courier
 * company and tracking number. setQuery must run before a refresh, since createTask sends
 * deliveryId and handleRefresh picks the detail by logistIndex. The response goes to the base
 * class's onDataLoaded; handleRefresh parses it, fills the header and gives the adapter the
 * entries in reverse order.
 */
package com.selnora.tuchao.modules.main.home.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import almedex.adjcommon.error.ErrorCode;
import almedex.adjcommon.base.BaseAsyncTask;
import almedex.adjcommon.base.BaseListView;
import com.selnora.tuchao.R;
import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.modules.main.home.adapter.BaseListAdapter;
import com.selnora.tuchao.storage.entity.yhddeliver.LogistDetailListInfo;
import com.selnora.tuchao.storage.entity.yhddeliver.LogisticsInfo;
import com.selnora.tuchao.storage.entity.yhddeliver.LogisticsListInfo;
import ycw.base.callback.NotifyListener;
import ycw.base.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 一号店物流列表
 */
public class YhdDeliverList extends BaseListView {
	private long deliveryId;
	private int logistIndex;// 要显示的物流信息的index
	private TextView stateView;// 状态
	private  TextView companyView;// 快递公司
	private  TextView numberView;// 单号
	private  Context context3;
	private TextView telView;
	public void setQuery(long deliveryId, int logistIndex) {
		this.deliveryId = deliveryId;
		this.logistIndex = logistIndex;
	}

	public YhdDeliverList(Context context) {
		this(context,null);
	}

	public YhdDeliverList(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context3=context;
		// Inflated without a parent and added as a list header, so it scrolls along with the rows.
		View header =LayoutInflater.from(context).inflate(R.layout.head_delivery_detail, null);
		stateView = (TextView)header. findViewById(R.id.tv_state);
		companyView =(TextView) header.findViewById(R.id.tv_company);
		numberView =(TextView) header.findViewById(R.id.tv_numble);
		telView =(TextView) header.findViewById(R.id.tv_tel);
		((ListView)getRefreshableView()).addHeaderView(header);
		
	}

	@Override
	public int handleRefresh(Object errorCode, Object result) {
		// Any error code other than NO_ERROR returns -1 and leaves the views as they were.
		if (errorCode != ErrorCode.NO_ERROR) {
			return -1;
		}
		LogisticsListInfo bean = JsonUtils.fromJson(result.toString(), LogisticsListInfo.class);
		if (bean != null) {
			List<LogisticsInfo> infos = bean.getInfos();
			if (infos.size() > 0) {
				// Only the first LogisticsInfo is read, and logistIndex must lie within its detail
				// list.
				LogisticsInfo logisticsInfo = infos.get(0);
				if (logisticsInfo.getLogistDetailListInfos().size() > 0) {// 表明有物流信息
					LogistDetailListInfo detailInfo=(LogistDetailListInfo) logisticsInfo.getLogistDetailListInfos().get(logistIndex);
					// 倒序排列
					List info = new ArrayList();
					// Walks backwards to reverse the order, e.g. entries a, b, c become c, b, a.
					for (int i = detailInfo.getInfo().size()-1; i >=0; i--) {
						info.add(detailInfo.getInfo().get(i));
					}
					// Empty values leave the header text as it was.
					if(!TextUtils.isEmpty(detailInfo.getCompanyname())){
						companyView.setText(detailInfo.getCompanyname());
					}
					if(!TextUtils.isEmpty(detailInfo.getExpressNumber())){
						numberView.setText(detailInfo.getExpressNumber());
					}
					((BaseListAdapter) adapter).setItems(info);
					// Returns the number of entries given to the adapter, which is 0 when the
					// chosen detail has none.
					return info.size();
				}
			}
		}
		// 获取信息有误
		return -1;
	}

	@Override
	public int handleLoadMore(Object error, Object response) {
		return 0;
	}

	@Override
	public BaseAsyncTask createTask(final boolean isRefresh, int page) {
		// The page number is not sent with the request.
		return ApiRequests.getYhdLogistics(context3, deliveryId, new NotifyListener() {
			@Override
			public void onNotify(Object error, Object response) {
				onDataLoaded(isRefresh, error, response);
			}
		});
	}

}
