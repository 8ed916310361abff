/*
 * Flies copies of a drawable along a curved path over the current Activity. showDrawableViews must
 * run first: it adds a full-screen transparent layer holding five ImageViews and registers them in
 * the static pool. setMotion stores the step count and curve coefficients in static fields. Each
 * playMotion then takes a view from the pool, animates it, and hands it back in the end or cancel
 * callback. All state is static, so every caller shares the same views and motion settings.
 */
package com.selnora.tuchao.utils;

import android.animation.Animator;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import ycw.base.callback.NotifyListener;

public class AnimationUtil {

    /**
     * Shared by every call. playMotion takes its view from here and marks it with select before
     * starting and with deselect when the run finishes.
     */
    private static ViewPool viewPool = new ViewPool();
    private static int steps; // 运动步数
    private static float quadFactor; // 二次项系数
    private static float linearFactor; // 一次项系数
    private static float baseOffset;
    private static int startX;
    private static int startY;

    public static void showDrawableViews(Activity activity, Drawable drawable, int startX, int startY) {
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        ViewGroup container = new FrameLayout(activity);
        // The container fills the decor view and has a transparent background, so it overlays the
        // whole window without hiding it.
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.setBackgroundResource(android.R.color.transparent);
        root.addView(container);

        List<View> viewList = new ArrayList<View>();
        // All five views share one LayoutParams, so each starts at the same startX and startY
        // margins in the container.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = startX;
        layoutParams.topMargin = startY;
        AnimationUtil.startX = startX;
        AnimationUtil.startY = startY;

        for (int i = 0; i < 5; i++) {
            ImageView imageView = new ImageView(activity);
            imageView.setBackgroundColor(Color.TRANSPARENT);
            imageView.setImageDrawable(drawable);
            container.addView(imageView, layoutParams);
            viewList.add(imageView);
        }
        viewPool.registerViews(viewList);
    }

    /**
     * 每一步的 X 偏移为 step，Y 偏移 = quadFactor * step^2 + linearFactor * step + baseOffset
     */

    public static void setMotion(int steps, float quadFactor, float linearFactor, float baseOffset) {
        AnimationUtil.steps = steps;
        AnimationUtil.quadFactor = quadFactor;
        AnimationUtil.linearFactor = linearFactor;
        AnimationUtil.baseOffset = baseOffset;
    }

    public static void playMotion(final NotifyListener listener) {
        // N is the number of keyframes, and each keyframe covers 1/N of the run; for example,
        // steps = 4 gives fractions 0.25, 0.5, 0.75 and 1.0.
        int N = Math.abs(steps);
        Keyframe xKeyframes[] = new Keyframe[N];
        float timeStamp = 1f / N, nextStamp = timeStamp;
        for (int i = 0; i < xKeyframes.length; i++) {
            // X counts down to 0 for positive steps and up to 0 for negative ones: steps = 3 gives
            // 2, 1, 0 and steps = -3 gives -2, -1, 0, so the view ends at its layout position.
            xKeyframes[i] = Keyframe.ofFloat(nextStamp, steps > 0 ? (N - i - 1) : (steps + i + 1));
            nextStamp += timeStamp;
        }
        PropertyValuesHolder xPropertyValuesHolder = PropertyValuesHolder.ofKeyframe("translationX", xKeyframes);

        Keyframe yKeyframes[] = new Keyframe[N];
        if (steps > 0) {
            nextStamp = timeStamp;
            for (int i = 0; i < steps; i++) {
                // Y uses the same step values as X; with steps = 3, quadFactor = 1, linearFactor =
                // 0 and baseOffset = 0, the Y keyframes are 4, 1, 0.
                float step = steps - i - 1;
                yKeyframes[i] = Keyframe.ofFloat(nextStamp, quadFactor * step * step + linearFactor * step + baseOffset);
                nextStamp += timeStamp;
            }
        } else {
            nextStamp = timeStamp;
            for (int i = 0; i < N; i++) {
                float step = steps + i + 1;
                yKeyframes[i] = Keyframe.ofFloat(nextStamp, quadFactor * step * step + linearFactor * step + baseOffset);
                nextStamp += timeStamp;
            }
        }

        PropertyValuesHolder yPropertyValuesHolder = PropertyValuesHolder.ofKeyframe("translationY", yKeyframes);

        final View view = viewPool.findUnselected();

        // The Y and X holders run together on the pooled view over 500 ms.
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, yPropertyValuesHolder, xPropertyValuesHolder).setDuration(500);
        objectAnimator.addListener(new Animator.AnimatorListener() {
            // Android reports a cancel through onAnimationCancel and then onAnimationEnd, so this
            // flag makes the view go back to the pool and the listener fire only once per run.
            private boolean done;

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (done) {
                    return;
                }
                done = true;
                viewPool.deselect(view);
                listener.onNotify(null, view);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (done) {
                    return;
                }
                done = true;
                viewPool.deselect(view);
                listener.onNotify(null, view);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        // The view is selected before the animation starts and deselected only in the end or
        // cancel callback.
        viewPool.select(view);

        if (objectAnimator != null) {
            objectAnimator.start();
        }
    }

    public static void clearViews() {
        viewPool.clearAll();
    }

}
