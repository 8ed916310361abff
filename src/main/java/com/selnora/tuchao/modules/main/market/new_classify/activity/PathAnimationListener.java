/*
 * Animator update listener that holds a MarketSerachActivity, a PathMeasure and an ImageView, and
 * on every animation frame passes all three plus the animator to MarketSerachActivity.access$7400.
 * It keeps no state of its own and is built only through create, so each instance serves one path
 * and one view.
 */
package com.selnora.tuchao.modules.main.market.new_classify.activity;

import android.animation.ValueAnimator;
import android.graphics.PathMeasure;
import android.widget.ImageView;

final  class PathAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    private final MarketSerachActivity activity;
    private final PathMeasure pathMeasure;
    private final ImageView flyView;

    private PathAnimationListener(MarketSerachActivity activity, PathMeasure pathMeasure, ImageView flyView) {
        this.activity = activity;
        this.pathMeasure = pathMeasure;
        this.flyView = flyView;
    }

    public static ValueAnimator.AnimatorUpdateListener create(MarketSerachActivity activity, PathMeasure pathMeasure, ImageView flyView) {
        return new PathAnimationListener(activity, pathMeasure, flyView);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        MarketSerachActivity.access$7400(activity, pathMeasure, flyView, animation);
    }
}
