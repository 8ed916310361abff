// Stand-in for the obfuscated icon badge com.a.a.b_2: a red round badge with a number, drawn in the
// overlay of its target view (a(View)) at the set gravity, size, text size and offset; a() removes it.
package com.a.a;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;

public class b_2 extends Drawable {
    private final float density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int textColor = 0xffffffff;
    private int widthDp = 14;
    private int heightDp = 14;
    private int textSizeSp = 10;
    private int gravity = Gravity.RIGHT | Gravity.TOP;
    private int offsetXDp;
    private int offsetYDp;
    private int number;
    private View target;

    b_2(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    /** Text colour. */
    public b_2 c(int color) {
        textColor = color;
        return this;
    }

    /** Width and height in dp. */
    public b_2 a(int width, int height) {
        widthDp = width;
        heightDp = height;
        return this;
    }

    /** Text size in sp. */
    public b_2 b(int size) {
        textSizeSp = size;
        return this;
    }

    /** Gravity inside the target. */
    public b_2 e(int gravity) {
        this.gravity = gravity;
        return this;
    }

    /** Shape (only the round badge is drawn). */
    public b_2 a(int shape) {
        return this;
    }

    /** Offset in dp from the target's edges. */
    public b_2 b(int x, int y) {
        offsetXDp = x;
        offsetYDp = y;
        return this;
    }

    /** The number shown. */
    public b_2 d(int number) {
        this.number = number;
        invalidateSelf();
        return this;
    }

    /** Shows the badge over the view. */
    public b_2 a(View view) {
        if (target != view) {
            a();
            target = view;
            view.getOverlay().add(this);
        }
        setBounds(0, 0, view.getWidth(), view.getHeight());
        view.invalidate();
        return this;
    }

    /** Removes the badge. */
    public b_2 a() {
        if (target != null) {
            target.getOverlay().remove(this);
            target = null;
        }
        return this;
    }

    @Override
    public void draw(Canvas canvas) {
        if (target == null) {
            return;
        }
        Rect b = new Rect();
        Gravity.apply(gravity, (int) (widthDp * density), (int) (heightDp * density),
                new Rect(0, 0, target.getWidth(), target.getHeight()),
                (int) (offsetXDp * density), (int) (offsetYDp * density), b);
        paint.setColor(0xffe53935);
        canvas.drawOval(b.left, b.top, b.right, b.bottom, paint);
        paint.setColor(textColor);
        paint.setTextSize(textSizeSp * density);
        paint.setTextAlign(Paint.Align.CENTER);
        String text = number > 99 ? "99+" : String.valueOf(number);
        canvas.drawText(text, b.exactCenterX(), b.exactCenterY() - (paint.ascent() + paint.descent()) / 2, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
