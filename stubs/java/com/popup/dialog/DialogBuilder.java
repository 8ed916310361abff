// Stand-in for the dialog library com.popup.dialog.DialogBuilder: a full-screen dialog whose
// background colour fills the screen around the layout, placed by gravity with margins and
// padding. A tap on the layout or on one of its views with an id goes to the view listener.
package com.popup.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class DialogBuilder {
    private final Activity activity;
    private DialogLayoutConfig layout;
    private int gravity;
    private final int[] padding = new int[4];
    private final int[] margin = new int[4];
    private boolean cancelable = true;
    private int backgroundColorRes;
    private DialogViewListener listener;
    private Dialog dialog;

    private DialogBuilder(Activity activity) {
        this.activity = activity;
    }

    public static DialogBuilder create(Activity activity) {
        return new DialogBuilder(activity);
    }

    public DialogBuilder setLayout(DialogLayoutConfig layout) {
        this.layout = layout;
        return this;
    }

    public DialogBuilder setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public DialogBuilder setPadding(int left, int top, int right, int bottom) {
        padding[0] = left; padding[1] = top; padding[2] = right; padding[3] = bottom;
        return this;
    }

    public DialogBuilder setMargin(int left, int top, int right, int bottom) {
        margin[0] = left; margin[1] = top; margin[2] = right; margin[3] = bottom;
        return this;
    }

    public DialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /** A colour resource. */
    public DialogBuilder setBackgroundColor(int colorRes) {
        this.backgroundColorRes = colorRes;
        return this;
    }

    public DialogBuilder setViewListener(DialogViewListener listener) {
        this.listener = listener;
        return this;
    }

    public DialogBuilder build() {
        dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
        FrameLayout root = new FrameLayout(activity);
        if (backgroundColorRes != 0) {
            root.setBackgroundColor(activity.getResources().getColor(backgroundColorRes));
        }
        View content = LayoutInflater.from(activity).inflate(layout.layoutRes, root, false);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
        lp.setMargins(margin[0], margin[1], margin[2], margin[3]);
        content.setPadding(padding[0], padding[1], padding[2], padding[3]);
        root.addView(content, lp);
        root.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (cancelable) {
                    dismiss();
                }
            }
        });
        listen(content, true);
        dialog.setCancelable(cancelable);
        dialog.setContentView(root);
        return this;
    }

    private void listen(View view, boolean always) {
        if (always || view.getId() != View.NO_ID) {
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onBindView(DialogBuilder.this, v);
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

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
