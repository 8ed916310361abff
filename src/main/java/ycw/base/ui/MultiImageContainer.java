/*
 * Shows up to three picked images in fixed slots inflated from a layout, keeping their Uris in a
 * list whose order matches the visible slots. addImage fills the next empty slot. removeImage
 * shifts later images forward and hides the freed slot. getImageList returns the stored paths. The
 * delete buttons remove nothing themselves: they only pass their slot index to the
 * OnImageDeleteListener, so an image is removed only if that listener calls removeImage.
 */
package ycw.base.ui;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import ycw.base.OnTabSelectListener;

public class MultiImageContainer extends LinearLayout {
	
	/**
	 * Index i in all three arrays is the same slot; uris.size() is the number of filled slots, so
	 * slots 0 to size-1 are in use.
	 */
	private View[] imageLayouts = new View[3];
	private ImageView[] deleteButtons = new ImageView[3];
	private ImageView[] images = new ImageView[3];
	private List<Uri> uris=new ArrayList<>();
	private OnImageDeleteListener deleteListener;

	public MultiImageContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initViews(context);
	}

	private void initViews(Context context) {
		View v = LayoutInflater.from(context).inflate(OnTabSelectListener.LayoutRes.multi_image_container, this);
		
		imageLayouts[0] = v.findViewById(OnTabSelectListener.IdRes.ll_img1);
		imageLayouts[1] = v.findViewById(OnTabSelectListener.IdRes.ll_img2);
		imageLayouts[2] = v.findViewById(OnTabSelectListener.IdRes.ll_img3);
		
		deleteButtons[0] = (ImageView) v.findViewById(OnTabSelectListener.IdRes.btn_delete1);
		deleteButtons[1] = (ImageView) v.findViewById(OnTabSelectListener.IdRes.btn_delete2);
		deleteButtons[2] = (ImageView) v.findViewById(OnTabSelectListener.IdRes.btn_delete3);
		
		images[0] = (ImageView) v.findViewById(OnTabSelectListener.IdRes.img1);
		images[1] = (ImageView) v.findViewById(OnTabSelectListener.IdRes.img2);
		images[2] = (ImageView) v.findViewById(OnTabSelectListener.IdRes.img3);
		
		// Each button passes a fixed slot index, which matches its position in the layout.
		deleteButtons[0].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onDeleteClick(0);
			}
		});
		
		deleteButtons[1].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onDeleteClick(1);
			}
		});

		deleteButtons[2].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onDeleteClick(2);
			}
		});
	}

	/**
	 * 删除指定位置的图片，后面的图片依次前移
	 */
	public void removeImage(int pos)
	{
			// Snapshot the Uris for slots 0 to 2; slots past the count stay null, and that null
			// drives the shifting below.
			int childCount = getCount();
			Uri u1 = null;
			if (childCount > 0){
				u1 = uris.get(0);
			}
			Uri u2 = null;
			if (childCount > 1){
				u2 = uris.get(1);
			}
			Uri u3=null;
			if (childCount > 2){
				u3 = uris.get(2);
			}

			// Example: with three images and pos 0, slot 0 takes the second Uri, slot 1 the third,
			// and slot 2 is cleared and hidden; with one image, slot 0 itself is cleared and
			// hidden.
			if (pos == 0){
					if (u2 != null)
					{
						images[0].setImageURI(u2);
						images[0].setTag(u2);
						if (u3 != null)
						{
							images[1].setImageURI(u3);
							images[1].setTag(u3);
							images[2].setImageResource(0);
							imageLayouts[2].setVisibility(View.GONE);
						}else{
							images[1].setImageResource(0);
							imageLayouts[1].setVisibility(View.GONE);
						}
					}else{
						images[0].setImageResource(0);
						imageLayouts[0].setVisibility(View.GONE);
					}
			}else if (pos == 1){
					if (u3 != null)
					{
						images[1].setImageURI(u3);
						images[1].setTag(u3);
						images[2].setImageResource(0);
						imageLayouts[2].setVisibility(View.GONE);
					}else{
						images[1].setImageResource(0);
						imageLayouts[1].setVisibility(View.GONE);
					}
			}else if (pos == 2){
					images[2].setImageResource(0);
					imageLayouts[2].setVisibility(View.GONE);
			}
			// The list entry is removed last so the snapshots above reflect the order before
			// removal; a pos outside 0 to count-1 makes List.remove throw
			// IndexOutOfBoundsException.
			uris.remove(pos);
	}

	private int getCount()
	{
		return uris.size();
	}

	public void addImage(Uri url) {
		// A fourth image is ignored because only three slots exist.
		if(getCount() == 3){
			return;
		}
		// getCount is read before uris.add, so all three lines address the same first empty slot;
		// with two images, for example, they fill slot 2.
		imageLayouts[getCount()].setVisibility(View.VISIBLE);
		images[getCount()].setImageURI(url);
		images[getCount()].setTag(url);
		uris.add(url);
	}
	
	public List<String> getImageList(){
	    List<String> result = new ArrayList<String>();
        for (Uri uri : uris) {
            // Only the path part of each Uri is returned, without its scheme.
            result.add(uri.getPath());
        }
	    return result;
	}
	
	public void setOnImageClickListener(OnClickListener l) {
        // All three image views share one listener, so it has to tell them apart from the clicked
        // view, for example by its Uri tag.
        for(int i = 0; i < images.length; i ++) {
            images[i].setOnClickListener(l);
        }
	}
	
	public void setOnImageDeleteListener(OnImageDeleteListener l) {
		this.deleteListener = l;
	}
	
	private void onDeleteClick(int pos) {
		if (deleteListener != null) {
			deleteListener.onImageDelete(pos);
		}
	}
	
	public interface OnImageDeleteListener {
		public void onImageDelete(int pos);
	}
	
}
