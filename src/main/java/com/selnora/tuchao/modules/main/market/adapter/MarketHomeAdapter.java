/*
 * Shows a market home list built from recommendation results: a title row first, then for each
 * recommendation a large image, an optional horizontal row of its foods, and a divider. setData
 * flattens the results into a mixed object list. getItemViewType tells the entries apart by their
 * runtime type and marker strings, and getView creates or reuses a view for each type. Tapping a
 * large image opens a subject screen with that recommendation's id, and food rows pass the host
 * listener and close status to a nested ShopAdapter.
 */
package com.selnora.tuchao.modules.main.market.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Space;

import com.selnora.tuchao.R;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.link.UrlParams;
import com.selnora.tuchao.modules.main.home.widget.DividerTwoView;
import com.selnora.tuchao.modules.main.home.widget.LabelView;
import com.selnora.tuchao.modules.main.market.activity.MarketSubjectActivity;
import com.selnora.tuchao.modules.main.market.bean.FoodDetail;
import com.selnora.tuchao.modules.main.market.bean.RecommendFoodDetailResult;
import com.selnora.tuchao.modules.main.market.callback.MarketHostListener;

import java.util.ArrayList;
import java.util.List;

import ycw.base.ui.AdjImageView;

public class MarketHomeAdapter extends BaseAdapter {
	private Context context;
	private View spacer;
	/**
	 * Holds String markers, RecommendFoodDetailResult objects and List<FoodDetail> rows, in
	 * display order.
	 */
	private List<Object> items;
	private List<RecommendFoodDetailResult> recommendList;
	/**
	 * Taken from the first recommendation only and passed to every food row's adapter as its mode.
	 */
	private int closeStatus;
	private AdjImageView singleImage;
	private boolean enabled=true;
	/**
	 * Read when each food row is bound, so rows bound before setListener is called get the earlier
	 * value.
	 */
	private MarketHostListener listener;
	public MarketHomeAdapter(Context context) {
		this.context = context;
		spacer = new Space(context);
		items = new ArrayList<Object>();
	}

	@Override
	public int getItemViewType(int position) {
		int ret = 0;
		// With no data the list shows one placeholder row of type 0, so getItem is never reached
		// on an empty list.
		if (items == null || items.size() == 0)
			ret = 0;
		else {
			Object obj = getItem(position);
			if (obj instanceof String && "label".equals(obj)) {
				ret = 1;
			} else if (obj instanceof String && "divide".equals(obj)) {
				ret = 4;
			} else if (obj instanceof RecommendFoodDetailResult) {
				ret = 2;
			} else {
				ret = 3;
			}
		}
		return ret;
	}

	@Override
	public int getViewTypeCount() {
		// Must cover the type values 0 to 4 returned by getItemViewType.
		return 5;
	}

	@Override
	public int getCount() {
		// Reports one row when empty so the type 0 spacer can be shown.
		return (items != null && items.size() != 0) ? items.size() : 1;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		View view = null;
		// The single Space made in the constructor is returned and convertView is ignored.
		if (type == 0) {
			view = spacer;
		} else {
			if (convertView == null) {
				if (type == 1) {
					view = new LabelView(context);
				} else if (type == 2) {
					view = LayoutInflater.from(context).inflate(R.layout.market_single_image, parent, false);
				} else if (type == 4) {
					view = new DividerTwoView(context);
				} else {
					// 商品列表
					view = LayoutInflater.from(context).inflate(R.layout.market_shop_recylist, parent, false);
				}

			} else
				view = convertView;

			if (type == 1)
				bindLabel(view, position);
			else if (type == 2) {
				bindSingleItem(view, position);
			}	else if (type == 4) {
				//DO NOTHING

			} else
				bindGoodsRow(view, position);
		}

		return view;
	}

	// 商品列表
	private void bindGoodsRow(View view, int position) {
		// Unchecked cast, which holds because type 3 entries are always the food lists added by
		// buildItems.
		List<FoodDetail> list = (List<FoodDetail>) getItem(position);
		RecyclerView recyclerV = (RecyclerView) view.findViewById(R.id.recycler_goods);
		// A new layout manager and ShopAdapter are made on every bind, so a recycled row never
		// keeps another row's foods.
		LinearLayoutManager linear = new LinearLayoutManager(context);
		linear.setOrientation(LinearLayoutManager.HORIZONTAL);
		recyclerV.setLayoutManager(linear);
		ShopAdapter adapter = new ShopAdapter(context, list);
		adapter.setCartAnimator(listener);
		adapter.setMode(closeStatus);
		recyclerV.setAdapter(adapter);
	}

	//推荐大图
	private void bindSingleItem(View view, int position) {
		final RecommendFoodDetailResult food= (RecommendFoodDetailResult) getItem(position);
		singleImage= (AdjImageView) view.findViewById(R.id.market_single_img);
		singleImage.setImage(food.getSmallPicture());
		// The listener captures this position's food, so a reused view opens the recommendation it
		// was last bound to.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Log.d("lenghuoCart","推荐大图的id="+food.getId());
				ActivityLauncher.startActivityWithExtras(context, MarketSubjectActivity.class, new UrlParams().put("id", food.getId()));
			}
		});
	}

	public void setData(List<RecommendFoodDetailResult> list) {
		// A null or empty list is ignored and the previous rows stay on screen.
		if (list != null && list.size() > 0) {
			this.recommendList = list;
			closeStatus = list.get(0).getIsClose();
			buildItems();
			notifyDataSetChanged();
		}
	}

	private void buildItems() {
		// Example: two recommendations, the first with three foods and the second with none, give
		// label, R1, list1, divide, R2, divide, which is six rows of types 1, 2, 3, 4, 2, 4.
		items.clear();
		items.add("label");
		for (int i = 0; i < recommendList.size(); i++) {
			RecommendFoodDetailResult recommend = recommendList.get(i);
			items.add(recommend);
			List<FoodDetail> foodDetailList = recommend.getFoodDetailList();
			// Recommendations with no foods get no row, so the divider follows the image directly.
			if (foodDetailList != null && foodDetailList.size() > 0) {
				items.add(foodDetailList);
			}
			items.add("divide");
		}
		for (int m = 0; m < items.size(); m++) {
			Log.d("legnhuoshouye", items.get(m).toString());
		}
	}

	// 分类标签
	private void bindLabel(View view, int position) {
		// The position only goes to the log, and every label row gets the same fixed title.
		Log.d("lenghuo", position + "..........");
		((LabelView) view).setTitle("推荐菜品");
	}
	public void setListener(MarketHostListener listener) {
		this.listener = listener;
	}

}
