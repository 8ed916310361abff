/*
 * Builds one request per page and hands its response back to onDataLoaded together with the
 * refresh flag. handleRefresh then replaces the address list and gives it to the AddressAdapter
 * along with the current address id, while handleLoadMore appends to it. bindAdapter must run
 * before any load, because partnerId feeds every request and getListAdapter casts the bound
 * adapter. setFilter, setCurAddressId and setPageSize only store values, which are read on the
 * next request or refresh. setDefaultAddr and addAddress change the loaded list in place.
 */
package com.selnora.tuchao.modules.main.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;

import com.selnora.tuchao.R;
import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.modules.main.home.adapter.AddressAdapter;
import com.selnora.tuchao.storage.entity.ExpressAddressInfo;
import com.selnora.tuchao.storage.entity.post.PostPageInfo;
import com.selnora.tuchao.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import almedex.adjcommon.base.BaseAsyncTask;
import almedex.adjcommon.base.BaseListView;
import almedex.adjcommon.error.ErrorCode;
import ycw.base.callback.NotifyListener;
import ycw.base.util.JsonUtils;

/**
 * Paged list of express addresses. It loads either a filtered list for emptyId or all addresses of
 * partnerId, and keeps all loaded pages in addressList.
 */
public class AddressList extends BaseListView {

    private long partnerId;
    private boolean isFilterEmpty;//是否过滤空地址
    private long emptyId;//被过滤的地址id
    private NotifyListener dataListener;
    /**
     * Id of the currently chosen address, handed to the adapter on every refresh and on
     * addAddress.
     */
    private long addressId;
    private List<ExpressAddressInfo> addressList;
    /**
     * Zero means unset: the filtered request then uses 10 and the full request uses the base class
     * page size.
     */
    private int pageSize3;//分页大小

    public AddressList(Context context, AttributeSet attrs) {
        super(context, attrs);
        showEmptyState(context);
    }

    public List<ExpressAddressInfo> getAddressList() {
        return addressList;
    }

    private void showEmptyState(Context context) {
        String emptyStr = CommonUtils.getResString(context, R.string.have_no_address);
        setEmptyMessage(emptyStr, R.drawable.noaddress_icon);
    }

    @Override
    public BaseAsyncTask createTask(final boolean refresh, int page) {
        BaseAsyncTask task;
        final PostPageInfo postPageInfo = new PostPageInfo();
        postPageInfo.setPage(page);
        postPageInfo.setPageSize(pageSize3==0?10:pageSize3);
        postPageInfo.setPartnerId(partnerId);
        // The filtered request runs only when filtering is on and an id other than -1 was given;
        // otherwise every address of partnerId is requested.
        if (isFilterEmpty && emptyId != -1) {
            task = ApiRequests.getPackageExpress(context, emptyId, page, postPageInfo.getPageSize(), new NotifyListener() {
                @Override
                public void onNotify(Object errorCode, Object addressInfo) {
                    onDataLoaded(refresh, errorCode, addressInfo);
                }
            });
        } else {
            //需要获得全部地址
            task = ApiRequests.getExpresses(context, false, partnerId, page, pageSize3==0?getPageSize():pageSize3, true, new NotifyListener() {
                @Override
                public void onNotify(Object errorCode, Object addressInfo) {
                    onDataLoaded(refresh, errorCode, addressInfo);
                }
            });
        }
        return task;
    }

    @Override
    public int handleRefresh(Object errorCode, Object addressInfo) {
        // Returns -1 on error, 0 when the body does not parse to a list, else the row count; on
        // success addressList is replaced, not merged.
        int size = 0;

        if (errorCode == ErrorCode.NO_ERROR) {
            addressList = JsonUtils.fromJsonList(addressInfo.toString(), ExpressAddressInfo.class);
            if (addressList != null) {
                getListAdapter().setAddresses(addressList, addressId);
                if (dataListener != null) {
                    // The listener receives the whole list as its first argument and an empty
                    // string as its second.
                    dataListener.onNotify(addressList, "");
                }
                size = addressList.size();
            }
        } else {
            size = -1;
        }
        return size;
    }

    @Override
    public int handleLoadMore(Object errorCode, Object addressInfo) {
        // Returns -1 on error and 0 for an empty or unparsable page; the page count is still
        // returned when the adapter is not an AddressAdapter and nothing is appended.
        int size = 0;
        if (errorCode == ErrorCode.NO_ERROR) {
            // This page is appended to addressList, so getAddressList() returns all loaded pages.
            List<ExpressAddressInfo> pageList = JsonUtils.fromJsonList(addressInfo.toString(), ExpressAddressInfo.class);
            if (pageList != null && pageList.size() > 0) {
                if (adapter instanceof AddressAdapter) {
                    getListAdapter().appendAddresses(pageList);
                    addressList = getListAdapter().getAddresses();
                }
                size = pageList.size();
            }
        } else {
            size = -1;
        }
        return size;
    }

    //绑定数据源
    public void bindAdapter(BaseAdapter adapter, long partnerId) {
        super.setListAdapter(adapter);
        this.partnerId = partnerId;

    }

    public void setFilter(boolean isFilterEmpty, long id) {
        this.emptyId = id;
        this.isFilterEmpty = isFilterEmpty;
    }

    public void setCurAddressId(long addressId) {
        this.addressId = addressId;
    }

    /**
     * Sets if_default to 1 on the entry whose id matches and to 0 on every other entry, so at most
     * one entry is the default and none is if no id matches. It needs a list from a prior load or
     * addAddress.
     */
    public void setDefaultAddr(long addressId) {
        for (ExpressAddressInfo info : addressList) {
            if (info.getId() == addressId) {
                info.setIf_default(1);
            } else {
                info.setIf_default(0);
            }
        }
    }

    @Override
    public void setPageSize(int size) {
        this.pageSize3 = size;
    }

    public AddressAdapter getListAdapter() {
        return ((AddressAdapter) this.adapter);
    }

    public void setDataListener(NotifyListener listener) {
        this.dataListener = listener;
    }

	/**
	 * Creates the list on first use so an address can be added before any load, then pushes the
	 * whole list back to the adapter.
	 */
	public void addAddress(ExpressAddressInfo entity) {
		if (addressList == null) {
            addressList = new ArrayList<ExpressAddressInfo>();
        }
		addressList.add(entity);
		getListAdapter().setAddresses(addressList, addressId);
	}
}
