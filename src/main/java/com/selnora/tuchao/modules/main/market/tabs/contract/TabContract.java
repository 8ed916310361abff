/*
 * Groups the tab screen's view, which displays the loaded TabTextBean list, with the
 * presenter-side interface built on IntentDispatcher.
 */
package com.selnora.tuchao.modules.main.market.tabs.contract;

import com.selnora.tuchao.modules.IntentDispatcher;
import com.selnora.tuchao.modules.MessageView;
import com.selnora.tuchao.modules.main.market.new_classify.bean.TabTextBean;

import java.util.List;

public interface TabContract {
    interface TabView extends MessageView {
        void showTabs(List<TabTextBean> tabs);
    }
    interface BaseView extends IntentDispatcher {

    }
}
