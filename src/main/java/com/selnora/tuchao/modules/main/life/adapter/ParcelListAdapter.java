/*
 * Shows parcel records as rows from item_parcel_list. Each row has a left and a right button whose
 * labels, visibility and enabled state depend on the parcel's state string: "checkin",
 * "delivering", "delivered" or "appraised". Both buttons carry the bound ParcelInfo as their tag.
 * Two shared click handlers read the tag back and forward it to clickListener (left) or
 * secondaryClickListener (right). Community info is read once in the constructor and decides
 * whether checked-in parcels show the left button. updateParcelState changes matching parcels in
 * place and redraws.
 */
package com.selnora.tuchao.modules.main.life.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.api.AppSettings;
import com.selnora.tuchao.storage.entity.CommunityDetailInfo;
import com.selnora.tuchao.storage.entity.ParcelInfo;
import com.selnora.tuchao.utils.CommonUtils;
import com.selnora.tuchao.utils.TimeUtils;

import java.util.List;

import ycw.base.ui.HtmlTextView;

/**
 * ParcelListAdapter 邮寄列表Adapter
 */
public class ParcelListAdapter extends BaseAdapter {
    private List<ParcelInfo> parcels;
    private Context context;
    private OnParcelClickListener clickListener;
    private OnParcelClickListener secondaryClickListener;
    private CommunityDetailInfo communityInfo;

    /**
     * One handler instance serves the left button of every row. It relies on the tag set during
     * each bind, so a recycled button reports the parcel it currently shows. With no listener set,
     * clicks are ignored.
     */
    private View.OnClickListener leftClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                ParcelInfo parcel = (ParcelInfo) v.getTag();
                clickListener.onParcelClick(ParcelListAdapter.this, parcel);
            }
        }
    };

    /**
     * Same scheme as the left handler, routed to secondaryClickListener.
     */
    private View.OnClickListener rightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (secondaryClickListener != null) {
                ParcelInfo parcel = (ParcelInfo) view.getTag();
                secondaryClickListener.onParcelClick(ParcelListAdapter.this, parcel);
            }
        }
    };


    public ParcelListAdapter(Context context) {
        this.context = context;
        // Community info is read only here, so later changes in AppSettings aren't seen by an
        // existing adapter. If getCommunityReturnInfo returns null, communityInfo stays null.
        if (AppSettings.getCommunityReturnInfo() != null) {
            this.communityInfo = AppSettings.getCommunityReturnInfo().getCommunityInfo();
        }
    }

    public void setParcels(List<ParcelInfo> parcels) {
        this.parcels = parcels;
        notifyDataSetChanged();
    }

    /**
     * Every parcel whose id string matches is updated. The time goes to setTime for "delivered"
     * and to setReserveTime for "delivering"; for any other state it is dropped. The address is
     * stored in every case.
     */
    public void updateParcelState(String parcelId, String state, long time, String accAddress) {
        if (parcels != null) {
            for (ParcelInfo parcel : parcels) {
                if (parcel.getParcelId().equals("" + parcelId)) {
                    parcel.setState(state);
                    if ("delivered".equals(state)) {
                        parcel.setTime(time);
                    } else if ("delivering".equals(state)) {
                        parcel.setReserveTime(time);
                    }
                    parcel.setAccAddress(accAddress);

                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Adds into the list given to setParcels, so setParcels must first have been called with a
     * non-null list.
     */
    public void appendParcels(List<ParcelInfo> parcels) {
        this.parcels.addAll(parcels);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return parcels == null ? 0 : parcels.size();
    }

    @Override
    public Object getItem(int position) {
        return parcels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ParcelViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_parcel_list, null);
            holder = new ParcelViewHolder();
            holder.stateArea = convertView.findViewById(R.id.state_area);
            holder.stateView = (TextView) convertView.findViewById(R.id.tv_state);
            holder.companyView = (TextView) convertView.findViewById(R.id.tv_company);
            holder.parcelIdView = (HtmlTextView) convertView.findViewById(R.id.tv_parcel_id);
            holder.divider1 = convertView.findViewById(R.id.divide1);
            holder.descriptionView = (HtmlTextView) convertView.findViewById(R.id.tv_description);
            holder.leftButton = (Button) convertView.findViewById(R.id.btn_left);
            holder.rightButton = (Button) convertView.findViewById(R.id.btn_right);
            holder.opsView = convertView.findViewById(R.id.ll_ops);
            holder.comeTimeView = (TextView) convertView.findViewById(R.id.tv_cometime);
            holder.accAddressView = (TextView) convertView.findViewById(R.id.tv_accaddress);
            holder.divider4 = convertView.findViewById(R.id.divide4);
            convertView.setTag(holder);

            // Handlers are attached only when a row is inflated; recycled rows keep them and get a
            // fresh tag below.
            holder.leftButton.setOnClickListener(leftClickListener);
            holder.rightButton.setOnClickListener(rightClickListener);
        }

        // Binding runs for new and recycled rows alike, so every view a state branch changes has
        // to be reset here or in that branch.
        holder = (ParcelViewHolder) convertView.getTag();
        ParcelInfo item = (ParcelInfo) getItem(position);
        // The ops row and divider1 are made visible, and the right button is enabled, before the
        // state branches run. Without this, a recycled row could carry over state from its
        // previous parcel, such as the right button disabled by "appraised".
        holder.opsView.setVisibility(View.VISIBLE);
        holder.companyView.setText(item.getCompany());
        holder.parcelIdView
                .appendResource(context, R.string.parcel_id, R.color.normal_text)
                .appendIfNotEmpty(context, item.getParcelId(), R.color.gray_text)
                .display();

        holder.descriptionView.appendResource(context, R.string.parcel_description, R.color.normal_text)
                .appendIfNotEmpty(context, item.getDescription(), R.color.gray_text).display();

        // The default come time uses the reserve time. The "checkin", "delivered" and "appraised"
        // branches overwrite it with the create time or the time field.
        holder.comeTimeView.setText(CommonUtils.getResString(context, R.string.come_time) + ":" + TimeUtils.formatTime(item.getReserveTime()));

        String state = item.getState();

        holder.leftButton.setTag(item);
        holder.rightButton.setTag(item);

        holder.divider1.setVisibility(View.VISIBLE);
        holder.rightButton.setEnabled(true);

        if ("checkin".equals(state)) {
            // The left button is hidden only when community info exists and its packageFlag is 0.
            // With a null communityInfo or any other flag, it stays visible.
            if (communityInfo != null && communityInfo.getPackageFlag() == 0) {
                holder.leftButton.setVisibility(View.GONE);
            } else {
                holder.leftButton.setVisibility(View.VISIBLE);
            }
            holder.rightButton.setVisibility(View.VISIBLE);
            holder.stateView.setVisibility(View.GONE);
            holder.stateArea.setVisibility(View.GONE);
            holder.divider1.setVisibility(View.GONE);
            holder.comeTimeView.setText(CommonUtils.getResString(context, R.string.come_time) + ":" + TimeUtils.formatTime(item.getCreateTime()));

            holder.leftButton.setText(CommonUtils.getResString(context, R.string.reserve_tohome));
            holder.rightButton.setText(R.string.assure_accept);
        } else if ("delivering".equals(state)) {
            holder.leftButton.setVisibility(View.VISIBLE);
            holder.rightButton.setVisibility(View.VISIBLE);
            holder.opsView.setVisibility(View.VISIBLE);
            holder.stateView.setVisibility(View.VISIBLE);
            holder.stateArea.setVisibility(View.VISIBLE);

            holder.leftButton.setText(CommonUtils.getResString(context, R.string.contact_manager));
            holder.rightButton.setText(R.string.assure_accept);

            holder.comeTimeView.setText(CommonUtils.getResString(context, R.string.come_time) + ":" + TimeUtils.formatTime(item.getReserveTime()));
            holder.stateView.setText(CommonUtils.getResString(context, R.string.has_been_reserved) + "(" + TimeUtils.formatTime(item.getReserveTime()) + ")");

        } else if ("delivered".equals(state)) {
            // For a delivered parcel, the ops row is shown only if isToHome is true.
            holder.opsView.setVisibility(item.isToHome() ? View.VISIBLE : View.GONE);
            holder.stateView.setVisibility(View.VISIBLE);
            holder.comeTimeView.setText(CommonUtils.getResString(context, R.string.come_time) + ":" + TimeUtils.formatTime(item.getTime()));

            holder.leftButton.setVisibility(View.VISIBLE);
            holder.leftButton.setText(R.string.contact_manager);
            holder.rightButton.setText(R.string.comment1);

            holder.stateView.setText(CommonUtils.getResString(context, R.string.signed) + "(" + TimeUtils.formatTime(item.getTime()) + ")");
            holder.stateArea.setVisibility(View.VISIBLE);
        } else if ("appraised".equals(state)) {
            holder.stateView.setVisibility(View.VISIBLE);
            holder.comeTimeView.setText(CommonUtils.getResString(context, R.string.come_time) + ":" + TimeUtils.formatTime(item.getTime()));
            holder.opsView.setVisibility(View.GONE);
            holder.leftButton.setText(R.string.contact_manager);
            holder.rightButton.setText(R.string.commented);
            // An appraised parcel keeps its right button visible but disabled. The reset above
            // turns it back on when the row is reused.
            holder.rightButton.setEnabled(false);
            holder.stateView.setText(CommonUtils.getResString(context, R.string.commented) + "(" + TimeUtils.formatTime(item.getTime()) + ")");
            holder.stateArea.setVisibility(View.VISIBLE);
        }

        // The address row is hidden when getAddresss is null or empty (TextUtils.isEmpty) or when
        // the parcel is checked in. Otherwise it shows the acc_address label, a colon and the
        // address.
        if (TextUtils.isEmpty(item.getAddresss()) || "checkin".equals(state)) {
            holder.accAddressView.setVisibility(View.GONE);
            holder.divider4.setVisibility(View.GONE);
        } else {
            holder.accAddressView.setVisibility(View.VISIBLE);
            holder.accAddressView.setText(CommonUtils.getResString(context, R.string.acc_address) + ":" + item.getAddresss());
            holder.divider4.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Both callbacks are replaced together; pass null for either to ignore that button's clicks.
     */
    public void setOnParcelClickListeners(OnParcelClickListener clickListener
            , OnParcelClickListener secondaryClickListener) {
        this.clickListener = clickListener;
        this.secondaryClickListener = secondaryClickListener;
    }

    public interface OnParcelClickListener {
        /**
         * Receives the adapter together with the parcel bound to the clicked button.
         */
        void onParcelClick(ParcelListAdapter adapter, ParcelInfo parcel);
    }

    /**
     * Caches one row's view lookups. It is stored in the row's tag and read back on every bind.
     */
    private class ParcelViewHolder {
        private TextView stateView;
        private TextView companyView;
        private HtmlTextView parcelIdView;
        private HtmlTextView descriptionView;
        private Button leftButton;
        private Button rightButton;
        private View opsView;
        private TextView comeTimeView;
        private TextView accAddressView;
        private View divider1, divider4;
        private View stateArea;
    }
}
