/*
 * A ListView whose measure pass asks for the height of all its rows, so it can sit in a scrolling
 * parent without scrolling itself.
 */
package ycw.base.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 *	不会滚动的ListView，可直接放在ScrollView当中
 */
public class NoScrollListView extends ListView {

	public NoScrollListView(Context context) {
		super(context);
		
	}
	
	public NoScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);      
		super.onMeasure(widthMeasureSpec, expandSpec);  
	}
}
