// Stand-in for the UnionPay TSM service's obfuscated result callback com.unionpay.tsmservice.mi.d_2.
package com.unionpay.tsmservice.mi;

import android.os.Bundle;

public interface d_2 {
    void a(Bundle result);
}
