/*
 * Editor action listener for a MarketSerachActivity: each action passes the text view, action id
 * and key event to MarketSerachActivity.access$7500. That call's boolean is returned unchanged, so
 * it decides whether Android treats the action as handled.
 */
package com.selnora.tuchao.modules.main.market.new_classify.activity;

import android.view.KeyEvent;
import android.widget.TextView;

final  class SearchEditorActionListener implements TextView.OnEditorActionListener {

    private final MarketSerachActivity activity;

    private SearchEditorActionListener(MarketSerachActivity activity) {
        this.activity = activity;
    }

    public static TextView.OnEditorActionListener create(MarketSerachActivity activity) {
        return new SearchEditorActionListener(activity);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return MarketSerachActivity.access$7500( this.activity, v, actionId, event);
    }
}
