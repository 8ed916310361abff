/*
 * Fills the member list nested inside each house row, showing each member's real name, avatar and
 * relation type. The signed-in user's own entry gets a suffix after the name, found by comparing
 * user ids with AppSettings' current user. Rows are inflated fresh on every getView call.
 */
package com.selnora.tuchao.modules.auth;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.api.AppSettings;
import com.selnora.tuchao.storage.entity.HouseMemberInfo;

import java.util.List;

import ycw.base.ui.AdjImageView;

public class HouseMemberAdapter extends BaseAdapter {

    private Context context;

    private List<HouseMemberInfo> members;

    public HouseMemberAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the reference as given and redraws; null shows an empty list.
     */
    public void setMembers(List<HouseMemberInfo> members) {
        this.members = members;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return members != null ? members.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every call inflates a new row and ignores convertView, so the holder is never kept on
        // the view.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_house_member, null);
        ViewHolder holder = new ViewHolder();
        holder.avatarView = (AdjImageView) convertView.findViewById(R.id.iv_user);
        holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
        holder.relationView = (TextView) convertView.findViewById(R.id.tv_relation);

        HouseMemberInfo item = (HouseMemberInfo) getItem(position);
        // Each member must carry a user, since getUser() is used directly for the id, name and
        // avatar.
        if (item.getUser().getId() == AppSettings.getUserInfo().getId()) {
            holder.nameView.setText(item.getUser().getRealName() + "（我）");
        } else {
            holder.nameView.setText(item.getUser().getRealName());
        }

        // A null or empty avatar string falls back to the bundled img_avatar drawable.
        if (!TextUtils.isEmpty(item.getUser().getAvatar())) {
            holder.avatarView.setImage(item.getUser().getAvatar());
        } else {
            holder.avatarView.setImage(R.drawable.img_avatar);
        }
        holder.relationView.setText(item.getType());
        return convertView;
    }

    class ViewHolder {
        private AdjImageView avatarView;
        private TextView nameView;
        private TextView relationView;
    }

}
