// Stand-in for the UnionPay TSM service result com.unionpay.tsmservice.mi.result.InitResult.
package com.unionpay.tsmservice.mi.result;

import android.os.Parcel;
import android.os.Parcelable;

public class InitResult implements Parcelable {
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
    }
}
