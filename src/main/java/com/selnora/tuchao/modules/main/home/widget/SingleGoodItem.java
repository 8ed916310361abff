/*
 * Card for one good, showing its image, name, subtitle, split current price, original price,
 * discount tag and state label. init runs in a fixed order: the prepareLayout hook, view inflation
 * and lookup, click binding, then refreshData. refreshData draws nothing until setGoodInfo
 * supplies a GoodInfo and redraws. A click on the card passes the current goodInfo to the
 * GoodListener set through setOnFbiItemClickListener.
 */
package com.selnora.tuchao.modules.main.home.widget;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.listener.GoodListener;
import com.selnora.tuchao.storage.entity.GoodInfo;

import almedex.adjcommon.utils.PriceFormatter;
import ycw.base.ui.AdjImageView;
import ycw.base.ui.AdjTextView;
import ycw.base.ui.NumberSetter;

public class SingleGoodItem extends LinearLayout implements View.OnClickListener {

    private GoodListener clickListener;
    private GoodInfo goodInfo;
    private Context context;
    private View container;
    private View discountLayout;
    private AdjTextView discountText;
    private View imageLayout;
    private AdjImageView goodImage;
    private AdjImageView stateLabel;
    private TextView nameText;
    private TextView priceIntText;
    private TextView priceDecText;
    private TextView oriPriceText;
    private TextView summaryText;
    private View blankView;
    private NumberSetter numberSetter;

    private OnClickListener innerClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.onGoodSelected(goodInfo);
            }
        }
    };

    public SingleGoodItem(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public SingleGoodItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * Views must exist before listeners are bound and data is drawn, so this order matters. These
     * methods run inside the super constructor chain, so a subclass overriding them runs before
     * its own fields are initialized.
     */
    public void init() {
        prepareLayout();
        initViews();
        bindListeners();
        refreshData();
    }

    /**
     * 预备布局
     */
    public void prepareLayout() {
    }

    /**
     * Inflates item_single_good into this view and sets every field the bind methods use, so
     * refreshData depends on it having run.
     */
    public void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.item_single_good, this);
        container = findViewById(R.id.ll_view);
        discountLayout = findViewById(R.id.ll_discount);
        discountText = (AdjTextView) view.findViewById(R.id.tv_discount);
        imageLayout = view.findViewById(R.id.ll_good_image);
        goodImage = (AdjImageView) view.findViewById(R.id.iv_good);
        stateLabel = (AdjImageView) view.findViewById(R.id.iv_state_label);
        nameText = (TextView) view.findViewById(R.id.tv_name);
        priceIntText = (TextView) view.findViewById(R.id.tv_cur_price_z);
        priceDecText = (TextView) view.findViewById(R.id.tv_cur_price_f);
        oriPriceText = (TextView) view.findViewById(R.id.tv_ori_price);
        blankView = view.findViewById(R.id.ll_blank);
        summaryText = (TextView)view.findViewById(R.id.tv_summary);
    }

    public void bindListeners() {
        container.setOnClickListener(this);
    }


    /**
     * 刷新数据
     */
    public void refreshData() {
        // With no good set, the views are left untouched. An empty icon URL falls back to the
        // bundled default image, and an empty subtitle hides the summary line.
        if (goodInfo != null) {
            GoodInfo good = goodInfo;
            String url = good.getIconUrl();
            if (TextUtils.isEmpty(url)) {
                goodImage.setImage(R.drawable.bg_default_710x355);
            } else {
                goodImage.setImage(url);
            }
            nameText.setText(good.getName());
            if (TextUtils.isEmpty(good.getSubTitle())) {
                summaryText.setVisibility(GONE);
            } else {
                summaryText.setVisibility(VISIBLE);
                summaryText.setText(good.getSubTitle());
            }
            bindPrice(good);
            bindTag(good);
            bindState(good);
        }
    }

    public void setGoodInfo(GoodInfo info) {
        this.goodInfo = info;
        refreshData();
    }

    public void setTvBlankVisible(boolean flag) {
        blankView.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    /**
     * Replaces only the top padding of the image area and keeps the other three sides.
     */
    public void setTopPadding(int padding) {
        int left = imageLayout.getPaddingLeft();
        int right = imageLayout.getPaddingRight();
        int bottom = imageLayout.getPaddingBottom();
        imageLayout.setPadding(left, padding, right, bottom);
    }

    public void setOnFbiItemClickListener(GoodListener listener) {
        this.clickListener = listener;
    }

    /**
     * Splits the formatted price at the decimal point into two text views: 12.50 becomes "12." and
     * "50", while 12 gives "12" and an empty decimal part. The dot is escaped because split takes
     * a regex. The original price uses the project's own formatter.
     */
    private void bindPrice(GoodInfo good) {
        String price = PriceFormatter.formatPrice(good.getCurPrice());
        if (price.contains(".")) {
            String[] priceTab = price.split("\\.");
            priceIntText.setText(priceTab[0] + ".");
            priceDecText.setText(priceTab[1]);
        } else {
            priceIntText.setText(price);
            priceDecText.setText("");
        }
        oriPriceText.setText(com.selnora.tuchao.utils.PriceFormatter.formatPriceFixed(good.getOriPrice()));
    }

    /**
     * A null or empty tag hides the whole discount area.
     */
    private void bindTag(GoodInfo good) {
        String discount = good.getGoodTag();
        if (TextUtils.isEmpty(discount)) {
            discountLayout.setVisibility(GONE);
        } else {
            discountLayout.setVisibility(VISIBLE);
            discountText.setText(discount);
        }
    }

    /**
     * Visibility is reset on each bind. States 1, 2 and 3 each pick a label image, and any other
     * value hides the label.
     */
    private void bindState(GoodInfo good) {
        stateLabel.setVisibility(VISIBLE);
        switch (good.getGoodState()) {
            case 1:
                stateLabel.setImage(R.drawable.bg_be_late);
                break;
            case 2:
                stateLabel.setImage(R.drawable.bg_sold_out);
                break;
            case 3:
                stateLabel.setImage(R.drawable.bg_fbi_not_support_express);
                break;
            default:
                stateLabel.setVisibility(GONE);
        }
    }

    /**
     * Reads numberSetter's window location and measured size and returns a point three quarters of
     * its width right of its left edge and three quarters of its height above its top. E.g. (100,
     * 500) at 40x20 gives (130, 485).
     */
    private Point getPoint() {
        Point target = new Point();
        int[] location = new int[2];
        numberSetter.getLocationInWindow(location);
        target.set(location[0] + numberSetter.getMeasuredWidth() * 3 / 4,
                location[1] - numberSetter.getMeasuredHeight() * 3 / 4);
        return target;
    }

    /**
     * Both branches give the current good to the listener, so any view wired to this handler
     * selects it; goodInfo may still be null.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_view:
                if (clickListener != null) {
                    clickListener.onGoodSelected(goodInfo);
                }
                break;
            default:
                if (clickListener != null) {
                    clickListener.onGoodSelected(goodInfo);
                }
        }
    }
}
