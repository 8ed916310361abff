/*
 * Image view that, at construction, hands itself to a d_2 instance kept in attacher. It forwards
 * view-tap and long-click listeners to that instance rather than to the view. After each image
 * load completes, it calls attacher.j().
 */
package ycw.base.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import com.nostra13.universalimageloader.core.assist.FailReason;
import e.a.a.a.d_2;
import ycw.base.AppUtils;

public class PhotoImageView extends AdjImageView {
	public PhotoImageView(Context context, int defStyle) {
		super(context, defStyle);
		init(context, null);
	}

	public PhotoImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, null);
	}

	private d_2 attacher;

	private void init(Context context, AttributeSet attrs) {
		attacher = new d_2(this);
	}

	public void setOnViewTapClickListener(d_2.f l) {
		attacher.a(l);
	}

	@Override
	public void setOnLongClickListener(OnLongClickListener l) {
		// The long-click listener is handed to attacher instead of being set on the view itself.
		attacher.a(l);
	}

	@Override
	public void setImage(String url) {
		super.loadImage(url, new AppUtils.ImageLoadListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				attacher.j();
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			}
		});
	}
}
