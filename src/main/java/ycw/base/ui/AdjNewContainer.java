/*
 * A FrameLayout that inflates a layout holding an AdjImageView, an icon marking something new and
 * a corner count label, and offers a setter for each. Setting an image in either form also makes
 * the image view visible.
 */
package ycw.base.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import ycw.base.R;

public class AdjNewContainer extends FrameLayout {
	private AdjImageView image;

	private ImageView newIcon;
	private TextView cornerText;

	public AdjNewContainer(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context);
	}

	private void init(Context context) {
		// Inflating with this as the root attaches the children to this container, so the
		// findViewById calls below search here.
		LayoutInflater.from(context).inflate(
				R.layout.embedable_container, this);

		image = (AdjImageView) findViewById(R.id.image);
		newIcon = (ImageView) findViewById(R.id.iv_new);
		cornerText = (TextView) findViewById(R.id.tv_corner);
	}

	public void setImage(int resId) {
		image.setImage(resId);
		image.setVisibility(View.VISIBLE);
	}

	public void setImage(String url) {
		image.setImage(url);
		image.setVisibility(View.VISIBLE);
	}

	public void setNum(int num) {
		// A count of zero or below hides the label; 3 shows "3".
		if (num <= 0) {
			cornerText.setVisibility(View.GONE);
		} else {
			cornerText.setVisibility(View.VISIBLE);
			cornerText.setText(String.valueOf(num));
		}
	}

	public void setShowNew(boolean show) {
		newIcon.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public boolean isImageEmpty() {
		// True only when the inner image view holds no drawable at all.
		return image.getDrawable() == null;
	}
}
