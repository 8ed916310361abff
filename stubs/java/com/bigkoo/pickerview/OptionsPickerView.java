// Stand-in for the options picker com.bigkoo.pickerview.OptionsPickerView: a dialog with one
// column for the first options and one for the second options of the chosen first; the submit
// button reports both chosen indices to the listener.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.List;

/**
 * Builds a plain dialog of two NumberPicker columns, where the library draws its own wheel views
 * and can link up to three columns.
 */
public class OptionsPickerView {
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String submitText = "确定";
        private int submitColor = 0xff333333;
        private int cancelColor = 0xff333333;
        private int backgroundColor = 0xffffffff;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** Submit text colour. */
        public Builder a(int color) {
            submitColor = color;
            return this;
        }

        /** Cancel text colour. */
        public Builder b(int color) {
            cancelColor = color;
            return this;
        }

        /** Submit text. */
        public Builder a(String text) {
            submitText = text;
            return this;
        }

        /** Background colour. */
        public Builder c(int color) {
            backgroundColor = color;
            return this;
        }

        /** Option text colour. */
        public Builder d(int color) {
            return this;
        }

        public OptionsPickerView a() {
            return new OptionsPickerView(this);
        }
    }

    private final Dialog dialog;
    private final NumberPicker first;
    private final NumberPicker second;
    private List<List<String>> secondItems;

    private OptionsPickerView(final Builder b) {
        Context context = b.context;
        dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(b.backgroundColor);
        LinearLayout bar = new LinearLayout(context);
        TextView cancel = button(context, "取消", b.cancelColor);
        final TextView submit = button(context, b.submitText, b.submitColor);
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(submit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(bar);
        LinearLayout columns = new LinearLayout(context);
        first = new NumberPicker(context);
        second = new NumberPicker(context);
        columns.addView(first, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        columns.addView(second, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(columns);
        dialog.setContentView(root);
        first.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill(second, secondItems.get(newVal));
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                if (b.listener != null) {
                    // The third index is fixed at 0, because no third column exists here.
                    b.listener.onOptionsSelect(first.getValue(), second.getValue(), 0, submit);
                }
            }
        });
    }

    private static TextView button(Context context, String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        view.setPadding(24, 24, 24, 24);
        return view;
    }

    private static void fill(NumberPicker picker, List<String> items) {
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(Math.max(0, items.size() - 1));
        picker.setValue(0);
        if (!items.isEmpty()) {
            picker.setDisplayedValues(items.toArray(new String[0]));
        }
    }

    /** Sets the first options and, per first option, its second options. */
    public void a(List<String> firstItems, List<List<String>> secondItems) {
        this.secondItems = secondItems;
        fill(first, firstItems);
        fill(second, secondItems.get(0));
    }

    /** Shows the picker. */
    public void e() {
        dialog.show();
    }
}
