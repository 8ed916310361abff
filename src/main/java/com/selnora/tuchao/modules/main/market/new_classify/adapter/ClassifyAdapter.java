/*
 * Binds a mixed list of category titles and products to a RecyclerView, picking each row's type
 * from the item's title flag. Product rows show name, image, price, sold count and buy count. Add
 * and reduce taps go to an ItemActionListener that owns the count changes. An add tap also reports
 * the product image's window location to the cart listener. Tapping a product opens its detail
 * screen with the item id.
 */
package com.selnora.tuchao.modules.main.market.new_classify.adapter;

import android.content.Context;
import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.link.UrlParams;
import com.selnora.tuchao.modules.main.market.activity.MarketShopDetailActivity;
import com.selnora.tuchao.modules.main.market.callback.MarketHostListener;
import com.selnora.tuchao.modules.main.market.new_classify.bean.RightBean;

import java.util.List;

import ycw.base.ui.AdjImageView;

public class ClassifyAdapter extends RecyclerView.Adapter {

  private Context context;
  private List<RightBean> items;
  private MarketHostListener cartListener;

  private ItemActionListener itemActionListener;

  public interface ItemActionListener {
    void onAdd(int position);

    void onReduce(int position);
  }

  /**
   * The action listener is optional, but animateToCart runs on every add tap and needs
   * cartListener to be set.
   */
  final void onAddClick(int position, RecyclerView.ViewHolder holder, View view) {
    if (itemActionListener != null) {
      itemActionListener.onAdd(position);
    }
    animateToCart(holder);
  }

  final void onReduceClick(int position, View view) {
    if (itemActionListener != null) {
      itemActionListener.onReduce(position);
    }
  }

  public ClassifyAdapter(Context context, List<RightBean> items) {
    this.context = context;
    this.items = items;
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

    RecyclerView.ViewHolder holder = null;

    // These view types match getItemViewType: 0 is a title and 1 is a product. Any other value
    // leaves the holder null.
    switch (viewType) {
      case 0:
        View inflaterTitle = LayoutInflater.from(context).inflate(R.layout.item_title, parent, false);
        holder = new TitleViewHolder(inflaterTitle);
        break;
      case 1:
        View inflaterItem = LayoutInflater.from(context).inflate(R.layout.item_classify_detail, parent, false);
        holder = new ProductViewHolder(inflaterItem);
        break;
    }
    return holder;
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof TitleViewHolder) {
      ((TitleViewHolder) holder).title.setText(items.get(position).getTitleName());
    } else if (holder instanceof ProductViewHolder) {
      RightBean bean = items.get(position);
      ((ProductViewHolder) holder).city.setText(bean.getName());
      ((ProductViewHolder) holder).addButton.setOnClickListener(view -> onAddClick(position, holder, view));
      ((ProductViewHolder) holder).reduceButton.setOnClickListener(view -> onReduceClick(position, view));

      ((ProductViewHolder) holder).reduceButton.setVisibility(bean.getBuyCount()  == 0 ? View.GONE : View.VISIBLE);
      ((ProductViewHolder) holder).number.setVisibility(bean.getBuyCount() == 0 ? View.GONE:View.VISIBLE);

      ((ProductViewHolder) holder).image.setImage(bean.getImgsrc());
      ((ProductViewHolder) holder).price.setText(bean.getDiscountPrice());
      ((ProductViewHolder) holder).number.setText(bean.getBuyCount()+"");
      ((ProductViewHolder) holder).sell.setText("已售:" + bean.getSold());
      ((ProductViewHolder) holder).content.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          ActivityLauncher.startActivityWithExtras(context, MarketShopDetailActivity.class,
            new UrlParams().put("itemId", Integer.valueOf(bean.getItemId())));
        }
      });
    }
  }

  public void setItemActionListener(ItemActionListener itemActionListener) {
    this.itemActionListener = itemActionListener;
  }

  /**
   * GetLocationInWindow fills in the image's top-left x and y in window coordinates. The cast
   * holds because only product rows have an add button that leads here.
   */
  private void animateToCart(RecyclerView.ViewHolder holder) {
    Point point = new Point();
    int []position = new int[2] ;
    ((ProductViewHolder) holder).image.getLocationInWindow( position );
    point.set(position[0],position[1]);
    cartListener.onLocationChanged(point);
  }

  @Override public int getItemViewType(int position) {
    // Must agree with the cases in onCreateViewHolder: title rows are 0 and all others are 1.
    return items.get(position).isTitle() ? 0 : 1;
  }

  @Override public int getItemCount() {
    // A null list gives zero rows instead of failing.
    return items == null ? 0 : items.size();
  }

  public static class ProductViewHolder extends RecyclerView.ViewHolder {

    AdjImageView image;
    LinearLayout content;
    TextView city;
    TextView price;
    TextView sell;
    ImageView addButton;
    ImageView reduceButton;
    TextView number;

    public ProductViewHolder(View itemView) {
      super(itemView);
      content = (LinearLayout) itemView.findViewById(R.id.content);
      sell = (TextView) itemView.findViewById(R.id.sell);
      city = (TextView) itemView.findViewById(R.id.tvCity);

      addButton = (ImageView) itemView.findViewById(R.id.add);
      reduceButton = (ImageView) itemView.findViewById(R.id.reduce);
      number = (TextView) itemView.findViewById(R.id.number);
      image = (AdjImageView) itemView.findViewById(R.id.img);
      price = (TextView) itemView.findViewById(R.id.price);
    }
  }

  public static class TitleViewHolder extends RecyclerView.ViewHolder {

    TextView title;

    public TitleViewHolder(View itemView) {
      super(itemView);
      title = (TextView) itemView.findViewById(R.id.tv_title);
    }
  }

  public void setCartListener(MarketHostListener cartListener) {
    this.cartListener = cartListener;
  }
}
