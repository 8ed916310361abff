/*
 * Pairs a vegetable presenter, which adds nothing to IntentDispatcher, with a view that shows
 * messages and receives a VegetableDetailResult to display.
 */
package com.selnora.tuchao.modules.main.market.callback;

import com.selnora.tuchao.modules.IntentDispatcher;
import com.selnora.tuchao.modules.MessageView;
import com.selnora.tuchao.modules.main.market.bean.VegetableDetailResult;

public interface VegetableContracts {

    interface VegetablePresenter extends IntentDispatcher {

    }

    interface VegetableView extends MessageView {

        void showVegetableDetail(VegetableDetailResult data);
    }
}
