/*
 * Receives the answer to one pending remote request and hands it to the stored callback. a(Bundle)
 * is the success path: it turns the encoded "result" string back into a Parcel and reads a typed
 * result object chosen by b. a(String, String) is the failure path and packs an error code and
 * description. Both end the same way: they pass the bundle to n.a with the entry stored under
 * String.valueOf(c) in the map that n.a(a, b) returns, remove that entry, and reset a.r[b] to 0
 * once the map is empty.
 */
package com.unionpay.tsmservice.mi;

import android.os.Bundle;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.Base64;

import com.unionpay.tsmservice.mi.result.AcquireSeAppListResult;
import com.unionpay.tsmservice.mi.result.EncryptDataResult;
import com.unionpay.tsmservice.mi.result.GetEncryptDataResult;
import com.unionpay.tsmservice.mi.result.InitResult;
import com.unionpay.tsmservice.mi.result.OnlinePaymentVerifyResult;
import com.unionpay.tsmservice.mi.result.PayResultNotifyResult;
import com.unionpay.tsmservice.mi.result.PinRequestResult;
import com.unionpay.tsmservice.mi.result.VendorPayStatusResult;

final class s extends e_2 {
    final n a;
    /**
     * Request type: picks the result class in a(Bundle), and selects both the map and the slot of
     * a.r.
     */
    private int b;
    /**
     * Its string form is the key of this request's entry.
     */
    private int c;

    s(n miManager, int i, int i2) {
        this.a = miManager;
        this.b = i;
        this.c = i2;
    }

    @Override
    public final void a(Bundle bundle) {
        Bundle bundle2 = new Bundle();
        int i = this.b;
        Bundle bundle3 = new Bundle();
        bundle2 = bundle;
        Parcel obtain = Parcel.obtain();
        String string = bundle2.getString("errorCode");
        String string2 = bundle2.getString("result");
        // The new bundle always carries the incoming errorCode, even when a result is read.
        bundle3.putString("errorCode", string);
        boolean emptyData = false;
        // The result arrives as a Base64-encoded parcel
        if (!TextUtils.isEmpty(string2)) {
            // The string first goes through n.d, and that output is Base64-decoded with default
            // flags.
            string2 = n.d(string2);
            byte[] decode = Base64.decode(string2, 0);
            if (!(decode == null || decode.length == 0)) {
                obtain.unmarshall(decode, 0, decode.length);
                obtain.setDataPosition(0);
            }
            // A null or empty decode leaves the parcel empty, so the reply holds only errorCode
            // "010035" and no result. A missing or empty result string skips decoding and goes
            // straight to the switch.
            if (obtain.dataSize() == 0) {
                bundle3.putString("errorCode", "010035");
                bundle2 = bundle3;
                emptyData = true;
            }
        }
        if (!emptyData) {
            // Types 8 and 9 share one result class. Other types, such as 3 or 7, leave bundle2 as
            // the incoming bundle.
            switch (i) {
                case 0:
                    bundle3.putParcelable("result", (InitResult) obtain.readParcelable(InitResult.class.getClassLoader()));
                    bundle2 = bundle3;
                    break;
                case 1:
                    bundle3.putParcelable("result", (EncryptDataResult) obtain.readParcelable(EncryptDataResult.class.getClassLoader()));
                    bundle2 = bundle3;
                    break;
                case 2:
                    bundle3.putParcelable("result", (GetEncryptDataResult) obtain.readParcelable(GetEncryptDataResult.class.getClassLoader()));
                    bundle2 = bundle3;
                    break;
                case 6:
                    bundle3.putParcelable("result", (AcquireSeAppListResult) obtain.readParcelable(AcquireSeAppListResult.class.getClassLoader()));
                    bundle2 = bundle3;
                    break;
                case 8:
                case 9:
                    bundle3.putParcelable("result", (VendorPayStatusResult) obtain.readParcelable(VendorPayStatusResult.class.getClassLoader()));
                    bundle2 = bundle3;
                    break;
                case 10:
                    bundle3.putParcelable("result", (OnlinePaymentVerifyResult) obtain.readParcelable(OnlinePaymentVerifyResult.class.getClassLoader()));
                    bundle2 = bundle3;
                    break;
                case 11:
                    bundle3.putParcelable("result", (PinRequestResult) obtain.readParcelable(PinRequestResult.class.getClassLoader()));
                    bundle2 = bundle3;
                    break;
                case 12:
                    bundle3.putParcelable("result", (PayResultNotifyResult) obtain.readParcelable(PinRequestResult.class.getClassLoader()));
                    bundle2 = bundle3;
                    break;
                default:
                    break;
            }
        }
        // The parcel goes back to the pool only after all reads are done.
        obtain.recycle();
        n.a((d_2) n.a(this.a, this.b).get(String.valueOf(this.c)), bundle2);
        n.a(this.a, this.b).remove(String.valueOf(this.c));
        if (n.a(this.a, this.b).isEmpty()) {
            this.a.r[this.b] = 0;
        }
    }

    @Override
    public final void a(String str, String str2) {
        Bundle bundle = new Bundle();
        bundle.putString("errorCode", str);
        bundle.putString("errorDesc", str2);
        n.a((d_2) n.a(this.a, this.b).get(String.valueOf(this.c)), bundle);
        n.a(this.a, this.b).remove(String.valueOf(this.c));
        if (n.a(this.a, this.b).isEmpty()) {
            this.a.r[this.b] = 0;
        }
    }
}
