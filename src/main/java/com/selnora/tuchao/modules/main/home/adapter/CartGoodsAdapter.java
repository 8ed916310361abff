/*
 * Shows goods from a cart or an order as rows with an image, name, price, tags, an optional
 * per-good error line and either a quantity stepper or a fixed quantity. setCartGoods shows the
 * stepper rows. setOrderGoods builds rows from order briefs by copying a few fields into new
 * CartGoodInfo objects, and hides the stepper. A stepper change is written to the row's
 * CartGoodInfo and to CartManager before it is forwarded to an outside listener. Select-icon taps
 * in edit mode go to a CartChangeListener, and the selected state is read back from CartSelection
 * on every bind. Click handlers are adapter fields shared by all rows and find their row data
 * through view tags.
 */
package com.selnora.tuchao.modules.main.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.cart.CartChangeListener;
import com.selnora.tuchao.cart.CartManager;
import com.selnora.tuchao.cart.CartSelection;
import com.selnora.tuchao.modules.main.home.widget.GoodTags;
import com.selnora.tuchao.storage.entity.CartGoodInfo;
import com.selnora.tuchao.storage.entity.GoodInfo;
import com.selnora.tuchao.storage.entity.OrderBriefInfo;
import com.selnora.tuchao.storage.entity.OrderDetailInfo;
import com.selnora.tuchao.storage.entity.PlaceOrderErrorInfo;
import com.selnora.tuchao.utils.CommonUtils;
import com.selnora.tuchao.utils.PriceFormatter;

import java.util.ArrayList;
import java.util.List;

import ycw.base.ui.AdjImageView;
import ycw.base.ui.HtmlTextView;
import ycw.base.ui.NumberSetter;

public class CartGoodsAdapter extends BaseAdapter {
    private Context context;
    private List<CartGoodInfo> cartGoods;
    private int selectedPosition = -1;
    /**
     * Outside listener that receives each stepper event after this adapter has applied it; it may
     * be null.
     */
    private NumberSetter.OnNumberChangeListener numberChangeListener;
    /**
     * Shared by every row's NumberSetter; the good being adjusted arrives as the setter's tag,
     * which is set on each bind.
     */
    private NumberSetter.OnNumberChangeListener numberListener = new NumberSetter.OnNumberChangeListener() {

        @Override
        public void onNumberChanged(Object adjusted, boolean increased, int newNum) {
            // Anything other than a CartGoodInfo, including a null tag, is ignored.
            if (adjusted == null || !(adjusted instanceof CartGoodInfo)) {
                return;
            }

            CartGoodInfo info = (CartGoodInfo) adjusted;
            // The row object is updated first, so a re-render shows the new number; then
            // CartManager is given the new count for that good.
            info.setNum(newNum);
            CartManager.setGoodNum(info.getGoodInfo(), newNum);

            if (numberChangeListener != null) {
                numberChangeListener.onNumberChanged(adjusted, increased, newNum);
            }
        }

        @Override
        public void onMaxReached(Object adjusted) {
            if (adjusted == null || !(adjusted instanceof CartGoodInfo)) {
                return;
            }
            CartGoodInfo info = (CartGoodInfo) adjusted;
            // Hot goods report their purchase cap, so a cap of 2 fills the hot_good_sold_limit
            // text with "2". Other goods report the stock left as total minus sold: 50 total and
            // 47 sold gives 3. The formatted text is passed to CommonUtils.openUrl.
            if (info.getGoodInfo() != null && info.getGoodInfo().isHot()) {
                CommonUtils.openUrl(context,
                        CommonUtils.formatResString(context, R.string.hot_good_sold_limit, info.getGoodInfo().getCap() + ""));
            } else {
                int num = info.getGoodInfo().getTotalNum() - info.getGoodInfo().getSoldNum();
                CommonUtils.openUrl(context, CommonUtils.formatResString(context, R.string.good_remain_num, num + ""));
            }
        }

        @Override
        public void onDeleteRequested(Object adjusted) {
            // Nothing is deleted here; the request is passed on only if an outside listener is
            // set.
            if (numberChangeListener != null) {
                numberChangeListener.onDeleteRequested(adjusted);
            }
        }

    };
    private List<GoodInfo> displayedGoods = new ArrayList<GoodInfo>();
    private boolean limited = false;
    private String[] limitNames;
    private boolean editMode = false;
    private boolean orderMode;
    private boolean showQuantity = false;
    private boolean rowsEnabled = true;
    /**
     * Errors for placed goods, matched to rows by good id in getErrorMessage.
     */
    private List<PlaceOrderErrorInfo> errors;
    private OnGoodClickListener goodClickListener;
    private CartChangeListener selectionListener;
    private OrderDetailInfo orderDetail;
    private OnOrderDetailClickListener detailListener;

    /**
     * Re-renders so that matching rows show or hide their error line.
     */
    public void setErrors(List<PlaceOrderErrorInfo> errors) {
        this.errors = errors;
        notifyDataSetChanged();
    }

    /**
     * Does not re-render by itself; the flag is applied to each row the next time it is bound.
     */
    public void setRowsEnabled(boolean enabled) {
        this.rowsEnabled = enabled;
    }

    public CartGoodsAdapter(Context context) {
        this.context = context;
        editMode = false;
    }

    public void setEditMode(boolean _edit) {
        editMode = _edit;
    }

    /**
     * Marks the rows as cart rows with a quantity stepper; the list is kept by reference, not
     * copied.
     */
    public void setCartGoods(List<CartGoodInfo> cartGoods) {
        orderMode = true;
        this.cartGoods = cartGoods;
        notifyDataSetChanged();
    }

    /**
     * Like setRowsEnabled, this takes effect only when rows are next bound.
     */
    public void setShowQuantity(boolean show) {
        this.showQuantity = show;
    }

    /**
     * Only quantity, icon, id, prices, name and shop are copied. This relies on a new CartGoodInfo
     * already holding a GoodInfo.
     */
    public void setOrderGoods(List<OrderBriefInfo> briefInfos) {
        orderMode = false;
        // A null or empty brief list leaves an empty list, so getCount returns 0.
        cartGoods = new ArrayList<CartGoodInfo>();
        if (briefInfos != null && briefInfos.size() > 0) {
            for (OrderBriefInfo brief : briefInfos) {
                CartGoodInfo info = new CartGoodInfo();
                info.setNum(brief.getQuantity());
                info.getGoodInfo().setIconUrl(brief.getGoodInfo().getIconUrl());
                info.getGoodInfo().setId(brief.getGoodInfo().getId());
                info.getGoodInfo().setCurPrice(brief.getGoodInfo().getCurPrice());
                info.getGoodInfo().setOriPrice(brief.getGoodInfo().getOriPrice());
                info.getGoodInfo().setName(brief.getGoodInfo().getName());
                info.getGoodInfo().setShopBriefInfo(brief.getGoodInfo().getShopBriefInfo());
                cartGoods.add(info);
            }
        }
        notifyDataSetChanged();
    }

    public List<CartGoodInfo> getCartGoods() {
        return cartGoods;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return (cartGoods == null) ? 0 : cartGoods.size();
    }

    @Override
    public Object getItem(int position) {
        return cartGoods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    private class CartGoodViewHolder {
        ImageView selectIcon;
        Space spacer;
        AdjImageView goodImage;
        TextView errorText;
        TextView nameText;
        TextView subtitleText;
        TextView priceText;
        HtmlTextView buyNumText;
        NumberSetter numberSetter;
        GoodTags goodTags;
        View numberLayout;
        TextView numText;

        /**
         * The good this row currently shows, read by rowClickListener when the row is tapped.
         */
        CartGoodInfo cartGoodInfo;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflation wires the shared click listeners and the stepper listener once. They read each
        // row's data from tags, so recycled views need no re-wiring.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cart_good_list, null);
            CartGoodViewHolder holder = new CartGoodViewHolder();

            holder.selectIcon = (ImageView) convertView.findViewById(R.id.iv_select_good);
            holder.spacer = (Space) convertView.findViewById(R.id.sp3);
            holder.goodImage = (AdjImageView) convertView.findViewById(R.id.iv_good);
            holder.errorText = (TextView) convertView.findViewById(R.id.tv_error);
            holder.buyNumText = (HtmlTextView) convertView.findViewById(R.id.tv_buy_num);
            holder.numberSetter = (NumberSetter) convertView.findViewById(R.id.number_setter);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_good_name);
            holder.subtitleText = (TextView) convertView.findViewById(R.id.tv_good_subtitle);
            holder.priceText = (TextView) convertView.findViewById(R.id.tv_price);
            holder.goodTags = (GoodTags) convertView.findViewById(R.id.good_tags);
            holder.numberSetter.setOnNumbnerChangeListener(numberListener);
            holder.numberLayout = convertView.findViewById(R.id.ll_number);
            holder.numText = (TextView) convertView.findViewById(R.id.tv_num);
            holder.numberSetter.setDeletable(true);
            convertView.setTag(holder);

            holder.selectIcon.setOnClickListener(selectClickListener);
            convertView.setOnClickListener(rowClickListener);
        }

        CartGoodViewHolder holder = (CartGoodViewHolder) convertView.getTag();
        CartGoodInfo cartGoodInfo = (CartGoodInfo) getItem(position);
        // These parts are hidden on every bind because a recycled view may still carry the
        // previous row's state.
        holder.subtitleText.setVisibility(View.GONE);
        // The stepper block is shown only for rows set through setCartGoods.
        holder.numberLayout.setVisibility(orderMode ? View.VISIBLE : View.GONE);
        holder.goodTags.setVisibility(View.GONE);

        if (limited) {
            convertView.setEnabled(false);
            holder.numberLayout.setVisibility(View.GONE);
            StringBuffer name = new StringBuffer();
            if (limitNames != null) {
                holder.subtitleText.setVisibility(View.VISIBLE);
                for (int i = 0; i < limitNames.length; i++) {
                    if (i != limitNames.length - 1) {
                        name.append(limitNames[i] + "、");
                    } else {
                        name.append(limitNames[i]);
                    }
                }
            }

            holder.subtitleText.setText("仅限" + name.toString());
        }
        if (selectedPosition != -1) {
            if (selectedPosition == position) {

            }
        }

        holder.priceText.setText(PriceFormatter.formatPriceFixed(cartGoodInfo.getGoodInfo().getCurPrice()));
        holder.nameText.setText(cartGoodInfo.getGoodInfo().getName());
        // The placeholder drawable is set before the good's icon URL.
        holder.goodImage.setImage(R.drawable.bg_default_square_small);
        holder.goodImage.setImage(cartGoodInfo.getGoodInfo().getIconUrl());
        // The row does not hold its selected state. It is looked up in CartSelection by shop id
        // and good id, so every good needs a non-null shop brief.
        holder.selectIcon.setSelected(CartSelection.isGoodSelected(cartGoodInfo.getGoodInfo().getShopBriefInfo().getId(),
                cartGoodInfo.getGoodInfo().getId()));
        holder.goodTags.setToShopVisibility(View.GONE);
        holder.goodTags.setLeftVisibility(cartGoodInfo.getGoodInfo().isDisplayNumber() ? View.VISIBLE : View.GONE);
        holder.goodTags.setLimitedVisibility(cartGoodInfo.getGoodInfo().isHot() ? View.VISIBLE : View.GONE);
        holder.goodTags.setToHomeVisibility(cartGoodInfo.getGoodInfo().isToHome() ? View.VISIBLE : View.GONE);
        holder.cartGoodInfo = cartGoodInfo;
        if (orderMode) {
            // Hot goods add a line with their cap after the buy-number label; other goods show the
            // label alone.
            if (cartGoodInfo.getGoodInfo().isHot()) {
                holder.buyNumText.appendResource(context, R.string.buy_number, R.color.color_333333)
                        .appendIfNotEmpty(
                                context,
                                CommonUtils.formatResString(context, R.string.limit_number_to_buy, String.valueOf(cartGoodInfo.getGoodInfo()
                                        .getCap())), R.color.color_333333).display();
            } else {
                holder.buyNumText.setText(R.string.buy_number);
            }
            // The tag links the shared numberListener back to this row's CartGoodInfo.
            holder.numberSetter.setTag(cartGoodInfo);
            holder.numberSetter.setNumber(cartGoodInfo.getNum());
            // The upper bound comes from CartManager.getGoodStock; pressing past it fires
            // onMaxReached.
            holder.numberSetter.setMaxNumber(CartManager.getGoodStock(cartGoodInfo));
            // Quantity changes are blocked in edit mode, where taps select goods instead.
            holder.numberSetter.setEditable(!editMode);
        }

        holder.selectIcon.setTag(cartGoodInfo);

        // In edit mode the select icon takes the place of the spacer.
        if (editMode) {
            holder.selectIcon.setVisibility(View.VISIBLE);
            holder.spacer.setVisibility(View.GONE);
        } else {
            holder.selectIcon.setVisibility(View.GONE);
            holder.spacer.setVisibility(View.VISIBLE);
        }

        // A good with an error message shows it on its error line; a good without one has the line
        // hidden.
        String errorMsg = getErrorMessage(cartGoodInfo.getGoodInfo().getId());
        if (!TextUtils.isEmpty(errorMsg)) {
            holder.errorText.setVisibility(View.VISIBLE);
            holder.errorText.setText(errorMsg);
            displayedGoods.add(cartGoodInfo.getGoodInfo());
        } else {
            holder.errorText.setVisibility(View.GONE);
        }

        // Shows a fixed count, for example "×3" for a quantity of 3.
        if (showQuantity) {
            holder.numText.setVisibility(View.VISIBLE);
            holder.numText.setText("×" + cartGoodInfo.getNum());
        } else {
            holder.numText.setVisibility(View.GONE);
        }

        // Applied last, so rowsEnabled decides the row's final enabled state.
        convertView.setEnabled(rowsEnabled);

        return convertView;
    }

    /**
     * Returns the message of the first error whose good id matches, or null when the error list is
     * null or empty or nothing matches. When one good has two errors, only the first is shown.
     */
    private String getErrorMessage(long goodId) {
        if (errors != null && errors.size() > 0) {
            for (PlaceOrderErrorInfo error : errors) {
                if (error.getGoodId() == goodId) {
                    return error.getMsg();
                }
            }
        }
        return null;
    }

    private View.OnClickListener selectClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Outside edit mode the select icon is hidden, and taps on it are ignored.
            if (!editMode) {
                return;
            }

            Object obj = v.getTag();
            if (obj == null || !(obj instanceof CartGoodInfo)) {
                return;
            }

            CartGoodInfo info = (CartGoodInfo) obj;
            // The listener is told which shop and good were tapped; the adapter then re-renders so
            // that each icon re-reads CartSelection.
            if (null != selectionListener) {
                selectionListener.onGoodChanged(info.getGoodInfo().getShopBriefInfo().getId(), info.getGoodInfo().getId());
            }

            notifyDataSetChanged();
        }
    };

    private View.OnClickListener rowClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Row taps are ignored in edit mode; otherwise the good stored in the row's holder
            // goes to goodClickListener.
            if (editMode) {
                return;
            }
            if (null != goodClickListener) {
                // The row view's tag is the holder stored at inflation.
                CartGoodViewHolder holder = (CartGoodViewHolder) v.getTag();
                goodClickListener.onGoodClick(holder.cartGoodInfo.getGoodInfo());
            }
            if (null != detailListener) {
                detailListener.onDetailClick(orderDetail);
            }
        }
    };

    public void setGoodClickListener(OnGoodClickListener listener) {
        this.goodClickListener = listener;
    }

    public void setSelectionListener(CartChangeListener listener) {
        this.selectionListener = listener;
    }

    public void setNumberChangeListener(NumberSetter.OnNumberChangeListener numberChangeListener) {
        this.numberChangeListener = numberChangeListener;
    }

    public interface OnOrderDetailClickListener {
        void onDetailClick(OrderDetailInfo detailInfo);
    }

    public interface OnGoodClickListener {
        void onGoodClick(GoodInfo goodInfo);
    }

}
