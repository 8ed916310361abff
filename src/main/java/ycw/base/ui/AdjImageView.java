package ycw.base.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import ycw.base.AppUtils;
import ycw.base.R;

public class AdjImageView extends ImageView {
	private int defaultImage;
	private boolean stateful;

	protected int radius = 0;

	/**
	 * Views built in code start with stateful false, so the default image goes through the loader;
	 * views built from XML default stateful to true.
	 */
	public AdjImageView(Context context, int defaultImage) {
		super(context);
		this.defaultImage = defaultImage;
		setImage(this.defaultImage);
	}

	public AdjImageView(Context context, int defaultImage, boolean stateful) {
		super(context);
		this.defaultImage = defaultImage;
		this.stateful = stateful;
		setImage(this.defaultImage);
	}

	public AdjImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		setScaleType(ScaleType.FIT_XY);

		TypedArray styled = context.obtainStyledAttributes(attrs,
				R.styleable.AdjImageView);
		defaultImage = styled.getResourceId(
				R.styleable.AdjImageView_defaltImage, 0);
		stateful = styled.getBoolean(R.styleable.AdjImageView_stateful, true);
		// radius is read before setImage runs at the end, because setImage picks the displayImage
		// overload by it.
		radius = styled.getDimensionPixelSize(R.styleable.AdjImageView_radius,
				0);

		boolean customImage = styled.getBoolean(
				R.styleable.AdjImageView_customImage, false);
		// When customImage is set, imageSrc replaces defaltImage as the default image.
		if (customImage) {
			defaultImage = styled.getResourceId(
					R.styleable.AdjImageView_imageSrc, 0);
		}
		styled.recycle();

		setImage(defaultImage);
	}

	public void setRadius(int radius) {
		this.radius = radius;
	}

	/**
	 * With stateful off and a non-zero id, the parameter is the image that loads while the field
	 * defaultImage is passed as the placeholder; an id of 0 clears the image.
	 */
	public void setImage(int defaultImage) {
		if (stateful) {
			setImageResource(defaultImage);
		} else if (defaultImage == 0) {
			setImageResource(0);
		} else {
			String uri = "drawable://" + defaultImage;
			if (radius != 0) {
				AppUtils.displayImage(uri, this, this.defaultImage, radius);
			} else {
				AppUtils.displayImage(uri, this, this.defaultImage);
			}
		}
	}

	public void setLocalImage(String path) {
		setImage("file://" + path);
	}

	public void setImage(String filePath) {
		loadImage(filePath, ImageScaleType.EXACTLY);
	}

	public void loadImage(String filePath, ImageScaleType imageScaleType) {
		// A null or empty path shows the default resource directly and never calls the loader.
		if (TextUtils.isEmpty(filePath)) {
			setImageResource(defaultImage);
		} else {
			if (radius != 0) {
				AppUtils.displayImage(filePath, this, defaultImage, radius,
						imageScaleType);
			} else {
				AppUtils.displayImage(filePath, this, defaultImage,
						imageScaleType);
			}
		}
	}

	public void loadImage(String filePath, AppUtils.ImageLoadListener myImageLoadListener) {
		if (TextUtils.isEmpty(filePath)) {
			setImageResource(defaultImage);
		} else {
			if (radius != 0) {
				AppUtils.displayImage(filePath, this, defaultImage, radius,
						myImageLoadListener);
			} else {
				AppUtils.displayImage(filePath, this, defaultImage,
						myImageLoadListener);
			}
		}
	}
}
