/*
 * Tracks a set of views as used or unused, showing each used view and hiding each unused one so
 * views can be reused rather than created anew. registerViews starts a fresh set with everything
 * hidden; findUnselected returns any unused view; select and deselect flip a view's state and
 * visibility together.
 */
package com.selnora.tuchao.utils;

import android.view.View;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 步骤：
 1、创建: ViewPool pool = new ViewPool();
 ——> pool.registerViews(views)
 2、找未使用view: View v = pool.findUnselected();
 3、使用view：pool.select(v)
 4、回收view: pool.deselect(v)
 5、清除所有记录：pool.clearAll()
 */
public class ViewPool {
    //value :true-表示已使用，false表示未使用
    private Map<View, Boolean> pool;

    private static final Boolean UNSELECT = false;
    private static final Boolean SELECTED = true;

    public ViewPool() {
        pool = new HashMap<View, Boolean>();
    }

    /**
     * 注册，先清除之前的内容
     */
    public void registerViews(List<View> views) {
        // Earlier records are dropped, but views left from them keep their current visibility.
        this.pool.clear();
        for (View v : views) {
            pool.put(v, UNSELECT);
            v.setVisibility(View.GONE);
        }
    }

    /**
     * 查找未使用的(或者隐藏的）View
     */
    public View findUnselected() {
        View ret = null;
        // HashMap iteration order is unspecified, so which unused view is returned is arbitrary;
        // null comes back when every view is in use.
        for (View v : pool.keySet()) {
            if (v != null && !pool.get(v)) {
                ret = v;
                break;
            }
        }
        return ret;
    }

    /**
     * 选取的view设置为已使用，如果为空，则无效
     */
    public void select(View v) {
        if (v != null) {
            // A view that was never registered is added here as used.
            pool.remove(v);
            pool.put(v, SELECTED);
            v.setVisibility(View.VISIBLE);
        }
    }

    /**
     * undoselect/recycle
     */
    public void deselect(View v) {
        if (v != null) {
            pool.remove(v);
            pool.put(v, UNSELECT);
            v.setVisibility(View.GONE);
        }

    }

    /**
     * reset
     */
    public void clearAll() {
        // Only the records are removed; the views keep whatever visibility they had.
        pool.clear();
    }

}
