// Stand-in for the refresh-list base com.refresh.widget.core.RefreshBase. Its OnRefreshListener is
// the com.d.a.a pull-to-refresh listener under the name one part of the code uses, so the lists
// built on com.d.a.a.c_2 accept it: a refresh calls onRefresh().
package com.refresh.widget.core;

public abstract class RefreshBase {
    public interface OnRefreshListener extends com.d.a.a.b_2.b_3 {
        void onRefresh();

        default void a() {
            onRefresh();
        }
    }
}
