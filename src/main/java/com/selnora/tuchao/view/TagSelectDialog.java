/*
 * Offers three fixed address labels in a SingleChoiceDialog with the given label checked, and
 * passes the label picked to the listener.
 */
package com.selnora.tuchao.view;

import android.content.Context;
import android.view.View;

/**
 * Picks the label of an address: home, school or company.
 */
public class TagSelectDialog {

    public interface OnTagSelectedListener {
        void onTagSelected(String label);
    }

    private static final String[] TAGS = {"家", "学校", "公司"};

    private SingleChoiceDialog dialog;

    public TagSelectDialog(Context context, String selected, final OnTagSelectedListener listener) {
        dialog = new SingleChoiceDialog(context, "标签", selected, TAGS, new SingleChoiceDialog.ChoiceListener() {
            @Override
            public void onChoice(int which) {
                // A cancel arrives as -1 and is dropped, so the listener hears only real picks.
                if (which >= 0 && listener != null) {
                    listener.onTagSelected(TAGS[which]);
                }
            }
        });
    }

    public void show(View anchor) {
        dialog.show(anchor);
    }
}
