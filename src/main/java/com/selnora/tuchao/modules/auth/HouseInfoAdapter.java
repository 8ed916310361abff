/*
 * Renders one row per authenticated house, showing its address, a nested member list and a member
 * count. Owners also see rent, sell and status actions. Each clickable view is tagged with its
 * row's AuthedHouseInfo, so the shared click listeners, created once per adapter, read the house
 * back from the view and forward it to the single OnHouseActionListener. Member rows come from a
 * nested HouseMemberAdapter, and taps on them report the house from the nested ListView's tag plus
 * the member position. With no listener set, every tap is ignored.
 */
package com.selnora.tuchao.modules.auth;

import almedex.adjcommon.base.entity.UserInfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.api.AppSettings;
import com.selnora.tuchao.storage.entity.AuthedHouseInfo;
import com.selnora.tuchao.storage.entity.HouseMemberInfo;
import com.selnora.tuchao.utils.CommonUtils;

import java.util.List;

public class HouseInfoAdapter extends BaseAdapter {

    private Context context;

    private List<AuthedHouseInfo> houseList;

    private OnHouseActionListener listener;

    /**
     * Reached by tapping the member count, which getView binds here; it relies on getView having
     * tagged that view with the row's house.
     */
    private View.OnClickListener editClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AuthedHouseInfo info = (AuthedHouseInfo) v.getTag();
            if (listener != null) {
                listener.onEditClick(info);
            }
        }
    };

    /**
     * Works like the edit listener but is bound to the rent view; the sell and status listeners
     * below differ only in the callback they call.
     */
    private View.OnClickListener rentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AuthedHouseInfo info = (AuthedHouseInfo) v.getTag();
            if (listener != null) {
                listener.onRentClick(info);
            }
        }
    };

    private View.OnClickListener sellClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AuthedHouseInfo info = (AuthedHouseInfo) v.getTag();
            if (listener != null) {
                listener.onSellClick(info);
            }
        }
    };

    private View.OnClickListener statusClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AuthedHouseInfo info = (AuthedHouseInfo) v.getTag();
            if (listener != null) {
                listener.onStatusClick(info);
            }
        }
    };

    /**
     * The house comes from the nested ListView's tag (parent), not from the tapped member row, and
     * position indexes that house's getHouseUsers list. It returns true, consuming the long press,
     * only when a listener exists; otherwise false leaves the press to the ListView's default
     * handling.
     */
    private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            boolean consume = false;
            if (listener != null) {
                AuthedHouseInfo info = (AuthedHouseInfo) parent.getTag();
                listener.onMemberLongClick(info, position);
                consume = true;
            }
            return consume;
        }
    };

    /**
     * Uses the same house-from-parent lookup as the long-click listener, with position indexing
     * the member list.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (listener != null) {
                AuthedHouseInfo info = (AuthedHouseInfo) parent.getTag();
                listener.onMemberClick(info, position);
            }
        }
    };

    public HouseInfoAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list reference as given and redraws at once; null is allowed and shows no
     * rows.
     */
    public void setHouseList(List<AuthedHouseInfo> houseList) {
        this.houseList = houseList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return houseList != null ? houseList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return houseList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are not used by anything here; every row reports 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so the ViewHolder only
        // groups lookups and is never stored on the view; each row also gets its own
        // HouseMemberAdapter.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_house_info, null);
        ViewHolder holder = new ViewHolder();
        holder.addressView = (TextView) convertView.findViewById(R.id.tv_address);
        holder.memberCountView = (TextView) convertView.findViewById(R.id.tv_member_num);
        holder.memberListView = (ListView) convertView.findViewById(R.id.lv_member);
        holder.rentView = (TextView) convertView.findViewById(R.id.tv_rent);
        holder.sellView = (TextView) convertView.findViewById(R.id.tv_sell);
        holder.statusView = (TextView) convertView.findViewById(R.id.tv_status);
        holder.memberAdapter = new HouseMemberAdapter(context);
        holder.memberListView.setAdapter(holder.memberAdapter);
        holder.memberListView.setOnItemLongClickListener(itemLongClickListener);
        holder.memberListView.setOnItemClickListener(itemClickListener);
        holder.rentView.setOnClickListener(rentClickListener);
        holder.sellView.setOnClickListener(sellClickListener);
        holder.statusView.setOnClickListener(statusClickListener);
        // the member count leads to inviting a member
        holder.memberCountView.setOnClickListener(editClickListener);

        // getHouseUsers() must not be null, because size() and the owner scan below use it
        // directly.
        AuthedHouseInfo item = (AuthedHouseInfo) getItem(position);
        holder.addressView.setText(item.getCommunityExpress());
        holder.memberAdapter.setMembers(item.getHouseUsers());
        // The count is the argument to the house_member format string; a house with three members
        // passes "3".
        holder.memberCountView.setText(CommonUtils.formatResString(context, R.string.house_member, String.valueOf(item.getHouseUsers().size())));
        // isCurrentUserOwner runs once for each action view, so the three actions always show or
        // hide together.
        holder.rentView.setVisibility(isCurrentUserOwner(item.getHouseUsers()) ? View.VISIBLE : View.GONE);
        holder.sellView.setVisibility(isCurrentUserOwner(item.getHouseUsers()) ? View.VISIBLE : View.GONE);
        holder.statusView.setVisibility(isCurrentUserOwner(item.getHouseUsers()) ? View.VISIBLE : View.GONE);

        // The shared listeners read these tags back; since rows are never reused, each tag always
        // holds its own row's house.
        holder.rentView.setTag(item);
        holder.sellView.setTag(item);
        holder.statusView.setTag(item);
        holder.memberCountView.setTag(item);
        holder.memberListView.setTag(item);

        // An idle flag of 1 picks house_status_idle, 2 picks house_status_self, and any other
        // value picks house_status_rent.
        holder.statusView.setText(item.getIdleFlag() == 1 ? R.string.house_status_idle :
                (item.getIdleFlag() == 2 ? R.string.house_status_self : R.string.house_status_rent));

        return convertView;
    }

    /**
     * 是否当前用户是业主
     */
    private boolean isCurrentUserOwner(List<HouseMemberInfo> members) {
        boolean isOwner = false;
        UserInfo user = AppSettings.getUserInfo();
        // Stops at the first member whose user id equals the signed-in user's and returns that
        // member's owner flag. Members with no user are skipped, and no match or an empty list
        // gives false; for example, if A is the owner and B is not, signed-in B gets false.
        for (HouseMemberInfo info : members) {
            if (info.getUser() != null && user.getId() == info.getUser().getId()) {
                isOwner = info.isOwner();
                break;
            }
        }
        return isOwner;
    }

    /**
     * One listener replaces any earlier one; null turns every callback off.
     */
    public void setOnHouseActionListener(OnHouseActionListener listener) {
        this.listener = listener;
    }

    /**
     * Each callback gets the house of the tapped view, and the member callbacks also get the index
     * into that house's member list.
     */
    public interface OnHouseActionListener {
        void onEditClick(AuthedHouseInfo info);

        void onRentClick(AuthedHouseInfo info);

        void onSellClick(AuthedHouseInfo info);

        void onStatusClick(AuthedHouseInfo info);

        void onMemberLongClick(AuthedHouseInfo info, int position);

        void onMemberClick(AuthedHouseInfo info, int position);
    }

    class ViewHolder {
        private TextView addressView;
        private TextView memberCountView;
        private TextView rentView;
        private TextView statusView;
        private ListView memberListView;
        private TextView sellView;
        private HouseMemberAdapter memberAdapter;
    }

}
