/*
 * A GridView that grows to the full height of its content instead of scrolling, and draws divider
 * lines over its visible children after they are drawn. The column count comes from the first
 * child's width. Each cell gets a right line, a bottom line or both, depending on where it sits. A
 * partial last row gets extra right-hand lines for its empty cells.
 */
package ycw.base.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import ycw.base.OnTabSelectListener;

/**
 * 带分割线的GridView
 *
 */
public class MyGridView extends GridView {

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置此Gridview全部展开,禁止滚动
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 fits the size bits of a MeasureSpec; with AT_MOST the grid asks
		// for as much height as all its rows need, so it shows every item without scrolling.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);      
		super.onMeasure(widthMeasureSpec, expandSpec); 
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		
		View child = getChildAt(0);
		// Columns = grid width / first child width, for example 300 / 100 = 3; the width check
		// prevents a division by zero before layout.
		if (child != null && child.getWidth() > 0) {
			
			// 每行列数
			int cNum = (getWidth())/child.getWidth();
			
			//计算每一个item的上下左右
			
			int c = getChildCount();
			
			//设置画笔颜色
			Paint linePaint = new Paint();
			linePaint.setStyle(Paint.Style.STROKE);
			linePaint.setColor(getContext().getResources().getColor(OnTabSelectListener.ColorRes.line));
			
			for(int i = 0; i < c; i++){
				
				child = getChildAt(i);
				
				//在View的右部和底部画线
				if((i+1)%cNum == 0){
					//最后一列，只画底线
					canvas.drawLine(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom(), linePaint);
				}else if((i+1) > (c -c%cNum)){
					//最后一行未满的部分，只画右边线
					canvas.drawLine(child.getRight(), child.getTop(), child.getRight(), child.getBottom(), linePaint);
				}else{
					//画右底线
					canvas.drawLine(child.getRight(), child.getTop(), child.getRight(), child.getBottom(), linePaint);
					canvas.drawLine(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom(), linePaint);
				}
			}
			
			//如果数据个数不是整行
			if((c%cNum != 0)){
				int columnsw = cNum - c%cNum;//计算没有底线的右边的view个数
				
				for(int i = 0; i < columnsw; i++){
					
					child = getChildAt(c -1); //最后一行，计算起界左边坐标
					
					// Example: 7 items in 3 columns leave 2 empty cells, so lines are drawn at the
					// last child's right edge and one child width further to the right.
					canvas.drawLine(child.getRight() + child.getWidth() * i, child.getTop(), 
							child.getRight() + child.getWidth() * i, child.getBottom(), linePaint);
				}
			}
		}
	}

}
