// Stand-in for the obfuscated photo-view attacher e.a.a.a.d_2: fits the image of its ImageView
// into the view (again after each load, j()), doubles the zoom around the point of a double tap
// and back, and reports single taps to the f listener and long presses to the long-click
// listener.
package e.a.a.a;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class d_2 {
    /** Gets single taps on the photo. */
    public interface f {
        void a(View view, float x, float y);
    }

    private final ImageView view;
    private final GestureDetector detector;
    private f tapListener;
    private View.OnLongClickListener longClickListener;
    private float zoom = 1f;

    public d_2(ImageView imageView) {
        view = imageView;
        view.setScaleType(ImageView.ScaleType.MATRIX);
        detector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (tapListener != null) {
                    tapListener.a(view, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float factor = zoom > 1f ? 1f / zoom : 2f;
                zoom *= factor;
                Matrix m = new Matrix(view.getImageMatrix());
                m.postScale(factor, factor, e.getX(), e.getY());
                view.setImageMatrix(m);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (longClickListener != null) {
                    longClickListener.onLongClick(view);
                }
            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return detector.onTouchEvent(event);
            }
        });
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                j();
            }
        });
    }

    public void a(f listener) {
        tapListener = listener;
    }

    public void a(View.OnLongClickListener listener) {
        longClickListener = listener;
    }

    /** Fits the current image into the view at zoom 1. */
    public void j() {
        Drawable d = view.getDrawable();
        zoom = 1f;
        if (d == null || d.getIntrinsicWidth() <= 0 || view.getWidth() == 0) {
            return;
        }
        Matrix m = new Matrix();
        m.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, view.getWidth(), view.getHeight()), Matrix.ScaleToFit.CENTER);
        view.setImageMatrix(m);
    }
}
