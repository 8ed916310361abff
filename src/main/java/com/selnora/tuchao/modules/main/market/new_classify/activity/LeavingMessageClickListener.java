package com.selnora.tuchao.modules.main.market.new_classify.activity;

import android.view.View;
import android.widget.TextView;

/**
 * Click listener bound to one tag view. It hands that view and the clicked view to onTagClick on
 * the held LeavingMessageActivity.
 */
final  class LeavingMessageClickListener implements View.OnClickListener {

    private final LeavingMessageActivity activity;
    private final TextView tagView;

    private LeavingMessageClickListener(LeavingMessageActivity activity, TextView tagView) {
        this.activity = activity;
        this.tagView = tagView;
    }

    public static View.OnClickListener create(LeavingMessageActivity activity, TextView tagView) {
        return new LeavingMessageClickListener(activity, tagView);
    }

    @Override
    public void onClick(View v) {
        this.activity.onTagClick(this.tagView, v);
    }
}
