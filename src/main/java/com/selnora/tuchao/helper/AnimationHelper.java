/*
 * Loads the zoom and fade-in animations from resources and plays them on two views in sequence,
 * through a lazily created, synchronized singleton that holds no state.
 */
package com.selnora.tuchao.helper;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.selnora.tuchao.R;

public class AnimationHelper {

	private static AnimationHelper instance;

	private AnimationHelper() {
	}

	public static synchronized AnimationHelper getInstance() {
		if (instance == null) {
			instance = new AnimationHelper();
		}
		return instance;
	}

	public Animation loadZoomAnimation(Context context) {
		return AnimationUtils.loadAnimation(context, R.anim.zoom);
	}

	public Animation loadAlphaAnimation(Context context, int duration) {
		Animation a = AnimationUtils.loadAnimation(context, R.anim.alpha_show);
		a.setDuration(duration);
		return a;
	}

	public void playAnimations(Context context, View zoomView, View showView) {
		Animation a = AnimationHelper.getInstance().loadZoomAnimation(context);
		Animation b = AnimationHelper.getInstance().loadAlphaAnimation(context, 440);
		// The fade waits for the zoom's duration plus its own 440 ms before it starts. With a 300
		// ms zoom it begins at 740 ms and ends at 1180 ms. fillAfter keeps the faded-in state once
		// the fade ends.
		b.setStartOffset(a.getDuration() + b.getDuration());
		b.setFillAfter(true);
		if (showView != null) {
			showView.startAnimation(b);
		}
		if (zoomView != null) {
			zoomView.startAnimation(a);
		}
	}
}
