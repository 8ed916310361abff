/*
 * updateView asks the view to render when one is set, and switchToTab stores guide version 6 in
 * AppSettings.
 */
package com.selnora.tuchao.modules.checkout;

import com.selnora.tuchao.api.AppSettings;
import com.selnora.tuchao.modules.contract.ActionContract;

public class TabPresenter {
    private ActionContract.ActionView view;

    public TabPresenter(ActionContract.ActionView view) {
        this.view = view;
    }

    public void updateView() {
        if(view != null) {
            view.render();
        }
    }

    public void switchToTab() {
        AppSettings.setGuideVersion(6);
    }
}
