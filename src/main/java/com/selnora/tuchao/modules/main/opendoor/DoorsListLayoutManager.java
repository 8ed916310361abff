package com.selnora.tuchao.modules.main.opendoor;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

public class DoorsListLayoutManager extends LinearLayoutManager {
    private boolean scrollEnabled = true;
    public DoorsListLayoutManager(Context context) {
        super(context);
    }

    public DoorsListLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public DoorsListLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Returns true only while scrollEnabled is set and the parent can also scroll vertically. scrollEnabled
     * starts true and nothing in this class changes it.
     */
    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }

}
