/*
 * Declares the recommended-food view contract: besides MessageView messaging, the view receives a
 * location Point, the food detail result and a quantity to display.
 */
package com.selnora.tuchao.modules.main.market.callback;

import android.graphics.Point;

import com.selnora.tuchao.modules.MessageView;
import com.selnora.tuchao.modules.main.market.bean.RecommendFoodDetailResult;

public class RecommendFoodContracts {

    public interface RecommendFoodView extends MessageView{

        void showLocation(Point location);

        void showFoodDetail(RecommendFoodDetailResult data);

        void showQuantity(int quantity);
    }
}
