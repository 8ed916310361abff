/*
 * Renders a list of delivery addresses. Each row shows a name, a phone number, the address text
 * with an optional type label, a default-address toggle, an undeliverable marker and a marker for
 * the currently selected address. Data comes in through setAddresses, which also records which
 * address id counts as selected, or through appendAddresses, which grows the held list; both
 * trigger a re-render. Row taps are not handled here. They go to the OnAddressActionListener given
 * at construction, as a row position or, for the default toggle, as a converted
 * PostAddAddressInfo.
 */
package com.selnora.tuchao.modules.main.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.storage.entity.ExpressAddressInfo;
import com.selnora.tuchao.storage.entity.post.PostAddAddressInfo;

import java.util.ArrayList;
import java.util.List;

import ycw.base.ui.HtmlTextView;

/**
 * 
 * @Description 新版地址适配器
 * 
 */
public class AddressAdapter extends BaseAdapter implements SectionIndexer {
	/**
	 * Held by reference. The list passed to setAddresses is stored as is, so appendAddresses adds
	 * into that same list object.
	 */
	public List<ExpressAddressInfo> addresses;
	protected Context context;
	private boolean editMode = false;
	/**
	 * Compared against each row's getId in getView to decide which row shows the selected marker.
	 */
	private long selectedId;
	private OnAddressActionListener listener;

	public List<ExpressAddressInfo> getAddresses() {
		return addresses;
	}

	public AddressAdapter(Context context, OnAddressActionListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public void setEditMode(boolean _edit) {
		editMode = _edit;
	}

	/**
	 * Replaces the list and the selected id in the same call, so the selected marker is computed
	 * against the new rows.
	 */
	public void setAddresses(List<ExpressAddressInfo> addresses, long selectedId) {
		this.addresses = addresses;
		this.selectedId = selectedId;

		notifyDataSetChanged();
	}

	public void appendAddresses(List<ExpressAddressInfo> addresses) {
		// With no list yet, a fresh ArrayList is created; otherwise items go onto the end of the
		// current list, so earlier positions keep their indexes. A null argument makes addAll
		// throw a NullPointerException.
		if (this.addresses == null) {
			this.addresses = new ArrayList<ExpressAddressInfo>();
			this.addresses.addAll(addresses);
		} else {
			this.addresses.addAll(addresses);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be attached before any data arrives.
		return (addresses == null) ? 0 : addresses.size();
	}

	@Override
	public Object getItem(int position) {
		return addresses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * No sections are reported, and every position and section maps to 0.
	 */
	@Override
	public Object[] getSections() {
		return new Object[0];
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		return 0;
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

	/**
	 * Concatenates getPname, getCityName and getCombinedAddress with no separator; for parts "A",
	 * "B" and "12 Road" the result is "AB12 Road". Every address must return a non-null
	 * getPoiInfo.
	 */
	private String formatAddress(ExpressAddressInfo address_info) {
		return address_info.getPoiInfo().getPname() + address_info.getPoiInfo().getCityName() + address_info.getCombinedAddress();
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		// Views are inflated and their children looked up only once; the holder is kept in the
		// view tag so recycled rows skip findViewById.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_address_new, null);

			AddressViewHolder holder = new AddressViewHolder();
			holder.nameView = (TextView) view.findViewById(R.id.item_address_name);
			holder.phoneView = (TextView) view.findViewById(R.id.item_address_phone);
			holder.contentView = (HtmlTextView) view.findViewById(R.id.item_address_content);
			holder.defaultText = (TextView) view.findViewById(R.id.item_address_checkbox);
			holder.checkIcon = (ImageView) view.findViewById(R.id.item_address_check);
			holder.editButton = (TextView) view.findViewById(R.id.item_address_btn_edit);
			holder.deleteButton = (TextView) view.findViewById(R.id.item_address_btn_delete);
			holder.deliverableIcon = (ImageView) view.findViewById(R.id.item_address_deliverable);
			holder.selectedIcon = (ImageView) view.findViewById(R.id.item_address_selected);
			holder.mainLayout = (LinearLayout) view.findViewById(R.id.item_address_main);

			view.setTag(holder);
		}

		AddressViewHolder holder = (AddressViewHolder) view.getTag();

		ExpressAddressInfo address_info = (ExpressAddressInfo) getItem(position);
		holder.nameView.setText(address_info.getName());
		holder.phoneView.setText(address_info.getTel());
		holder.contentView.setText(formatAddress(address_info));
		// Only an if_default value of 1 marks the default address and shows the default-address
		// text; any other value shows the set-as-default text.
		if (address_info.getIf_default() == 1) {
			holder.checkIcon.setImageResource(R.drawable.address_default_btn_checked);
			holder.defaultText.setText("默认地址");
		} else {
			holder.checkIcon.setImageResource(R.drawable.address_default_btn_unchecked);
			holder.defaultText.setText("设为默认");
		}
		// 按照地址标签进行区分
		switch (address_info.getExpressType()) {
		case 1:
			holder.contentView.appendLabeled(context, "家", R.color.addr_label_color_1, formatAddress(address_info)).display();
			break;
		case 2:
			holder.contentView.appendLabeled(context, "学校", R.color.addr_label_color_2, formatAddress(address_info)).display();
			break;
		case 3:
			holder.contentView.appendLabeled(context, "公司", R.color.addr_label_color_3, formatAddress(address_info)).display();
			break;
		default:
			holder.contentView.appendColored(context, formatAddress(address_info), R.color.gray_text3).display();
			break;
		}

		// Inverted: the marker is shown when the address cannot be delivered to and hidden when it
		// can.
		holder.deliverableIcon.setVisibility(address_info.canDeliverable() ? View.GONE : View.VISIBLE);
		holder.selectedIcon.setVisibility((address_info.getId() == selectedId) ? View.VISIBLE : View.GONE);

		// The listeners are created anew on every bind so that each captures this call's position,
		// not the one a recycled view was last bound to.
		holder.defaultText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The item is looked up again at click time and converted, so the listener
				// receives a PostAddAddressInfo rather than the list entry itself.
				ExpressAddressInfo address=(ExpressAddressInfo) getItem(position);
				PostAddAddressInfo postAddress = address.convertAddressBean();
				listener.onSetDefault(postAddress);
			}
		});

		holder.editButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				listener.onEdit(position);
			}
		});

		holder.deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onDelete(position);
			}
		});

		holder.mainLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				listener.onSelect(position);
			}
		});

		return view;
	}

	protected class AddressViewHolder {
		TextView nameView;
		TextView phoneView;
		HtmlTextView contentView;
		TextView defaultText;
		ImageView checkIcon;
		TextView editButton;
		TextView deleteButton;
		LinearLayout mainLayout;
		ImageView deliverableIcon;
		ImageView selectedIcon;
	}

	/**
	 * Edit, delete and select report a row position, which indexes the list returned by
	 * getAddresses.
	 */
	public interface OnAddressActionListener {
		void onEdit(int pos);

		void onSetDefault(PostAddAddressInfo addressInfo);

		void onDelete(int pos);

		void onSelect(int pos);
	}
}
