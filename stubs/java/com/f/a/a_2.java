// Stand-in for the obfuscated dialog library com.f.a.a_2: a full-screen dialog with an overlay
// background around its layout, placed by gravity with margins, padding and a content background.
// a(Activity) starts the builder; the built dialog shows with a() and closes with c(). A tap on
// the layout or on one of its views with an id goes to the j listener.
package com.f.a;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class a_2 {
    public static class Builder {
        private final Activity activity;
        private q layout;
        private boolean cancelable = true;
        private int gravity;
        private final int[] margin = new int[4];
        private final int[] padding = new int[4];
        private int contentBackgroundRes;
        private int overlayBackgroundRes;
        private j listener;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder a(q layout) {
            this.layout = layout;
            return this;
        }

        public Builder a(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder c(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /** Margins of the layout. */
        public Builder a(int left, int top, int right, int bottom) {
            margin[0] = left; margin[1] = top; margin[2] = right; margin[3] = bottom;
            return this;
        }

        /** Background drawable of the layout. */
        public Builder a(int drawableRes) {
            contentBackgroundRes = drawableRes;
            return this;
        }

        /** Padding of the layout. */
        public Builder b(int left, int top, int right, int bottom) {
            padding[0] = left; padding[1] = top; padding[2] = right; padding[3] = bottom;
            return this;
        }

        /** Overlay background resource around the layout. */
        public Builder b(int backgroundRes) {
            overlayBackgroundRes = backgroundRes;
            return this;
        }

        public Builder a(j listener) {
            this.listener = listener;
            return this;
        }

        public a_2 a() {
            return new a_2(this);
        }
    }

    private final Dialog dialog;
    private final j listener;

    public static Builder a(Activity activity) {
        return new Builder(activity);
    }

    private a_2(Builder b) {
        listener = b.listener;
        dialog = new Dialog(b.activity, android.R.style.Theme_Translucent_NoTitleBar);
        FrameLayout root = new FrameLayout(b.activity);
        if (b.overlayBackgroundRes != 0) {
            root.setBackgroundResource(b.overlayBackgroundRes);
        }
        View content = LayoutInflater.from(b.activity).inflate(b.layout.layoutRes, root, false);
        if (b.contentBackgroundRes != 0) {
            content.setBackgroundResource(b.contentBackgroundRes);
        }
        content.setPadding(b.padding[0], b.padding[1], b.padding[2], b.padding[3]);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, b.gravity);
        lp.setMargins(b.margin[0], b.margin[1], b.margin[2], b.margin[3]);
        root.addView(content, lp);
        final boolean cancelable = b.cancelable;
        root.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (cancelable) {
                    c();
                }
            }
        });
        listen(content, true);
        dialog.setCancelable(cancelable);
        dialog.setContentView(root);
    }

    private void listen(View view, boolean always) {
        if (always || view.getId() != View.NO_ID) {
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (listener != null) {
                        listener.a(a_2.this, v);
                    }
                }
            });
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                listen(group.getChildAt(i), false);
            }
        }
    }

    /** Shows the dialog. */
    public void a() {
        dialog.show();
    }

    /** Closes the dialog. */
    public void c() {
        dialog.dismiss();
    }
}
