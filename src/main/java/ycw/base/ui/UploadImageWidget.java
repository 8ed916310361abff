package ycw.base.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The images picked for an upload, in a grid, with a delete button on each and an add cell while
 * fewer than maxSize are held. What the taps mean is left to the OnImageListener.
 */
public class UploadImageWidget extends NoScrollGridView {
	private static final int NUM_COLUMNS = 4;
	private List<String> images = new ArrayList<>();
	private int maxSize = 9;
	private OnImageListener listener;
	private final ImageAdapter adapter = new ImageAdapter();
	/** The width that the grid is measured at; the cells are sized from it, from the first measure on. */
	private int gridWidth;

	public UploadImageWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		setNumColumns(NUM_COLUMNS);
		setAdapter(adapter);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		gridWidth = MeasureSpec.getSize(widthMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public int getNumColums() {
		return NUM_COLUMNS;
	}

	/** Paths or URLs of the images held, in order. */
	public void setData(List<String> images) {
		this.images = images == null ? new ArrayList<String>() : new ArrayList<>(images);
		adapter.notifyDataSetChanged();
	}

	public void setMaxSize(int maxSize) {
		this.maxSize = maxSize;
		adapter.notifyDataSetChanged();
	}

	public void setOnImageListener(OnImageListener listener) {
		this.listener = listener;
	}

	/** A disabled widget shows its images but offers no add cell and no delete buttons. */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		adapter.notifyDataSetChanged();
	}

	public interface OnImageListener {
		/** The add cell was tapped. */
		void showPhotoDialog();

		void onDeleteImage(int index);

		void onImageClick(View v, int index);
	}

	private class ImageAdapter extends BaseAdapter {
		private boolean hasAddCell() {
			return UploadImageWidget.this.isEnabled() && images.size() < maxSize;
		}

		@Override
		public int getCount() {
			return images.size() + (hasAddCell() ? 1 : 0);
		}

		@Override
		public Object getItem(int position) {
			return position < images.size() ? images.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Context context = getContext();
			int size = gridWidth > 0 ? gridWidth / NUM_COLUMNS : AbsListView.LayoutParams.WRAP_CONTENT;
			FrameLayout cell = new FrameLayout(context);
			cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
			AdjImageView image = new AdjImageView(context, 0);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			cell.addView(image, new FrameLayout.LayoutParams(size, size));
			if (position < images.size()) {
				String path = images.get(position);
				image.setImage(path.contains("://") ? path : "file://" + path);
				image.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onImageClick(v, position);
						}
					}
				});
				if (UploadImageWidget.this.isEnabled()) {
					ImageView delete = new ImageView(context);
					delete.setImageResource(android.R.drawable.ic_delete);
					delete.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (listener != null) {
								listener.onDeleteImage(position);
							}
						}
					});
					cell.addView(delete, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
				}
			} else {
				image.setScaleType(ImageView.ScaleType.CENTER);
				image.setImageResource(android.R.drawable.ic_menu_add);
				image.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.showPhotoDialog();
						}
					}
				});
			}
			return cell;
		}
	}
}
