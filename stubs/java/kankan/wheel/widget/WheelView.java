// Stand-in for the wheel picker kankan.wheel.widget.WheelView: shows the current item of its
// adapter; a tap turns the wheel to the next item (the last one turns back to the first). Each
// change of the current item is reported to the changing listeners.
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class WheelView extends TextView {
    private ArrayWheelAdapter<?> adapter;
    private int currentItem;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                int count = adapter == null ? 0 : adapter.getItemsCount();
                if (count > 0) {
                    setCurrentItem((currentItem + 1) % count);
                }
            }
        });
    }

    /** Keeps the current index when it still fits the new items, else turns back to the first. */
    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        if (currentItem >= adapter.getItemsCount()) {
            currentItem = 0;
        }
        setText(adapter.getItemText(currentItem));
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (index < 0 || index >= count || index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        setText(adapter.getItemText(index));
        for (OnWheelChangedListener l : new ArrayList<>(changingListeners)) {
            l.onChanged(this, old, index);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    /** The obfuscated name of addChangingListener. */
    public void a(OnWheelChangedListener listener) {
        addChangingListener(listener);
    }
}
