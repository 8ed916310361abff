// Stand-in for the UnionPay TSM service's obfuscated callback base com.unionpay.tsmservice.mi.e_2,
// which s.java (in the tree) extends. No TSM service is bound here, so nothing calls it.
package com.unionpay.tsmservice.mi;

import android.os.Bundle;

public abstract class e_2 {
    public abstract void a(Bundle result);

    public abstract void a(String errorCode, String errorDesc);
}
