/*
 * Wraps a single-choice AlertDialog. The constructor stores the title, the current text, the items
 * and the listener, and each show() builds and shows a new dialog from them, with the item equal
 * to current checked. Tapping an item closes the dialog and reports its index, and cancelling
 * reports -1.
 */
package com.selnora.tuchao.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import java.util.Arrays;
import java.util.List;

/**
 * A list of choices with a title; the current choice is checked. The listener hears the index
 * chosen, or -1 when the dialog is closed without a choice.
 */
public class SingleChoiceDialog {

    public interface ChoiceListener {
        void onChoice(int which);
    }

    private Context context;
    private String title;
    private String current;
    private List<String> items;
    private ChoiceListener listener;
    private AlertDialog dialog;

    public SingleChoiceDialog(Context context, String title, String current, String[] items, ChoiceListener listener) {
        // Arrays.asList wraps the array rather than copying it.
        this(context, title, current, Arrays.asList(items), listener);
    }

    public SingleChoiceDialog(Context context, String title, String current, List<String> items, ChoiceListener listener) {
        this.context = context;
        this.title = title;
        this.current = current;
        this.items = items;
        this.listener = listener;
    }

    /**
     * The anchor is not used; this behaves exactly like show().
     */
    public void show(View anchor) {
        show();
    }

    public void show() {
        // indexOf gives -1 when current is null or not in the list, and then no item starts
        // checked.
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setSingleChoiceItems(items.toArray(new String[items.size()]), items.indexOf(current),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which) {
                                d.dismiss();
                                if (listener != null) {
                                    listener.onChoice(which);
                                }
                            }
                        })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        if (listener != null) {
                            listener.onChoice(-1);
                        }
                    }
                })
                .create();
        dialog.show();
    }

    /**
     * Only the most recently shown dialog is kept, and closing it this way is not a cancel, so the
     * listener hears nothing.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
