/*
 * A GridView that grows to full content height so it can sit inside a scrolling parent, can report
 * taps on empty space, and draws a full border around every visible cell. onTouchEvent changes
 * behaviour only after an OnTouchInvalidPositionListener is set. dispatchDraw draws the grid lines
 * after the children, taking the column count from the first child's width.
 */
package ycw.base.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import ycw.base.OnTabSelectListener;

/**
 * 不会滚动的GridView，可直接放在ScrollView当中
 */
public class NoScrollGridView extends GridView {
	
	private OnTouchInvalidPositionListener invalidPositionListener;

	public NoScrollGridView(Context context) {
		super(context);
	}

	public NoScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);      
		super.onMeasure(widthMeasureSpec, expandSpec); 
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		
		if (invalidPositionListener != null) {
			if (!isEnabled()) {
				
				// While disabled, the touch is consumed without effect only if the view is
				// clickable or long-clickable.
				return isClickable() || isLongClickable();
			}
			
			final int motionPosition = pointToPosition((int)ev.getX(), (int)ev.getY()); 
			if (ev.getAction() == MotionEvent.ACTION_UP) {
				if (motionPosition == INVALID_POSITION) {
					// The finger lifted over no item: the base class still handles the event, then
					// the listener's return value becomes the result.
					super.onTouchEvent(ev);
					
					return invalidPositionListener.onInvalidPosition(motionPosition);
				}
			}
		}
		
		return super.onTouchEvent(ev);
	}
	
	public void setOnTouchInvalidPositionListener(OnTouchInvalidPositionListener l) {
		invalidPositionListener = l;
	}

	public interface OnTouchInvalidPositionListener {
		boolean onInvalidPosition(int position);
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		View child = getChildAt(0);
		if(child != null && child.getWidth() > 0) {
			// For example, width 400 with children 100 wide gives 4 columns; the check above
			// prevents a division by zero.
			int columns = getWidth()/child.getWidth();// 每行列数
			int childCount = getChildCount();
			System.out.println("子view的总数childCount=="+childCount);
			// 计算每一个item的上下左右
			Paint paint = new Paint();
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			paint.setColor(getContext().getResources().getColor(OnTabSelectListener.ColorRes.line));
			for(int i = 0; i < childCount; i++) {
				child = getChildAt(i);
				
				// Only items in the first row get a top line.
				if (i < columns) {// 在View的顶部画线
					canvas.drawLine(child.getLeft(), child.getTop(), child.getRight(), child.getTop(), paint);
				}
				// Cells that start a row (index 0, columns, 2 × columns and so on) get a left
				// line, which together with the first row's top lines closes the outer edge.
				if(i % columns == 0) {// 在View的左部画线
					canvas.drawLine(child.getLeft(), child.getTop(), child.getLeft(), child.getBottom(), paint);
					
				}
				
				// All three branches below draw both the right and the bottom line, so every cell
				// ends up fully boxed.
				if((i + 1) % columns == 0) {
					// 最后一列，画底线、右边线
					canvas.drawLine(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom(), paint);
					canvas.drawLine(child.getRight(), child.getTop(), child.getRight(), child.getBottom(), paint);
				} else if((i + 1) > (childCount -  childCount % columns)) {
					// 最后一行未满的部分，画右边线、底线
					canvas.drawLine(child.getRight(), child.getTop(), child.getRight(), child.getBottom(), paint);
					canvas.drawLine(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom(), paint);
				} else {
					// 画右线、底线
					canvas.drawLine(child.getRight(), child.getTop(), child.getRight(), child.getBottom(), paint);
					canvas.drawLine(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom(), paint);
				}
			}
		}
		
	}
	
}
